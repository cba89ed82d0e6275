/*
 * Handles long presses on list items by starting or extending a selection, checking the pressed
 * row whenever the fragment's adapter allows selection.
 */
package com.uncopt.android.filebrowser

import android.view.View
import android.widget.ListAdapter

import com.uncopt.android.filebrowser.adapters.SelectionBarRegistry
import com.uncopt.android.filebrowser.sdk.isSelectable
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.widget.ListAdapterView

class ItemLongClickListener(
	val outer: FileBrowserFragment, 
	val listView: CommonListAdapterView
) : ListAdapterView.OnItemLongClickListener
{

	override fun onItemLongClick(parent: ListAdapterView, view: View, position: Int, id: Long): Boolean
	{
		val adapter: ListAdapter? = outer.adapter
		val notSelectable: Boolean = adapter != null && !adapter.isSelectable()
		
		// A missing adapter counts as selectable
		if (!notSelectable)
		{
			// Other selection bars are closed and the fragment's selection refreshed only when no
			// selection is showing, so a later long press just adds its row.
			if (!outer.isSelectionVisible())
			{
				SelectionBarRegistry.closeAllSelectionBars()
				outer.refreshSelection()
			}
			listView.setItemChecked(position, true)
		}
		
		// The event is always consumed, even when nothing was checked.
		return true
	}
}
