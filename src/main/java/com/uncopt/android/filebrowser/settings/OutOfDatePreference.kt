/*
 * Changes only the summary of an available-plugin row; the click and the look come from
 * AvailablePreference.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet

import com.uncopt.android.filebrowser.ResourceIds

/**
 * Row of an installed plugin whose SDK version does not match: shown like an available plugin, a
 * click opens its store page to update it, and the summary says it is out of date.
 */
class OutOfDatePreference(context: Context?, attrs: AttributeSet?) : AvailablePreference(context, attrs) {

    override public fun getSummary(): CharSequence? {
        // Until a plugin is bound, the inherited summary is kept.
        if (plugin == null) return super.getSummary()
        // The row's title is the single argument of the out-of-date format string.
        return String.format(context.getString(ResourceIds.plugin_out_of_date), title)
    }
}
