package com.uncopt.android.filebrowser.plugin.filesystem.mount

/**
 * A /proc/mounts field: the file system type.
 */
internal data class FsTypeField(val value: String)
