/*
 * Reflectively asks the target's canModify(Object) about the item; a null or non-Boolean result
 * becomes null rather than throwing.
 */
package com.uncopt.android.filebrowser.sdk

internal class CanModifyInvoker(private val target: Any, private val item: Any?) : () -> Boolean? {
    override fun invoke(): Boolean? {
        val method = target.javaClass.getMethod("canModify", java.lang.Object::class.java)
        val result = (method.invoke(target, item))
        return result as? Boolean
    }
}
