/*
 * Function object that calls abort on owner's delegate through reflection, with no arguments.
 */
package com.uncopt.android.task

internal class AbortCallback(private val owner: ReflectiveTaskObject) : () -> Unit {

    fun callAbort() {
        owner.delegate.javaClass.getMethod("abort").invoke(owner.delegate)
    }

    override fun invoke() {
        callAbort()
    }
}
