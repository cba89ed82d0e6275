package com.uncopt.android.filebrowser.plugin.filesystem.mount

/**
 * A /proc/mounts field: the mount path, ending in "/".
 */
internal data class MountPathField(val value: String)
