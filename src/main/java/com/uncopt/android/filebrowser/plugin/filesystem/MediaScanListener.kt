/*
 * Deletes, through the given ContentResolver, whatever media store URI a finished scan reports.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.content.ContentResolver
import android.media.MediaScannerConnection
import android.net.Uri

/**
 * Receives the scan of a path that no longer stands as a media file: a media store row the
 * scanner still reports for it is removed.
 */
class MediaScanListener(private val contentResolver: ContentResolver) : MediaScannerConnection.OnScanCompletedListener {
  override fun onScanCompleted(path: String?, uri: Uri?) {
    // The scanner reports null when the scan did not put the file in the media store; then there
    // is no row to delete.
    if (uri != null) {
      contentResolver.delete(uri, null, null)
    }
  }
}
