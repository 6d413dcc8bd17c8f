// Stand-ins for React Native's defaults for the New Architecture.
package com.facebook.react.defaults

import android.app.Activity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
  // Set by the app before React Native loads; no default, so a missing set shows.
  lateinit var releaseLevel: ReleaseLevel
  val fabricEnabled = true
}

open class DefaultReactActivityDelegate(activity: Activity, mainComponentName: String, val fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName)
