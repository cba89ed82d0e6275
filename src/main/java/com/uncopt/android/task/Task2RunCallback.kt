/*
 * Wraps TaskObject2.run() as a function; a null result throws NullPointerException.
 */
package com.uncopt.android.task

internal class Task2RunCallback(private val task: TaskObject2) : Function0<Any> {
    override fun invoke(): Any {
        return task.run()!!
    }
}
