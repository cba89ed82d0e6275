/*
 * Lays out the browser's top action bar: navigation, logo, a location text view, search, process,
 * about and exit menu items, and an overflow view, with the items created by TopActionBarFactory.
 * Which items show depends on the current uri. The "filebrowser" scheme gets about, exit and
 * process items, while other schemes get navigation and search. MAX is chosen from the orientation
 * and from whether mAppNav is gone, and is recomputed on construction, adapter change and
 * configuration change. The navigation popup lists ancestor locations built by findFirstFocusable.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Configuration
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.canSearch
import com.uncopt.android.filebrowser.sdk.activity
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.dialog.PopupHelper
import com.uncopt.android.uri.UriType
import com.uncopt.android.uri.UriUtils

class TopActionBar(context: Context, attrs: AttributeSet?) : ActionBarLayout(context, attrs) {
    val mTextView: LinkifyTextView
    val mAppLogo: AppLogoImageView
    val mSearchMenu: MenuItemView
    val mProcessMenu: MenuItemView
    val mAboutMenu: MenuItemView
    val mExitMenu: MenuItemView

    /**
     * Navigation popup created by isInAnimatorCurrentView; it is kept so it can be dismissed
     * before a new one opens, before the overflow shows and on a configuration change.
     */
    var mNavWindow: PopupWindow? = null

    init {
        val items = TopActionBarFactory.createActionBarLayout(this, context)
        mTextView = items.navView
        mAppLogo = items.appLogo
        mSearchMenu = items.searchMenu
        mProcessMenu = items.processMenu
        mAboutMenu = items.aboutMenu
        mExitMenu = items.exitMenu

        // landscape has room for more items
        val config = context.resources?.configuration
        // One more slot when mAppNav is shown: landscape with mAppNav visible gives 11, and
        // portrait with it gone gives 4.
        if (config?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MAX = if (mAppNav.visibility == View.GONE)
                10
            else
                11
        } else {
            MAX = if (mAppNav.visibility == View.GONE)
                4
            else
                5
        }

        val res = context.getResources()
        val scale = res?.getDisplayMetrics()?.density!!
        // 8 dp converted to pixels; at a density of 2.0 this is 16 px above and below mAppNav.
        val paddingDp = Math.round(scale * 8)
        mAppNav.setPadding(0, paddingDp, 0, paddingDp)
        // The add order fixes the child indices that getFocusableChild reads through getChildAt.
        addView(mAppNav)
        addView(mAppLogo)
        addView(mTextView)
        addView(mSearchMenu as View)
        addView(mProcessMenu as View)
        addView(mAboutMenu as View)
        addView(mExitMenu as View)
        addView(mOverflowView)
    }

    fun setUri(uri: String) {
        mTextView.setUri(uri)
        val scheme = UriUtils.getScheme(uri)
        // Only sets mHideOverflow here; onAdapterChanged clears it again.
        if ("filebrowser" != scheme) {
            mHideOverflow = true
        }
        // Search is hidden for unsearchable uris, for uris containing a '*' wildcard and for the
        // filebrowser scheme.
        if (UriUtils.classify(uri) == UriType.unsearchable || uri.indexOf('*') != -1 || "filebrowser" == scheme) {
            mSearchMenu.menuItem.visibility = View.GONE
        } else {
            mSearchMenu.menuItem.visibility = View.VISIBLE
        }
    }

    /**
     * Maps a child index to the view that takes focus, or null. Missing children, mAppNav and
     * children whose action_bar_draw tag is neither OVERFLOW nor DRAW give null. OVERFLOW-tagged
     * children resolve to mOverflowView. DRAW-tagged menu items count only when enabled, unless
     * includeDisabled is set. DRAW-tagged text views count only when visible, and any other view
     * type gives null.
     */
    override fun getFocusableChild(index: Int, includeDisabled: Boolean): View? {
        var view: View? = getChildAt(index) ?: return null
        if (view === mAppNav) return null
        val tag = view?.getTag(R.id.action_bar_draw)
        if (tag == OVERFLOW) {
            view = mOverflowView
        } else if (tag == DRAW) {
            when (view) {
               is MenuItemView -> {
                    if (!includeDisabled && !view.menuItem.enabled) {
                        view = null
                    }
                }
               is TextView -> {
                    if (view.visibility != View.VISIBLE) {
                        view = null
                    }
                }
               else -> view = null
            }
        } else {
            view = null
        }
        return view
    }

    override fun onBeforeShowOverflow() {
        if (mNavWindow?.isShowing == true) {
            mNavWindow?.dismiss()
        }
    }

    override fun onAdapterChanged() {
        val adapter = this.adapter
        if (adapter != null) {
            var uri = adapter.toString() ?: adapter.getItem(-1).toString()
            val scheme = UriUtils.getScheme(uri)
            // Reset on every adapter change, undoing any hide set by setUri.
            mHideOverflow = false
            // The filebrowser scheme gets about and exit items, a disabled logo and no other menu
            // items.
            if ("filebrowser" == scheme) {
                mAppLogo.menuItem.enabled = false
                mAboutMenu.menuItem.enabled = true
                mAboutMenu.menuItem.visibility = View.VISIBLE
                mExitMenu.menuItem.enabled = true
                mExitMenu.menuItem.visibility = View.VISIBLE
                mTextView.setUri(uri)
                // This loop also hides mProcessMenu, so the lines after it must run afterwards to
                // show it again.
                for (i in 0..this.childCount - 1) {
                    val v = getChildAt(i)
                    if (v !== mAppLogo && v !== mTextView && v !== mAboutMenu && v !== mExitMenu
                            && v is MenuItemView) {
                        v.menuItem.visibility = View.GONE
                    }
                }
                mProcessMenu.menuItem.enabled = true
                mProcessMenu.menuItem.visibility = View.VISIBLE
                mProcessMenu.menuItem.forceVisible = MenuVisibility.NEVER
            } else {
                // Other schemes bring back navigation and the logo and hide the about and exit
                // items.
                mAppNav.menuItem.visibility = View.VISIBLE
                mAppLogo.menuItem.enabled = true
                mTextView.setUri(uri)
                mAboutMenu.menuItem.enabled = false
                mAboutMenu.menuItem.visibility = View.GONE
                mExitMenu.menuItem.enabled = false
                mExitMenu.menuItem.visibility = View.GONE
            }
            val config = getContext()?.getResources()?.getConfiguration()
            if (config?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Same rule as in init, applied after the visibility changes above.
                MAX = if (mAppNav.visibility == View.GONE)
                    10
                else
                    11
            } else {
                MAX = if (mAppNav.visibility == View.GONE)
                    4
                else
                    5
            }
            // Same checks as setUri, plus the adapter's own canSearch.
            if (!adapter.canSearch() || UriUtils.classify(uri) == UriType.unsearchable || uri.indexOf('*') != -1
                    || "filebrowser" == scheme) {
                mSearchMenu.menuItem.visibility = View.GONE
            } else {
                mSearchMenu.menuItem.visibility = View.VISIBLE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.mAppNav.getVisibility() == View.GONE) {
                this.MAX = 10
            } else {
                this.MAX = 11
            }
        } else {
            if (this.mAppNav.getVisibility() == View.GONE) {
                this.MAX = 4
            } else {
                this.MAX = 5
            }
        }

        if (mNavWindow?.isShowing == true) {
            mNavWindow?.dismiss()
        }
    }

    /**
     * Replaces any open navigation popup with a new one that lists the ancestor locations from
     * findFirstFocusable, anchored under mTextView. Nothing opens for the filebrowser scheme. The
     * PICK stack uses a plain drop-down, while other stacks pass the overflow visibility through
     * showDropDownWithOptions.
     */
    fun isInAnimatorCurrentView() {
        mNavWindow?.dismiss()
        val adapter = this.adapter
        if (adapter != null) {
            if ("filebrowser" != UriUtils.getScheme(adapter.toString())) {
                val context = getContext()!!
                mNavWindow = NavPopupWindow(this, context, context, null, 0)
                val navView = createOverflowListView(context, mNavWindow, findFirstFocusable(), true, true)
                if (StackManager.getCurrentStack() == Stack.PICK) {
                    PopupHelper.showDropDown(context, mNavWindow, mTextView, navView, this, true)
                } else {
                    PopupHelper.showDropDownWithOptions(context, mNavWindow, mTextView, navView, this, true, false, false, isOverflowAlwaysVisible())
                }
            }
        }
    }

    /**
     * Builds one BrowseFunction item for each ancestor of the adapter's uri, root first. The walk
     * asks the plugin for each parent until no plugin matches or the parent is null or empty, then
     * appends listUri. The adapter's own uri is not included. Example: parents B, then C, then
     * empty give the uris [B, C, listUri], and inserting each item at index 0 yields [listUri, C,
     * B].
     */
    fun findFirstFocusable(): List<MenuItem> {
        val adapter = this.adapter ?: return ArrayList(0)
        val uris = ArrayList<String>()
        var parent: String? = adapter.toString()
        // collect the parent uris up to the plugin's root
        if (parent != null) {
            do {
                val plugin = PluginRegistry.findPlugin(parent!!, true)
                if (plugin == null) break
                parent = plugin.parentUri(parent!!)
                if (parent == null || parent.isEmpty())
                    break
                uris.add(parent)
            } while (true)
        }
        // Always added, so any adapter gives at least one item.
        uris.add(PluginRegistry.listUri)

        val items = ArrayList<MenuItem>(uris.size)

        val res = getResources()!!
        val scale = res.getDisplayMetrics()!!.density
        val scaleFonts = res.getDisplayMetrics()!!.scaledDensity
        // 16 dp of padding and 15 sp text; labels are ellipsized to the text view's width minus
        // that padding.
        val textPadding = Math.round(16 * scale)
        val textPaint = TextPaint()
        textPaint.setTextSize(15 * scaleFonts)
        val ellipsize = (mTextView.getWidth() - textPadding).toFloat()

        for (uri in uris) {
            var path = UriUtils.getPath(uri)!!
            val basepath: String
            // Labels: the root stays "/", a "list/" path shows the home string for filebrowser or
            // the plugin's name otherwise, and other paths lose the slashes at their ends before
            // being shortened.
            if (path == "/") {
                basepath = path
            } else if (path == "list/") {
                if ("filebrowser" == UriUtils.getScheme(uri)) {
                    basepath = res.getString(R.string.home)
                } else {
                    val plugin = PluginRegistry.findPlugin(uri)!!
                    basepath = plugin.getName()
                }
            } else {
                val s = (if (path.get(0) == '/') 1 else 0)
                val e = (if (path.length > 0 && path[path.length - 1] == '/') 1 else 0)
                path = path.substring(s, path.length - e)
                path = TextUtils.ellipsize(path, textPaint, ellipsize, TextUtils.TruncateAt.START).toString()
                // put a thin space after the leading ellipsis
                path = path.replaceFirst("\u2026".toRegex(), "\u2026\u2009")
                // Restores the leading slash, so "/a/b/" becomes "a/b" above and then "/a/b".
                basepath = (if (s == 1) "/" else "") + path
            }
            val activity = getContext()?.activity!!
            val item = MenuItem(0, basepath, View.VISIBLE, true, -1, MenuVisibility.ALWAYS, BrowseFunction(adapter, uri, this, activity))
            // Inserting at the front reverses the walk order, so the root comes first.
            items.add(0, item)

        }
        return items
    }

    internal fun createProcessDialog(context: Context, stackId: Int): AlertDialog {
        return ProcessDialog(context, stackId)
    }
}
