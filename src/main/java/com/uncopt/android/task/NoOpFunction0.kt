/*
 * Shared do-nothing callback, the default pre step for ChainedTask.then.
 */
package com.uncopt.android.task

internal object NoOpFunction0 : () -> Unit {
    override fun invoke() = Unit
}
