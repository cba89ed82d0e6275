/*
 * Wraps a reflective call to the service's File-based paste overload and hands back its result as
 * a String, or null for any other type.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.File

internal class PasteFileCall(private val file: File, private val sourceName: String, private val service: Any, private val tag: String?, private val flags: Int, private val handle: Long, private val destName: String) : () -> String? {
    override fun invoke(): String? {
        // Arguments go in the method's order: handle, flags, file, sourceName, destName, tag. The
        // overload is looked up on every invoke.
        return service.javaClass.getMethod("paste", Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, File::class.java, String::class.java, String::class.java, String::class.java).invoke(service, handle, flags, file, sourceName, destName, tag) as? String
    }
}
