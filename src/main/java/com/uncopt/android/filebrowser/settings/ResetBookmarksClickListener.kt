/*
 * Every click creates a new confirmation dialog and shows it; the bookmarks change only when that
 * dialog acts.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.preference.Preference

/**
 * Click on the "reset bookmarks" row: asks for confirmation with SettingsActivity.ResetBookmarksDialog,
 * which does the reset on OK.
 */
class ResetBookmarksClickListener(private val settingsActivity: SettingsActivity, private val context: Context) :
        Preference.OnPreferenceClickListener {
    override public fun onPreferenceClick(preference: Preference?): Boolean {
        SettingsActivity.ResetBookmarksDialog(settingsActivity, context).show()
        // True reports the click as consumed, and the preference goes no further with it.
        return true
    }
}
