/*
 * A preference category whose header layout comes from the context's app, which is never
 * selectable, shows its title upper-cased and orders by order value.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.preference.Preference
import android.preference.PreferenceCategory
import android.util.AttributeSet

class HoloPreferenceCategory(context: Context?, attrs: AttributeSet?) : PreferenceCategory(context, attrs, 0), Comparable<Preference> {

    init {
        val app = context?.app?:throw NullPointerException()
        setLayoutResource(app.getLayoutId(Layouts.PREFERENCE_CATEGORY))
        isSelectable = false
    }

    override fun getTitle(): CharSequence? {
        // The uppercase() call uses the root locale, so "General" becomes "GENERAL" on any device,
        // and a null title stays null.
        return super.getTitle()?.toString()?.uppercase()
    }
    override fun compareTo(other: Preference): Int {
        return order.compareTo(other.order)
    }
}
