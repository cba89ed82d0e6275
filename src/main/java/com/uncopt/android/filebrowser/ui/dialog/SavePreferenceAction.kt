/*
 * Records an activity choice for the dialog's MIME type in the default shared preferences. It adds
 * the same "package|activity" entry to two string sets and applies the edit once.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.preference.PreferenceManager
import com.uncopt.android.addToStringSet
import com.uncopt.android.filebrowser.mime.ActivityKey

internal class SavePreferenceAction(
    private val parent: PopupItemClickListener2,
    private val mimeEntry: ActivityKey
) : () -> Unit {

    override fun invoke() {
        savePreferences()
    }

    private fun savePreferences() {
        val activityName = mimeEntry.activityName
        val packageName = mimeEntry.packageName
        val preferences = PreferenceManager.getDefaultSharedPreferences(parent.owner.dialog.hostContext)!!
        val prefs = preferences.edit()!!
        // For example, package pkg and activity Act give "pkg|Act".
        val selectedItem = "$packageName|$activityName"
        // For a MIME type named N, the keys are N_extra and N. A null mimeType throws here.
        val extraName = parent.owner.dialog.mimeType!!.name + "_extra"
        prefs.addToStringSet(preferences, extraName, selectedItem)
        prefs.addToStringSet(preferences, parent.owner.dialog.mimeType!!.name, selectedItem)
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background, returning no result.
        prefs.apply()
    }
}
