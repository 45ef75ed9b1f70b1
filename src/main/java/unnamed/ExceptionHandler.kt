/*
 * A coroutine context element whose companion Key lets code fetch it with
 * context[ExceptionHandler]; the @Throws lets Java callers see the reflection exceptions as
 * checked.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.CoroutineContext

public interface ExceptionHandler : kotlin.coroutines.CoroutineContext.Element {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    public fun handleException(context: CoroutineContext, exception: Throwable)

    public companion object Key : CoroutineContext.Key<ExceptionHandler>
}
