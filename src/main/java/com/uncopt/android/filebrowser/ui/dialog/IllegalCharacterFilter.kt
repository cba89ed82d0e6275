/*
 * This input filter strips the plugin's illegal characters from typed text. It returns null, which
 * keeps the input unchanged, unless at least one such character appears.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.uncopt.android.filebrowser.sdk.Plugin

class IllegalCharacterFilter(plugin: Plugin) : InputFilter {

    private val illegalCharacters = plugin.getIllegalCharacters()

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source == null) return null
        var deletion: SpannableStringBuilder? = null
        var p = 0

        for (index in start..end - 1) {
            val char = source[index]
            var keep = true

            for (q in 0..illegalCharacters.length - 1) {
                if (illegalCharacters[q] == char) {
                    keep = false
                    break
                }
            }
            if (!keep) {
                if (deletion == null) {
                    deletion = SpannableStringBuilder(source, start, end)
                    // p indexes the copy. It advances only on kept characters because each
                    // deletion shifts the later ones left. For example, with source "a/b" and "/"
                    // illegal, p becomes 1, "/" is deleted to give "ab", then 'b' is kept and p
                    // becomes 2.
                    p = index - start
                }

                deletion?.delete(p, p + 1)
            } else {
                ++p
            }
        }

        return deletion
    }
}
