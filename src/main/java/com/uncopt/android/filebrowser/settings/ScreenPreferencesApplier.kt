/*
 * Calls PreferenceManager's non-public setPreferences(PreferenceScreen) through reflection on the
 * activity's preferenceManager to install the given screen, returning its Boolean result; invoke
 * delegates to applyScreen.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager
import android.preference.PreferenceScreen

/**
 * 利用反射设置PreferenceScreen的类。
 */
internal class ScreenPreferencesApplier(private val activity: HoloPreferenceActivity, private val screen: PreferenceScreen) : () -> Any? {
    override fun invoke(): Any? {
        return applyScreen()
    }

    /**
     * Apply Screen
     * @see android.preference.PreferenceManager#setPreferences(PreferenceScreen)
     */
    fun applyScreen(): Boolean {
        // The lookup matches by name and the single PreferenceScreen parameter; if no such method
        // exists it throws NoSuchMethodException.
        val method = PreferenceManager::class.java.getDeclaredMethod("setPreferences", PreferenceScreen::class.java)
        method.isAccessible = true
        // The cast expects a boolean result, which Method.invoke returns boxed.
        val result = method.invoke(activity.preferenceManager, screen) as Boolean
        return result
    }
}
