/*
 * Produces a thumbnail drawable for a file path. It tries the EXIF-embedded thumbnail first and
 * otherwise decodes the whole file's bytes. Both loadIcon and loadStreamIcon read the file
 * directly if it exists and is readable; otherwise they create a pipe file and ask the filesystem
 * plugin to stream the file URI into it. Any failure along the way yields null instead of an
 * exception.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.graphics.drawable.Drawable
import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.exif.ExifThumbnailDirectory
import com.uncopt.TaskRunner
import com.uncopt.android.image.ThumbnailLoader
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.uri.UriUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Loads thumbnail icons for files, piping files that cannot be read directly through the filesystem plugin.
 */
object FileIconProvider {

    @Suppress("NestedBlockDepth")
    fun loadIcon(path: String): Drawable? {
        val file = File(path)

        // If no filesystem plugin is registered, the ?. call skips pipeOut and the pipe file is
        // still returned as the source.
        val source = if (file.exists() && file.canRead()) {
            file
        } else {
            val ext = MimeTypeRegistry.instance.getFileExtension(path)
            val uri = UriUtils.instance.buildUri("file", null, path)
            val pipeFile = RootShell.createPipe(ext)
            PluginRegistry.instance.filesystemPlugin?.pipeOut(pipeFile, uri, RootShell.isSuperUser)
            pipeFile
        }

        // Any exception while parsing metadata becomes null, which sends control to the full-file
        // fallback below.
        val exif = try {
            ImageMetadataReader.readMetadata(source)
        } catch (e: Exception) {
            null
        }

        // There are three fallback cases: metadata could not be read, there is no EXIF thumbnail
        // directory, or the directory has no thumbnail bytes. Only embedded thumbnail data avoids
        // reading the whole file.
        return if (exif == null) {
            loadStreamIcon(file, path)
        } else {
            val exifThumbnailDirectory = exif.getDirectory(ExifThumbnailDirectory::class.java)
            if (exifThumbnailDirectory == null) {
                loadStreamIcon(file, path)
            } else {
                val data = exifThumbnailDirectory.thumbnailData
                if (data == null) {
                    loadStreamIcon(file, path)
                } else {
                    ThumbnailLoader.createThumbnail(data)
                }
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun loadStreamIcon(file: File, path: String): Drawable? {
        val targetFile = if (file.exists() && file.canRead()) file else {
            // not readable directly: pipe it through the filesystem plugin
            val ext = MimeTypeRegistry.instance.getFileExtension(path)
            val uri = UriUtils.instance.buildUri("file", null, path)
            val pipeFile = RootShell.createPipe(ext)
            PluginRegistry.instance.filesystemPlugin?.pipeOut(pipeFile, uri, RootShell.isSuperUser)
            pipeFile
        }

        // Files over 4 MiB (4 * 1024 * 1024 = 4,194,304 bytes) are never loaded into memory and
        // get no icon.
        if (targetFile.length() > 4 * 1024 * 1024) return null

        var fis: InputStream? = null
        var baos: ByteArrayOutputStream? = null

        return try {
            fis = FileInputStream(targetFile)
            baos = ByteArrayOutputStream()
            fis.copyTo(baos)
            ThumbnailLoader.createThumbnail(baos.toByteArray())
        } catch (e: Exception) {
            null
        } finally {
            // Each close runs quietly and separately, so a failing close neither replaces the
            // returned result nor skips the other close. Either stream may still be null if
            // opening failed.
            TaskRunner.runQuietly(StreamCloser(fis))
            TaskRunner.runQuietly { baos?.close() }
        }
    }
}
