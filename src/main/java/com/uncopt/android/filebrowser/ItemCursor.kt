/*
 * Single-row cursor that describes one file path through the columns it was given. String and long
 * values are computed on each read from the path: the name and MIME type come from its last
 * segment, and the size comes from a plugin Item that is fetched on first use. Columns the getters
 * do not handle read as 0 or null.
 */
package com.uncopt.android.filebrowser

import android.database.AbstractCursor
import android.provider.BaseColumns
import android.provider.MediaStore
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeCategory
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.uri.UriUtils

class ItemCursor(private val columns: ArrayList<String>,
                 private val path: String) : AbstractCursor() {

    /**
     * Cached item. It stays null while no plugin matches the path, so every later size read
     * repeats the lookup.
     */
    private var item: Item? = null

    private fun getItem(): Item? {
        if (item == null) {
            val plugin = PluginRegistry.instance.findPlugin(path, false)
            if (plugin != null) {
                // The plugin's result is wrapped in an ItemWrapper before it is cached.
                val result = plugin.getItem(path, null, true)
                item = ItemWrapper(result)
            }
        }
        return item
    }

    override fun getColumnNames(): Array<String?> {
        // The array passed in has size zero, so the lambda never runs. It only fixes the element
        // type for toArray.
        return columns.toArray(Array(0) { ColumnNameFunction(it) })
    }

    override fun getCount(): Int {
        return 1
    }

    override fun getLong(column: Int): Long {
        val columnName = getColumnName(column)
        return when (columnName) {
            // The ID is the path's hash, so two different paths can share an ID.
            BaseColumns._ID -> path.hashCode().toLong()
            BaseColumns._COUNT -> 1L
            MediaStore.MediaColumns.SIZE -> getItem()?.size ?: 0L
            // The parent is reported as -1.
            MediaStore.Files.FileColumns.PARENT -> -1
            MediaStore.Files.FileColumns.MEDIA_TYPE -> {
                val mimeTypeRegistry = MimeTypeRegistry.instance
                val mimeType: MimeType = mimeTypeRegistry.getMimeTypeForExtension(mimeTypeRegistry.getFileExtension(UriUtils.instance.getLastSegment(path)!!))
                // This when has no else branch. AUDIO, VIDEO and IMAGE return early, and every
                // other category, including null, falls through to MEDIA_TYPE_NONE.
                when (mimeType.category) {
                    MimeTypeCategory.AUDIO -> return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO.toLong()
                    MimeTypeCategory.VIDEO -> return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toLong()
                    MimeTypeCategory.IMAGE -> return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toLong()
                }
                MediaStore.Files.FileColumns.MEDIA_TYPE_NONE.toLong()
            }
            else -> 0L
        }
    }

    override fun getString(column: Int): String? {
        val columnName = getColumnName(column)
        return when (columnName) {
            MediaStore.MediaColumns.MIME_TYPE -> {
                val mimeTypeRegistry = MimeTypeRegistry.instance
                mimeTypeRegistry.getMimeTypeForExtension(mimeTypeRegistry.getFileExtension(UriUtils.instance.getLastSegment(path)!!)).name
            }
            MediaStore.MediaColumns.DISPLAY_NAME -> UriUtils.instance.getLastSegment(path)
            MediaStore.MediaColumns.TITLE -> UriUtils.instance.getLastSegment(path)
            MediaStore.MediaColumns.DATA -> {
                // A path with the "file" scheme yields its decoded path. Any other scheme yields
                // the path as returned by getPath.
                if (UriUtils.instance.getScheme(path) == "file") UriUtils.instance.getDecodedPath(path) else UriUtils.instance.getPath(path)
            }
            else -> null
        }
    }

    override fun getShort(column: Int): Short {
        return 0
    }

    override fun getInt(column: Int): Int {
        // This narrows getLong's value. The ID survives unchanged because it comes from an Int
        // hash.
        return getLong(column).toInt()
    }

    override fun getFloat(column: Int): Float {
        return 0F
    }

    override fun getDouble(column: Int): Double {
        return 0.0
    }

    override fun isNull(column: Int): Boolean {
        // This is false even for columns where getString returns null.
        return false
    }
}
