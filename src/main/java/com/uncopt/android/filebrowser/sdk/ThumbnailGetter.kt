/*
 * Reflectively asks the target for a thumbnail drawable of the given size for a path, giving null
 * when the result is not a Drawable.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable

internal class ThumbnailGetter(
        private val size: Int,
        private val context: Context?,
        private val path: String?,
        private val target: Any
) : (() -> Drawable?) {
    override fun invoke(): Drawable? {
        // Int::class.java is primitive int, so the target must declare
        // getThumbnailDrawable(Context, String, int) exactly.
        val method = target.javaClass.getMethod("getThumbnailDrawable", Context::class.java, String::class.java, Int::class.java)
        return method.invoke(target, context, path, size) as? Drawable
    }
}
