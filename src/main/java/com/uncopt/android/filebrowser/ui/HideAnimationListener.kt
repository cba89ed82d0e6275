/*
 * Finishes hiding an item after its animation: it drops the item from the adapter's list, hides
 * and tags the item's row view, then notifies the adapter.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.view.animation.Animation
import com.uncopt.android.filebrowser.ViewIds

class HideAnimationListener(private val adapter: ProcessAdapter, private val item: ProcessItem) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        // The item is removed before notifyDataSetChanged so the redraw no longer includes it.
        adapter.items.remove(item)
        val view = adapter.findItemView(item)
        if (view != null) {
            view.visibility = View.GONE
        }
        if (view != null) {
            view.setTag(ViewIds.processview_tag, true)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
