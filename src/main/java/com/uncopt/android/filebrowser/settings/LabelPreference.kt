/*
 * Sets up a text-only preference row once, in its initializer, with no other behaviour of its own.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet

import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.sdk.HoloPreference

/**
 * A plain text row in a plugins section ("no plugin", "plugins disabled"); it takes no clicks.
 */
class LabelPreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {
    init {
        // Swaps the default preference layout for the label layout before the row is first bound.
        layoutResource = LayoutIds.label_preference
        // Unselectable, so the list neither highlights the row nor delivers clicks to it.
        isSelectable = false
    }
}
