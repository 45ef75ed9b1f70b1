package unnamed

/**
 * Returns a set containing all elements of this set followed by the given [elements],
 * preserving iteration order.
 */
public infix fun <T> Set<T>.union(elements: Iterable<T>): Set<T> {
    // Sized for both sets when the size of elements is known, e.g. 3 + 4 gives mapCapacity(7);
    // otherwise twice this set's size.
    val result = LinkedHashSet<T>(mapCapacity(elements.collectionSizeOrNull()?.let { this.size + it } ?: this.size * 2))
    result.addAll(this)
    // Duplicates already in this set keep their earlier position.
    result.addAll(elements)
    return result
}

// Capacity for a hash map/set holding expectedSize elements at the default 0.75 load factor.
private fun mapCapacity(expectedSize: Int): Int =
    if (expectedSize < 3) expectedSize + 1 else if (expectedSize < (1 shl 30)) (expectedSize / 0.75f + 1f).toInt() else Int.MAX_VALUE

private fun <T> Iterable<T>.collectionSizeOrNull(): Int? = if (this is Collection<*>) size else null
