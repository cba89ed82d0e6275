/*
 * This layout closes its popup on key-down of M or either Alt key and consumes that event. All
 * other keys, and key-up events, go through normal dispatch.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.PopupWindow

class KeyDismissLayout(val dialog: PopupWindow, val activity: Context, context: Context) : FrameLayout(context) {

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (event?.keyCode) {
                KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_ALT_RIGHT -> {
                    dialog.dismiss()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
