package com.uncopt.android.filebrowser.plugin.filesystem.mount

/**
 * The six fields of a /proc/mounts record: device, mount path, file system type, options, and the
 * dump and pass flags (each true when not "0").
 */
internal data class MountRecord(val device: DeviceNameField, val mountPath: MountPathField, val fsType: FsTypeField,
                                val options: MountOptions, val dump: FlagValue, val pass: ReadOnlyFlag)
