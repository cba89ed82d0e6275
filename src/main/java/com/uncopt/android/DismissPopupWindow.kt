/*
 * A PopupWindow that records when it has been dismissed and, after dismissing, passes any content
 * view to releaseDrawables.
 */
package com.uncopt.android

import android.content.Context
import android.util.AttributeSet
import android.widget.PopupWindow

open class DismissPopupWindow : PopupWindow {
    constructor(context: Context?, attrs: AttributeSet?, style: Int) : super(context, attrs, style)

    var dismissed = false
        private set

    override fun dismiss() {
        dismissed = true
        super.dismiss()
        contentView?.let {
            it.releaseDrawables()
        }
    }
}
