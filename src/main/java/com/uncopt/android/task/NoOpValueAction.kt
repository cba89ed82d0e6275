/*
 * Singleton function that accepts any non-null value and discards it.
 */
package com.uncopt.android.task

internal object NoOpValueAction : Function1<Any, Unit> {
    override fun invoke(r: Any) {}
}
