package com.uncopt.android.filebrowser.sdk

import android.graphics.Bitmap

/**
 * An item shown in a plain row or cell: icon, name, size and date, with no thumbnail.
 */
class SimpleItem(
        uri: String, uniquId: Int,
        drawableRes: Int = 0, bitmap: Bitmap?, bitmapId: Int,
        canBrowse: Boolean?, canExecute: Boolean, modifyContent: Boolean,
        writable: Boolean, readable: Boolean, time: Long, size: Long, hidden: Boolean) :
        BaseItem(
                uri, uniquId,
                drawableRes, bitmap, bitmapId,
                canBrowse, canExecute, modifyContent,
                writable, readable, time, size, hidden)
