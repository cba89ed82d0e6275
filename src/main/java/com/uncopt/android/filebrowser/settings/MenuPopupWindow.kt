/*
 * Dismissing the popup also drops the dialog's reference to it, reached through the click listener
 * that holds that dialog.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet

import com.uncopt.android.DismissPopupWindow

/**
 * Popup of the custom association dialog listing the top-level MIME types (left field). Once
 * dismissed it is forgotten, so the next click on the field builds a new one.
 */
class MenuPopupWindow(private val listener: MenuPopupClickListener, context: Context?, attrs: AttributeSet?, style: Int) :
        DismissPopupWindow(context, attrs, style) {
    override public fun dismiss(): Unit {
        super<DismissPopupWindow>.dismiss()
        // Runs after the base dismiss; with the field null, the dialog must build a new popup on
        // the next click.
        listener.mimeDialog.mPopupLeft = null
    }
}
