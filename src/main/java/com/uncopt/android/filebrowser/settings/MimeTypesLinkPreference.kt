package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.HoloPreference

/**
 * Represents a preference that links to a settings activity that manages MIMEs

 * @param [attrs] An instance of [android.util.AttributeSet]
 */
class MimeTypesLinkPreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {

    init {
        iconR = Drawables.IC_MIMES
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        // Set on every bind so that a click anywhere on the row opens the linked settings.
        view?.setOnClickListener(LinkClickListener())
        if (view is ViewGroup) {
            // The row also draws the pressed and focused states of its children.
            view.addStatesFromChildren()
        }
    }
}
