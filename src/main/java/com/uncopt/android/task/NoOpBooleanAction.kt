/*
 * Shared Boolean callback that ignores its argument and does nothing.
 */
package com.uncopt.android.task

internal object NoOpBooleanAction : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {}
}
