/*
 * Handles touches for a CancelableEditText so that a tap can end a pending edit.
 */
package com.uncopt.android.filebrowser.ui

import android.view.MotionEvent
import android.view.View

internal class AbortTouchListener(private val editText: CancelableEditText) :
    View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        // Only a finger-down counts, and only while aborts is non-empty; the touch is then
        // consumed so nothing else handles it.
        if (editText.aborts.isNotEmpty() && event?.action == MotionEvent.ACTION_DOWN) {
            editText.cancel()
            editText.clearFocus()
            return true
        } else {
            return false
        }
    }
}
