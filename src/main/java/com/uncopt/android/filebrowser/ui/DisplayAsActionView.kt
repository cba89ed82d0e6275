/*
 * Shows an action-bar button whose icon switches between a grid and a list drawable, each loaded
 * through FileBrowserInstance at a scale read from an integer resource. The view starts in the
 * grid state. setToggle changes the state and reloads the icon, and setEnabled dims the button
 * when disabled.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.uncopt.android.filebrowser.pro.ScaleResources as DimenIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem

class DisplayAsActionView(ctx: Context, val actionBar: ViewGroup, item: MenuItem) : MenuItemImageView(ctx, item, true), MenuItemView {

    private var iconResource: Int

    var mFirst: Boolean = true

    init {
        iconResource = Drawables.IC_MENU_GRID

        mFirst = true
        setFocusable(true)

        var res = ctx.getResources()
        // The integer resource is passed as the second argument to getDrawable and sets the scale
        // of the icon.
        var intID = res!!.getInteger(DimenIds.scale3c)
        setImageDrawable(FileBrowserInstance.getDrawable(iconResource, intID))
		setScaleType(ImageView.ScaleType.CENTER_INSIDE)
		setAdjustViewBounds(true)
    }

    fun setToggle(first: Boolean) {
        mFirst = first
        // A true value selects the grid icon and a false value selects the list icon.
        iconResource = if(mFirst) Drawables.IC_MENU_GRID else Drawables.IC_MENU_LIST

        var res = getContext()!!.getResources()
        var intID = res!!.getInteger(DimenIds.scale3c)
        setImageDrawable(FileBrowserInstance.getDrawable(iconResource, intID))
    }

    public override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            setAlpha(255)
        }
        else {
            // Alpha here runs from 0 to 255, so 128 shows the disabled button at about half
            // opacity.
            setAlpha(128)
        }
    }

}
