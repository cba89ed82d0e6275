/*
 * Wraps a reflective call to the service's paste overload that takes string paths and a mime type,
 * returning a String or null.
 */
package com.uncopt.android.filebrowser.sdk

internal class PasteTextCall(private val handle: Long, private val sourcePath: String, private val service: Any, private val overwrite: Boolean, private val flags: Int, private val mimeType: String, private val destPath: String) : () -> String? {
    override fun invoke(): String? {
        // This overload is told apart from PasteFileCall's by its third parameter being a String
        // and its last being a primitive boolean.
        return service.javaClass.getMethod("paste", Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType).invoke(service, handle, flags, sourcePath, destPath, mimeType, overwrite) as? String
    }
}
