/*
 * Adapter that shows a list of MenuItem objects as single-line text rows, each 42dp high, and
 * reuses any TextView passed in as convertView. Sizes are turned from dp into pixels once, at
 * construction. The first row has no background and every later row gets a separator drawable.
 * isEnabled reports disabled items to the list, and their rows are also drawn as disabled.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import com.uncopt.android.filebrowser.pro.Color2 as ColorIds
import com.uncopt.android.filebrowser.CondensedFontHolder
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.matchParent

class MenuItemAdapter(
        val context: Context,
        val items: List<MenuItem>
): BaseAdapter() {

    val density = context.resources.displayMetrics.density
    /**
     * Scales dp to pixels, so with density 2.0 the padding is 24 px and the row height 84 px.
     */
    val padding = Math.round(density * 12)
    val itemHeight = Math.round(density * 42)
    val typeface: Typeface = CondensedFontHolder.instance.getRobotoTypeface(context)

    override fun getCount(): Int = items.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItem(position: Int): Any = getMenuItem(position)
    
    fun getMenuItem(position: Int): MenuItem = items[position]

    override fun isEnabled(position: Int): Boolean = getMenuItem(position).enabled

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // Styling is applied only to newly created views; a recycled TextView already has it, so
        // only the per-position state is set below.
        val textView: TextView = (convertView as? TextView) ?: run {
            TextView(context).also {
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                it.setSingleLine()
                it.typeface = typeface
                it.setTextColor(context.resources.getColor(ColorIds.text))
                it.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                it.layoutParams = AbsListView.LayoutParams(matchParent, itemHeight)
            }
        }

        // The background is set on every bind, including the reset for position 0, because a
        // recycled view may still carry the separator from another row.
        if (position > 0) {
            textView.setBackgroundResource(DrawableIds.menu_list_separator)
        } else {
            textView.setBackgroundResource(0)
        }

        textView.setPadding(padding, 0, 0, 0)

        val item = getMenuItem(position)
        textView.isEnabled = item.enabled
        textView.text = item.text

        return textView
    }
}
