/*
 * Reflectively calls the wrapped object's public success(String) with the stored message;
 * getMethod throws if it is missing.
 */
package com.uncopt.android.task

internal class SuccessNotifier(val target: ReflectiveTaskObject, private val message: String) : () -> Unit {
    override fun invoke() {
        val method = target.obj.javaClass.getMethod("success", String::class.java)
        method.invoke(target.obj, message)
    }
}
