/*
 * Exposes Health Connect to JavaScript as an Expo module, passing status reads, aggregation, and
 * the permission and settings intents to HealthAccess. Below Android 9, each call returns an
 * unsupported status, rejects, throws, or opens the general system settings. The permission flow
 * works through one pending promise. requestPermissions stores it and launches an activity on the
 * main queue. The matching activity result or the module's destruction then settles and clears it.
 */
package expo.modules.proofleaguehealth

import android.content.Intent
import android.os.Build

import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ProofLeagueHealthModule : Module() {
    /**
     * Non-null means a permission request is in flight. It holds at most one promise, because a
     * second request is rejected instead of overwriting it.
     */
    private var permissionPromise: Promise? = null

    override fun definition() = ModuleDefinition {
        Name("ProofLeagueHealth")

        AsyncFunction("status") Coroutine { ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return@Coroutine mapOf(
                "availability" to "unsupported", "readGranted" to false,
                "backgroundAvailable" to false, "backgroundGranted" to false
            )
            HealthAccess.status(requireNotNull(appContext.reactContext))
        }

        AsyncFunction("requestPermissions") { background: Boolean, promise: Promise ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) { promise.reject("UNSUPPORTED", "Health Connect requires Android 9 or newer.", null); return@AsyncFunction }
            val activity = appContext.currentActivity
            // A pending promise causes rejection here, so the earlier caller's promise is never
            // lost.
            if (activity == null || permissionPromise != null) { promise.reject("UNAVAILABLE", "Try connecting again when the app is open.", null); return@AsyncFunction }
            permissionPromise = promise
            try {
                // The request code is matched again in OnActivityResult
                activity.startActivityForResult(HealthAccess.permissionIntent(activity, background), 6218)
            } catch (e: Exception) { permissionPromise = null; promise.reject("PERMISSION_ERROR", e.message, e) }
        }.runOnQueue(Queues.MAIN)

        // Resolves with null whatever the user granted, so the result carries no permission data.
        OnActivityResult { _, payload ->
            if (payload.requestCode == 6218) { permissionPromise?.resolve(null); permissionPromise = null }
        }

        OnDestroy {
            // Rejects here so the JavaScript promise does not stay unsettled after teardown.
            permissionPromise?.reject("CANCELLED", "Connection was interrupted.", null)
            permissionPromise = null
        }

        AsyncFunction("aggregate") Coroutine { start: String, end: String ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) throw IllegalStateException("Health Connect requires Android 9 or newer.")
            HealthAccess.aggregate(requireNotNull(appContext.reactContext), start, end)
        }

        AsyncFunction("openSettings") {
            val context = requireNotNull(appContext.reactContext)
            // NEW_TASK is added because the start comes from the React context rather than an
            // activity.
            context.startActivity((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) HealthAccess.settingsIntent(context) else Intent("android.settings.SETTINGS")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
