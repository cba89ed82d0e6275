/*
 * Registers listener with preference's PreferenceManager for activity-destroy events by calling
 * registerOnActivityDestroyListener through reflection.
 */
package com.uncopt.android.filebrowser.sdk

import android.preference.PreferenceManager

internal class RegisterActivityListenerAction(private val preference: DialogPreference, private val listener: DialogPreference) : (() -> Unit) {
    override fun invoke() {
        val preferenceManager = preference.preferenceManager
        val m = preferenceManager.javaClass.getDeclaredMethod("registerOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener::class.java)
        m.isAccessible = true
        // listener must implement OnActivityDestroyListener, or invoke throws
        // IllegalArgumentException.
        m.invoke(preferenceManager, listener)
    }
}
