/*
 * A switch preference bound to the use_plugins key, defaulting to true, that listens to the
 * default shared preferences from construction on. When that key changes to false, it schedules
 * PluginUriCollector on TaskExecutor.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.AttributeSet
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.loadBoolean as getBooleanOrNull
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule

class UsePluginsPreference(context: Context?, attrs: AttributeSet?) : CommonSwitchPreference(context, attrs), SharedPreferences.OnSharedPreferenceChangeListener {
    init {
        val ctx = getContext()
        val key = ctx?.getString(ResourceIds.use_plugins_key)
        setKey(key)

        setTitle(ResourceIds.use_plugins)
        iconR = Drawables.IC_SOCKET

        setDefaultValue(true)

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes to other keys are ignored; the key is compared with getKey() each time a change
        // arrives.
        if (key != null && key.equals(getKey())) {
            // A missing value reads as true, so only an explicit false schedules the collector;
            // null preferences give null and do nothing.
            val usePlugins = sharedPreferences?.getBooleanOrNull(key, true)
            if (usePlugins == false) {
                TaskExecutor.schedule(PluginUriCollector)
            }
        }
    }

    override fun toString(): String {
        return super.toString()
    }
}
