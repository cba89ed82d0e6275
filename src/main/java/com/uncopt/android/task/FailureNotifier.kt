/*
 * Reflectively calls the wrapped object's public failure(boolean) with the stored flag; getMethod
 * throws if no such method exists.
 */
package com.uncopt.android.task

internal class FailureNotifier(val target: ReflectiveTaskObject, private val failed: Boolean) : () -> Unit {
    override fun invoke() {
        val method = target.obj.javaClass.getMethod("failure", java.lang.Boolean.TYPE)
        method.invoke(target.obj, failed)
    }
}
