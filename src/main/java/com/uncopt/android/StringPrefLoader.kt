/*
 * Reads one string preference through a no-argument function object, giving the non-null default
 * when the key is absent.
 */
package com.uncopt.android

import android.content.SharedPreferences

internal class StringPrefLoader(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: String
) : () -> String {

    fun readString(): String {
        return prefs.getString(key, defaultValue)!!
    }

    override fun invoke(): String {
        return readString()
    }
}
