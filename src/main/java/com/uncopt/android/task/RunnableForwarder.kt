/*
 * Passes an abort Runnable on to the outer ChainedTask's executeAbort method.
 */
package com.uncopt.android.task

internal class RunnableForwarder(private val outer: ChainedTask<*>) : Function1<Runnable, Unit> {
    override fun invoke(abort: Runnable) {
        outer.executeAbort(abort)
    }
}
