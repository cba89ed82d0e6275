/*
 * Checks allBox, unchecks noneBox and adds the select-all value entryValues[0] to the pending set,
 * flagging a change only if it was newly added. It then disables the entry list.
 */
package com.uncopt.android.filebrowser.settings

import android.view.View
import android.widget.Checkable
import android.widget.ListView

class SelectAllClickListener(
    private val preference: AssociationPreference,
    private val allBox: Checkable,
    private val noneBox: Checkable,
    private val listView: ListView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        allBox.setChecked(true)
        noneBox.setChecked(false)
        val added = preference.newValues.add(preference.entryValues[0].toString())
        preference.preferenceChanged = added or preference.preferenceChanged
        preference.enableListView(listView, false)
    }
}
