/*
 * Reflectively calls the wrapped object's public no-argument pre() method.
 */
package com.uncopt.android.task

internal class PreNotifier(val target: ReflectiveTaskObject) : () -> Unit {
    override fun invoke() {
        val method = target.obj.javaClass.getMethod("pre")
        method.invoke(target.obj)
    }
}
