package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView
import com.uncopt.process.ProcessResult

/**
 * Sets the first line of ProcessResult to the target TextView.
 */
internal class TextSetter(private val view: TextView) : (ProcessResult) -> Unit {

    /**
     * Shows the first output line of the result, or clears the view if there is none.
     */
    fun showResult(c1: ProcessResult) {
        // Only the first output line is shown. Later lines are ignored, and empty output clears
        // the view.
        val line: String? = if (c1.out.isNotEmpty()) c1.out[0] else null
        if (line == null) view.text = ""
        else view.text = line
    }


    /**
     * This function is called to invoke action.
     */
    override operator fun invoke(value: ProcessResult) {
        showResult(value)
    }
}
