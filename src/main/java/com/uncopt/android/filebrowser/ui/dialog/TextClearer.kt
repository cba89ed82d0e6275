package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

/**
 * Clears the provided TextView when invoked.
 */
internal class TextClearer(private val view: TextView) : (Boolean) -> Unit {

    /**
     * Clears the TextView text; the argument is ignored.
     */
    fun clearText(b: Boolean) {
        // Clears whatever Boolean is passed in.
        view.text = ""
    }


    /**
     * This function is called to invoke action.
     */
    override operator fun invoke(value: Boolean) {
        clearText(value)
    }
}
