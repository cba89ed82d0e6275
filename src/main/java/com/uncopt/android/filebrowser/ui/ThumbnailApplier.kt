/*
 * Swaps the icon of each of the first visibleCount rows for its thumbnail once a loaded drawable
 * has been stored in the list's request map. Afterwards the row is marked so it is skipped on
 * later passes.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.uncopt.android.filebrowser.ViewIds

internal class ThumbnailApplier(
    private val listView: CommonListAdapterView, private val visibleCount: Int
) : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) {
        // The padding base is 8 density-scaled pixels. For example, density 2.0 gives 16, so the
        // sides are 16, the top 24 and the bottom 8.
        val extraPadding = Math.round(listView.density * 8)
        for (index in 0 until visibleCount) {
            val item: View? = listView.getChildAt(index)
            val iconView: View? = item?.findViewById(ViewIds.item_icon)
            val type = item?.getTag(ViewIds.image_thumbnail) as? Int ?: 0
            if (item != null && iconView is ImageView && type > 0) {
                val key = item.getTag(ViewIds.image_thumbnail_extra) as? String
                if (key != null) {
                    // Requests are looked up as key:type. The Drawable check skips entries whose
                    // first is not yet a loaded drawable.
                    val drawable = listView.getThumbRequestsOf()[key + ":" + type]?.first
                    if (drawable is Drawable) {
                        iconView.setPadding(extraPadding, extraPadding * 3 / 2, extraPadding, extraPadding / 2)
                        iconView.setTag(ViewIds.image_optimizer, 0)
                        // Resetting this tag to 0 makes the type > 0 check fail for this row
                        // later.
                        item.setTag(ViewIds.image_thumbnail, 0)
                        iconView.setImageDrawable(drawable)
                    }
                }
            }
        }
    }
}
