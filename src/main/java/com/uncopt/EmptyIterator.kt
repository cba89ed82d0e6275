/*
 * Always-exhausted iterator: hasNext returns false and next throws NoSuchElementException.
 */
package com.uncopt

/** An iterator over nothing. */
class EmptyIterator<T> : Iterator<T> {
    override fun hasNext(): Boolean = false

    override fun next(): T = throw NoSuchElementException()
}
