/*
 * Supplies the rows of an Android list of menu entries, showing only the entries whose visibility
 * is VISIBLE. The visible entries are cached, and the cache is rebuilt only in
 * notifyDataSetChanged, so callers must call it after changing an item's visibility. getView
 * builds a horizontal row of an icon and a label when no row can be reused. On every call it then
 * sets the text, widths, icon and enabled state, reading optional settings from the params map.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.linearLayoutParams
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent

class FileMenuAdapter(val context: Context, 
                    val items : List<MenuItem>,
                    val params: Map<out Any, Any?>) : BaseAdapter() {

    /**
     * Sizes are given in dp and converted to pixels: at density 2.0, padding is 10 and rowHeight
     * is 84.
     */
    val density : Float    = context.getResources()?.displayMetrics?.density!!
    val padding : Int          = Math.round(5 * density)
    val rowHeight : Int        = Math.round(42 * density) 

    /**
     * getCount, getItem and isEnabled index this cached list, not items, so positions count only
     * visible entries.
     */
    var visibleItems: List<MenuItem> = items.filter { m -> m.visibility == View.VISIBLE }

    override fun notifyDataSetChanged() {
        visibleItems = items.filter { m -> m.visibility == View.VISIBLE }
        super.notifyDataSetChanged()
    }

    override fun getCount(): Int = visibleItems.size
    override fun getItem(position: Int): Any? = visibleItems[position]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun isEnabled(position: Int): Boolean = visibleItems[position].enabled

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

        // Binding below assumes the image is child 0 and the text is child 1, the order in which
        // they are added here.
        val v: LinearLayout = if (convertView is LinearLayout) convertView
            else {

                    val tmpV = LinearLayout(context)
                    tmpV.setLayoutParams(AbsListView.LayoutParams(matchParent, wrapContent))
                    val iv = ImageView(context)
                    iv.setPadding(padding, padding, padding, padding)
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER)

                    val tv = TextView(context)
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.toFloat())
                    // A missing or non-Int setting means one line, which uses setSingleLine;
                    // larger values cap the line count instead.
                    val lines = params.get(ListViewParams.ADAPTER_ROW_NB_LINES) as? Int ?: 1
                    if (lines == 1) tv.setSingleLine()
                    else tv.setMaxLines(lines)
                    (params.get(ListViewParams.ADAPTER_ELLIPSIZE) as? TextUtils.TruncateAt)?.let {
                        tv.setEllipsize(it)
                    }
                    tv.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)  
                    tv.setPadding(padding, padding, padding*2, padding)

                    // The icon cell is a rowHeight square, and the text width is set later for
                    // each row.
                    iv.setLayoutParams(tmpV.linearLayoutParams(rowHeight, rowHeight, 0f))
                    tv.setLayoutParams(tmpV.linearLayoutParams(wrapContent, rowHeight, 0f))

                    tmpV.addView(iv)
                    tmpV.addView(tv)

                    tmpV
            }
            
       // Part two: binding.

       if (position > 0) v.setBackgroundResource(R.drawable.menu_list_separator)
       else              v.setBackgroundResource(0)
       
       // Every row after the first has a separator background, and the first is cleared because
       // recycled rows may carry one.
       val item : MenuItem = getItem(position) as MenuItem            

       val iv = v.getChildAt(0) as ImageView
       val tv = v.getChildAt(1) as TextView

       tv.setText(item.text)
       // Measuring with an unspecified width gives the text's natural width: 120 measured plus
       // 2×10 padding makes 140 unless ADAPTER_TEXTVIEW_WIDTH is set.
       tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                  View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY))
       val textViewWidth = params.get(ListViewParams.ADAPTER_TEXTVIEW_WIDTH) as? Int ?: (tv.measuredWidth + padding*2)
       tv.layoutParams!!.width = textViewWidth

       iv.layoutParams!!.width = item.getImageWidth(density, 48)
       // With no icon, the image defaults to INVISIBLE so that labels stay aligned. GONE drops the
       // image, and the text then takes double left padding.
       if (item.iconR == 0) {
           var visibility = params.get(ListViewParams.ADAPTER_ROW_IMAGE_VISIBILITY) as? Int ?: View.INVISIBLE
           if (visibility == View.GONE) tv.setPadding(padding*2, padding, padding*2, padding)
           iv.visibility = visibility
       }
       else {
           iv.visibility = View.VISIBLE
           iv.setImageDrawable(FileBrowserInstance.getDrawable(item.iconR, 32))           
       }

       val cs: ColorStateList? = context.getResources()?.getColorStateList(R.color.text)
       tv.setTextColor(cs)
       tv.setEnabled(item.enabled)
       // Disabled rows dim the icon to alpha 100 out of 255.
       if (item.enabled) iv.setAlpha(255) else iv.setAlpha(100)

       v.setContentDescription(item.text)

       return v    
    }

}
