/*
 * Shows a menu item as a fixed-width, full-height title bar logo button. The constructor copies
 * visibility, enabled state and text from the item once, then passes the view to MenuItemBinder.
 * After that, the MenuItemListener callbacks keep only visibility and enabled state in step with
 * the item.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.uncopt.android.matchParent
import com.uncopt.android.filebrowser.pro.Dimen as DimenRes
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuItemListener

class AppLogoImageView(ctx: Context, override val menuItem: MenuItem) : ImageView(ctx), MenuItemListener, MenuItemView {

    init {
        val res = ctx.resources
        val dm = res.displayMetrics
        val density = dm.density

        val iconSize = Math.round(res.getDimension(DimenRes.scale2))
        val pad = Math.round(res.getDimension(DimenRes.scale7))
        val pad2 = Math.round(res.getDimension(DimenRes.scale8))
        // Width is the scale2 dimension rounded to whole pixels and height fills the parent.
        // Weight 0 keeps the view from taking any leftover space in the row.
        layoutParams = LinearLayout.LayoutParams(iconSize, matchParent, 0f)
        setPadding(pad, pad2, pad2, pad2)

        scaleType = ScaleType.FIT_CENTER
        // Any non-zero icon is replaced by the app's title bar logo
        if (menuItem.getIconR() != 0) {

            setImageResource(DrawableIds.ic_app_titlebar)
        }
        visibility = menuItem.getVisibility()
        isEnabled = menuItem.getEnabled()

        val stateful = ctx.resources?.getDrawable(DrawableIds.stateful)
        setBackgroundDrawable(stateful)

        contentDescription = menuItem.getText()
        MenuItemBinder.bind(this, false)
    }

    /**
     * Returning false makes setEnabled leave the alpha untouched, so disabling changes only the
     * enabled flag.
     */
    fun changeAlphaWithEnabledState(): Boolean {
        return false
    }

    override fun setEnabled(enabled: Boolean) {
        if (changeAlphaWithEnabledState()) {
            if (enabled) {
                setAlpha(255)
            } else {
                setAlpha(100)
            }
        }
        super.setEnabled(enabled)
    }

    /**
     * Text and icon changes are ignored, so the description and logo set in the constructor stay
     * as they were.
     */
    override fun menuTextChanged(m: MenuItem) {

    }


    override fun menuIconChanged(m: MenuItem) {

    }


    override fun menuVisibilityChanged(m: MenuItem) {
        visibility = m.getVisibility()
    }

    override fun menuAvailabilityChanged(m: MenuItem) {
        isEnabled = m.getEnabled()
    }


}
