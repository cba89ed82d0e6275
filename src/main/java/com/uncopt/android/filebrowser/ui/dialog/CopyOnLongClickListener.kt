/*
 * Binds one TextView to the details dialog, and a long press on any view carrying this listener
 * copies from that TextView.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.TextView

/**
 * Opens the details dialog's copy popup over the given TextView on a long press.
 */
class CopyOnLongClickListener(
        private val detailsDialog: DetailsDialog,
        private val textView: TextView
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        detailsDialog.popupCopy(textView)
        // True consumes the long press, so no click follows it and no context menu opens.
        return true
    }
}
