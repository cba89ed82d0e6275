/*
 * Delivers the end of one aborted chain step on the main handler: post receives the abort
 * runnable, then one outcome.
 */
package com.uncopt.android.task

internal class AbortDispatchAction(val chain: ChainedTask<Any?>, val runnable: Runnable, val res: Any?, val aborted: Boolean) : () -> Unit {
    override fun invoke() {
        chain.task.post(runnable)
        // A null result counts as failure, so a step whose body returns null never reaches
        // success.
        if (res == null) {
            chain.task.failure(aborted)
        } else {
            chain.task.success(res)
        }
    }
}
