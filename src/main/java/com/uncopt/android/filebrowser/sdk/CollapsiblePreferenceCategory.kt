/*
 * A preference category whose header collapses and expands. toggle flips the expanded flag and
 * notifies the hierarchy, the overridden child count decides how many children the list sees, and
 * onBindView draws the optional header icon plus a down or up arrow chosen by that flag.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.content.Context
import android.preference.Preference
import android.preference.PreferenceCategory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.uncopt.android.findView

class CollapsiblePreferenceCategory(context: Context?, attrs: AttributeSet?) : PreferenceCategory(context, attrs) {
    var iconR = 0
    /** The header row's selected state, applied on the next bind. */
    var isSelected = false
    private var expanded = true

    init {
        // A null context or app ends in an exception through the !!.
        val app = context?.app!!
        setLayoutResource(
            app.getLayoutId(
                Layouts.COLLAPSIBLE_PREFERENCE_CATEGORY
            )
        )
    }

    /**
     * Compares by order alone, so two preferences with equal order count as equal.
     */
    override fun compareTo(preference: Preference): Int {
        return this.order.compareTo(preference.order)
    }

    /**
     * Reports enabled no matter what enabled value is set.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    fun toggle() {
        expanded = !expanded
        // Notifying makes the list re-read getPreferenceCount, so the new flag takes effect.
        notifyHierarchyChanged()
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        view?.setSelected(isSelected)
        val context = getContext()
        val app = context?.app!!
        var v: ImageView? = null
        v = if (view != null) view.findView<ImageView>(R.id.icon) else null
        // An iconR of zero means no header icon, so the icon view is hidden.
        if (iconR == 0) {
            if (v != null) v.setVisibility(View.GONE)
        } else {
            if (v != null) v.setImageDrawable(
                app.getDrawable(
                    iconR,
                    40
                )
            )
            if (v != null) v.setVisibility(View.VISIBLE)
        }

        v = if (view != null) view.findView<ImageView>(R.id.icon1) else null
        if (expanded) {
            if (v != null) v.setImageDrawable(
                app.getDrawable(
                    Drawables.IC_MENU_DOWN,
                    48
                )
            )
        } else {
            if (v != null) v.setImageDrawable(
                app.getDrawable(
                    Drawables.IC_MENU_UP,
                    48
                )
            )
        }
    }

    /**
     * Calls the parent directly, giving the true child count whatever the expanded flag is.
     */
    val realPreferenceCount: Int
        get() = super.getPreferenceCount()

    // While the flag is set the category reports no children, so they are hidden from the list.
    override fun getPreferenceCount(): Int {
        return if (expanded) 0 else super.getPreferenceCount()
    }
}
