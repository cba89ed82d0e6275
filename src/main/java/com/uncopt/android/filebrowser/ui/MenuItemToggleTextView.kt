/*
 * Shows a menu item as a single-line, centered text button whose background flips between the on
 * and off drawables, and updates its text, visibility and enabled state when the item reports
 * changes.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuItemListener
import com.uncopt.android.wrapContent

class MenuItemToggleTextView(
    context: Context,
    override val menuItem: MenuItem,
    val on: Drawable,
    val off: Drawable,
    @get:JvmName("getBottom_2") val bottom: Boolean = false
) : TextView(context), MenuItemListener, MenuItemView {
    init {
        val padding = with(context.resources.displayMetrics) { Math.round(density * 5f) }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        setText(menuItem.text)
        setSingleLine()
        gravity = Gravity.CENTER
        // Zero width with weight 1 gives each such view an equal share of a horizontal
        // LinearLayout row.
        layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f)
        setBackgroundDrawable(on)
        contentDescription = menuItem.text

        MenuItemBinder.bind(this, bottom)
    }

    fun toggle() {
        // This compares by reference, so any background other than the exact on instance switches
        // back to on.
        if (background == on) {
            setBackgroundDrawable(off)
        } else {
            setBackgroundDrawable(on)
        }
    }

    override fun menuTextChanged(item: MenuItem) {
        setText(item.text)
    }

    /**
     * Icon changes are ignored because this view shows only text.
     */
    override fun menuIconChanged(item: MenuItem) {
    }

    override fun menuVisibilityChanged(item: MenuItem) {
        visibility = item.visibility
    }

    override fun menuAvailabilityChanged(item: MenuItem) {
        isEnabled = item.enabled
    }

}
