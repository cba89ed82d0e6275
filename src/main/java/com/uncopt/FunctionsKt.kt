/*
 * Adds hashing extensions to the primitive types and top-level wrappers for guarded calls; each
 * body only delegates, hashing to PrimitiveHashing and guarded runs to TaskRunner. Only Double and
 * Float also get hashBucket, hashSeed and hashMix forwarders besides hashOf.
 */
package com.uncopt

inline fun Byte.hashOf():Int {
    return PrimitiveHashing.hashOf(this)
}

inline fun Short.hashOf():Int {
    return PrimitiveHashing.hashOf(this)
}

inline fun Int.hashOf():Int {
    return PrimitiveHashing.hashOf(this)
}

inline fun Long.hashOf():Int {
    return PrimitiveHashing.hashOf(this)
}

inline fun Boolean.hashOf():Int {
    return PrimitiveHashing.hashOf(this)
}

inline fun Double.hashOf():Int {
    return PrimitiveHashing.hashOf(this)
}
inline fun Double.hashBucket():Int {
    return PrimitiveHashing.hashBucket(this)
}
inline fun Double.hashSeed():Int {
    return PrimitiveHashing.hashSeed(this)
}
inline fun Double.hashMix():Int {
    return PrimitiveHashing.hashMix(this)
}
inline fun Float.hashOf():Int {
    return PrimitiveHashing.hashOf(this)
}
inline fun Float.hashBucket():Int {
    return PrimitiveHashing.hashBucket(this)
}
inline fun Float.hashSeed():Int {
    return PrimitiveHashing.hashSeed(this)
}
inline fun Float.hashMix():Int {
    return PrimitiveHashing.hashMix(this)
}
/**
 * @return function resulr or null if any exception occurd
 */
fun <T> runSafely(f:()->T):T? {
    return TaskRunner.runSafely(f)
}
/**
 * @return function result or default value or, if it fails
 */
fun <T> runSafelyOr(unsafeFunction: () -> T, returnValueOnNull: T?,errorHandler: (Exception?) -> T? = ProtectedCallErrorHandler):T? {
    return TaskRunner.runSafelyOr(unsafeFunction,returnValueOnNull,errorHandler)
}
