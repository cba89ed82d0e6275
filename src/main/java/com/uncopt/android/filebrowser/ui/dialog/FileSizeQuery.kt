package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.uri.UriUtils
import com.uncopt.process.ProcessResult

/**
 * Wraps the value in single quotes for the shell, escaping any single quotes inside it.
 */
private fun shellQuote(value: String?): String =
        "'" + value.toString().replace("'", "'\\''") + "'"

/**
 * Queries the total size of the dialog's file using the RootShell helper.
 */
internal class FileSizeQuery(private val detailsDialog: DetailsDialog) : Function0<ProcessResult> {

    /**
     * Runs the size command for the dialog's file and returns its result.
     */
    fun querySize(): ProcessResult {
        // The decoded path is single-quoted so spaces and shell characters stay literal: a'b
        // becomes 'a'\''b'.
        return RootShell.runCommand(
                "${RootShell.executablePath}size ${shellQuote(UriUtils.getDecodedPath(detailsDialog.fileInfo.uri))}"
        )!!
    }


    /**
     * This function is called to invoke action.
     */
    override operator fun invoke(): ProcessResult {
        return querySize()
    }
}
