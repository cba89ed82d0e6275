/*
 * Shows a Switch in a preference row and keeps it in step with the preference's checked state.
 * onCreateView builds the row through the superclass, makes its widget frame visible and appends a
 * new switch. onBindView then takes that frame's first child, copies in the checked state and the
 * on/off labels, and attaches the shared Listener. User toggles go through the change listener: if
 * it rejects the change the button is reverted, otherwise the hook runs and the state is stored.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.CompoundButton
import com.uncopt.android.findView
import com.uncopt.android.marginLayoutParams
import com.uncopt.android.wrapContent

open class SwitchPreference(context: Context?, attrs: AttributeSet?) : TwoStatePreference(context, attrs) {

    init {
        disableDependentsState = false
    }

    var switchOn: String? = null
        @Suppress("unused")
        set(value) {
            field = value
            notifyChanged()
        }

    var switchOff: String? = null
        /**
         * Null falls back to initSwitchOff when the view is bound.
         */
        @Suppress("unused")
        set(value) {
            field = value
            notifyChanged()
        }

    protected open fun initSwitchOn(context: Context?): String {
        return "ON"
    }

    protected open fun initSwitchOff(context: Context?): String {
        return "OFF"
    }

    override fun onCreateView(parent: ViewGroup?): View? {
        val context = context!!
        val app = context.app!!
        val result = super.onCreateView(parent)
        // If the row has no frame with this id, no switch is added and onBindView finds nothing to
        // bind.
        val widgetContainer =
            result?.findView(app.getId(Ids.PREFERENCE_WIDGET_FRAME)) as ViewGroup?
        if (widgetContainer != null) {
            widgetContainer.visibility = View.VISIBLE
        }
        val sw = createSwitchButton(context)
        if (widgetContainer != null) {
            widgetContainer.addView(sw, widgetContainer.marginLayoutParams(wrapContent, wrapContent))
        }
        return result
    }

    protected open fun createSwitchButton(context: Context?, attrs: AttributeSet? = null): Switch {
        return Switch(context, attrs)
    }

    inner class Listener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // The listener is detached so the revert below does not call back into this method;
            // finally reattaches it on every exit path.
            buttonView?.setOnCheckedChangeListener(null)
            try {
                // Revert the button when the change listener rejects the new state
                if (!dispatchChecked(isChecked)) {
                    buttonView?.isChecked = !isChecked
                    return
                }
                // The hook runs before checked is assigned, so it still sees the old value there.
                this@SwitchPreference.onCheckedChanged(isChecked)
                this@SwitchPreference.checked = isChecked
            } finally {
                buttonView?.setOnCheckedChangeListener(this)
            }
        }
    }

    private fun dispatchChecked(isChecked : Boolean) : Boolean {
        return callChangeListener(isChecked)
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        val context = context!!
        val app = context.app!!
        val widgetFrame = view?.findViewById<View>(app.getId(Ids.PREFERENCE_WIDGET_FRAME))
        if (widgetFrame is ViewGroup) {
            // Only child 0 is checked, so the switch must be the frame's first child.
            val child = widgetFrame.getChildAt(0)
            if (child is Checkable) {
                child.isChecked = checked
                if (child is Switch) {
                    child.textOn = switchOn ?: initSwitchOn(context)
                    child.textOff = switchOff ?: initSwitchOff(context)
                    child.setOnCheckedChangeListener(listener)
                }
            }
        }
    }

    protected open fun onCheckedChanged(isChecked: Boolean) {

    }

    /**
     * A single Listener is reused on every bind.
     */
    private var listener: Listener = Listener()

}
