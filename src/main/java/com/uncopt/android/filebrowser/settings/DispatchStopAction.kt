/*
 * Function object that reflectively invokes PreferenceManager's non-public dispatchActivityStop on
 * the activity's preference manager after making it accessible.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager

internal class DispatchStopAction(
    private val activity: HoloPreferenceActivity
) : () -> Unit {
    private fun dispatchStop() {
        val method = PreferenceManager::class.java.getDeclaredMethod("dispatchActivityStop")
        method.setAccessible(true)
        val preferenceManager = activity.preferenceManager
        method.invoke(preferenceManager)
        return
    }

    override fun invoke() {
        dispatchStop()
    }
}
