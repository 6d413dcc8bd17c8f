package com.galbevio.gymbet

import android.content.Context
import android.health.connect.aidl.IHealthConnectService
import android.os.Process
import android.os.ext.SdkExtensions
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import com.android.server.healthconnect.HealthConnectService
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers

/** Puts Health Connect on the device; background reading needs Android 14's extension level 13. */
fun installHealthConnect(backgroundReading: Boolean = true) {
  ShadowServiceManager.addBinderService("healthconnect", IHealthConnectService::class.java, HealthConnectService().binder)
  ReflectionHelpers.setStaticField(SdkExtensions::class.java, "U_EXTENSION_INT", if (backgroundReading) 13 else 12)
}

/** Another app writes half-hour walks (start, steps) to Health Connect. */
fun recordWalks(context: Context, vararg walks: Pair<String, Long>) = runBlocking {
  HealthConnectClient.getOrCreate(context).insertRecords(walks.map { (at, count) ->
    StepsRecord(Instant.parse(at), null, Instant.parse(at).plusSeconds(1800), null, count, Metadata.manualEntry())
  })
}

/** The start, not a test: Android opens the app, which asks its health module as its JavaScript would. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
  @Test
  fun start() {
    installHealthConnect()
    val app = RuntimeEnvironment.getApplication() as MainApplication
    Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    // The user allows step reading in Health Connect.
    app.packageManager.grantRuntimePermission(app.packageName, "android.permission.health.READ_STEPS", Process.myUserHandle())
    recordWalks(app, "2026-12-16T08:00:00Z" to 4200L, "2026-12-16T17:30:00Z" to 1800L)
    println("status: " + app.reactHost.call("ProofLeagueHealth", "status").value)
    println("steps on 2026-12-16: " + app.reactHost.call("ProofLeagueHealth", "aggregate", "2026-12-16T00:00:00Z", "2026-12-17T00:00:00Z").value)
  }
}
