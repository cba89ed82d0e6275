/*
 * Function object that forwards an activity result to the activity's PreferenceManager through its
 * non-public dispatchActivityResult method, found by reflection and made accessible before the
 * call.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Intent
import android.preference.PreferenceManager

internal class DispatchResultAction(
    private val activity: HoloPreferenceActivity,
    private val intent: Intent?,
    private val requestCode: Int,
    private val resultCode: Int
) : () -> Unit {
    private fun dispatchResult() {
        // The primitive int types are needed so the lookup matches the (int, int, Intent)
        // signature; boxed Integer classes would not match.
        val method = PreferenceManager::class.java.getDeclaredMethod(
            "dispatchActivityResult",
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Intent::class.java
        )
        method.setAccessible(true)
        val preferenceManager = activity.preferenceManager
        method.invoke(preferenceManager, requestCode, resultCode, intent)
        return
    }

    override fun invoke() {
        dispatchResult()
    }
}
