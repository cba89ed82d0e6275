/*
 * Runs a chain step's pre callback when posted to the main handler.
 */
package com.uncopt.android.task

internal class RunTaskAction2(val chain: ChainedTask<*>) : () -> Unit {
    override fun invoke() = chain.task.pre()
}
