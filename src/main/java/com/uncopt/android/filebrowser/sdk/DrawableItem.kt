/*
 * Extends FastSortItem, so an item with its own icon still sorts on the same keys as any other
 * item.
 */
package com.uncopt.android.filebrowser.sdk

import android.graphics.Bitmap

/**
 * An item with its own icon: a bitmap (with the id that tells a recycled view whether it already
 * shows it) or a drawable ordinal (Drawables); 0 and null for none.
 */
interface DrawableItem : FastSortItem {
    fun getBitmap(): Bitmap?

    fun getBitmapId(): Int

    fun getDrawableRes(): Int
}
