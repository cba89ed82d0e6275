package com.uncopt.android.filebrowser.plugin.filesystem.mount

import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.uri.UriUtils

/**
 * A mount point shown as a storage root: the file info of its folder, its category, and whether
 * its options let owner, group and suid bits be changed. Its uri is the mount path's file uri,
 * always ending in "/".
 */
class MountEntry(val category: MountPointType, val path: String, fileInfo: FileInfo,
                 var canOwner: Boolean, var canGroup: Boolean, var canSuid: Boolean)
    : FileInfo(UriUtils.buildUri("file", null, if (path.endsWith("/")) path else "$path/"), fileInfo.uniqueId,
        fileInfo.name, fileInfo.length, fileInfo.mode, fileInfo.modeStr, fileInfo.modifiable, fileInfo.lastModified,
        fileInfo.owner, fileInfo.group, fileInfo.dev, false) {
    // Roots sort by their kind: file system, device storage, sdcard, usb, then the rest.
    override val sortKeyCategory: Byte = category.ordinal.toByte()
}
