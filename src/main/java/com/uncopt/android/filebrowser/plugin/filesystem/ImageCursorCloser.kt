/*
 * Wraps an image cursor so that closing it can be passed as a no-argument function.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.database.Cursor

class ImageCursorCloser(private val cursor: Cursor) : () -> Unit {
    override fun invoke() {
        closeCursor()
    }

    fun closeCursor() {
        cursor.close()
    }
}
