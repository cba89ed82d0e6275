/*
 * Differs from FileInfo only in browsability: an archive can be entered exactly when it can be
 * read, so canBrowse follows canRead.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

/**
 * A file that is an archive (zip, tar...): listed like any file, and browsable, its entries being
 * read by the helper's archive listing.
 */
class ArchiveFileInfo(uri: String, uniqueId: Int, name: String, length: Long, mode: Int, modeStr: String,
                      modifiable: Boolean, lastModified: Long, owner: String, group: String, dev: Int)
  : FileInfo(uri, uniqueId, name, length, mode, modeStr, modifiable, lastModified, owner, group, dev) {
  override fun canBrowse() = canRead()
}
