/*
 * MountEntry turns each ordinal into its sort category byte, so reordering these constants
 * reorders the roots; FILESYSTEM, ordinal 0, sorts first.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

/**
 * The kind of a mount point. The first four are shown as storage roots, with their own icon and
 * label; the order is the sort order of the roots (CategoryComparator).
 */
enum class MountPointType {
    FILESYSTEM,
    DEVICE_STORAGE,
    EXTERNAL_SDCARD,
    USB_STORAGE,
    SYSTEM,
    DATA,
    OTHER
}
