/*
 * Builds a single-line, horizontally scrolling label that shows the selection count and also acts
 * as a menu item view, styled in code with the title color, a spinner dropdown background and
 * padding scaled to screen density.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.uncopt.android.filebrowser.pro.Color2 as ColorIds
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility

class SelectionCountTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs), MenuItemView {
    /**
     * The menu item carries the same zero-count string the label starts with, and is marked
     * VISIBLE and ALWAYS.
     */
    override val menuItem = MenuItem(0, context.getString(ResourceIds.selection_count_0),
                View.VISIBLE, true, -1, MenuVisibility.ALWAYS)

    init {
        maxLines = 1
        isSingleLine = true
        ellipsize = null
        setHorizontallyScrolling(true)
        isFocusable = true
        isFocusableInTouchMode = false
        // Touches on the text go through SpanTouchMethod.
        movementMethod = SpanTouchMethod()

        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        val resources = resources
        this.setTextColor(resources.getColor(ColorIds.title))
        setBackgroundResource(DrawableIds.spinner_dropdown)
        // Four dp in pixels, rounded: at density 1.5 this is 6, so the bottom padding becomes 6 *
        // 3 / 2 = 9 with integer division.
        val dp4 = Math.round(this.context.resources.displayMetrics.density * 4f)
        typeface = Typeface.DEFAULT
        setPadding(dp4, dp4, dp4, dp4 * 3 / 2)

        setText(context.getString(ResourceIds.selection_count_0))
    }
}
