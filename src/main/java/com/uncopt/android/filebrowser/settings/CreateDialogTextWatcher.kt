/*
 * Keeps the create dialog's OK button in step with two fields: after any text change it enables OK
 * only when both the type text and the extension text are non-empty, and it resets the view
 * switcher to its first child once both are empty.
 */
package com.uncopt.android.filebrowser.settings

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher

class CreateDialogTextWatcher(
        private val dialog: MimeCreateDialog,
        private val extensionEdit: EditText,
        private val typeText: TextView,
        private val switcher: ViewSwitcher)
:
        TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        val type = typeText.text.toString()
        val extension = extensionEdit.text.toString()
        val enableOkButton = !(type.isEmpty()) && !(extension.isEmpty())
        dialog.okButton.isEnabled = enableOkButton
        // Example: an empty type with extension "txt" only disables OK, while both fields empty
        // also switch back to child 0.
        if (type.isEmpty() && extension.isEmpty()) {
            switcher.displayedChild = 0
        }
    }
}
