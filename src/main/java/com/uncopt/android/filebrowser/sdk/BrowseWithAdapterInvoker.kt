/*
 * Reflectively calls the target's public five-argument browse overload, forwarding source, both
 * bytes, index and a possibly null adapter, and returns the result as a ListAdapter.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

internal class BrowseWithAdapterInvoker(private val target: Any, private val index: Int, private val source: Any, private val adapter: ListAdapter?, private val firstByte: Byte, private val secondByte: Byte) : () -> ListAdapter {
    override fun invoke(): ListAdapter {
        val method = target.javaClass.getMethod("browse", java.lang.Object::class.java, java.lang.Byte.TYPE, java.lang.Byte.TYPE, Integer.TYPE, ListAdapter::class.java)
        // A null result makes the cast throw.
        val result = (method.invoke(target, source, firstByte, secondByte, index, adapter))
        return result as ListAdapter
    }
}
