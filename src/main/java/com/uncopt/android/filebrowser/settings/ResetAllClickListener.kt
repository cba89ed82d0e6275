/*
 * Each click builds and shows a new confirmation dialog; nothing is reset in this listener.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.preference.Preference

/**
 * Click on the "reset all switches" row: asks for confirmation with SettingsActivity.ResetAllDialog,
 * which does the reset on OK.
 */
class ResetAllClickListener(private val settingsActivity: SettingsActivity, private val context: Context) :
        Preference.OnPreferenceClickListener {
    override public fun onPreferenceClick(preference: Preference?): Boolean {
        SettingsActivity.ResetAllDialog(settingsActivity, context).show()
        // Returning true marks the click as handled, so the preference takes no further default
        // action.
        return true
    }
}
