/*
 * Reflectively asks the target for an item's view type as an Int; a null or non-Integer result
 * makes the cast throw.
 */
package com.uncopt.android.filebrowser.sdk

internal class ViewTypeGetter(private val viewType: Byte, private val target: Any, private val item: Any) : (() -> Int) {
    override fun invoke(): Int {
        val method = target.javaClass.getMethod("getViewType", Any::class.java, Byte::class.java)
        return method.invoke(target, item, viewType) as Int
    }
}
