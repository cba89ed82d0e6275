/*
 * Supplies the rows of a single-choice preference dialog. Each row shows entries[position] in a
 * CheckedTextView and is checked only when its position equals the preference's
 * clickedDialogEntryIndex, so at most one row is checked.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.ImageView
import com.uncopt.android.findView

internal class SingleChoiceListAdapter(private val preference: SingleChoiceListPreference) : BaseAdapter() {

  /**
   * Screen density, read once at construction; the !! throws if the preference has no context yet.
   */
  val density = preference.context?.resources?.displayMetrics?.density!!

  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
    val context = preference.context
    val app = context?.app!!
    var view = convertView
    if (view == null) {
      view = app.getLayout(Layouts.RADIO_ROW, parent)
    }
    // Set on every call because recycled rows keep their old background: row 0 gets STATEFUL and
    // the others get the separator.
    if (position > 0) {
      view!!.setBackgroundDrawable(app.getDrawableOrd(Drawables.LIST_SEPARATOR))
    } else {
      view!!.setBackgroundDrawable(app.getDrawableOrd(Drawables.STATEFUL))
    }
    val icon = view.findView<ImageView>(android.R.id.icon)
    icon.visibility = View.GONE
    val text1 = view.findView<CheckedTextView>(R.id.text1)
    text1.text = preference.entries[position]
    text1.isChecked = preference.clickedDialogEntryIndex == position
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
