/*
 * Wraps an optional SharedPreferences editor as a callback that commits it synchronously.
 */
package com.uncopt.android.filebrowser.stack

import android.content.SharedPreferences

private class EditorCommit(val editor: SharedPreferences.Editor?): () -> Boolean? {
	/**
	 * Returns null without an editor, else the Boolean from commit().
	 */
	fun commitEditor(): Boolean? = editor?.commit()

	override fun invoke(): Boolean? = commitEditor()
}
