// Stand-ins for React Native's Kotlin API: its runtime needs native libraries and no served package
// runs on the JVM. Only the members that the app uses.
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import expo.modules.kotlin.Promise

/** With no React view to render, it holds the activity and component name and gets the lifecycle. */
open class ReactActivityDelegate(val activity: Activity, val mainComponentName: String) {
  open fun onCreate(savedInstanceState: Bundle?) {}

  open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

  open fun onDestroy() {}
}

interface ReactApplication {
  val reactHost: ReactHost
}

/** Runs the native modules, and takes the place of the app's JavaScript, which is not here. */
interface ReactHost {
  /** Calls a module's function as `requireNativeModule(module)[function](...args)` does. */
  fun call(module: String, function: String, vararg args: Any?): Promise

  fun destroy()
}

object ReactNativeApplicationEntryPoint {
  // Nothing native to load on the JVM.
  fun loadReactNative(context: Context) {}
}
