/*
 * Reflectively calls the wrapped object's public post(Runnable), passing the stored runnable,
 * which may be null.
 */
package com.uncopt.android.task

internal class PostNotifier(val target: ReflectiveTaskObject, private val runnable: Runnable?) : () -> Unit {
    override fun invoke() {
        val method = target.obj.javaClass.getMethod("post", java.lang.Runnable::class.java)
        method.invoke(target.obj, runnable)
    }
}
