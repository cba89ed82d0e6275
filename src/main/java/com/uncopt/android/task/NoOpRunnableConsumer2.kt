/*
 * Shared do-nothing Runnable consumer, the default post step for ChainedTask.then.
 */
package com.uncopt.android.task

internal object NoOpRunnableConsumer2 : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) = Unit
}
