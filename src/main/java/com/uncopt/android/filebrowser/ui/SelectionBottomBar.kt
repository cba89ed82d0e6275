/*
 * Shows a bottom toolbar of actions on the selected entries: copy, cut, paste, delete, share,
 * archive and permissions, plus an overflow button. The constructor builds each MenuItem with its
 * action function, wraps it in an image view and adds the views in toolbar order, with the
 * overflow view last. onAdapterChanged sets which buttons are shown from the adapter's location
 * and a visibility value from FileActionDispatcher. update enables those buttons from the current
 * selection. closeSelectionBar redisplays the location in search or default mode, clears the
 * checked rows and always resumes adapter updates.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.Mode
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.pauseUpdt
import com.uncopt.android.uri.UriType
import com.uncopt.android.uri.UriUtils

class SelectionBottomBar(context: Context, attrs: AttributeSet?) : OverflowMenuLayout(context, attrs), SelectionBar {

	val mCopyMenu: MenuItemView
	val mCutMenu: MenuItemView
	val mDeleteMenu: MenuItemView
	val mSendMenu: MenuItemView
	val mArchiveMenu: MenuItemView
	val mPermissionsMenu: MenuItemView

	init {
		val r: Resources = context.getResources()
		val density: Float = r.getDisplayMetrics().density

		// Each label comes from resources, and the English literal is used when getString yields
		// null.
		val copyMenuItem = MenuItem(Drawables.IC_MENU_COPY, r.getString(ResourceIds.copy) ?: "Copy", View.VISIBLE, true, -1, MenuVisibility.IF_ROOM, CopySelectionFunction(this, context))
		val cutMenuItem = MenuItem(Drawables.IC_MENU_CUT, r.getString(ResourceIds.cut) ?: "Cut", View.VISIBLE, true, -1, MenuVisibility.IF_ROOM, MoveSelectionFunction(this, context))
		val deleteMenuItem = MenuItem(Drawables.IC_MENU_DELETE, r.getString(ResourceIds.delete) ?: "Delete", View.VISIBLE, true, -1, MenuVisibility.IF_ROOM, DeleteSelectedUrisFunction(this))
		val shareMenuItem = MenuItem(Drawables.IC_MENU_SHARE, r.getString(ResourceIds.share) ?: "Share", View.VISIBLE, true, -1, MenuVisibility.IF_ROOM, TrashSelectedFunction(this))
		val archiveMenuItem = MenuItem(Drawables.IC_MENU_NEW_ARCHIVE, r.getString(ResourceIds.archive) ?: "Archive", View.VISIBLE, true, -1, MenuVisibility.IF_ROOM, CompressSelectionFunction(this))

		val permissionsMenuItem = MenuItem(Drawables.IC_MENU_PERMISSIONS, r.getString(ResourceIds.set_permissions) ?: "Permissions", View.VISIBLE, true, -1, MenuVisibility.IF_ROOM, DeleteSelectedItemsFunction(this))

		mCopyMenu = MenuItemImageView(context, copyMenuItem, true)
		mCutMenu = MenuItemImageView(context, cutMenuItem, true)
		pasteMenu.menuItem.visibility = View.VISIBLE
		mDeleteMenu = MenuItemImageView(context, deleteMenuItem, true)
		mSendMenu = MenuItemImageView(context, shareMenuItem, true)
		mArchiveMenu = MenuItemImageView(context, archiveMenuItem, true)
		mPermissionsMenu = MenuItemImageView(context, permissionsMenuItem, true)

		MAX = 999
		Math.round(4 * density)

		// The order of these addView calls is the left-to-right order of the buttons, and
		// mOverflowView is added after all of them.
		addView(mCopyMenu as View)
		addView(mCutMenu as View)
		addView(pasteMenu as View)
		addView(mDeleteMenu as View)
		addView(mSendMenu as View)
		addView(mArchiveMenu as View)
		addView(mPermissionsMenu as View)
		addView(mOverflowView)
	}

	override fun closeSelectionBar() {
		try {
			// The adapter's string form is treated as the current location URI, and a search
			// parameter in it chooses Mode.SEARCH over Mode.DEFAULT.
			adapter?.apply {
				val uri = toString()
				if (UriUtils.hasSearchParam(uri)) Mode.SEARCH.display(this@SelectionBottomBar, uri) else Mode.DEFAULT.display(this@SelectionBottomBar, uri)
			}
			// Any exception from redisplaying or clearing is swallowed, and the finally block
			// still calls pauseUpdt(false).
			clearSelection()
		} catch (e: Exception) {

		} finally {
			adapter?.pauseUpdt(false)
		}
	}

	override fun clearSelection() {
		listAdapterView?.clearCheckedStates()
	}

	override fun isOverflowAlwaysVisible(): Boolean = true

	// True for "file" and "smb" locations that are neither of the excluded type nor wildcard patterns
	private fun isRemote(adapter: ListAdapter): Boolean {
		val str = adapter.toString()
		// A location containing '*', such as a wildcard pattern, gives d = 0, so the result is
		// false before the scheme is read.
		val d: Int = if (UriUtils.classify(str) != UriType.excludedType()) {
			if (str.indexOf('*') != -1) 0 else 1
		} else 0
		return if (d != 0) {
			val s = UriUtils.scheme(adapter.toString())
			if (s != "file") {
				if (s == "smb") {
					true
				} else {
					false
				}
			} else {
				true
			}
		} else {
			false
		}
	}

	override fun update() {
		super.update()
		adapter?.apply {
			val item: Any? = getItem(-1)
			// The value is compared with 0, which is View.VISIBLE, the same value onAdapterChanged
			// assigns as a visibility.
			val canWrite: Int = FileActionDispatcher.resolveVisibility(item)
			val h: Boolean = selectedUris.size > 0
			// Copy and share need only a non-empty selection. Cut, delete and archive also need
			// the visible value (0). Permissions needs a selection and isRemote.
			val b = (h && canWrite == 0)
			(mCopyMenu as View).setEnabled(h)
			(mCutMenu as View).setEnabled(b)
			(mDeleteMenu as View).setEnabled(b)
			(mSendMenu as View).setEnabled(h)
			(mArchiveMenu as View).setEnabled(b)
			(mPermissionsMenu as View).setEnabled(if (h) isRemote(this) else false)
		}
	}

	override fun onAdapterChanged() {
		adapter?.apply {
			val item: Any? = getItem(-1)
			val vi: Int = FileActionDispatcher.resolveVisibility(item)
			// A search-result listing hides paste, cut and archive, while delete keeps the
			// dispatcher's visibility.
			val v: Boolean = UriUtils.hasSearchParam(item.toString())
			pasteMenu.menuItem.visibility = if (v) View.GONE else vi
			mDeleteMenu.menuItem.visibility = vi
			mCutMenu.menuItem.visibility = if (v) View.GONE else vi
			mArchiveMenu.menuItem.visibility = if (v) View.GONE else vi
			// Permissions is shown only for non-wildcard file or smb locations, whatever the
			// dispatcher returns.
			mPermissionsMenu.menuItem.visibility = if (isRemote(this)) View.VISIBLE else View.GONE
		}
	}

}
