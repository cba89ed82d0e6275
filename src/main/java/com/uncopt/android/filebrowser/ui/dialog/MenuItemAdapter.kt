/*
 * Adapts a list of menu items into CheckableMenuItemView rows, showing only the items whose
 * visibility is VISIBLE. That filtered list is rebuilt only in notifyDataSetChanged, so the method
 * must be called after an item's visibility changes. getView reuses a row when it can and sets its
 * separator, text, width, colour and enabled state.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.pro.Color2 as ColorIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.ui.ListViewParams

class MenuItemAdapter(val context: Context, val items: List<MenuItem>, val params: Map<Any, Any?>) : BaseAdapter() {
	val density = context.getResources()?.getDisplayMetrics()?.density!!;
	val separatorPadding = Math.round(5 * density);
	val itemHeight = Math.round(42 * density); // 42dp in pixels
	/**
	 * For visibilities VISIBLE, GONE, VISIBLE there are two rows, and position 1 maps to the third
	 * item.
	 */
	var visibleItems = items.filter { it.visibility == View.VISIBLE }

	override fun notifyDataSetChanged() {
		visibleItems = items.filter { it.visibility == View.VISIBLE }
		super.notifyDataSetChanged()
	}

	override fun getCount() = visibleItems.size

	override fun getItem(position: Int): Any? = visibleItems[position]

	/**
	 * Ids are positions in the filtered list, so they shift when visibility changes.
	 */
	override fun getItemId(position: Int) = position.toLong()

	/**
	 * Disabled items are shown but cannot be selected.
	 */
	override fun isEnabled(position: Int) = visibleItems[position].enabled;

	override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
		val item = getItem(position) as MenuItem
		
		// reuse or create
		val result = convertView as? CheckableMenuItemView ?: CheckableMenuItemView(context, null)
		
		// set separator background
		if (position > 0) result.setBackgroundResource(DrawableIds.menu_list_separator)
		else result.setBackgroundResource(0) // no separator on topmost item
		
		// customize
		val textView = result.getChildAt(0) as TextView
		textView.text = item.text
		// The unspecified width lets the text report its natural width at the fixed row height.
		textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY))
		// a width given in the params wins over the measured one
		var width = params[ListViewParams.ADAPTER_TEXTVIEW_WIDTH] as? Int ?: textView.measuredWidth + separatorPadding * 2
		// A measured width of 120 px plus 2 × 10 px padding gives 140 px, and any non-Int params
		// value falls back to this.
		textView.getLayoutParams()!!.width = width
		// The colour state list lets the text colour follow the enabled state set on the next
		// line.
		textView.setTextColor(context.getResources()?.getColorStateList(ColorIds.text))
		textView.setEnabled(item.enabled);
		
		// set text as content description for TalkBack users
		result.setContentDescription(item.text);
		
		return result
	}
}
