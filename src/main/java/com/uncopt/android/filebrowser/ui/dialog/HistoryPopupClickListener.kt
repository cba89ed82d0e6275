/*
 * Sends a click to the dialog's history popup, with the image and edit views and the given view's
 * current height.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.EditText
import android.widget.ImageView

/**
 * Opens the command history popup when clicked.
 */
class HistoryPopupClickListener internal constructor(
    private val dialog: CommandLineDialog,
    private val imageView: ImageView,
    private val editText: EditText,
    private val view: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws NullPointerException when the dialog's context is null.
        dialog.popupHistory(dialog.getContext()!!,
            imageView, editText, view.getHeight())
    }
}
