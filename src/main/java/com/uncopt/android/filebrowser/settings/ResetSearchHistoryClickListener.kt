/*
 * A click only opens a new confirmation dialog; the history is left alone until the dialog itself
 * acts.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.preference.Preference

/**
 * Click on the "reset search history" row: asks for confirmation with SettingsActivity.ResetSearchHistoryDialog,
 * which does the reset on OK.
 */
class ResetSearchHistoryClickListener(private val settingsActivity: SettingsActivity, private val context: Context) :
        Preference.OnPreferenceClickListener {
    override public fun onPreferenceClick(preference: Preference?): Boolean {
        SettingsActivity.ResetSearchHistoryDialog(settingsActivity, context).show()
        // True tells the preference framework that the click was handled here and needs no default
        // processing.
        return true
    }
}
