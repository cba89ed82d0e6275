/*
 * Sets up a FileNameView subclass that reports linkify as true, shows one line of 18sp
 * title-colored text, and handles taps on link spans through SpanTouchMethod, drawn over a spinner
 * dropdown background.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.uncopt.android.filebrowser.pro.Color2 as ColorIds
import com.uncopt.android.filebrowser.DrawableIds

class LinkifyTextView(context: Context, attrs: AttributeSet?) :
        FileNameView(context, attrs) {
    override val linkify: Boolean = true

    init {
        movementMethod = SpanTouchMethod()
        maxLines = 1
        isSingleLine = true
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        setTextColor(resources.getColor(ColorIds.title))
        setLinkTextColor(resources.getColorStateList(ColorIds.title_link))
        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
    }

    override val backgroundResource: Int
        get() = DrawableIds.spinner_dropdown

    override fun setUri(originalUri: String) {
        super.setUri(originalUri)
        // Padding is 4dp rounded to pixels; at density 2.0 that is 8px top and right, 12px bottom
        // (8 * 3 / 2) and none on the left.
        val padding = Math.round(4 * context.resources.displayMetrics.density)
        setPadding(0, padding, padding, padding * 3 / 2)
    }
}
