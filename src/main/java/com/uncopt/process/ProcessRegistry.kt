/*
 * Keeps one process-wide set of taken file indices beside a lock meant to guard it, since HashSet
 * is unsynchronized; fileIndices returns that same mutable set, not a copy.
 */
package com.uncopt.process

import java.util.concurrent.locks.ReentrantLock

/**
 * The file indices of the commands still running in any [Shell]. An index is taken when a command
 * starts and given back when its output pumps end, so out<N>/err<N> files are reused.
 */
object ProcessRegistry {
    val lock = ReentrantLock()

    val processes: MutableSet<Int> = HashSet()

    fun fileIndices(): MutableSet<Int> = processes
}
