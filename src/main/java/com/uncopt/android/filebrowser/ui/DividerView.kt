/*
 * Builds a fixed menu divider: an ImageView wrapping a disabled divider MenuItem. It stretches the
 * divider drawable to fill the view and takes its width from that item at the screen density. All
 * setup runs in init, so the view is ready for a LinearLayout once it is constructed.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.uncopt.android.filebrowser.pro.ScaleResources as DimenIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.matchParent

internal class DividerView(context: Context) : ImageView(context), MenuItemView {

    val mDensity: Float
    override val menuItem: MenuItem

    init {
        val metrics = context.resources.displayMetrics
        mDensity = metrics.density
        menuItem = MenuItem(
            Drawables.DIVIDER,
            "|",
            View.VISIBLE,
            false,
            3,
            MenuVisibility.ALWAYS
        )
        layoutParams = LinearLayout.LayoutParams(
            menuItem.getImageWidth(mDensity, context.resources.getInteger(DimenIds.scale3)),
            matchParent,
            0f
        )
        scaleType = ImageView.ScaleType.FIT_XY
        setImageDrawable(
            FileBrowserInstance.instance.getDrawable(
                menuItem.iconR,
                -1
            )
        )
        visibility = View.VISIBLE
        isEnabled = false
        // The 8dp vertical padding becomes pixels by density, so density 2.0 gives 16 px at the
        // top and bottom.
        val menuMargin = Math.round(8f * mDensity)
        setPadding(0, menuMargin, 0, menuMargin)
    }

}
