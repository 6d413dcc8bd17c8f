/*
 * Robolectric tests that start the real MainApplication and MainActivity and drive the health
 * module through the host's call, the way JavaScript would. Each result is read from the returned
 * Promise's value, code or message. installHealthConnect adds the Health Connect service,
 * grantRead gives the step permission, and sdk changes the platform level. These setup steps
 * change which branch each call takes, so they come before the calls they affect within a test.
 * recordWalks supplies step data, with another app as the writer.
 */
package com.galbevio.gymbet

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.health.connect.client.HealthConnectClient
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ApplicationLifecycleListener
import expo.modules.ExpoReactHost
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.proofleaguehealth.HealthRationaleActivity
import expo.modules.proofleaguehealth.ProofLeagueHealthModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppTest {
  /**
   * The cast fails, and so does every test, if the manifest names another application class.
   */
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  /**
   * The `!!` fails construction when the manifest declares no launcher activity.
   */
  private val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
  private val read = "android.permission.health.READ_STEPS"
  /**
   * One UTC day, spread into aggregate as its start and end arguments.
   */
  private val day = arrayOf("2026-12-16T00:00:00Z", "2026-12-17T00:00:00Z")

  private fun launch() = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
  /**
   * A function that keeps its promise for later, as requestPermissions does, returns it unsettled;
   * the others return it settled.
   */
  private fun call(function: String, vararg args: Any?) = app.reactHost.call("ProofLeagueHealth", function, *args)
  private fun grantRead() = app.packageManager.grantRuntimePermission(app.packageName, read, Process.myUserHandle())
  /**
   * Later launches and calls in the same test see this level.
   */
  private fun sdk(level: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)
  /**
   * Reads the permissions in the last request started for a result, and takes that request off the
   * queue.
   */
  private fun Activity.asked() =
    shadowOf(this).nextStartedActivityForResult.intent.getStringArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS)!!.toSet()

  @Test
  fun start() {
    // The stub's lateinit throws here if the app never set the level.
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)
    // single() fails unless the package list yields exactly one module.
    assertTrue((app.reactHost as ExpoReactHost).modules.single() is ProofLeagueHealthModule)
  }

  @Test
  fun configurationChangeReachesExpo() {
    val seen = mutableListOf<Configuration>()
    ApplicationLifecycleDispatcher.listeners += object : ApplicationLifecycleListener {
      override fun onConfigurationChanged(newConfig: Configuration) { seen += newConfig }
    }
    app.onConfigurationChanged(app.resources.configuration)
    // A one-element list means the application forwarded the change once, with the same
    // configuration.
    assertEquals(listOf(app.resources.configuration), seen)
  }

  @Test
  fun mainScreen() {
    assertEquals(MainActivity::class.java.name, launcher.component?.className)
    val activity = launch()
    assertEquals(R.style.AppTheme, activity.themeResId)
    val delegate = (activity.reactActivityDelegate as ReactActivityDelegateWrapper).delegate as DefaultReactActivityDelegate
    assertTrue(delegate.mainComponentName == "main" && delegate.fabricEnabled)
    // The wrapper's onCreate gave the activity to the modules.
    assertSame(activity, (app.reactHost as ExpoReactHost).appContext.currentActivity)
  }

  @Test
  fun backFinishesAbove30AndMovesTheTaskBackAt30() {
    val activity = launch()
    activity.onBackPressed()
    assertTrue(activity.isFinishing)
    // Only activities launched after this see level 30.
    sdk(30)
    val old = launch()
    old.onBackPressed()
    // At 30 back keeps the activity and moves its task back instead.
    assertTrue(!old.isFinishing && shadowOf(old).isTaskMovedToBack)
  }

  @Test
  fun rationaleScreen() {
    // setPackage limits resolution to this app's own activities.
    val intent = Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE").setPackage(app.packageName)
    assertEquals(HealthRationaleActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
    val activity = Robolectric.buildActivity(HealthRationaleActivity::class.java, intent).setup().get()
    val text = shadowOf(activity).contentView as TextView
    assertTrue(text.text.endsWith("Tap to read our privacy policy."))
    text.performClick()
    assertEquals("/privacy", shadowOf(activity).nextStartedActivity.data?.path)
  }

  @Test
  fun status() {
    installHealthConnect()
    grantRead()
    // readGranted is true because of grantRead. backgroundGranted stays false because only
    // READ_STEPS was granted.
    assertEquals(mapOf("availability" to "available", "readGranted" to true, "backgroundAvailable" to true, "backgroundGranted" to false), call("status").value)
    sdk(33)
    // At 33 the expected availability is installRequired, even though the service was added.
    assertEquals("installRequired", (call("status").value as Map<*, *>)["availability"])
    sdk(27)
    // At 27 readGranted is false too, although the permission is still granted.
    assertEquals(mapOf("availability" to "unsupported", "readGranted" to false, "backgroundAvailable" to false, "backgroundGranted" to false), call("status").value)
  }

  @Test
  fun requestPermissionsResolvesWhenTheResultComesBack() {
    installHealthConnect()
    val activity = launch()
    val promise = call("requestPermissions", true)
    // Peeked rather than taken, so asked() can still read this request below.
    val request = shadowOf(activity).peekNextStartedActivityForResult()
    assertEquals(6218, request.requestCode)
    assertEquals(setOf(read, "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND"), activity.asked())
    // A second request while one is pending is rejected at once.
    assertEquals("UNAVAILABLE", call("requestPermissions", true).code)
    // The grant lands before the result, so the module sees it when it checks permissions after
    // the result.
    grantRead()
    // The result travels through the stub ReactActivity and the delegate wrapper to the host, and
    // on to the module.
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
    // Settled with no code means the promise was resolved.
    assertTrue(promise.settled && promise.code == null)
    assertEquals(true, (call("status").value as Map<*, *>)["readGranted"])
    call("requestPermissions", false)
    assertEquals(setOf(read), activity.asked())
  }

  @Test
  fun requestPermissionsWithoutTheBackgroundFeatureIsCancelledByTeardown() {
    // Extension level 12 leaves out background reading, so the request below asks only for steps,
    // even with true.
    installHealthConnect(backgroundReading = false)
    val activity = launch()
    val promise = call("requestPermissions", true)
    assertEquals(setOf(read), activity.asked())
    // Teardown runs each module's OnDestroy, which settles the pending promise.
    app.reactHost.destroy()
    assertEquals("CANCELLED", promise.code)
  }

  @Test
  fun aggregateSumsTheStepsInsideTheWindow() {
    installHealthConnect()
    grantRead()
    // The 300-step walk runs from 23:00 to 23:30 the day before, outside the window, so the total
    // is 4200 + 1800 = 6000.
    recordWalks(app, "2026-12-15T23:00:00Z" to 300L, "2026-12-16T08:00:00Z" to 4200L, "2026-12-16T17:30:00Z" to 1800L)
    assertEquals(6000.0, call("aggregate", *day).value)
    // The next day holds no walk, so the service reports no total and the value is null.
    assertNull(call("aggregate", day[1], "2026-12-18T00:00:00Z").value)
  }

  @Test
  fun aggregateRejectsWithoutAccessAndOnBadWindows() {
    installHealthConnect()
    assertEquals("Step access was revoked.", call("aggregate", *day).message)
    grantRead()
    // Instant.parse fails on "today", and its exception message carries this phrase.
    assertTrue(call("aggregate", "today", day[1]).message!!.contains("could not be parsed"))
    // A window whose start comes after its end is rejected.
    assertEquals("Invalid step time window.", call("aggregate", day[1], day[0]).message)
  }

  @Test
  fun openSettings() {
    installHealthConnect()
    call("openSettings")
    val settings = shadowOf(app).nextStartedActivity
    assertEquals(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS, settings.action)
    // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK; without it
    // Android throws.
    assertTrue(settings.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    sdk(33)
    call("openSettings")
    // At 33 the link's id parameter names the Health Connect package.
    assertEquals("com.google.android.apps.healthdata", shadowOf(app).nextStartedActivity.data?.getQueryParameter("id"))
    sdk(27)
    call("openSettings")
    // At 27 the general settings screen opens.
    assertEquals("android.settings.SETTINGS", shadowOf(app).nextStartedActivity.action)
  }
}
