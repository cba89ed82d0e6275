package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A [FrameLayout] that handles key events whose key code equals
 * [KeyEvent.ACTION_UP] or [KeyEvent.ACTION_DOWN] itself and forwards
 * all other key events to the [anchorView].
 */
internal class KeyInterceptLayout(
    private val hostContext: Context,
    private val anchorView: View,
    context: Context
) : FrameLayout(context) {

    /**
     * A null event has a null key code, so it fails both comparisons and is passed to the anchor
     * view unchanged.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return if (event?.keyCode == KeyEvent.ACTION_UP || event?.keyCode == KeyEvent.ACTION_DOWN) {
            // Only these two key codes stay in this layout's own view tree.
            super.dispatchKeyEvent(event)
        } else {
            anchorView.dispatchKeyEvent(event)
        }
    }
}
