/*
 * Builds the bottom bar's buttons and keeps them in step with the current adapter. The children
 * are added in a fixed order: sort, display-as, paste, new folder, new file, settings, then
 * overflow. onAdapterChanged reads the adapter's display and sort bytes to set the display toggle
 * and the sort icon. It also sets paste, new folder and new file visibility, and hides sort for
 * one URI scheme. The sort popup opens from isInAnimatorCurrentView with entries from
 * buildSortMenu, and those entries' actions call setSortByOption, which flips direction and writes
 * the result to the view's stack.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.ListAdapter
import android.widget.PopupWindow
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.sdk.setDisplayAsByte
import com.uncopt.android.filebrowser.sdk.sortByByte
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.dialog.PopupHelper
import com.uncopt.android.uri.UriUtils
import java.util.LinkedList

/** Bottom action bar with sort, display mode, new file/folder, settings and overflow. */
class BottomActionBar(context: Context, attrs: AttributeSet?) : OverflowMenuLayout(context, attrs) {

    /**
     * Holds the sort popup. isInAnimatorCurrentView dismisses and replaces it, while
     * onConfigurationChanged and onBeforeShowOverflow dismiss it only while it is showing.
     */
    var mSortWindow: PopupWindow? = null

    private val mSortByMenu: SortByActionView
    private val mDisplayAsMenu: DisplayAsActionView
    private val mNewFileMenu: MenuItemView
    private val mNewFolderMenu: MenuItemView
    private val mSettingsMenu: MenuItemView

    init {
        val scale = context.resources.displayMetrics.density

        val sortItem = MenuItem(
            Drawables.IC_MENU_SORT_ALPHA_ASCENDING,
            context.resources.getString(ResourceIds.sort) ?: "sort",
            View.VISIBLE, true, -1,
            MenuVisibility.ALWAYS, RefreshActionBarAction(this)
        )
        val displayAsItem = MenuItem(
            Drawables.IC_MENU_GRID,
            context.resources.getString(ResourceIds.layout) ?: "layout",
            View.VISIBLE, true, -1,
            MenuVisibility.ALWAYS, NotifyAdapterChangedAction(this)
        )
        // The new file and new folder items start as View.GONE; onAdapterChanged later sets their
        // visibility from the adapter.
        val newFileItem = MenuItem(
            Drawables.IC_MENU_NEW_FILE,
            context.resources.getString(ResourceIds.new_file) ?: "New File",
            View.GONE, true, -1,
            MenuVisibility.IF_ROOM, OpenStackItemAction(this)
        )
        val newFolderItem = MenuItem(
            Drawables.IC_MENU_NEW_FOLDER,
            context.resources.getString(ResourceIds.new_folder) ?: "New Folder",
            View.GONE, true, -1,
            MenuVisibility.IF_ROOM, CloseStackItemAction(this)
        )
        val settingsItem = MenuItem(
            Drawables.IC_MENU_SETTINGS,
            context.resources.getString(ResourceIds.settings) ?: "settings",
            View.VISIBLE, true, -1,
            MenuVisibility.IF_ROOM, ResetBrowserAction
        )

        // Sort and display-as use dedicated view classes that hold a reference to this bar; the
        // other three are plain MenuItemImageView instances.
        mSortByMenu = SortByActionView(context, this, sortItem)
        mDisplayAsMenu = DisplayAsActionView(context, this, displayAsItem)
        mNewFileMenu = MenuItemImageView(context, newFileItem, true)
        mNewFolderMenu = MenuItemImageView(context, newFolderItem, true)
        mSettingsMenu = MenuItemImageView(context, settingsItem, true)
        // MAX starts at 999 and is replaced in onConfigurationChanged by a value chosen from
        // orientation and sort visibility.
        MAX = 999

        // findFirstFocusable and isInAnimatorCurrentView search the children by type and take the
        // first match, so this order decides which view they find.
        addView(mSortByMenu)
        addView(mDisplayAsMenu)
        addView(pasteMenu as View)
        addView(mNewFolderMenu as View)
        addView(mNewFileMenu as View)
        addView(mSettingsMenu as View)
        addView(mOverflowView)
    }

    fun isDisplayAsActionView(view: View?): Boolean = view is DisplayAsActionView

    /**
     * Flips the toggle first, then maps the new state to a byte, with mFirst true meaning list.
     * For example, with the toggle on grid and a search URI, it flips to list and returns
     * DISPLAY_AS_SEARCH_LIST. For any other view it returns null and changes nothing. It never
     * stores the byte itself.
     */
    fun toggleDisplayAs(layoutView: View?, adapter: ListAdapter?): Byte? {
        if (layoutView is DisplayAsActionView) {
            val dv = layoutView
            dv.setToggle(!dv.mFirst)
            val f = adapter?.toString()
            return when {
                dv.mFirst -> if (UriUtils.hasSearchParam(f)) Plugin.DISPLAY_AS_SEARCH_LIST else Plugin.DISPLAY_AS_LIST
                else -> if (UriUtils.hasSearchParam(f)) Plugin.DISPLAY_AS_SEARCH_GRID else Plugin.DISPLAY_AS_GRID
            }
        }
        return null
    }

    override fun onAdapterChanged() {
        val adapter = this.adapter ?: return
        val f = adapter.toString()
        val displayAs = adapter.displayAsByte()
        val sortBy = adapter.sortByByte()

        // The toggle is true for both list bytes, which matches toggleDisplayAs treating mFirst as
        // list.
        mDisplayAsMenu.setToggle(
            displayAs == Plugin.DISPLAY_AS_LIST || displayAs == Plugin.DISPLAY_AS_SEARCH_LIST
        )
        mSortByMenu.setAlternateDrawable(sortBy.toInt(), adapter.getStack())

        // The item at position -1 goes to FileActionDispatcher.resolveVisibility. A search URI
        // overrides that result with GONE.
        val action = adapter.getItem(-1)
        var vis = FileActionDispatcher.resolveVisibility(action)
        if (UriUtils.hasSearchParam(f)) vis = View.GONE

        // Paste, new folder and new file always share one visibility value.
        mNewFolderMenu.menuItem.visibility = vis
        mNewFileMenu.menuItem.visibility = vis
        pasteMenu.menuItem.visibility = vis

        // Sort is hidden only for the "filebrowser" scheme. onConfigurationChanged reads this
        // visibility to pick MAX.
        if (UriUtils.getScheme(f) == "filebrowser") {
            mSortByMenu.visibility = View.GONE
        } else {
            mSortByMenu.visibility = View.VISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Landscape with sort hidden gives 10; portrait with sort shown gives 5. A null config is
        // treated as portrait, because the null-safe comparison is false.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MAX = if (mSortByMenu.visibility == View.GONE) 10 else 11
        } else {
            MAX = if (mSortByMenu.visibility == View.GONE) 4 else 5
        }
        mSortWindow?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Flips the first DisplayAsActionView and computes the byte the same way toggleDisplayAs does.
     * Unlike that method, it writes the byte to both the stack and the adapter. It does nothing if
     * no such child exists.
     */
    private fun findFirstFocusable() {
        var view: DisplayAsActionView? = null
        for (i in 0 until childCount) {
            if (getChildAt(i) is DisplayAsActionView) {
                view = getChildAt(i) as DisplayAsActionView
                break
            }
        }
        if (view != null) {
            view.setToggle(!view.mFirst)
            val adapter = this.adapter
            val displayAs: Byte = when {
                view.mFirst -> if (UriUtils.hasSearchParam(adapter?.toString())) Plugin.DISPLAY_AS_SEARCH_LIST else Plugin.DISPLAY_AS_LIST
                else -> if (UriUtils.hasSearchParam(adapter?.toString())) Plugin.DISPLAY_AS_SEARCH_GRID else Plugin.DISPLAY_AS_GRID
            }
            StackManager.stackForView(this).displayAs = displayAs
            adapter?.setDisplayAsByte(displayAs)
        }
    }

    /**
     * Needs a SortByActionView child, otherwise v!! throws. The previous window is dismissed
     * before it is replaced, so only one sort popup stays referenced.
     */
    fun isInAnimatorCurrentView() {
        var v: SortByActionView? = null
        for (i in 0 until childCount) {
            if (getChildAt(i) is SortByActionView) {
                v = getChildAt(i) as SortByActionView
                break
            }
        }
        val context = getContext()!!
        mSortWindow?.dismiss()
        mSortWindow = BottomPopupWindow(this, context, context, null as AttributeSet?, 0)
        val list = buildSortMenu(v!!, context)
        val lv = createOverflowListView(context, mSortWindow, list, false, false)
        PopupHelper.showDropDownWithOptions(
            context, mSortWindow, v, lv, this, false, false, false, isOverflowAlwaysVisible()
        )
    }

    override fun onBeforeShowOverflow() {
        mSortWindow?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Returns three always-visible entries in the order alpha, size, time. Each action holds this
     * bar, the context and the anchor view.
     */
    private fun buildSortMenu(actionView: SortByActionView, context: Context): List<MenuItem> {
        val rs = context.resources
        val alpha = MenuItem(
            Drawables.IC_MENU_ALPHA,
            rs.getString(ResourceIds.sort_alpha),
            View.VISIBLE, true, -1,
            MenuVisibility.ALWAYS, SortAlphaAction(this, context, actionView)
        )
        val size = MenuItem(
            Drawables.IC_MENU_SIZE,
            rs.getString(ResourceIds.sort_by_size),
            View.VISIBLE, true, -1,
            MenuVisibility.ALWAYS, SortSizeAction(this, context, actionView)
        )
        val lastModified = MenuItem(
            Drawables.IC_MENU_TIME,
            rs.getString(ResourceIds.sort_by_time),
            View.VISIBLE, true, -1,
            MenuVisibility.ALWAYS, SortTimeAction(this, context, actionView)
        )
        return LinkedList<MenuItem>().apply {
            add(alpha); add(size); add(lastModified)
        }
    }

    // Invoked by the sort menu actions.
    fun setSortByOption(
        context: Context, actionView: SortByActionView,
        res0: Int, res1: Int, sortByte: Byte, sortByteRev: Byte
    ) {
        // If the current index equals res0, it switches to res1 and picks the reversed byte;
        // otherwise it switches to res0 and the normal byte. Choosing the same entry twice
        // therefore stores sortByteRev and then sortByte. The -1 takes the place of the stack
        // argument that onAdapterChanged passes.
        val sortBy = if (actionView.mIndex == res0) {
            actionView.setAlternateDrawable(res1, -1)
            sortByteRev
        } else {
            actionView.setAlternateDrawable(res0, -1)
            sortByte
        }
        // Only the stack for this view is updated here; the adapter is not touched.
        StackManager.stackForView(this).sortBy = sortBy
    }
}
