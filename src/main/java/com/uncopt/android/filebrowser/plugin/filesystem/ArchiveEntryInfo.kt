/*
 * Describes one entry inside an archive, reporting its uncompressed size as the file size, and
 * builds the shell command that extracts it by byte offset and compressed length. A nested entry
 * chains onto its parent entry's command through a pipe.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.mime.ArchiveDetector
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.uri.UriUtils

class ArchiveEntryInfo(uri: String, uniqueId: Int, name: String, val offset: Long,
		val compressed: Long, val uncompressed: Long, lastModified: Long, val parentCommand: String?)
		: FileInfo(uri, uniqueId, name, uncompressed, -1, "r-", false, lastModified, "archive", "archive", -1, false) {
	
	override val command: String
		get() {
			val format = ArchiveDetector.detectFormatBeforeComment(uri).format
			val command: String
			if (parentCommand == null) {
				// The part of the URI before the first '*' names the archive that holds this
				// entry.
				val index = uri.indexOf('*')
				val archivePath = UriUtils.instance.getDecodedPath(uri.substring(0, index))!!
				// keep the path a single shell word even if it contains quotes
				val quotedPath = archivePath.replace("'", "'\\''")
				// A local archive is read directly by its path; other schemes stream the archive
				// through cat, and the second placeholder is filled in later.
				if ("file" == UriUtils.instance.getScheme(uri))
					command = "%1s$format"+"entry $offset $compressed '" + quotedPath + "'"
				else
					command = "cat \'%2s\' | %1s$format"+"entry $offset $compressed"
			} else {
				command = "$parentCommand | %1s$format"+"entry $offset $compressed"
			}
			return command
		}
	
	override fun canBrowse(): Boolean {
		val extension = MimeTypeRegistry.instance.getFileExtension(name)
		return MimeTypeRegistry.instance.getMimeTypeForExtension(extension).archive ||
				UriUtils.instance.classify(uri) != 0
	}
}
