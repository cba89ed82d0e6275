/*
 * Returns true when the path is missing, or when a .nomedia file sits in the same directory as the
 * path.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import java.io.File

class HiddenOrMissingCheck(private val path: String) : () -> Boolean {
    override fun invoke(): Boolean {
        return isHiddenOrMissing()
    }

    fun isHiddenOrMissing(): Boolean {
        val file = File(path)
        if (file.exists()) {
            // For example, /a/b.jpg next to /a/.nomedia gives true.
            return File(file.parentFile, ".nomedia").exists()
        }
        return true
    }
}
