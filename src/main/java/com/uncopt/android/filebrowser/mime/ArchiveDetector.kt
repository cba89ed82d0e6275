package com.uncopt.android.filebrowser.mime

import android.util.Log
import com.uncopt.android.uri.UriUtils

/**
 * Detect the archive format implied by an archive URI's extension.
 */
object ArchiveDetector {

    /**
     * Return the supported archive format that corresponds to the given MIME type,
     * or null if there is none.
     */
    fun formatForMimeType(mimeName: String): ArchiveFormat? {
        // Java archives, EPUB books and Android packages are ZIP containers, so they map to the
        // ZIP format.
        return when (mimeName) {
            "application/java-archive" ->  ArchiveFormat.ZIP
            "application/epub+zip" ->  ArchiveFormat.ZIP
            "application/x-cdisplay" ->  ArchiveFormat.ZIP
            "application/vnd.android.package-archive" ->  ArchiveFormat.ZIP

            "application/zip" ->  ArchiveFormat.ZIP
            "application/x-tar" ->  ArchiveFormat.TAR
            else -> null
        }
    }

    private fun formatForExtension(ext: String): ArchiveFormat {
        val mimeType = MimeTypeRegistry.instance.getMimeTypeForExtension(ext).name
        val format = formatForMimeType(mimeType)
        if (format != null) {
            return format
        }
        // An extension with no matching archive type is logged and rejected with an exception
        // instead of returning null.
        Log.e("Archive", "Unknwon format: $ext")
        throw UnsupportedOperationException()
    }

    /**
     * Detect the archive format for the given URI up to the last archive comment,
     * normally expected to correspond to the next nested subarchive.
     *
     * @return An ArchiveFormat
     * @throws UnsupportedOperationException if no supported format was implied
     */
    fun detectFormatBeforeComment(uri: String): ArchiveFormat {
        val pos = uri.lastIndexOf("*/")
        val result =  if (pos < 0) {
                // The query is removed so it cannot become part of the extension. A missing
                // extension becomes empty and is rejected by formatForExtension.
                MimeTypeRegistry.instance.getFileExtension(UriUtils.instance.stripQuery(uri)!!)
                    .orEmpty()
            } else
                MimeTypeRegistry.instance.getFileExtension(
                    UriUtils.instance.stripQuery(uri.substring(0, pos))!!
                ).orEmpty()

        return formatForExtension(result)
    }

    /**
     * Remove potential archive comment from URI, to reveal normal file extension.
     *
     * @return URI with potential comment section removed.
     */
    fun stripComment(uri: String) =
            uri.indexOf("*/").takeIf { it >= 0 }?.let { uri.substring(0, it) } ?: uri

    /**
     * Detect the archive format for the given URI from the remainder after the last archive
     * comment, if any, normally expected to correspond to a nested subarchive.
     *
     * @return An ArchiveFormat
     * @throws UnsupportedOperationException if no supported format was implied
     */
    fun detectFormatAfterComment(uri: String): ArchiveFormat {
        val pos = uri.lastIndexOf("*/")
        val result = when {
            pos < 0 || pos >= uri.length + 2  -> MimeTypeRegistry.instance
                .getFileExtension(UriUtils.instance.stripQuery(uri)!!)
                .orEmpty()
            else ->  MimeTypeRegistry.instance.
                getFileExtension(UriUtils.instance.stripQuery(uri.substring(pos + 2))!!).orEmpty()
        }
        return formatForExtension(result)
    }
}
