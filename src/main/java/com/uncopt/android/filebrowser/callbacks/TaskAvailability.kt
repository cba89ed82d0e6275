package com.uncopt.android.filebrowser.callbacks

import com.uncopt.android.task.ThreadNameMatcher

/**
 * Predicate callback backed by [ThreadNameMatcher].
 */
internal object TaskAvailability : () -> Boolean {
    /**
     * Returns the result of [ThreadNameMatcher.isCurrentThreadSuffixed].
     */
    fun isTaskAvailable(): Boolean = ThreadNameMatcher.isCurrentThreadSuffixed()

    /**
     * Invokes the task availability predicate.
     */
    override operator fun invoke(): Boolean = isTaskAvailable()
}
