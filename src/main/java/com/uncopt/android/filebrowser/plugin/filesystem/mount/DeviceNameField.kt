package com.uncopt.android.filebrowser.plugin.filesystem.mount

/**
 * A /proc/mounts field: the device (first field).
 */
internal data class DeviceNameField(val value: String)
