/*
 * The same six steps as TaskObject, but success takes any non-null result.
 */
package com.uncopt.android.task

/**
 * The same as [TaskObject], with a result of any type.
 */
interface TaskObject2 {
    fun run(): Any?

    fun pre()

    fun post(runnable: Runnable?)

    fun success(argument: Any)

    fun failure(canceled: Boolean)

    fun abort()
}
