/*
 * Builds a thumbnail drawable from encoded image bytes in two decodes: the first reads only the
 * image bounds, and the second decodes at a power-of-two sample size. The result is then scaled so
 * its shorter side is 128 pixels with the aspect ratio kept.
 */
package com.uncopt.android.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow

object ThumbnailLoader {
    fun createThumbnail(bytes: ByteArray?): Drawable? {
        if (bytes == null) return null

        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            inPurgeable = true
            inInputShareable = true
        }
        // Because inJustDecodeBounds is set, this call only fills outWidth and outHeight.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)

        // Bail if image has no width or height
        if (options.outWidth == 0 || options.outHeight == 0) {
            return null
        }

        val thumbnailSize = 128
        // For a 1000x600 image, 1000/128 is 7 by integer division, so the sample size is 4; a
        // longer side under 256 gives 1.
        val sampleSize = floorPowerOfTwo((max(options.outWidth, options.outHeight) / thumbnailSize).toDouble())

        val options2 = BitmapFactory.Options()
        options2.inSampleSize = sampleSize
        options2.inInputShareable = true
        val bitmap =
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options2)

        // Scale to the thumbnail size, keeping the aspect ratio
        val widthRatio = options.outWidth.toDouble() / options.outHeight.toDouble()
        val dstBitmap =
            if (options.outWidth > options.outHeight) {
                Bitmap.createScaledBitmap(
                    bitmap,
                    (thumbnailSize * widthRatio).toInt(),
                    thumbnailSize,
                    false
                )
            } else {
                Bitmap.createScaledBitmap(
                    bitmap,
                    thumbnailSize,
                    (thumbnailSize / widthRatio).toInt(),
                    false
                )
            }

        // The sampled bitmap is recycled only when scaling produced a separate bitmap, because the
        // drawable holds dstBitmap.
        if (dstBitmap != bitmap && bitmap != null) {
            bitmap.recycle()
        }
        return BitmapDrawable(dstBitmap)
    }

    /**
     * Returns the largest power of two not above d, with 1 for any d below 2.
     */
    private fun floorPowerOfTwo(d: Double): Int =
        Math.max(1, 2.0.pow(floor(ln(d) / ln(2.0))).toInt())
}
