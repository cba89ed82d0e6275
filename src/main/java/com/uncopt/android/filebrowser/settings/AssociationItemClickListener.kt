/*
 * Toggles an association entry when its list row is tapped, keeping the preference's pending value
 * set, changed flag and mPosition in step with the row's check box. The item listener is detached
 * during the update, then restored in the finally block along with an adapter refresh, even after
 * the early returns.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.view.View
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.ListView
import com.uncopt.android.findView as findChildView

class AssociationItemClickListener(
    private val preference: AssociationPreference,
    private val listView: ListView,
    private val adapter: AssociationAdapter
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Detach the listener while the selection is updated
        listView.onItemClickListener = null
        try {
            val box = view?.findChildView(R.id.text1) as Checkable
            // An unchecked box means this tap adds the entry. Rows are offset by one in
            // entryValues because index 0 is the value the select-all button adds, so row 2 is
            // entryValues[3].
            if (!box.isChecked()) {
                val added = preference.newValues.add(preference.entryValues[position + 1].toString())
                // The flag is sticky: a duplicate add returns false and leaves an earlier true in
                // place.
                preference.preferenceChanged = added or preference.preferenceChanged
                preference.mPosition = -1
            } else {
                val removed = preference.newValues.remove(preference.entryValues[position + 1].toString())
                preference.preferenceChanged = removed or preference.preferenceChanged
                // With one value left, the visible rows other than the tapped one are scanned. The
                // first checked row's adapter position, firstVisiblePosition plus child index (5 +
                // 2 = 7), goes into mPosition.
                if (preference.newValues.size == 1) {
                    val count = listView.childCount
                    var index = 0
                    val limit = count - 1
                    if (index <= limit) {
                        while (true) {
                            if (listView.firstVisiblePosition + index != position) {
                                val child = listView.getChildAt(index)
                                val checkable = child?.findChildView(R.id.text1) as Checkable
                                if (checkable.isChecked()) {
                                    preference.mPosition = listView.firstVisiblePosition + index
                                    return
                                }
                            }
                            if (index == limit) {
                                return
                            }
                            index++
                        }
                    }
                }
            }
        } finally {
            listView.onItemClickListener = this
            adapter.notifyDataSetChanged()
        }
    }
}
