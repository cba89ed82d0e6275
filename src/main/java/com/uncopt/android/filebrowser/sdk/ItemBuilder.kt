/*
 * Collects item attributes in a mutable map through chained setters and turns them into a
 * SimpleItem or FullItem when createItem is called. The map persists across calls, so one builder
 * can produce several items that share settings. Each call draws fresh ids from the plugin's
 * shared counter. The scheme, path and name overloads first assemble a URI string and then pass it
 * to the string overload.
 */
package com.uncopt.android.filebrowser.sdk

import android.graphics.Bitmap
import android.net.Uri
import com.uncopt.android.uri.UriUtils

class ItemBuilder(val mPlugin: Plugin, val mItemType: Int = ItemTypes.SIMPLE) {

    /**
     * Starting values keyed by Property; DRAWABLE_RES is absent until it is set, and a null entry
     * means no value has been chosen yet.
     */
    private val properties = run {
        val isFolder = mItemType == 0
        hashMapOf<Any, Any?>(
            Property.BROWSABLE to null,
            Property.EXECUTABLE to isFolder,
            Property.WRITABLE to !isFolder,
            Property.READABLE to !isFolder,
            Property.BITMAP to null,
            Property.BITMAP_ID to null,
            Property.TIME to 0,
            Property.SIZE to 0,
            Property.HIDDEN to false,
            Property.MODIFY_CONTENT to true
        )
    }

    /**
     * Each setter overwrites one map entry and returns the same builder, so calls can be chained.
     */
    fun setDrawableRes(drawableRes: Int): ItemBuilder {
        properties[Property.DRAWABLE_RES] = drawableRes
        return this
    }

    fun setBitmap(bitmap: Bitmap): ItemBuilder {
        properties[Property.BITMAP] = bitmap
        return this
    }

    fun setBitmapId(bitmapId: Int): ItemBuilder {
        properties[Property.BITMAP_ID] = bitmapId
        return this
    }

    fun setBrowsable(browsable: Boolean): ItemBuilder {
        properties[Property.BROWSABLE] = browsable
        return this
    }

    fun setExecutable(executable: Boolean): ItemBuilder {
        properties[Property.EXECUTABLE] = executable
        return this
    }

    fun setWritable(writable: Boolean): ItemBuilder {
        properties[Property.WRITABLE] = writable
        return this
    }

    fun setReadable(readable: Boolean): ItemBuilder {
        properties[Property.READABLE] = readable
        return this
    }

    fun setTime(time: Long): ItemBuilder {
        properties[Property.TIME] = time
        return this
    }

    fun setSize(size: Long): ItemBuilder {
        properties[Property.SIZE] = size
        return this
    }

    fun setHidden(hidden: Boolean): ItemBuilder {
        properties[Property.HIDDEN] = hidden
        return this
    }

    fun setCanModifyContent(canModify: Boolean): ItemBuilder {
        properties[Property.MODIFY_CONTENT] = canModify
        return this
    }

    fun createItem(uri: String): FastSortItem {
        //default values
        val isFolder = mItemType == 0
        // Each read falls back to a default when the entry is missing, null or of another type, so
        // the result does not depend on which setters ran.
        val drawableRes = properties[Property.DRAWABLE_RES] as? Int ?: 0
        val bitmap = properties[Property.BITMAP] as? Bitmap
        // Without an explicit bitmap id, a new one is taken from the plugin counter before the
        // menu id. With the counter at 5, the item gets bitmapId 6 and menuItemId 7.
        val bitmapId = properties[Property.BITMAP_ID] as? Int ?: mPlugin.id.incrementAndGet()
        // Stays nullable, so browsable remains null unless setBrowsable was called.
        val browsable = properties[Property.BROWSABLE] as? Boolean
        val executable = properties[Property.EXECUTABLE] as? Boolean ?: isFolder
        val writable = properties[Property.WRITABLE] as? Boolean ?: !isFolder
        val readable = properties[Property.READABLE] as? Boolean ?: !isFolder
        val time = properties[Property.TIME] as? Long ?: 0L
        val size = properties[Property.SIZE] as? Long ?: 0L
        val hidden = properties[Property.HIDDEN] as? Boolean ?: false
        val canModify = properties[Property.MODIFY_CONTENT] as? Boolean ?: true
        val menuItemId = mPlugin.id.incrementAndGet()

        // Any other item type throws UnsupportedOperationException, after the ids above have
        // already been taken from the counter.
        return when (mItemType) {
            ItemTypes.SIMPLE
            -> SimpleItem(
                uri, menuItemId, drawableRes, bitmap, bitmapId,
                browsable, executable, canModify, writable, readable,
                time, size, hidden
            )
            ItemTypes.FULL
            -> FullItem(
                uri, menuItemId, drawableRes, bitmap, bitmapId,
                browsable, executable, canModify, writable,
                readable, time, size, hidden
            )
            else
            -> throw UnsupportedOperationException("Inknow type $mItemType")
        }
    }

    fun createItem(scheme: String, path: String, authority: String?): FastSortItem {
        return createItem(UriUtils.buildUri(scheme, authority, path))
    }

    fun createItem(scheme: String, path: String, name: String, authority: String?): FastSortItem {
        // Makes sure the path ends in a slash before appending the percent-encoded name, so path
        // "/docs" with name "a b" gives the URI built for "/docs/" followed by "a%20b".
        val uri = "" + (if (path.endsWith("/")) UriUtils.buildUri(scheme, authority, path) else UriUtils.buildUri(scheme, authority, "$path/")) + Uri.encode(name)
        return createItem(uri)
    }
}
