/*
 * Builds the rows of a menu list from MenuItem objects, showing only those whose visibility is
 * View.VISIBLE. The visible subset is cached in visibleItems, and notifyDataSetChanged rebuilds
 * it, so every count, position and item lookup refers to that filtered list. getView builds or
 * reuses a horizontal LinearLayout holding an icon and a label, then restyles it for the item at
 * that position. The layout and sizes come from the display density, which is read once at
 * construction.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.uncopt.android.filebrowser.pro.Color2 as ColorIds
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.linearLayoutParams
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent

internal class FileBrowserMenuAdapter(val context: Context,
                                      val items: List<MenuItem>)
    : BaseAdapter() {

    val density = context.resources.displayMetrics.density
    val padding = Math.round(density * 5)
    val iconSize = Math.round(density * 42)
    /**
     * This is a snapshot: changing an item's visibility has no effect on the list until
     * notifyDataSetChanged is called.
     */
    var visibleItems: List<MenuItem> = items.filter { it.visibility == View.VISIBLE }

    override fun notifyDataSetChanged() {
        // The filter runs before super so that getCount already returns the new size when the list
        // view reacts.
        visibleItems = items.filter { it.visibility == View.VISIBLE }
        super.notifyDataSetChanged()
    }

    override fun getCount(): Int = visibleItems.size

    override fun isEnabled(position: Int): Boolean {
        return visibleItems[position].enabled
    }

    /**
     * Ids are positions in the visible list, so an item's id shifts when items before it are
     * hidden or shown.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItem(position: Int): Any? = visibleItems[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // Any recycled LinearLayout is reused as is; the code below relies on child 0 being the
        // ImageView and child 1 the TextView, as built here.
        val layout = (if (convertView is LinearLayout) convertView else {
            val result = LinearLayout(context)
            result.layoutParams = AbsListView.LayoutParams(
                    matchParent,
                    wrapContent)

            val icon = ImageView(context)
            icon.setPadding(padding, padding, padding, padding)
            icon.scaleType = ImageView.ScaleType.FIT_CENTER

            val text = TextView(context)
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            text.setSingleLine()
            text.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            text.setPadding(padding, padding, 2 * padding, padding)

            icon.layoutParams = result.linearLayoutParams(iconSize, iconSize, 0f)
            text.layoutParams = result.linearLayoutParams(wrapContent, iconSize, 0f)

            result.addView(icon)
            result.addView(text)

            result
        })

        // Both branches set the background because a recycled row may still carry the separator
        // from an earlier position.
        if (position > 0) {
            layout.setBackgroundResource(DrawableIds.menu_list_separator)
        } else {
            layout.setBackgroundResource(0)
        }

        val item = getItem(position) as MenuItem

        val image = layout.getChildAt(0) as ImageView
        val text = layout.getChildAt(1) as TextView

        text.text = item.text
        // Size the label to fit its text at the fixed row height.
        text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(iconSize, View.MeasureSpec.EXACTLY))

        // At density 2, padding is 10 px, so the label gets 20 px beyond its measured width.
        text.layoutParams.width = text.measuredWidth + 2 * padding
        image.layoutParams.width = item.getImageWidth(density, 48)

        val iconR = item.iconR
        if (iconR == 0) {
            // INVISIBLE rather than GONE keeps the icon's space, so labels still line up without
            // an icon.
            image.visibility = View.INVISIBLE
        } else {
            image.visibility = View.VISIBLE
            image.setImageDrawable(FileBrowserInstance.instance.getDrawable(iconR, 32))
        }

        text.setTextColor(context.resources.getColorStateList(ColorIds.text))
        // The color state list together with isEnabled lets a disabled item's text take the list's
        // disabled color, while its icon is dimmed through alpha.
        text.isEnabled = item.enabled

        if (item.enabled) {
            image.setAlpha(255)
        } else {
            image.setAlpha(100)
        }

        layout.contentDescription = item.text

        return layout
    }
}
