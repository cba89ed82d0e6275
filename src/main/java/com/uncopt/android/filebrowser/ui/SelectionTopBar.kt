/*
 * A top bar shown while list items are checked: it displays how many are checked, offers a close
 * button that leaves selection, and opens a popup of bulk selection actions when the count is
 * tapped. update rebuilds the count text from the list's checked items. closeSelectionBar resets
 * that text to the zero string, redisplays the adapter's URL in search or default mode, clears the
 * checks and calls pauseUpdt(false) on the adapter. The popup is kept in one field, so tapping the
 * count again dismisses the open popup instead of stacking a second one.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow
import com.uncopt.android.filebrowser.Mode
import com.uncopt.android.filebrowser.PickActivity
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.pauseUpdt
import com.uncopt.android.filebrowser.ui.dialog.PopupHelper
import com.uncopt.android.uri.UriType
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.widget.ListAdapterView
import java.util.ArrayList

class SelectionTopBar(context: Context, attrs: AttributeSet?) : ActionBarLayout(
    context, attrs
), SelectionBar {
	/**
	 * Non-null only while the bulk-selection popup is showing; the dismiss override sets it back
	 * to null.
	 */
	private var selectionWindow: PopupWindow? = null

	private val selectionClose: MenuItemView
	private val selections: SelectionCountTextView

	override fun isOverflowAlwaysVisible(): Boolean {
		return true
	}

	override fun onAdapterChanged() {}
	/**
	 * Any exception while displaying the mode or clearing checks is swallowed, and the finally
	 * block still calls pauseUpdt(false) on the adapter.
	 */
	override fun closeSelectionBar() {
		val resources = context!!.resources!!
		val count = resources.getString(R.string.selection_count_0)
		selections.menuItem.setText(count ?: "")
		selections.text = count
		try {
			if (adapter != null) {
				val url = adapter.toString()
				// A URL carrying a search parameter returns to SEARCH mode; any other URL returns
				// to DEFAULT.
				if (UriUtils.instance.hasSearchParam(url)) {
					Mode.SEARCH.display(this, url)
				} else {
					Mode.DEFAULT.display(this, url)
				}
			}
			clearSelection()
		} catch (e: Exception) {
		} finally {
			// Copied to a local so the null check and the call use the same value.
			val adapter = adapter
			adapter?.pauseUpdt(false)
		}
	}

	override fun clearSelection() {
		val listAdapterView = listAdapterView
		listAdapterView?.clearCheckedStates()
	}

	override fun update() {
		val resources = context!!.resources!!
		val listAdapterView = listAdapterView

		// A missing list view counts as zero checked. For example, 0 and 1 use their fixed
		// strings, while 3 checked items pass 3 into selection_count_format.
		val selectionCount = listAdapterView?.getCheckedItemCount() ?: 0
		val count: String? = if (selectionCount == 0) {
			resources.getString(R.string.selection_count_0)
		} else if (selectionCount == 1) {
			resources.getString(R.string.selection_count_1)
		} else {
			val countFormat = resources.getString(R.string.selection_count_format)!!
			String.format(countFormat, selectionCount)
		}
		selections.menuItem.setText(count ?: "")
		selections.text = count
	}

	/**
	 * Does nothing inside PickActivity. Elsewhere it toggles the popup: if one is open it is
	 * dismissed, otherwise a new one is built with four actions and dropped down from the count
	 * view.
	 */
	fun isInAnimatorCurrentView() {
		if (context !is PickActivity) {
			val context = context!!
			val resources = context.resources!!
			val items = arrayListOf(
				MenuItem(
					Drawables.IC_MENU_SELECT_ALL,
					resources.getString(R.string.select_all)!!,
					View.VISIBLE,
					true,
					-1,
					MenuVisibility.ALWAYS
				) { invokeSelectAll() }, MenuItem(
					Drawables.IC_MENU_SELECT_FILES,
					resources.getString(R.string.select_all_files)!!,
					View.VISIBLE,
					true,
					-1,
					MenuVisibility.ALWAYS
				) {
					this@SelectionTopBar.invokeSelectAllFiles()
				},
				MenuItem(
					Drawables.IC_MENU_SELECT_NONE,
					resources.getString(R.string.select_none)!!,
					View.VISIBLE,
					true,
					-1,
					MenuVisibility.ALWAYS
				) { clearSelection() },
				MenuItem(
					Drawables.IC_MENU_SELECT_INVERT,
					resources.getString(R.string.invert_selection)!!,
					View.VISIBLE,
					true,
					-1,
					MenuVisibility.ALWAYS
				) { invertSelection() }
			)
			// The list of actions is built on every tap, even when this branch only dismisses the
			// open popup.
			if (selectionWindow != null) {
				selectionWindow!!.dismiss()
			} else {
				selectionWindow = object : PopupWindow(context, null, 0) {
					// Forget the window once it is gone so the next click opens a new one
					override fun dismiss() {
						super.dismiss()
						selectionWindow = null
					}
				}
				val view = createOverflowListView(context, selectionWindow, items, true, true)
				PopupHelper.showDropDownWithOptions(
					context, selectionWindow,
					selections, view,
					this@SelectionTopBar,
					true, false, false,
					isOverflowAlwaysVisible()
				)
			}
		}
	}

	/**
	 * Checks every position from 0 up to the adapter count. A count of 4 gives [0, 1, 2, 3], and
	 * an empty adapter gives an empty list.
	 */
	internal fun invokeSelectAll() {
		val listAdapterView = listAdapterView
		if (listAdapterView != null) {
			val adapter = (listAdapterView as ListAdapterView).getAdapter()
			val size = adapter.count
			val list: MutableList<Int> = ArrayList(size)
			for (d in 0 until size) list.add(d)
			listAdapterView.setItemsChecked(list, true)
		}
	}

	/**
	 * Checks only the positions whose item string is not classified as a directory. Positions that
	 * are skipped keep their current checked state.
	 */
	private fun invokeSelectAllFiles() {
		val listAdapterView = listAdapterView
		if (listAdapterView != null) {
			val adapter = (listAdapterView as ListAdapterView).getAdapter()
			val size = adapter.count
			val list: MutableList<Int> = ArrayList(size)
			var s: String
			for (d in 0 until size) {
				s = adapter.getItem(d).toString()
				// Everything except directories
				if (UriUtils.instance.classify(s) != UriType.directory()) {
					list.add(d)
				}
			}
			listAdapterView.setItemsChecked(list, true)
		}
	}

	internal fun invertSelection() {
		val listAdapterView = listAdapterView
		listAdapterView?.invertCheckedStates()
	}

	/**
	 * Children are added in the order close button, divider, count and overflow view, which sets
	 * their order in the bar.
	 */
	init {
		val icOK = Drawables.IC_MENU_OK

		val id = -1
		selectionClose = MenuItemImageView(
			context, MenuItem(
				icOK,
				"close",
				VISIBLE,
				true,
				id,
				MenuVisibility.ALWAYS
			) { closeSelectionBar() }, true
		)
		selections = SelectionCountTextView(context, attrs)
		// Tapping the count toggles the bulk-selection popup.
		val clickListener = View.OnClickListener { isInAnimatorCurrentView() }
		selections.visibility = VISIBLE
		selections.setOnClickListener(clickListener)
		addView(selectionClose)
		val divider = DividerView(context)
		addView(divider)
		addView(selections)
		addView(mOverflowView)
	}
}
