package com.uncopt.android.task

/** Tells whether the current thread's name carries the abort suffix. */
object ThreadNameMatcher {

    /**
     * True once abort handling has appended the suffix to this thread's name.
     */
    fun isCurrentThreadSuffixed(): Boolean =
        Thread.currentThread().name.endsWith(abortSuffix)
}
