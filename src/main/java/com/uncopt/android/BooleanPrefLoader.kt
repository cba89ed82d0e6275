/*
 * Reads one boolean preference through a no-argument function object, giving the supplied default
 * when the key is absent.
 */
package com.uncopt.android

import android.content.SharedPreferences

internal class BooleanPrefLoader(
    private val prefs: SharedPreferences,
    private val defaultValue: Boolean,
    private val key: String
) : () -> Boolean {

    fun readBoolean(): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    override fun invoke(): Boolean {
        return readBoolean()
    }
}
