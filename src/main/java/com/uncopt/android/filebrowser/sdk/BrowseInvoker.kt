/*
 * Reflectively calls the target's public browse(byte, byte, int) and returns the result as a
 * ListAdapter.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

internal class BrowseInvoker(private val index: Int, private val secondByte: Byte, private val firstByte: Byte, private val target: Any) : () -> ListAdapter {
    override fun invoke(): ListAdapter {
        val method = target.javaClass.getMethod("browse", java.lang.Byte.TYPE, java.lang.Byte.TYPE, Integer.TYPE)
        // firstByte goes first, although the constructor lists secondByte first.
        val result = (method.invoke(target, firstByte, secondByte, index))
        return result as ListAdapter
    }
}
