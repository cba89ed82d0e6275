/*
 * Reads one int preference through a no-argument function object, giving the supplied default when
 * the key is absent.
 */
package com.uncopt.android

import android.content.SharedPreferences

internal class IntPrefLoader(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Int
) : () -> Int {

    fun readInt(): Int {
        return prefs.getInt(key, defaultValue)
    }

    override fun invoke(): Int {
        return readInt()
    }
}
