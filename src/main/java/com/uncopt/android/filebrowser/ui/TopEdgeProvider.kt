/*
 * Supplies the holo overscroll edge drawable for the top edge. Returns null when the list's
 * context or resources are null.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.drawable.Drawable
import com.uncopt.android.filebrowser.DrawableIds

internal class TopEdgeProvider(private val patcher: EdgeGlowPatcher): () -> Drawable? {
    override fun invoke(): Drawable? = patcher.listView.context?.resources?.getDrawable(DrawableIds.overscroll_edge_holo)
}
