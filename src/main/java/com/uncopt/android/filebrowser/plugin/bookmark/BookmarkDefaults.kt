/*
 * Builds the default bookmark URIs for the Download, camera and screenshots folders under the
 * sdcard mount path, and maps a bookmark URI to its icon. Both public methods fill the three
 * folder URIs on first use, keyed off downloadUri being null, and reuse them afterwards.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import android.os.Build
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.uri.UriType as FileCategory
import com.uncopt.android.uri.UriUtils

object BookmarkDefaults {

    /**
     * Each URI ends with a slash, so only a directory path written the same way will match it.
     */
    private var downloadUri: String? = null
    private var cameraUri: String? = null
    private var screenshotsUri: String? = null

    /**
     * Appended to a folder URI so that the bookmark parameter carries its display label.
     */
    private val downloadBookmark = "?bookmark=Download"
    private val cameraBookmark = "?bookmark=Camera"
    private val screenshotsBookmark = "?bookmark=Screenshots"

    fun getDefaultBookmarks(): Set<String> {
        if (downloadUri == null) {
            initUris()
        }
        val bookmarks = LinkedHashSet<String>(3)
        bookmarks.add(downloadUri + downloadBookmark)
        bookmarks.add(cameraUri + cameraBookmark)
        // The screenshots bookmark is added only on API level 14 and above.
        if (Build.VERSION.SDK_INT >= 14) {
            bookmarks.add(screenshotsUri + screenshotsBookmark)
        }
        return bookmarks
    }

    fun getIconForUri(uri: String): Int {
        if (downloadUri == null) {
            initUris()
        }
        val path = UriUtils.stripQuery(uri)
        if (path == downloadUri) {
            return Drawables.IC_DOWNLOADS
        }
        if (path == cameraUri) {
            return Drawables.IC_CAMERA
        }
        if (path == screenshotsUri) {
            return Drawables.IC_SCREENSHOT
        }
        if (UriUtils.classify(uri) == FileCategory.ARCHIVE) {
            return Drawables.IC_BOOKMARK_ARCHIVE
        }
        return Drawables.IC_BOOKMARK_FOLDER
    }

    private fun initUris() {
        downloadUri = "file://" + MountPointManager.sdcardPath + "/Download/"
        cameraUri = "file://" + MountPointManager.sdcardPath + "/DCIM/Camera/"
        screenshotsUri =
            "file://" + MountPointManager.sdcardPath + "/Pictures/Screenshots/"
    }
}
