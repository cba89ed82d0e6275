/*
 * Supplies the TaskObject's run result as a non-null String.
 */
package com.uncopt.android.task

internal class RunSupplier(private val task: TaskObject) : Function0<String> {
    /**
     * The non-null assertion throws if run returns null, so callers never receive null.
     */
    override fun invoke() = task.run()!!
}
