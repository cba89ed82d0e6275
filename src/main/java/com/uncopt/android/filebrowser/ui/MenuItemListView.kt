/*
 * Turns this list into the content of a popup menu. Either setup method sizes and pads the list
 * from the screen density, picks an adapter, and attaches click, key and long-click listeners that
 * share one holder of the popup window. The list also subscribes to its menu items, so item
 * changes refresh the adapter. getWindowSize reports the default display's size in pixels.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import android.widget.AbsListView
import android.widget.ListAdapter
import android.widget.PopupWindow
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuItemListener
import com.uncopt.android.matchParent
import kotlin.jvm.internal.Ref

public class MenuItemListView(ctx: Context, attrs: AttributeSet) : HoloListView(ctx, attrs), MenuItemListener {

	/**
	 * Requires a non-null popup and a non-empty item list, because the first item alone sets the
	 * width and an empty list throws on indexing. A custom adapter replaces the default
	 * FileMenuAdapter, and the params map then goes unused.
	 */
	public fun setupPopupParameters(menuItems: List<MenuItem>, popupWindow: PopupWindow?, params: Map<out Any, Any?> = HashMap<Any, Any?>(0), customAdapter: ListAdapter? = null) {
		if (popupWindow == null) {
			throw IllegalArgumentException()
		}

		val resources = getContext().getResources()
		val floatValue = resources.getDisplayMetrics().density
		val imageWidth = menuItems[0].getImageWidth(floatValue, 42)

		setBackgroundColor(Color.TRANSPARENT)
		setDividerHeight(0)
		setLayoutParams(AbsListView.LayoutParams(imageWidth, matchParent))
		// Padding is 4 dp converted to pixels on every side. For example, density 1.5 gives
		// round(6.0) = 6 px.
		val round = Math.round(4 * floatValue)
		setPadding(round, round, round, round)

		if (customAdapter == null) {
			setAdapter(FileMenuAdapter(getContext(), menuItems, params))
		} else {
			setAdapter(customAdapter)
		}
		setSelector(DrawableIds.pressed_overlay)

		// Both listeners share one holder of the popup, cleared once it is dismissed.
		val popupRef = Ref.ObjectRef<PopupWindow?>().apply { element = popupWindow }
		setOnItemClickListener(PopupItemClickListener(this, popupRef))
		setOnKeyListener(PopupKeyListener(this, popupRef))
		setOnItemLongClickListener(ListItemLongClickListener(this, floatValue))

		// This view becomes a listener on every item, so a change to any of them reaches the
		// callbacks below.
		for (item in menuItems) {
			item.addMenuItemListener(this)
		}
	}

	/**
	 * Uses the same sizing and padding as setupPopupParameters, but here the params map chooses
	 * the adapter and the listener behaviour. Missing or non-Boolean entries fall back to false,
	 * except CLOSE_ACTION, which defaults to true.
	 */
	public fun setupParameters(menuItems: List<MenuItem>, popupWindow: PopupWindow?, params: Map<out Any, Any?> = HashMap<Any, Any?>(0), customAdapter: ListAdapter? = null) {
		if (popupWindow == null) {
			throw IllegalArgumentException()
		}

		val resources = getContext().getResources()
		val floatValue = resources.getDisplayMetrics().density
		val imageWidth = menuItems[0].getImageWidth(floatValue, 42)

		setBackgroundColor(Color.TRANSPARENT)
		setDividerHeight(0)
		setLayoutParams(AbsListView.LayoutParams(imageWidth, matchParent))
		val round = Math.round(4 * floatValue)
		setPadding(round, round, round, round)

		// Icons count as shown when the first item has a nonzero icon resource.
		val displayIcons = if (menuItems.size > 0) menuItems[0].getIconR() != 0 else false
		val useLongClick = params.get(ListViewParams.BOTTOM) as? Boolean ?: false
		val isNav = params.get(ListViewParams.NAV) as? Boolean ?: false
		val dismissOnAction = params.get(ListViewParams.CLOSE_ACTION) as? Boolean ?: true

		if (customAdapter != null) {
			setAdapter(customAdapter)
		} else {
			// A navigation list whose first item has no icon uses MenuItemAdapter. Every other
			// case without a custom adapter uses FileBrowserMenuAdapter.
			if (isNav && !displayIcons) {
				setAdapter(MenuItemAdapter(getContext(), menuItems))
			} else {
				setAdapter(FileBrowserMenuAdapter(getContext(), menuItems))
			}
		}
		setSelector(DrawableIds.pressed_overlay)

		val popupRef = Ref.ObjectRef<PopupWindow?>().apply { element = popupWindow }
		setOnItemClickListener(DismissingItemClickListener(this, dismissOnAction, popupRef))
		setOnKeyListener(DismissKeyListener(this, dismissOnAction, popupRef))
		// Navigation lists get neither long-click handling nor item-change subscriptions.
		if (!isNav) {
			setOnItemLongClickListener(ItemLongClickListener(this, floatValue, useLongClick))
			for (item in menuItems) {
				item.addMenuItemListener(this)
			}
		}
	}

	/**
	 * Refreshes only when the current adapter is a FileBrowserMenuAdapter. With any other adapter
	 * the cast yields null and the change is ignored. The other three callbacks follow the same
	 * rule.
	 */
	override fun menuVisibilityChanged(menuItem: MenuItem) {
		val ac = (getAdapter()) as? FileBrowserMenuAdapter
		ac?.notifyDataSetChanged()

	}

	override fun menuTextChanged(menuItem: MenuItem) {

		val ac = (getAdapter()) as? FileBrowserMenuAdapter
		ac?.notifyDataSetChanged()

	}

	override fun menuIconChanged(menuItem: MenuItem) {
		val ac = (getAdapter()) as? FileBrowserMenuAdapter
		ac?.notifyDataSetChanged()
	}

	override fun menuAvailabilityChanged(menuItem: MenuItem) {
		val ac = (getAdapter()) as? FileBrowserMenuAdapter
		ac?.notifyDataSetChanged()
	}

	internal fun getWindowSize(): Point? {
		val point = Point()
		// Returns null when the activity has no window manager.
		val defaultDisplay = (FileBrowserInstance.activity.getWindowManager())?.getDefaultDisplay() ?: return null
		point.x = defaultDisplay.getWidth()
		point.y = defaultDisplay.getHeight()
		return point
	}

}
