/*
 * Shared do-nothing callback, the default abort handler for ChainedTask.toRunnable.
 */
package com.uncopt.android.task

internal object EmptyFunction0 : () -> Unit {
    override fun invoke() = Unit
}
