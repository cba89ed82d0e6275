/*
 * Wraps another no-argument function and calls it each time it is invoked.
 */
package com.uncopt.android.task

internal class InvokeFunctionAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
