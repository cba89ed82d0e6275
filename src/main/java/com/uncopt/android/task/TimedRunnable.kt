package com.uncopt.android.task

/**
 * A runnable whose identity is its class name and creation time.
 */
abstract class TimedRunnable : Runnable {
    /**
     * Captured once at construction; equality and hash depend on it.
     */
    val startNanos = System.nanoTime()

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            // Compares class names, so only runnables of the same concrete class can be equal.
            if (other != null && other.javaClass.name == this.javaClass.name) {
                hashCode() == other.hashCode()
            } else {
                false
            }
        }
    }

    override fun hashCode(): Int {
        // Keeps only the low 32 bits of the start time.
        return startNanos.toInt()
    }
}
