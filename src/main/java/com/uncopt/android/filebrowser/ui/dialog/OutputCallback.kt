package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast

/**
 * Handles command output: a single-element array becomes a toast, anything longer is appended to
 * the output view.
 */
internal class OutputCallback(
    private val outer: CommandLineEditorListener
) : (Array<CharSequence>) -> Unit {

    /**
     * Shows a single message as a toast, or appends a two-part output line.
     */
    override fun invoke(output: Array<CharSequence>) {
        // Any size other than one reads two elements, so the array needs at least two.
        if (output.size == 1) {
            Toast.makeText(outer.context, output[0], Toast.LENGTH_SHORT)?.show()
        } else {
            outer.outputView.append("\n")
            outer.outputView.append(output[0])
            outer.outputView.append(output[1])
            // Top of the line after the last equals total text height; subtracting view height
            // scrolls the last line to the bottom.
            val bottom = (outer.outputView.layout.getLineTop(outer.outputView.lineCount) -
                    outer.outputView.height)
            // Scroll output to bottom
            outer.scrollView.scrollTo(0, bottom)
        }
    }
}
