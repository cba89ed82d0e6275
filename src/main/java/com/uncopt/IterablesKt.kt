/*
 * Iteration helpers: a fold that also passes each item's index, and null-tolerant conversions that
 * give an EmptyIterator instead of null.
 */
package com.uncopt

inline fun <T,R> Iterable<T>.foldIndexed(initial:R,operation:(R,Int,T)->R):R {
    var i:Int = 0
    var result = initial
    for(item in this) {
        result = operation(result,i++,item)
    }
    return result
}
fun <T> Iterator<T>?.iteratorOrEmpty():Iterator<T> {
    return this ?: EmptyIterator()
}
fun <T> Array<out T>?.iteratorOrEmpty():Iterator<T> {
    return this?.iterator() ?: EmptyIterator()
}
