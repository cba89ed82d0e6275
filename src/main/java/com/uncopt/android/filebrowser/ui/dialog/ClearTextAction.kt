/*
 * Boolean callback that empties the wrapped text view, ignoring the flag it receives.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

internal class ClearTextAction(
    private val view: TextView
) : (Boolean) -> Unit {
    override fun invoke(event: Boolean) {
        view.text = ""
    }
}
