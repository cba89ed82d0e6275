/*
 * Unchecks noneBox, checks allBox and removes entryValues[0] from the pending values, flagging a
 * change only if it was present. It then enables the list only when entryValues holds more than
 * two items.
 */
package com.uncopt.android.filebrowser.settings

import android.view.View
import android.widget.Checkable
import android.widget.ListView

class ClearSelectionClickListener(
    private val preference: AssociationPreference,
    private val noneBox: Checkable,
    private val allBox: Checkable,
    private val listView: ListView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        noneBox.setChecked(false)
        allBox.setChecked(true)
        val removed = preference.newValues.remove(preference.entryValues[0].toString())
        preference.preferenceChanged = removed or preference.preferenceChanged
        preference.enableListView(listView, preference.entryValues.size > 2)
    }
}
