/*
 * A Preference whose layout comes from the context's app at construction and whose standard icon
 * view is shown or hidden on every bind, depending on iconR. Ordering compares only the order
 * values, and disabling it also makes it unselectable.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

open class HoloPreference(context: Context?, attrs: AttributeSet?) : Preference(context, attrs), Comparable<Preference> {
    // Drawable resource of the icon; 0 hides the icon.
    var iconR = 0
    init {
        // A null context, or an app lookup that yields null, throws NullPointerException before
        // the layout is set.
        val app = context?.app?:throw NullPointerException()
        setLayoutResource(app.getLayoutId(Layouts.PREFERENCE))
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        val iconView = view?.findViewById<View>(R.id.icon)
        if (iconView is ImageView) {
            if (iconR == 0)
                // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
                iconView.visibility = View.GONE
            else {
                iconView.visibility = View.VISIBLE
                val app = context?.app?:throw NullPointerException()
                iconView.setImageDrawable(app.getDrawable(iconR, 40))
            }
        }
    }
    override fun compareTo(other: Preference): Int {
        // Only the order values decide the ordering, so order 1 against 3 gives -1 and two equal
        // orders tie at 0.
        return order.compareTo(other.order)
    }
    override fun setEnabled(enabled: Boolean) {
        // Selectability follows the enabled state.
        isSelectable = enabled
        super.setEnabled(enabled)
    }
}
