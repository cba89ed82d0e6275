package com.uncopt.android.filebrowser.sdk

import android.graphics.Bitmap
import com.uncopt.android.uri.UriUtils

/**
 * Full representation of an item.
 * This class extends {@link BaseItem} by path information.
 */
class FullItem : BaseItem {

    /** Constructs a full item information. */
    constructor(
            uri: String, uniquId: Int,
            drawableRes: Int = 0, bitmap: Bitmap?, bitmapId: Int,
            canBrowse: Boolean?, canExecute: Boolean, modifyContent: Boolean,
            writable: Boolean, readable: Boolean, time: Long, size: Long, hidden: Boolean) :
            super(
                    uri, uniquId,
                    drawableRes, bitmap, bitmapId,
                    canBrowse, canExecute, modifyContent,
                    writable, readable, time, size, hidden)

    /** Gets the full path of this item. */
    val path: String get() = UriUtils.getDecodedPath(mUri)!!
}
