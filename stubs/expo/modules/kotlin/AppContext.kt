// Stand-ins for Expo's AppContext, what a module sees of the app, and its Promise, which keeps how it
// was settled where JavaScript would receive it.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

class AppContext(val reactContext: Context?) {
  var currentActivity: Activity? = null
}

class Promise {
  var settled = false
  var value: Any? = null
  var code: String? = null
  var message: String? = null

  fun resolve(value: Any?) {
    this.value = value
    settled = true
  }

  fun reject(code: String, message: String?, cause: Throwable?) {
    this.code = code
    this.message = message
    settled = true
  }
}
