/*
 * Keeps an ItemAdapter's children in one list and serves them through count and position lookups.
 * sort reorders that list in place with the comparator chosen by sortBy, and itemList returns the
 * list itself rather than a copy, so code in the module fills it and later lookups see its
 * changes.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.sdk.Comparators
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.Plugin

import java.util.ArrayList
import java.util.Collections

/**
 * An abstract item adapter for file system plugin.
 */
abstract class AbstractAdapter(plugin: Plugin, item: Item, displayAs: Byte, sortBy: Byte,
		stackId: Int) : ItemAdapter(plugin, item, displayAs, sortBy, stackId) {
	private val items: MutableList<FastSortItem> = ArrayList<FastSortItem>(20)
	
	override val isSelectable: Boolean
		get() = true
	
	override fun isEnabled(position: Int): Boolean {
		// Rows whose view type is 0 cannot be selected or clicked; every other view type can.
		return getItemViewType(position) != 0
	}
	
	override fun getRealCount(): Int =
		items.size
	
	// position -1 stands for the adapter's own item
	override fun getRealItem(position: Int): Item {
		return if (position == -1) item else items[position]
	}
	
	override fun sort() {
		Collections.sort(items, Comparators.getSortComparator(sortBy))
	}
	
	internal val itemList: MutableList<FastSortItem>
		get() = items
}
