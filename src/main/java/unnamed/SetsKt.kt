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
