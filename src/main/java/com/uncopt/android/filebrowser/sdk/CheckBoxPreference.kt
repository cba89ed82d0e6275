/*
 * Builds a two-state preference whose check box is created in code, not taken from a layout.
 * onCreateView adds the box to the widget frame under the checkbox id, and onBindView later finds
 * it by that id and copies the checked state onto it. Pressing Enter or D-pad center on the box
 * flips the preference's checked value before the normal key handling runs.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Checkable
import com.uncopt.android.findView
import com.uncopt.android.marginLayoutParams
import com.uncopt.android.wrapContent

/**
 * Overrides Holo's view with its own custom view
 *
 * The check box is created here and placed in the widget frame.
 */
class CheckBoxPreference(context: Context?, attributes: AttributeSet?) : TwoStatePreference(context, attributes) {
    override fun onBindView(view: View?) {
        super.onBindView(view)

        // The lookup depends on the id set in onCreateView; if no such Checkable is found, nothing
        // is updated.
        val checkboxView = view?.findViewById<View>(android.R.id.checkbox)
        if (checkboxView is Checkable) {
            (checkboxView as Checkable).setChecked(checked)
        }
    }

    override fun onCreateView(parent: ViewGroup?): View? {
        val context = getContext()
        // Throws if the context or its app is null.
        val app = context?.app!!

        var view = super.onCreateView(parent)

        var widgetFrameView : ViewGroup? = null
        if (view != null) {
            widgetFrameView = view.findView<ViewGroup>(app.getId(Ids.PREFERENCE_WIDGET_FRAME))
        }

        // The frame is shown only when it is found; without it the check box is built but never
        // attached.
        if (widgetFrameView != null) {
            widgetFrameView.setVisibility(View.VISIBLE)
        }

        val checkboxView = object : CheckBox(context, null) {
            override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
                if (event?.getAction() == KeyEvent.ACTION_DOWN) {
                    val keyCode = event?.getKeyCode()
                    if (keyCode ==  KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // toggles the preference itself, not only this view
                        this@CheckBoxPreference.checked = !this@CheckBoxPreference.checked
                    }
                }

                // After the preference is flipped, the event still goes to the base class.
                return super.dispatchKeyEvent(event)
            }
        }

        checkboxView.setId(android.R.id.checkbox)
        checkboxView.setButtonDrawable(app.getDrawableOrd(Drawables.BTN_CHECK))
        if (widgetFrameView != null) {
            widgetFrameView.addView(checkboxView,
                    widgetFrameView.marginLayoutParams(wrapContent, wrapContent))
        }

        return view
    }
}
