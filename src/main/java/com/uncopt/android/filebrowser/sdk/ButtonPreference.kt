/*
 * Shows a preference as a single button labelled with the preference title. Tapping the button
 * calls the preference's own click listener, so callers attach behaviour through
 * setOnPreferenceClickListener as for any other preference.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.uncopt.android.findView

open class ButtonPreference(context: Context?, attributes: AttributeSet?) : HoloPreference(context, attributes) {
    init {
        // Throws if the context or its app is null.
        val app = context?.app!!
        setLayoutResource(app.getLayoutId(Layouts.BUTTON_LAYOUT_ID))
    }

    override fun onBindView(view: View?) {
        super<HoloPreference>.onBindView(view)

        val button = view!!.findView<Button>(R.id.button1)
        button.setText(getTitle())
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no listener set, a click does nothing.
                getOnPreferenceClickListener()?.onPreferenceClick(this@ButtonPreference)
            }
        })
    }
}
