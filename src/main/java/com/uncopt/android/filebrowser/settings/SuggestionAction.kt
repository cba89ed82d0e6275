/*
 * Fills the extension field of the create dialog when a suggested MIME type is picked: the type's
 * extensions are joined with commas into the name field, OK is enabled and the hint shows the
 * picked label.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.mime.AliasMimeType

class SuggestionAction(private val listener: MimeSuggestClickListener,
                       private val label: String,
                       private val mimeType: AliasMimeType
)
:
        Function0<Unit> {

    fun applyExtensions() {
        // The watcher is detached so that setText does not fire it, and the finally block
        // reattaches it even if filling fails.
        listener.nameEdit.removeTextChangedListener(listener.textWatcher)
        try {
            val extensions = mimeType.extensions
            val builder = StringBuilder(3 * extensions.size)
            for (i in extensions.indices) {
                builder.append(extensions[i]).append(',')
            }
            val suggestion = builder.toString()
            // Example: extensions jpg and jpeg build "jpg,jpeg," and the trailing comma is cut to
            // give "jpg,jpeg". No extensions leave the field empty.
            if (suggestion.endsWith(',')) {
                listener.nameEdit.setText(suggestion.substring(0, suggestion.length - 1))
            } else {
                listener.nameEdit.setText(suggestion)
            }
            // OK is enabled only if nothing above threw, but the hint label below is set either
            // way.
            listener.dialog.okButton.isEnabled = true
        } catch (ignored: Exception) {
        } finally {
            listener.nameEdit.addTextChangedListener(listener.textWatcher)
        }
        listener.hintView.text = label
    }

    override fun invoke() {
        applyExtensions()
    }
}
