/*
 * Reads one float preference through a no-argument function object, giving the supplied default
 * when the key is absent.
 */
package com.uncopt.android

import android.content.SharedPreferences

internal class FloatPrefLoader(
    private val prefs: SharedPreferences,
    private val defaultValue: Float,
    private val key: String
) : () -> Float {

    fun readFloat(): Float {
        return prefs.getFloat(key, defaultValue)
    }

    override fun invoke(): Float {
        return readFloat()
    }
}
