/*
 * Reads one long preference through a no-argument function object, giving the supplied default
 * when the key is absent.
 */
package com.uncopt.android

import android.content.SharedPreferences

internal class LongPrefLoader(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Long
) : () -> Long {

    fun readLong(): Long {
        return prefs.getLong(key, defaultValue)
    }

    override fun invoke(): Long {
        return readLong()
    }
}
