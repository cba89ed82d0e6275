/*
 * Calls the service's zip method reflectively to build an archive from a set of entries and
 * returns its raw result.
 */
package com.uncopt.android.filebrowser.sdk

internal class ZipCall(private val zipName: String, private val handle: Long, private val compression: Int, private val entries: Set<*>, private val service: Any, private val sourcePath: String) : () -> Any? {
    override fun invoke(): Any? {
        // Arguments go in the order handle, compression, sourcePath, zipName, entries, unlike the
        // constructor; the result may be null.
        return service.javaClass.getMethod("zip", Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, Set::class.java).invoke(service, handle, compression, sourcePath, zipName, entries)
    }
}
