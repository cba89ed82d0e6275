/*
 * Reflectively asks the target to build preferences for a key, optionally under a preference
 * screen, and returns them as a list.
 */
package com.uncopt.android.filebrowser.sdk

import android.preference.Preference
import android.preference.PreferenceScreen

internal class PreferenceCreator(
        private val target: Any,
        private val screen: PreferenceScreen?,
        private val key: String
) : (() -> List<Preference>?) {
    /**
     * A null result makes the cast throw, and the element type is not checked at this point.
     */
    override fun invoke(): List<Preference> {
        return target.javaClass
                .getMethod("createPreferences", String::class.java, PreferenceScreen::class.java)
                .invoke(target, key, screen) as List<Preference>
    }
}
