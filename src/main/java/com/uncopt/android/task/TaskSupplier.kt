/*
 * Calls the dispatcher's stored task supplier and returns its result, which may be null.
 */
package com.uncopt.android.task

internal class TaskSupplier(private val dispatcher: ScheduledTaskDispatcher) : () -> Any? {
    override fun invoke(): Any? {
        return dispatcher.taskSupplier.invoke()
    }
}
