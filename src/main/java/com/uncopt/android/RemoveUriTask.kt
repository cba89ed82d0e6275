/*
 * Removes one item from a copy of the caller's set and writes the encoded remainder under the key
 * only when the item was actually there.
 */
package com.uncopt.android

import android.content.SharedPreferences

internal class RemoveUriTask(
    private val editor: SharedPreferences.Editor,
    private val key: String,
    private val currentSet: Set<String>,
    private val uri: String
) : () -> Unit {

    fun removeUri() {
        // The caller's set is copied, so it stays unchanged even when the item is removed.
        val set = HashSet<String>(currentSet)
        if (set.remove(uri)) {
            editor.putEncodedStringSet(key, set)
            editor.apply()
        }
    }

    override fun invoke() {
        removeUri()
    }
}
