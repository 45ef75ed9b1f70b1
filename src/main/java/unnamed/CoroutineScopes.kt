package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

object CoroutineScopes {
    fun main(): CoroutineScope = MainScope()

    fun cancel(scope: CoroutineScope) = scope.cancel()
}
