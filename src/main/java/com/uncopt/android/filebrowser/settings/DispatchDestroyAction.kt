/*
 * Function object that reflectively calls PreferenceManager's non-public dispatchActivityDestroy
 * on the activity's preference manager. setAccessible must come first, and a failed lookup throws
 * out of invoke.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager

internal class DispatchDestroyAction(
    private val activity: HoloPreferenceActivity
) : () -> Unit {
    private fun dispatchDestroy() {
        val method = PreferenceManager::class.java.getDeclaredMethod("dispatchActivityDestroy")
        method.setAccessible(true)
        val preferenceManager = activity.preferenceManager
        method.invoke(preferenceManager)
        return
    }

    override fun invoke() {
        dispatchDestroy()
    }
}
