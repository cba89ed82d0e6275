/*
 * Read-only content provider that serves file metadata and file content for content URIs. Every
 * entry point first turns the URI string into a file path through resolveFilePath and returns null
 * when no path is found. The MIME type comes from the extension of the path's last segment, looked
 * up in MimeTypeRegistry. Queries return a single-row ItemCursor over the path. openFile streams
 * content through a pipe that PluginRegistry fills.
 */
package com.uncopt.android.filebrowser

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.BaseColumns
import android.provider.MediaStore
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.uri.UriUtils
import java.io.FileNotFoundException

abstract class FileBrowserProvider : ContentProvider() {

    abstract val basePath: String

    /**
     * Writes are not supported: insert, delete and update all throw UnsupportedOperationException.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    /**
     * No setup is done here, because each call resolves its own path when it runs.
     */
    override fun onCreate(): Boolean {
        return true
    }

    protected fun filterMimeTypes(uri: Uri?, mimeTypeFilter: String?): Array<String?>? {
        val filePath: String = resolveFilePath(uri.toString()) ?: return null
        val mimeTypeRegistry = MimeTypeRegistry.instance
        // The !! throws a NullPointerException if the path has no last segment.
        val mimeType = mimeTypeRegistry.getMimeTypeForExtension(mimeTypeRegistry.getFileExtension(UriUtils.instance.getLastSegment(filePath)!!))
        if (null == mimeTypeFilter || ("*/*") == mimeTypeFilter) return arrayOf(mimeType.name)
        if (mimeTypeFilter == mimeType.name) return arrayOf(mimeType.name)
        // A type with no category never matches a non-null filter here, because the left side is
        // then null.
        return if (mimeType.category?.name == mimeTypeFilter) arrayOf(mimeType.name) else null
    }

    override fun getType(uri: Uri): String? {
        val filePath = resolveFilePath(uri.toString()) ?: return null
        val mimeTypeRegistry = MimeTypeRegistry.instance
        val mimeType = mimeTypeRegistry.getMimeTypeForExtension(mimeTypeRegistry.getFileExtension(UriUtils.instance.getLastSegment(filePath)!!))
        return mimeType.name
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val filePath = resolveFilePath(uri.toString()) ?: return null
        // Only these columns can appear in the cursor. For example, the projection [_display_name,
        // foo, _size] becomes [_display_name, _size], keeping the requested order. A null
        // projection gives a cursor with no columns.
        val validColumns = arrayListOf(BaseColumns._ID, BaseColumns._COUNT, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, MediaStore.Files.FileColumns.PARENT)
        val filtered = ArrayList<String>()
        if (projection != null) for (column in projection) if (validColumns.contains(column)) filtered.add(column)
        return ItemCursor(filtered, filePath)
    }

    @Throws(FileNotFoundException::class)
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        return super.openAssetFile(uri, mode)
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // Only plain read mode is served. Modes such as "w" or "rw" get null.
        if ("r" != mode) return null
        val filePath = resolveFilePath(uri.toString()) ?: return null

        val mimeTypeRegistry = MimeTypeRegistry.instance
        // The pipe must exist before pipeOut writes into it. It is then opened read-only for the
        // caller.
        val pipe = RootShell.createPipe(mimeTypeRegistry.getFileExtension(UriUtils.instance.getLastSegment(filePath)!!))
        PluginRegistry.instance.pipeOut(pipe, filePath)
        return ParcelFileDescriptor.open(pipe, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * Runs a ContentPathLookup for this provider through TaskRunner and returns its result, which
     * may be null.
     */
    fun resolveFilePath(uri: String): String? {
        return TaskRunner.run(ContentPathLookup(this, uri))
    }
}
