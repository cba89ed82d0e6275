/*
 * Wraps an optional preferences editor as a no-argument function that returns commit()'s success
 * flag, or null when there is no editor.
 */
package com.uncopt.android.filebrowser.settings

import android.content.SharedPreferences

class EditorCommitAction(private val editor: SharedPreferences.Editor?)
:
        Function0<Boolean?> {

    fun commit(): Boolean? = if (editor != null) editor.commit() else null

    override fun invoke(): Boolean? = commit()
}
