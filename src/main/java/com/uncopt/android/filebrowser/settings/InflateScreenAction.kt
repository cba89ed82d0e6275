/*
 * Inflates a preference XML resource by reflectively calling PreferenceManager.inflateFromResource
 * with the activity as context, and returns the resulting screen.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.preference.PreferenceManager
import android.preference.PreferenceScreen

internal class InflateScreenAction(
    private val activity: HoloPreferenceActivity,
    private val xmlResId: Int
) : () -> PreferenceScreen {
    private fun inflateScreen(): PreferenceScreen {
        // PreferenceManager.inflateFromResource is hidden API, so it is reached through reflection
        val method = PreferenceManager::class.java.getDeclaredMethod(
            "inflateFromResource",
            Context::class.java,
            Int::class.javaPrimitiveType,
            PreferenceScreen::class.java
        )
        method.setAccessible(true)
        val preferenceManager = activity.preferenceManager
        // The activity's current preferenceScreen is passed as the root, so the inflated
        // preferences are added to it. The plain as cast means a null or non-screen result throws
        // here rather than returning null.
        val result = method.invoke(
            preferenceManager,
            activity,
            xmlResId,
            activity.preferenceScreen
        ) as PreferenceScreen
        return result
    }

    override fun invoke(): PreferenceScreen {
        return inflateScreen()
    }
}
