/*
 * Joins the two stream results of a command into the shared buffer while holding the shared lock,
 * then raises the done flag for whoever waits on it.
 */
package com.uncopt.process

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import kotlin.concurrent.withLock

/**
 * Runs when both streams of a command ended: stores their lines in [buffer] (a stream that gave
 * no line stores an empty list) and then sets [done].
 */
class AbortOnDone(
    private val done: AtomicBoolean,
    private val lock: Lock,
    private val buffer: ProcessBuffer
) : (Any?, Any?) -> Unit {

    override fun invoke(lines: Any?, otherLines: Any?) {
        lock.withLock {
            for (value in arrayOf(lines, otherLines)) {
                if (value is SyncLines) {
                    // An argument that is not a SyncLines is skipped, and its slot is filled with
                    // an empty list below; the err flag alone picks the slot.
                    if (value.err) buffer.err = value else buffer.out = value
                }
            }
            if (buffer.out == null) buffer.out = ArrayList()
            if (buffer.err == null) buffer.err = ArrayList()
        }
        // The flag is set only after the lock is released, so a reader that sees true finds both
        // slots non-null.
        done.set(true)
    }
}
