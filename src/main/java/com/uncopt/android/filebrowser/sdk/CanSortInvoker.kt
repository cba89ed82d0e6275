/*
 * Reflectively calls the target's canSort(String) with the sort key; a null or non-Boolean result
 * makes the cast throw.
 */
package com.uncopt.android.filebrowser.sdk

internal class CanSortInvoker(private val target: Any, private val sortKey: String) : () -> Boolean {
    override fun invoke(): Boolean {
        val method = target.javaClass.getMethod("canSort", java.lang.String::class.java)
        val result = (method.invoke(target, sortKey))
        return result as Boolean
    }
}
