/*
 * On click, hides the soft keyboard tied to the search field's window, then steps back the stack
 * that holds the given view.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.uncopt.android.filebrowser.stack.StackManager

class HideKeyboardClickListener(
        private val context: Context,
        private val view: View,
        private val editText: CancelableEditText ): View.OnClickListener {

    override fun onClick(v: View?) {
        val inputMgr = context.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // HIDE_NOT_ALWAYS leaves open a keyboard the user showed explicitly.
        inputMgr.hideSoftInputFromWindow(
                editText.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS)

        StackManager.instance.stackForView(view).back()

    }

}
