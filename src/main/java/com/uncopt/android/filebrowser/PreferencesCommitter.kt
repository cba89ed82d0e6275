/*
 * When invoked, commits the held preferences editor synchronously and returns whether the write
 * succeeded.
 */
package com.uncopt.android.filebrowser

import android.content.SharedPreferences

internal class PreferencesCommitter(
    private val editor: SharedPreferences.Editor
) : () -> Boolean {
    override fun invoke(): Boolean {
        return commit()
    }

    fun commit(): Boolean {
        return editor.commit()
    }
}
