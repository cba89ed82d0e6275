/*
 * Reports whether the stored path exists on disk, as a function that takes no arguments.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import java.io.File

class FileExistsCheck(private val path: String) : () -> Boolean {
    override fun invoke(): Boolean {
        return fileExists()
    }

    fun fileExists(): Boolean {
        return File(path).exists()
    }
}
