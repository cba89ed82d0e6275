/*
 * A bottom bar for the pick screen with browse and pick toggles, a cancel button and an overflow
 * button that opens a popup of filter and layout toggles. Call setup with the list adapter first:
 * it stores the adapter, sets the overflow labels from the adapter's display kind and the
 * FileBrowserInstance filter flags, and registers with SelectionBarRegistry. When update runs
 * inside a PickActivity with selection mode visible, the bar switches its toggles and hands the
 * selected URIs back as the activity result. The Focusable methods move a highlight across the
 * child item views by index and skip disabled items.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.PopupWindow
import android.widget.ViewAnimator
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.Mode
import com.uncopt.android.filebrowser.PickActivity
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.adapters.SelectionBarRegistry
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.app
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.dialog.PopupHelper
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import com.uncopt.TaskRunner
import java.util.ArrayList
import java.util.LinkedList

/**
 * Children are added in a fixed order of browse toggle, pick toggle, cancel and overflow, so focus
 * indices 0 to 3 map to those views.
 */
class PickBottomActionBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), Focusable, SelectionView {

    /**
     * toggleOverflowMenu treats a non-null value as an open popup and dismisses it instead of
     * building a second one.
     */
    internal var overflowWindow: PopupWindow? = null

    // Focus data
    private var focusActive = false
    /**
     * Child index of the highlighted item, or -1 when nothing is highlighted.
     */
    private var focusIndex = -1
    /**
     * Null until setup runs. While it is null, update treats selection as not visible and
     * displaySelection does nothing.
     */
    var mAdapter: ListAdapter? = null

    // Display toggle data
    private val localOnRes = Drawables.IC_MENU_ALPHA
    private val localOffRes = Drawables.IC_MENU_BOOKMARK
    internal val listModeStr: String
    internal val gridModeStr: String

    internal val filterOnStr: String
    internal val filterOffStr: String
    internal val localFilterOnStr: String
    internal val localFilterOffStr: String

    /**
     * update compares pickMenu's background to these exact instances by reference to learn the
     * toggle state, so toggles must keep using these objects.
     */
    val toggleOnDrawable: Drawable
    val toggleOffDrawable: Drawable
    private val pickModeStr: String

    // The UI
    internal val filterMenuItem: MenuItem
    internal val localFilterMenuItem: MenuItem
    internal val modeViewMenuItem: MenuItem
    private val overflowView: MenuItemImageView
    internal val browseMenu: MenuItemToggleTextView
    internal val pickMenu: MenuItemToggleTextView
    private val cancelMenu: MenuItemImageView

    init {
        val res = context.resources
        listModeStr = res.getString(R.string.layout_list_long) ?: "List"
        gridModeStr = res.getString(R.string.layout_grid_long) ?: "Grid"

        filterOnStr = res.getString(R.string.filter_on) ?: "Type Filter On"
        filterOffStr = res.getString(R.string.filter_off) ?: "Type Filter Off"
        localFilterOnStr = res.getString(R.string.local_filter_on) ?: "Local Storage Only"
        localFilterOffStr = res.getString(R.string.local_filter_off) ?: "All Sources"

        toggleOnDrawable = res.getDrawable(R.drawable.toggle_on)
        toggleOffDrawable = res.getDrawable(R.drawable.toggle_off)
        pickModeStr = res.getString(R.string.pick_mode) ?: "Select"
        // initialize the elements

        val browsemenuItem = MenuItem(Drawables.IC_MENU_VIEW, res.getString(R.string.browse_mode) ?: "Browse mode", VISIBLE, true, -1, MenuVisibility.ALWAYS, PickBarSyncAction(this))
        val pickmenuItem = MenuItem(Drawables.IC_MENU_SELECT, pickModeStr, VISIBLE, true, -1, MenuVisibility.ALWAYS, PickBarResetAction(this))
        filterMenuItem = MenuItem(Drawables.IC_MENU_FILTER, filterOnStr, VISIBLE, true, -1, MenuVisibility.ALWAYS, PickFilterToggleAction(this))
        localFilterMenuItem = MenuItem(Drawables.IC_MENU_FILTER, localFilterOnStr, VISIBLE, true, -1, MenuVisibility.ALWAYS, SchemeFilterToggleAction(this))
        modeViewMenuItem = MenuItem(Drawables.IC_MENU_GRID, res.getString(R.string.layout) ?: "List/Grid", VISIBLE, true, -1, MenuVisibility.ALWAYS, DisplayModeToggleAction(this))
        val cancelmenuItem = MenuItem(Drawables.IC_MENU_CANCEL, res.getString(R.string.cancel) ?: "Cancel", VISIBLE, true, -1, MenuVisibility.ALWAYS, StackRefreshAction)
        // The overflow entry uses IF_ROOM, unlike the ALWAYS entries above, and its action is a
        // PickModeCheck bound to this bar.
        val overflowmenuItem = MenuItem(Drawables.IC_MENU_OVERFLOW, "overflow", VISIBLE, true, -1, MenuVisibility.IF_ROOM, PickModeCheck(this))

        overflowView = MenuItemImageView(context, overflowmenuItem, true)
        browseMenu = MenuItemToggleTextView(context, browsemenuItem, toggleOnDrawable, toggleOffDrawable, true)
        pickMenu = MenuItemToggleTextView(context, pickmenuItem, toggleOnDrawable, toggleOffDrawable, true)
        // Browse starts on and pick starts off. toggleModes flips both together, so the pair
        // always stays opposite.
        browseMenu.setBackgroundDrawable(toggleOnDrawable)
        pickMenu.setBackgroundDrawable(toggleOffDrawable)
        cancelMenu = MenuItemImageView(context, cancelmenuItem, true)

        // The two toggles use zero width with weight 1 to split the spare space evenly, cancel
        // wraps its content, and overflow gets a fixed width from the scale3 dimension.
        val toggleParams = LayoutParams(0, matchParent, 1f)
        val cancelParams = LayoutParams(wrapContent, matchParent)
        addView(browseMenu, toggleParams)
        addView(pickMenu, toggleParams)
        addView(cancelMenu, cancelParams)
        addView(overflowView, LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.scale3), matchParent, 0f))
    }

    override val view: View get() {
        return this
    }

    fun setup(listAdapter: ListAdapter) {
        mAdapter = listAdapter
        val viewType = listAdapter.displayAsByte()
        // For example, a grid or search grid adapter makes the layout item offer the list icon and
        // label, and any other display kind offers grid.
        if (viewType == Plugin.DISPLAY_AS_GRID || viewType == Plugin.DISPLAY_AS_SEARCH_GRID) {
            modeViewMenuItem.setIconR(Drawables.IC_MENU_LIST)
            modeViewMenuItem.setText(listModeStr)
        } else {
            modeViewMenuItem.setIconR(Drawables.IC_MENU_GRID)
            modeViewMenuItem.setText(gridModeStr)
        }

        // Each filter item's label states the current setting, so a true ignore flag shows the
        // "off" text.
        if (FileBrowserInstance.mIgnoreSchemeFilter) {

            localFilterMenuItem.setIconR(Drawables.IC_MENU_FILTER)
            localFilterMenuItem.setText(localFilterOffStr)
        } else {
            localFilterMenuItem.setIconR(Drawables.IC_MENU_FILTER)
            localFilterMenuItem.setText(localFilterOnStr)
        }

        if (FileBrowserInstance.mIgnorePickFilter) {

            filterMenuItem.setIconR(Drawables.IC_MENU_FILTER)
            filterMenuItem.setText(filterOffStr)
        } else {
            filterMenuItem.setIconR(Drawables.IC_MENU_FILTER)
            filterMenuItem.setText(filterOnStr)
        }
        SelectionBarRegistry.addListener(this)
    }

    /**
     * Has effect only when hosted by a PickActivity.
     */
    override fun update() {
        if (context is PickActivity) {

            val bg = pickMenu.background
            val currentAdapter = mAdapter
            if (currentAdapter != null && Mode.SELECTION.isVisible(this, currentAdapter.toString())) {
                // The toggle is flipped only if pick is not already on, so repeated updates leave
                // it on. The URIs are returned on every update while selection stays visible.
                if (bg != toggleOnDrawable) toggleModes()
                returnSelectedUris()
            } else {
                if (bg != toggleOffDrawable) toggleModes()
            }
        }
    }

    override fun focusChanged() {
        // Focus turns active only when focus handling is active, this bar is the shown child of
        // its ViewAnimator, the split action bar category has focus, and this bar's stack is the
        // active stack.
        if (FocusManager.isActive() && isCurrentAnimatorView && FocusManager.activeCategory() == FocusContainerCategory.SPLIT_ACTION_BAR
                && StackManager.stackForView(this).id == FocusManager.activeStackId()) {
            focusActive = true

            if (focusIndex == -1) {
                // On first activation the highlight goes to the first enabled item, and stays -1
                // if every item is disabled.
                focusIndex = findFirstChildIndex()

                if (focusIndex != -1) getItemView(focusIndex)?.isSelected = true
            } else {
                getItemView(focusIndex)?.isSelected = true
            }
        } else {
            focusActive = false

            // ignoreDisabled is true so the old highlight is still cleared if that item became
            // disabled while focused.
            if (focusIndex != -1) getItemView(focusIndex, true)?.isSelected = false

            focusIndex = -1
        }
    }

    /**
     * False when the parent is not a ViewAnimator.
     */
    private val isCurrentAnimatorView: Boolean
        get() = (parent as? ViewAnimator)?.let { it.currentView == this } ?: false

    private fun findFirstChildIndex(): Int {
        for (i in 0 until childCount) if (getItemView(i) != null) return i
        return -1
    }

    /**
     * Returns null for children that are not MenuItemViews and, unless ignoreDisabled is set, for
     * items whose menu item is disabled.
     */
    private fun getItemView(index: Int, ignoreDisabled: Boolean = false): View? = (getChildAt(index) as? MenuItemView)?.let { if (ignoreDisabled || it.menuItem.enabled) it as View else null }

    override fun setFocus(direction: Int, modifier: Boolean): Boolean {
        // Scans right from the item after the current one. With focusIndex -1 the scan starts at
        // 0. It returns false if no enabled item follows or if the current item is the last one,
        // because the range is then empty.
        if (direction == View.FOCUS_RIGHT) {
            val childCount = childCount

            ((focusIndex + 1)..(childCount - 1)).forEach { i ->
                val itemView = getItemView(i)

                if (itemView != null) {
                    if (focusIndex != -1) getItemView(focusIndex, true)?.isSelected = false

                    focusIndex = i
                    itemView.isSelected = true
                    return true
                } else if (i == childCount - 1) return false
            }
        } else if (direction == View.FOCUS_LEFT) {
            val childCount = childCount
            // Example: focusIndex 2 gives startIndex 1, so indices 1 and then 0 are checked. With
            // no focus the scan starts at the last child, and at index 0 there is nothing to the
            // left.
            val startIndex = when (focusIndex) {
                -1 -> childCount - 1
                0 -> -1
                else -> focusIndex - 1
            }

            // A match leaves setFocus through the non-local return inside the lambda. any is true
            // only after the last index is checked with no match, and that path and the
            // fall-through both return false.
            if ((startIndex != -1) && (0..startIndex).any { i ->
                        val itemView = getItemView(startIndex - i)
                        if (itemView != null) {
                            if (focusIndex != -1) getItemView(focusIndex, true)?.isSelected = false

                            focusIndex = startIndex - i
                            itemView.isSelected = true
                            return true
                        }
                        i == startIndex
                    })
                return false
        }
        return false
    }

    /**
     * This bar has no menu action on focus.
     */
    override fun performMenuOnFocus(): Boolean {
        return false
    }

    override fun performClickOnFocus(): Boolean {
        if (focusIndex != -1) {
            val v = getChildAt(focusIndex)
            if (v != null) return v.performClick()
        }
        return false
    }

    override fun performLongClickOnFocus(): Boolean {
        if (focusIndex != -1) {
            val v = getChildAt(focusIndex)
            if (v != null) return v.performLongClick()
        }
        return false
    }

    fun toggleModes() {
        browseMenu.toggle()
        pickMenu.toggle()
    }

    internal fun displaySelection() {
        val currentAdapter = mAdapter
        if (currentAdapter != null) Mode.SELECTION.display(this, currentAdapter.toString())
    }

    /**
     * Nothing happens when no URIs are selected, the host is not a PickActivity, or it has no app.
     */
    private fun returnSelectedUris() {
        val uriStrings = selectedUris
        val iUrisToReturn = uriStrings.size
        if (iUrisToReturn == 0) return

        val activity = context as? PickActivity ?: return
        val app = activity.app ?: return

        val mimetype = activity.mMimetype
        val uriList = ArrayList<Uri>(iUrisToReturn)
        // With the scheme filter on, only "file" URIs are kept. Otherwise each URI is wrapped
        // using the app. Each add runs through TaskRunner.runSafely, so one failing entry does not
        // stop the others.
        if (!FileBrowserInstance.mIgnoreSchemeFilter) {
            uriStrings.forEach { uriString ->
                if (UriUtils.getScheme(uriString) == "file") TaskRunner.runSafely(AddFileUriAction(uriList, uriString))
            }
        } else {
            uriStrings.forEach { uriString ->
                TaskRunner.runSafely(AddWrappedUriAction(app, uriString, uriList))
            }
        }

        val intent = Intent()
        // Extras from the incoming pick intent are copied onto the result.
        intent.putExtras(activity.intent)
        // Only the first URI becomes the result data. If none was added, the method returns before
        // setResult and the activity stays open.
        val uri = uriList.firstOrNull() ?: return
        // A null mime type sets only the data. Otherwise the requested type is attached with it.
        if (mimetype == null) intent.data = uri else intent.setDataAndType(uri, mimetype)

        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    internal fun toggleOverflowMenu(): Boolean {
        // Returns false without showing anything when the overflow button is not attached to a
        // parent.
        if (overflowView.parent == null) return false

        if (overflowWindow != null) {
            overflowWindow!!.dismiss()
            return true
        }

        val activity = context as? PickActivity
        val mime = activity?.mMimetype

        val menuItems: MutableList<MenuItem> = LinkedList()

        if (mime != null && mime != "*/*") menuItems.add(filterMenuItem)
        menuItems.add(localFilterMenuItem)
        menuItems.add(modeViewMenuItem)

        if (overflowWindow != null) overflowWindow!!.dismiss()

        // The new window gets this bar as its first argument, and the context is passed twice.
        overflowWindow = PickOverflowWindow(this, context, context, null, 0)
        val inflater = LayoutInflater.from(context)
        val view = inflater?.inflate(R.layout.menu_listview, null, false) as MenuItemListView

        // The BOTTOM flag is set to true for the menu list view.
        val params = hashMapOf(ListViewParams.BOTTOM to true)
        view.setupParameters(menuItems, overflowWindow, params)

        // The result of showing the drop-down, anchored at the overflow button, is returned as
        // this method's result.
        return PopupHelper.showDropDown(context, overflowWindow, overflowView, view, this, false)
    }

}
