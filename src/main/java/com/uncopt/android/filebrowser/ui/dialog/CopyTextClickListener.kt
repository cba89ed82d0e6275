package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.uncopt.android.DismissPopupWindow
import com.uncopt.android.filebrowser.adapters.ClipboardHelper

/**
 * Listener that copies text from a TextView to clipboard and dismisses a popup window.
 */
class CopyTextClickListener(
        private val textView: TextView,
        private val context: Context,
        private val popup: DismissPopupWindow
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The text is read at click time, so the view's current content is what gets copied.
        val text = textView.text
        ClipboardHelper.copyText(context, text ?: "")
        popup.dismiss()
    }

}
