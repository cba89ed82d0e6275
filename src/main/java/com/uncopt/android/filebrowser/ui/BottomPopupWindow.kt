/*
 * Ties the popup's lifetime to a field of the bottom bar: dismissing the popup clears that field.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.DismissPopupWindow

/**
 * The sort menu popup of the bottom bar. Once dismissed it clears the owner's field, so the next request builds a new one.
 */
class BottomPopupWindow(val owner: BottomActionBar, val activity: Context, context: Context?, attrs: AttributeSet?, style: Int) : DismissPopupWindow(context, attrs, style) {
    override fun dismiss() {
        super.dismiss()
        // Cleared only after the base dismiss returns, whichever popup the field holds.
        owner.mSortWindow = null
    }
}
