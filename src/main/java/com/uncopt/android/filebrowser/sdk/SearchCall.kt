/*
 * Starts a search through the service's search method via reflection and returns the Runnable that
 * method produces.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

internal class SearchCall(private val startTime: Long, private val minSize: Long, private val caseSensitive: Boolean, private val path: String, private val endTime: Long, private val includeHidden: Boolean, private val query: String, private val adapter: ListAdapter, private val maxSize: Long, private val service: Any) : () -> Runnable {
    override fun invoke(): Runnable {
        // Arguments follow the method's order: adapter, query, path, caseSensitive, includeHidden,
        // minSize, maxSize, startTime, endTime. The plain as cast throws if the result is null or
        // not a Runnable.
        return service.javaClass.getMethod("search", ListAdapter::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType).invoke(service, adapter, query, path, caseSensitive, includeHidden, minSize, maxSize, startTime, endTime) as Runnable
    }
}
