/*
 * Keeps the pick bar's overflow field in step with the popup: dismissing the popup empties the
 * field.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.DismissPopupWindow

/**
 * The overflow menu popup of the pick bar. Once dismissed it clears the owner's field, so the next request builds a new one.
 */
class PickOverflowWindow(val owner: PickBottomActionBar, val activity: Context, context: Context?, attrs: AttributeSet?, style: Int) : DismissPopupWindow(context, attrs, style) {
    override fun dismiss() {
        super.dismiss()
        // Cleared after the base dismiss, so the pick bar never holds a closed popup.
        owner.overflowWindow = null
    }
}
