/*
 * Function object that forwards a new intent to the activity's PreferenceManager by reflectively
 * calling its non-public dispatchNewIntent(Intent), made accessible before the call.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Intent
import android.preference.PreferenceManager

internal class DispatchNewIntentAction(
    private val activity: HoloPreferenceActivity,
    private val intent: Intent?
) : () -> Unit {
    private fun dispatchNewIntent() {
        val method = PreferenceManager::class.java.getDeclaredMethod(
            "dispatchNewIntent",
            Intent::class.java
        )
        method.setAccessible(true)
        val preferenceManager = activity.preferenceManager
        // The intent may be null and is passed through unchanged.
        method.invoke(preferenceManager, intent)
        return
    }

    override fun invoke() {
        dispatchNewIntent()
    }
}
