/*
 * Function object that calls success(Object) on target's delegate through reflection, passing the
 * stored argument, which may be null.
 */
package com.uncopt.android.task

internal class SuccessCallback(
    private val target: TaskObjectDelegate,
    private val argument: Any?
) : () -> Unit {
    fun callSuccess() {
        target.delegate.javaClass.getMethod("success", Any::class.java).invoke(target.delegate, argument)
    }

    override fun invoke() {
        callSuccess()
    }
}
