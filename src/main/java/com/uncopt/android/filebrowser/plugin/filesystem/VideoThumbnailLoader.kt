/*
 * Deferred loader returning the micro-size MediaStore video thumbnail for the id in column 0 of
 * the cursor's current row. The id is read only when invoked, so the cursor must still be on that
 * row.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.provider.MediaStore

internal class VideoThumbnailLoader(private val cur : Cursor, private val resolver : ContentResolver) : () -> Bitmap? {

    override fun invoke(): Bitmap? {
        return MediaStore.Video.Thumbnails.getThumbnail(resolver, cur.getLong(0), MediaStore.Video.Thumbnails.MICRO_KIND, null)
    }

}
