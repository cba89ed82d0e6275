/*
 * Shows the current sort order as an action bar icon and applies a chosen order.
 * setAlternateDrawable takes an index from 0 to 5, swaps in the matching icon, maps the index to a
 * plugin sort byte, stores it on the resolved stack and passes it to the action bar's adapter when
 * one exists. Construction shows the alpha-ascending icon at a scale read from resources.
 * Disabling dims the view, and a configuration change closes an open sort popup on a bottom action
 * bar.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Configuration
import android.widget.ImageView
import com.uncopt.android.filebrowser.pro.ScaleResources as DimenIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.setSortByByte
import com.uncopt.android.filebrowser.stack.StackManager

class SortByActionView(ctx: Context, val actionBar: OverflowActionBar, item: MenuItem) : MenuItemImageView(ctx, item, true), MenuItemView {

    /**
     * Stays -1 until setAlternateDrawable first runs, then holds the last index given.
     */
    var mIndex: Int = -1
    /**
     * The constructor reads this before any index is set, so it decides the first icon shown.
     */
    private var mIconR: Int = Drawables.IC_MENU_SORT_ALPHA_ASCENDING
    // Icons for each sort order, in the same order as the indexes handled in setAlternateDrawable
    private val alternates = listOf(
        Drawables.IC_MENU_SORT_ALPHA_ASCENDING,
        Drawables.IC_MENU_SORT_ALPHA_DESCENDING,
        Drawables.IC_MENU_SORT_BY_SIZE_ASCENDING,
        Drawables.IC_MENU_SORT_BY_SIZE_DESCENDING,
        Drawables.IC_MENU_SORT_BY_TIME_ASCENDING,
        Drawables.IC_MENU_SORT_BY_TIME_DESCENDING
    )

    fun setAlternateDrawable(index: Int, stackId: Int) {
        val sortBy: Byte
        mIndex = index

        // An index outside 0 to 5 throws here, after mIndex has already been updated.
        mIconR = alternates[index]

        // Throws if the view has no context or the context has no resources.
        val resources = getContext()?.getResources()!!
        val res = resources.getInteger(DimenIds.scale3c)
        // The scale integer is passed with the icon id, so icons here and in the constructor load
        // at the same scale.
        val drawable = com.uncopt.android.filebrowser.FileBrowserInstance.getDrawable(mIconR, res)
        setImageDrawable(drawable)

        // For example, index 3 gives SORT_SIZE_REV, matching the size-descending icon chosen
        // above.
        sortBy = if(index == 0) {
            Plugin.SORT_ALPHA
        }
        else {
            if(index == 1) {
                Plugin.SORT_ALPHA_REV
            }
            else {
                if(index == 2) {
                    Plugin.SORT_SIZE
                }
                else {
                    if(index == 3) {
                        Plugin.SORT_SIZE_REV
                    }
                    else {
                        if(index == 4) {
                            Plugin.SORT_TIME
                        }
                        else {
                            if(index == 5) {
                                Plugin.SORT_TIME_REV
                            }
                            else {
                                Plugin.SORT_ALPHA
                            }
                        }
                    }
                }
            }
        }
        // A negative stack id means the stack is looked up from the action bar's view
        val stack = if(stackId < 0) {
            StackManager.stackForView(this.actionBar)
        }
        else {
            StackManager.stackFromId(stackId)
        }
        // The stack gets the new order even when the action bar has no adapter.
        stack.sortBy = sortBy
        val adapter = this.actionBar.adapter
        if(adapter != null) {
            adapter.setSortByByte(sortBy)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if(enabled) {
            // Alpha here runs from 0 to 255, so 128 draws the disabled icon at about half opacity.
            setAlpha(255)
        }
        else {
            setAlpha(128)
        }
    }

    // Dismisses the sort popup of a bottom action bar when the configuration changes
    override fun onConfigurationChanged(newConfig: Configuration?) {
        val actionBar = this.actionBar
        if(actionBar is BottomActionBar) {

            val sortWindow = actionBar.mSortWindow
            // A null popup counts as not showing.
            val z = if(sortWindow != null) {
                sortWindow.isShowing()
            }
            else {
                false
            }

            if(z){
                actionBar.mSortWindow?.dismiss()
                // Clearing the field keeps a later check from seeing the dismissed popup as still
                // present.
                actionBar.mSortWindow = null
            }
        }
    }

    init {
        this.setFocusable(true)

        val resources = ctx.getResources()!!
        val res = resources.getInteger(DimenIds.scale3c)
        val drawable = FileBrowserInstance.getDrawable(mIconR, res)
        setImageDrawable(drawable)

        // CENTER_INSIDE shrinks the icon to fit without cropping, and adjusted bounds keep the
        // view to the icon's aspect ratio.
        setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        setAdjustViewBounds(true)
    }
}
