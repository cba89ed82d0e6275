/*
 * Loads drawable resources scaled to a requested height in dip and keeps the scaled bitmaps in a
 * map shared by the whole process, so repeated requests for the same resource and size reuse one
 * bitmap. The Context entry point only forwards its Resources to loadDrawable. A size of -1 skips
 * both scaling and the cache.
 */
package com.uncopt.android.filebrowser.ui.cache

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.util.HashMap

object DrawableCache {

    // Scaled bitmaps keyed by "<resource id>*<size in dip>"
    private val bitmaps = HashMap<String, Bitmap>(128)

    fun loadDrawableFromContext(ctx: Context?, r: Int, menu: Boolean, sizeInDip: Int): Drawable? {
        return loadDrawable(ctx?.resources, r, menu, sizeInDip)
    }

    fun loadDrawable(res: Resources?, r: Int, menu: Boolean, sizeInDip: Int): Drawable? {
        // -1 means the drawable is used at its natural size
        if (sizeInDip == -1) {
            return res?.getDrawable(r)
        }
        val keyBuilder = StringBuilder(r.toString() + "")
        keyBuilder.append("*")
        keyBuilder.append(sizeInDip)
        keyBuilder.append("")
        val key = keyBuilder.toString()
        val cached = bitmaps[key]
        if (cached != null) {
            return BitmapDrawable(cached)
        }
        // The cache lookup comes before this check, so a cached bitmap is still returned when res
        // is null.
        if (res == null) {
            return null
        }
        val displayMetrics = res.displayMetrics
        val density = displayMetrics.density
        var sampleSize: Int
        // Subsample large resources more strongly on lower-density screens
        if (density > 1.9) {
            // For example, at density 2.0 a non-menu 48 dip request gets sampleSize 2, so the
            // decoder halves each dimension before scaling.
            if (menu || sizeInDip > 50) {
                sampleSize = 1
            } else {
                sampleSize = 2
            }
        } else if (density > 1.4) {
            if (menu || sizeInDip > 100) {
                sampleSize = 1
            } else {
                sampleSize = 2
            }
        } else if (menu || sizeInDip > 50) {
            sampleSize = 2
        } else {
            sampleSize = 4
        }
        val options = BitmapFactory.Options()
        options.inDither = false
        options.inInputShareable = false
        options.inJustDecodeBounds = false
        options.inPreferQualityOverSpeed = true
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        options.inPurgeable = false
        options.inScaled = false
        options.inSampleSize = sampleSize
        val decoded = BitmapFactory.decodeResource(res, r, options)
        return if (decoded == null) {
            null
        } else {
            val targetHeight = Math.round(sizeInDip * density)
            // Width keeps the decoded aspect ratio: a 100x50 decoded bitmap with targetHeight 96
            // gives round(9600/50) = 192 pixels wide.
            val bitmap = Bitmap.createScaledBitmap(decoded, Math.round((options.outWidth * targetHeight).toDouble() / options.outHeight).toInt(), targetHeight, true)
            decoded.recycle()
            bitmaps.put(key, bitmap)
            BitmapDrawable(bitmap)
        }
    }
}
