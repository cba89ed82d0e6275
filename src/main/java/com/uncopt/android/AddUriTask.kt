/*
 * Adds one item to a copy of the caller's set and, only when the item was not already present,
 * stores the encoded set under the key and applies the edit.
 */
package com.uncopt.android

import android.content.SharedPreferences

internal class AddUriTask(
    private val editor: SharedPreferences.Editor,
    private val uri: String,
    private val key: String,
    private val currentSet: Set<String>
) : () -> Unit {

    fun addUri() {
        // Sized one above the current set so adding the item cannot force a rehash.
        val set = HashSet<String>(currentSet.size + 1)
        set.addAll(currentSet)
        if (set.add(uri)) {
            editor.putEncodedStringSet(key, set)
            editor.apply()
        }
    }

    override fun invoke() {
        addUri()
    }
}
