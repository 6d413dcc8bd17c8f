// Stand-ins for Expo's app-side classes: Expo's Android code needs React Native's native build.
package expo.modules

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.OnActivityResultPayload

object ExpoReactHostFactory {
  fun getDefaultReactHost(context: Context, packageList: List<Class<out Module>>): ReactHost =
    ExpoReactHost(AppContext(context), packageList)
}

/** The React host with Expo's modules: one app context, one instance of each module. */
class ExpoReactHost(val appContext: AppContext, moduleClasses: List<Class<out Module>>) : ReactHost {
  val modules = moduleClasses.map { it.getDeclaredConstructor().newInstance().also { module -> module.appContext = appContext } }
  private val definitions = modules.map { it.definition() }

  override fun call(module: String, function: String, vararg args: Any?) = Promise().also { promise ->
    try {
      definitions.first { it.name == module }.functions.getValue(function).body(args.toList(), promise)
    } catch (e: Exception) {
      promise.reject("ERR_UNEXPECTED", e.message, e)
    }
  }

  fun onActivityResult(activity: Activity, payload: OnActivityResultPayload) =
    definitions.forEach { it.onActivityResult(activity, payload) }

  override fun destroy() = definitions.forEach { it.onDestroy() }
}

/** Makes the running activity the modules' current activity and hands its results to them. */
class ReactActivityDelegateWrapper(activity: Activity, isNewArchitectureEnabled: Boolean, val delegate: ReactActivityDelegate) :
  ReactActivityDelegate(activity, delegate.mainComponentName) {
  private val host get() = (activity.application as ReactApplication).reactHost as ExpoReactHost

  override fun onCreate(savedInstanceState: Bundle?) {
    host.appContext.currentActivity = activity
    delegate.onCreate(savedInstanceState)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only the request code reaches the modules; Expo's payload also carries the result code and
    // the data intent.
    host.onActivityResult(activity, OnActivityResultPayload(requestCode))
    delegate.onActivityResult(requestCode, resultCode, data)
  }

  override fun onDestroy() {
    if (host.appContext.currentActivity == activity) host.appContext.currentActivity = null
    delegate.onDestroy()
  }
}

/** Hands the application's lifecycle on to Expo's listeners; none of this app's packages brings one. */
object ApplicationLifecycleDispatcher {
  /**
   * Tests add listeners here directly; Expo collects them from each package's
   * createApplicationLifecycleListeners.
   */
  val listeners = mutableListOf<ApplicationLifecycleListener>()

  fun onApplicationCreate(application: Application) = listeners.forEach { it.onCreate(application) }

  fun onConfigurationChanged(application: Application, newConfig: Configuration) =
    listeners.forEach { it.onConfigurationChanged(newConfig) }
}

interface ApplicationLifecycleListener {
  fun onCreate(application: Application) {}
  fun onConfigurationChanged(newConfig: Configuration) {}
}
