/*
 * Two archive kinds, each carrying the lowercase prefix that is joined to list or entry to form a
 * helper command.
 */
package com.uncopt.android.filebrowser.mime

/**
 * The archive formats the helper can list and read. [format] is the prefix of the helper's
 * commands for it: "ziplist", "zipentry", "tarlist", "tarentry".
 */
enum class ArchiveFormat(val format: String) {
    ZIP("zip"),
    TAR("tar")
}
