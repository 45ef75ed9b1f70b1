/*
 * Subclasses implement emit and emitIterator; emitAll hands a sequence's iterator to emitIterator.
 */
package unnamed

abstract class Emitter<T> {

    public abstract suspend fun emit(value: T)

    public abstract suspend fun emitIterator(iterator: Iterator<T>)

    public suspend fun emitAll(sequence: Sequence<T>) {
        emitIterator(sequence.iterator())
    }
}
