/*
 * Wraps a lambda in an explicit Function0 object that just calls it.
 */
package com.uncopt.android.task

internal class FunctionAdapter(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() = action()
}
