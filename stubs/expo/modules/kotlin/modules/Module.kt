// Stand-in for Expo's module API: the parts of a module's definition that this app's module uses.
package expo.modules.kotlin.modules

import android.app.Activity
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.AsyncFunction
import expo.modules.kotlin.functions.AsyncFunctionBuilder

/**
 * A module's definition is the builder its block fills: functions stored by name, where a repeated
 * name replaces the earlier one, plus one activity-result handler and one destroy handler, each
 * replaced by a later registration.
 */
abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionBuilder
}

class OnActivityResultPayload(val requestCode: Int)

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

class ModuleDefinitionBuilder {
  var name = ""
  val functions = mutableMapOf<String, AsyncFunction>()
  var onActivityResult: (Activity, OnActivityResultPayload) -> Unit = { _, _ -> }
  var onDestroy: () -> Unit = {}

  fun Name(name: String) { this.name = name }

  fun add(name: String, function: AsyncFunction) = function.also { functions[name] = it }

  // Expo resolves with null where the body gives nothing back.
  fun AsyncFunction(name: String, body: () -> Any?) =
    add(name, AsyncFunction { _, promise -> promise.resolve(body().takeIf { it != Unit }) })

  @Suppress("UNCHECKED_CAST")
  fun <P0> AsyncFunction(name: String, body: (P0, Promise) -> Unit) =
    add(name, AsyncFunction { args, promise -> body(args[0] as P0, promise) })

  fun AsyncFunction(name: String) = AsyncFunctionBuilder(name, this)

  fun OnActivityResult(body: (Activity, OnActivityResultPayload) -> Unit) { onActivityResult = body }

  fun OnDestroy(body: () -> Unit) { onDestroy = body }
}
