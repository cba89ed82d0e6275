/*
 * Ties the ancestor popup to a field of the top bar, and dismissing the popup empties that field.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.DismissPopupWindow

/**
 * The ancestor popup of the title. Once dismissed it clears the owner's field, so the next request builds a new one.
 */
class NavPopupWindow(val owner: TopActionBar, val activity: Context, context: Context?, attrs: AttributeSet?, style: Int) : DismissPopupWindow(context, attrs, style) {
    override fun dismiss() {
        super.dismiss()
        // Set to null after the base dismiss, so the next request cannot reuse this popup.
        owner.mNavWindow = null
    }
}
