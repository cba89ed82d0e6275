/*
 * Function object that reads the current preference screen from the activity's PreferenceManager
 * by reflectively calling getPreferenceScreen, made accessible first.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager
import android.preference.PreferenceScreen

internal class FindPreferenceScreenAction(
    private val activity: HoloPreferenceActivity
) : () -> PreferenceScreen? {
    private fun findPreferenceScreen(): PreferenceScreen? {
        val method = PreferenceManager::class.java.getDeclaredMethod("getPreferenceScreen")
        method.setAccessible(true)
        val preferenceManager = activity.preferenceManager
        val result = method.invoke(preferenceManager)
        // The as? cast turns a null or non-screen result into null instead of throwing.
        return result as? PreferenceScreen
    }

    override fun invoke(): PreferenceScreen? {
        return findPreferenceScreen()
    }
}
