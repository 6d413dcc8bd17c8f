// Stand-in for Expo's asynchronous functions: a body run with the caller's arguments and a promise.
package expo.modules.kotlin.functions

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import kotlinx.coroutines.runBlocking

enum class Queues { MAIN }

class AsyncFunction(val body: (List<Any?>, Promise) -> Unit) {
  // The caller here is the main thread, which serves every queue.
  fun runOnQueue(queue: Queues) = this
}

class AsyncFunctionBuilder(val name: String, val definition: ModuleDefinitionBuilder)

// The promise settles when the body has run to its end.
infix fun AsyncFunctionBuilder.Coroutine(body: suspend () -> Any?) =
  definition.add(name, AsyncFunction { _, promise -> promise.resolve(runBlocking { body() }) })

@Suppress("UNCHECKED_CAST")
infix fun <P0, P1> AsyncFunctionBuilder.Coroutine(body: suspend (P0, P1) -> Any?) =
  definition.add(name, AsyncFunction { args, promise -> promise.resolve(runBlocking { body(args[0] as P0, args[1] as P1) }) })
