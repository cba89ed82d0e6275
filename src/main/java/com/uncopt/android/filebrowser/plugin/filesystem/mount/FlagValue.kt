package com.uncopt.android.filebrowser.plugin.filesystem.mount

/**
 * The dump field of a /proc/mounts record: true when it is not "0".
 */
internal data class FlagValue(val value: Boolean)
