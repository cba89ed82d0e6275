/*
 * Six callbacks in task order, with run returning the nullable text result.
 */
package com.uncopt.android.task

/**
 * A task as plugins hand it over: run gives a text result (null means failure), then post and
 * success or failure follow on the main thread.
 */
interface TaskObject {
    fun run(): String?

    fun pre()

    /**
     * post receives the task's abort runnable, which may be null.
     */
    fun post(abort: Runnable?)

    fun success(s: String)

    fun failure(canceled: Boolean)

    fun abort()
}
