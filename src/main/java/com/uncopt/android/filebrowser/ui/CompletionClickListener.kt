/*
 * Copies a history row's text into the adapter's search field and puts the cursor at its end;
 * nothing happens unless the row view is a TextView.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.widget.TextView

class CompletionClickListener(
        private val adapter: HistoryAdapter,
        private val textView: View?): View.OnClickListener {

    override fun onClick(v: View?) {
        if (textView is TextView){
            textView.text?.let {
                adapter.editText.setText(it)
                adapter.editText.setSelection(it.length)
            }
        }
    }
}
