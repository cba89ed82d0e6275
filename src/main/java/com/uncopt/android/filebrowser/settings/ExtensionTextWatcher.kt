/*
 * Checks the comma-separated extension list typed into the MIME creation dialog after each edit
 * and updates the dialog to match. afterTextChanged lowercases and splits the text. It sorts each
 * part into two sets: extensions the MimeTypeRegistry already maps to a non-default type, and the
 * MIME types of matching aliases. From those two sets it sets errorView, the OK button, the
 * field's text color and the ViewSwitcher. When exactly one alias type is found, its prefix and
 * the rest of the type are copied into prefixView and typeView.
 */
package com.uncopt.android.filebrowser.settings

import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher

import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.mime.AliasMimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry

import java.util.HashSet
import java.util.Locale
import java.util.regex.Pattern

class ExtensionTextWatcher(
    private val dialog: MimeCreateDialog,
    private val input: EditText,
    private val prefixes: Set<String>,
    private val errorView: TextView,
    private val typeView: TextView,
    private val prefixView: TextView,
    private val suffixView: TextView,
    private val switcher: ViewSwitcher
): TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        // This local shadows the input property, so the EditText itself is reached through
        // this.input below.
        val input = editable?.toString()?.trim()?.lowercase(Locale.getDefault()) ?: ""
        // An empty field still yields one empty part. Parts keep any spaces after the commas for
        // the extension lookup, but the alias lookup trims them.
        val parts = Pattern.compile(Pattern.quote(",")).split(input)
        val exts = HashSet<String>()
        val aliases = HashSet<String>()
        for (part in parts) {
            if (MimeTypeRegistry.instance.getMimeTypeForExtension(part) != MimeTypeRegistry.instance.defaultType) {
                exts.add(part)
            } else {
                val aliasMimeType: AliasMimeType? = (MimeTypeRegistry.instance.aliasMap[part.trim()])
                if (aliasMimeType != null) {
                    aliases.add(aliasMimeType.mimeType)
                }
            }
        }
        // Two or more different alias MIME types cannot become one type, so an error is shown and
        // OK is blocked.
        if (aliases.size > 1) {
            // Square-bracket tags in the resource become HTML, e.g. "[b]x[/b]" becomes "<b>x</b>",
            // and newlines become <br> so Html.fromHtml keeps the line breaks.
            val from = dialog.activity.resources.getString(
                R.string.existing_mime_type_msg
            ).replace("\\[(/?[ibu])\\]".toRegex(), "<$1>")
            val msg: Spanned =
                Html.fromHtml(from.replace("\n", "<br>"))
            errorView.text = msg
            errorView.visibility = View.VISIBLE
            dialog.okButton.isEnabled = false
        } else {
            errorView.visibility = View.GONE
            dialog.okButton.isEnabled = true
            if (exts.size > 0) {
                dialog.okButton.isEnabled = false
                for (ext in exts) {
                    this.input.setTextColor(Color.RED)
                }
                var from = dialog.activity.resources.getString(
                    R.string.existing_extension_msg
                )
                val s = StringBuilder(exts.size * 3)
                for (ext in exts) {
                    s.append(ext).append(", ")
                }
                val o = s.length
                // Drops the trailing separator: {"png", "jpg"} builds "png, jpg, " and ends as
                // "png, jpg", in HashSet order. exts is non-empty here, so the range is valid.
                s.delete(o - ", ".length, o)
                from = String.format(
                    from,
                    s.toString()
                ).replace("\\[(/?[ibu])\\]".toRegex(), "<$1>")
                val msg: Spanned =
                    Html.fromHtml(from.replace("\n", "<br>"))
                errorView.text = msg
                errorView.visibility = View.VISIBLE
            } else {
                this.input.setTextColor(dialog.activity.resources?.getColorStateList(R.color.text))
                errorView.visibility = View.GONE
            }
            if (aliases.size == 0) {
                switcher.displayedChild = 1
                typeView.text = ""
                val suffix = suffixView.text.toString()
                val emptyType = suffix.isEmpty()
                // In this branch the OK state is set anew: it is enabled only when the suffix
                // field has text and the typed list is non-empty.
                dialog.okButton.isEnabled = if (emptyType) false else !input.isEmpty()
                if (emptyType && input.isEmpty()) {
                    switcher.displayedChild = 0
                }
            } else {
                switcher.displayedChild = 0
                var type = ""
                var selectedPrefix = prefixView.text.toString()
                // aliases holds exactly one type here, because more than one took the error branch
                // and zero took the branch above.
                val first: String = aliases.iterator().next()
                for (prefix in prefixes) {
                    if (first.startsWith(prefix)) {
                        // Skips the prefix and one separator character, e.g. prefix "image" on
                        // "image/png" gives "png". If several prefixes match, the last one visited
                        // in the set wins. If none match, type stays empty and the current prefix
                        // text is kept.
                        type = first.substring(prefix.length + 1)
                        selectedPrefix = prefix
                    }
                }
                prefixView.text = selectedPrefix
                typeView.text = type
                dialog.okButton.isEnabled = true
            }
        }
    }
}
