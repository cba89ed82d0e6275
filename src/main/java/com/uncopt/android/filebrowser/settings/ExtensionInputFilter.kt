/*
 * Filters each edit of the extension field one character at a time, keeping letters, digits and
 * commas in order; letters and digits of any script pass, because isLetterOrDigit is not limited
 * to ASCII.
 */
package com.uncopt.android.filebrowser.settings

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filter of the custom association's extension field: only letters, digits and the comma
 * that separates several extensions get in ("mp3,ogg"); dots, slashes, spaces and the rest are
 * dropped as they are typed or pasted.
 */
class ExtensionInputFilter : InputFilter {
    override public fun filter(source: CharSequence?, start: Int, end: Int,
                               dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source == null) return null
        // Example: pasting "mp3, .ogg" keeps "mp3,ogg"; the builder is sized to the whole range,
        // which it can never exceed.
        val kept = StringBuilder(end - start)
        for (i in start until end) {
            val c = source[i]
            if (Character.isLetterOrDigit(c) || c == ',') kept.append(c)
        }
        // null keeps the source as it is, with its spans.
        return if (kept.length == end - start) null else kept
    }
}
