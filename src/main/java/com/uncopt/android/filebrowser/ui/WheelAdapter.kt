/*
 * Supplies the rows of a permission wheel: an endless list of TextViews whose positions map to
 * values 0..7 through position % 8. selectValue places a list near its middle so the scroll
 * listener can read the row below the first.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import com.uncopt.android.matchParent

open class WheelAdapter(private val picker: PermissionsPicker) : BaseAdapter() {

    // A practically endless list cycling through the values 0..7
    override fun getCount(): Int = Int.MAX_VALUE

    /**
     * Position 13 maps to 13 % 8 = 5, so every label array needs at least eight entries.
     */
    override fun getItem(position: Int): Any? = position % 8

    override fun getItemId(position: Int): Long = (position % 8).toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // Text colour is set only when a view is created, so a recycled view keeps the colour it
        // was made with.
        val view: TextView = if (convertView is TextView) {
            convertView
        } else {
            TextView(parent?.getContext()).apply {
                val enabled = parent?.isEnabled() ?: true
                if (enabled) {
                    setTextColor(Color.WHITE)
                } else {
                    // Half-transparent white shows a disabled parent.
                    setTextColor(Color.argb(0x7F, 0xFF, 0xFF, 0xFF))
                }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setPadding(picker.dip6, picker.dip6, picker.dip6, picker.dip6)
                setGravity(Gravity.CENTER)
                setLayoutParams(AbsListView.LayoutParams(matchParent, picker.dip45))
            }
        }

        val item = getItem(position) as Int
        view.setText(getLabel(item))
        return view
    }

    protected open fun getLabel(item: Int): String {
        return picker.values[item]
    }

    // Selects the given value near the middle of the list, one row above it
    fun selectValue(absListView: AbsListView, value: Int) {
        // Int.MAX_VALUE / 2 / 8 * 8 = 1073741816, a multiple of 8, so adding value - 1 puts value
        // in the second row. For example, value 0 selects position 1073741815, which shows 7.
        absListView.setSelection((count / 2 / 8) * 8 + value - 1)
    }
}
