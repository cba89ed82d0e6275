package com.uncopt.android.task

internal class SuccessCallback(
    private val target: TaskObjectRef,
    private val argument: Any?
) : () -> Unit {
    fun callSuccess() {
        // Needs a public success(Object); success(String) does not match, and getMethod throws.
        target.get().javaClass.getMethod("success", Any::class.java).invoke(target.get(), argument)
    }

    override fun invoke() {
        callSuccess()
    }
}
