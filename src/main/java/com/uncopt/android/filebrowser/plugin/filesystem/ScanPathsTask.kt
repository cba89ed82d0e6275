/*
 * Hands a batch of paths to the media scanner in one call, with no MIME types and no callback.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.media.MediaScannerConnection
import java.util.LinkedList

class ScanPathsTask(private val cleanupTask: MediaCleanupTask, private val scanPaths: LinkedList<String>) : () -> Unit {

    override fun invoke() {
        scanPaths()
    }

    fun scanPaths() {
        // Sized to the list, so toArray fills this array in place.
        val scanArray = Array(scanPaths.size) { EmptyStringProvider(it) }
        MediaScannerConnection.scanFile(cleanupTask.context, scanPaths.toArray(scanArray), null, null)
    }
}
