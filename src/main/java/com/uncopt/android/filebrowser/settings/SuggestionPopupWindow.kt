/*
 * Dismissing the popup also drops the dialog's reference to it, reached through the suggestion
 * click listener.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet

import com.uncopt.android.DismissPopupWindow

/**
 * Popup of the custom association dialog listing the known subtypes (right field). Once dismissed
 * it is forgotten, so the next click on the field builds a new one.
 */
class SuggestionPopupWindow(private val listener: MimeSuggestClickListener, context: Context?, attrs: AttributeSet?, style: Int) :
        DismissPopupWindow(context, attrs, style) {
    override public fun dismiss(): Unit {
        super<DismissPopupWindow>.dismiss()
        // Cleared after the base dismiss; the next click on the right field then has to build a
        // new popup.
        listener.dialog.mPopupRight = null
    }
}
