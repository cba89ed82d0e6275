/*
 * Reflectively asks the target to build or reuse a View for an item at a position, returning null
 * for any result that is not a View.
 */
package com.uncopt.android.filebrowser.sdk

import android.view.View

internal class ViewGetter(
        private val item: Any?,
        private val convertView: View?,
        private val target: Any,
        private val viewType: Byte,
        private val position: Int
) : (() -> View?) {
    override fun invoke(): View? {
        // Parameters must be exactly Object, int, View and byte, and arguments follow that order
        // rather than the constructor's.
        return target.javaClass
                .getMethod("getView", Any::class.java, Int::class.java, View::class.java, Byte::class.java)
                .invoke(target, item, position, convertView, viewType) as? View
    }
}
