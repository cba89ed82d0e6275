/*
 * Builds exactly five category instances; the private constructor allows no others, and equals is
 * not overridden, so categories compare by identity. Each resolves its label from a string
 * resource on every getDisplayName call.
 */
package com.uncopt.android.filebrowser.mime

import android.content.Context
import android.net.Uri
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.Drawables

/**
 * The groups types are filed under: image, audio, video, text and other. Each is a MimeType
 * itself, named by its wildcard (image/ and a star), so an app that opens a whole category can be asked
 * for it. Not an enum: an enum's name is fixed to its constant's name.
 */
class MimeTypeCategory private constructor(override val name: String, private val nameR: Int, override val iconR: Int) : MimeType {
    override val category: MimeType? = null
    override val archive: Boolean = false
    override val extract: Boolean = false
    override val thumbnailable: Boolean = false
    /**
     * Every category carries the same example URI; only the name and icon differ between them.
     */
    override val example: Uri? = Uri.parse("file://example")

    override fun getDisplayName(context: Context): String {
        return context.getString(nameR)
    }

    override fun toString(): String = name

    companion object {
        val IMAGE = MimeTypeCategory("image/*", ResourceIds.image_category, Drawables.IC_PICTURE)
        val AUDIO = MimeTypeCategory("audio/*", ResourceIds.audio_category, Drawables.IC_AUDIO)
        val VIDEO = MimeTypeCategory("video/*", ResourceIds.video_category, Drawables.IC_VIDEO)
        val TEXT = MimeTypeCategory("text/*", ResourceIds.text_category, Drawables.IC_TEXT)
        /**
         * The wildcard that stands for every type, shown with the generic file icon.
         */
        val OTHER = MimeTypeCategory("*/*", ResourceIds.other_category, Drawables.IC_FILE)

        /**
         * Returns a new array on each call, in the order image, audio, video, text, other.
         */
        fun values(): Array<MimeTypeCategory> = arrayOf(IMAGE, AUDIO, VIDEO, TEXT, OTHER)
    }
}
