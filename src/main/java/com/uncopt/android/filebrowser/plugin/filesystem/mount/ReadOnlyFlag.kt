package com.uncopt.android.filebrowser.plugin.filesystem.mount

/**
 * The pass field of a /proc/mounts record: true when it is not "0".
 */
internal data class ReadOnlyFlag(val value: Boolean)
