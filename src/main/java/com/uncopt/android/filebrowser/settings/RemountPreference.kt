/*
 * Watches this preference's own stored boolean and, on each change, schedules a ToggleFlagAction
 * carrying the new value on TaskExecutor. It does this only while the superuser flag is on. The
 * listener is registered at construction.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.AttributeSet
import com.uncopt.android.loadBoolean as readBoolean
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule

class RemountPreference(context: Context?, attrs: AttributeSet?) : CommonSwitchPreference(context, attrs), SharedPreferences.OnSharedPreferenceChangeListener {

    init {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val context = context!!
        // A null key, a key other than this preference's own, or null preferences are ignored.
        if (key != null && key == getKey() && sharedPreferences != null) {
            val on = sharedPreferences.readBoolean(key, false)

            // With the superuser value missing or off, nothing is scheduled and the new value
            // stays only in the preferences.
            if (sharedPreferences.readBoolean(context.getString(ResourceIds.super_user_key)!!, false)) {
                TaskExecutor.instance.schedule(ToggleFlagAction(on))
            }
        }
    }

    override fun toString(): String {
        return super.toString()
    }


}
