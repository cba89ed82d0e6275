/*
 * Supplies the rows of a multi-select preference dialog. Each row is a CheckedTextView that shows
 * entries[position], and its check state comes from selectedItems[position]. The row count and
 * items come straight from the preference's entries array, and item ids are simply positions.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import com.uncopt.android.findView

internal class MultiSelectListAdapter(private val preference: MultiSelectListPreference) : BaseAdapter() {

  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
    val context = preference.context
    val app = context?.app!!
    var view = convertView
    if (view == null) {
      view = app.getLayout(Layouts.MIME_TYPE_DIALOG_ROW, parent)
    }
    // Recycled views keep their old background, so it is set on every call: row 0 gets STATEFUL
    // and every later row gets the separator drawable.
    if (position == 0) {
      view!!.setBackgroundDrawable(app.getDrawableOrd(Drawables.STATEFUL))
    } else {
      view!!.setBackgroundDrawable(app.getDrawableOrd(Drawables.LIST_SEPARATOR_NO_CHECKED_HIGHLIGHT))
    }
    val controlList = (view.findView<View>(R.id.text1) as CheckedTextView).apply {
      checkMarkDrawable = app.getDrawableOrd(Drawables.BTN_CHECK)
    }
    controlList.setText(preference.entries[position])
    // selectedItems must be set before rows are drawn; otherwise the !! throws.
    controlList.isChecked = preference.selectedItems!![position]
    return view
  }

  override fun getItem(position: Int): Any? {
    return preference.entries[position]
  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  override fun getCount(): Int {
    return preference.entries.size
  }
}
