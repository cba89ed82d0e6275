/*
 * Keeps a switch in step with a stored boolean, and enables or disables the remount preference to
 * match. createSwitchButton keeps the switch it builds, marks it untouchable and sets its state
 * from the stored value under super_user_key. Later changes reach dispatchChecked from two places:
 * the shared-preference listener registered in init, and onPreferenceChange. dispatchChecked sets
 * the switch and the remount preference's enabled state together. onBindView puts a
 * SwitchClickListener on the first Switch found in the widget frame.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.Preference
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.uncopt.android.findView
import com.uncopt.android.loadBoolean as readBoolean
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.HoloPreference
import com.uncopt.android.filebrowser.sdk.Ids
import com.uncopt.android.filebrowser.sdk.Switch

class PrivilegesPreference(context: Context?,
                           attrs: AttributeSet?) : CommonSwitchPreference(context, attrs), SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Stays null until createSwitchButton runs, so an earlier dispatchChecked call changes
     * nothing.
     */
    private var switchButton: Switch? = null

    /**
     * Registered at construction so that writes to the default preferences reach
     * onSharedPreferenceChanged.
     */
    init {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun createSwitchButton(context: Context?, attrs: AttributeSet?): Switch {
        this.switchButton = super.createSwitchButton(context, attrs)
        // The switch starts untouchable; dispatchChecked lifts this only around its own setChecked
        // call.
        this.switchButton!!.setUnTouchable(true)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val superUserKey = context?.getString(ResourceIds.super_user_key)!!
        // A missing value and null preferences both count as off.
        val checked = preferences?.readBoolean(superUserKey, false) ?: false
        this@PrivilegesPreference.checked = checked
        this@PrivilegesPreference.dispatchChecked(this@PrivilegesPreference.checked)

        this@PrivilegesPreference.setRemountEnabled(this@PrivilegesPreference.checked)
        return this.switchButton!!
    }

    override fun accept(newValue: Boolean): Boolean {
        if (newValue && checked) {
        }
        return super.accept(newValue)
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)

        // The !! throws if the view or its widget frame is absent.
        val viewGroup = (view?.findView(FileBrowserInstance.context.getId(Ids.PREFERENCE_WIDGET_FRAME)) as ViewGroup?)!!
        // first Switch among the widget frame's children
        val switchButton2 = (0..viewGroup.childCount.dec()).let {
            // An empty frame gives the range 0..-1, so the loop never runs, the result is null and
            // no click listener is set.
            var switchButton: Switch? = null
            for (i in it) {
                val child = viewGroup.getChildAt(i)
                if (child is Switch) {
                    switchButton = child
                    break
                }
            }
            switchButton
        }


        switchButton2?.setOnClickListener(SwitchClickListener(this, switchButton2))
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?,
                                           key: String?) {
        // Only this preference's own key is acted on; every other key is ignored.
        if (key != null && key == this@PrivilegesPreference.key) {
            dispatchChecked(preferences?.readBoolean(key, false) ?: false)
        }
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        if (newValue is Boolean) {
            dispatchChecked(newValue)
        }
        // Returning false stops the framework from storing newValue itself; only the switch shows
        // the change.
        return false
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A rejected change is undone in a runnable posted to the view, which runs after this
        // callback returns.
        if (!callChangeListener(isChecked)) {
            buttonView?.post(RevertCheckedRunnable(buttonView, isChecked))
        } else {
            checked = isChecked
        }
    }

    override fun callChangeListener(newValue: Any?): Boolean {
        return false
    }

    /**
     * Toggling untouchable off and back on lets setChecked apply while the switch stays
     * untouchable otherwise; remount follows the same value.
     */
    private fun dispatchChecked(on: Boolean) {
        switchButton?.run {
            setUnTouchable(false)
            setChecked(on)
            setUnTouchable(true)
            setRemountEnabled(on)
        }
    }

    override fun toString(): String {
        return super.toString()
    }

    private fun setRemountEnabled(on: Boolean) {
        val resources = context!!.resources
        // If the remount preference is not found or is not a HoloPreference, nothing changes.
        val preference = preferenceManager?.findPreference(resources?.getString(ResourceIds.remount_key)) as? HoloPreference
        preference?.setEnabled(on)
    }

}
