package com.uncopt.android.filebrowser.plugin.filesystem.mount

import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo

/**
 * One line of the helper's mountlist: the /proc/mounts record and the file info of its mount point.
 */
internal data class MountLine(val record: MountRecord, val fileInfo: FileInfo)
