/*
 * Reads one encoded string set through a no-argument function object, using decodeStringSet and
 * its default when the key is absent.
 */
package com.uncopt.android

import android.content.SharedPreferences

internal class StringSetPrefLoader(
    private val prefs: SharedPreferences,
    private val defaultSet: Set<String>,
    private val key: String
) : () -> Set<String> {

    fun readStringSet(): Set<String> {
        return prefs.decodeStringSet(key, defaultSet)
    }

    override fun invoke(): Set<String> {
        return readStringSet()
    }
}
