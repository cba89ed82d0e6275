package com.uncopt.android.filebrowser.format

import java.text.DateFormat
import java.util.Date

/**
 * Supplies a saved timestamp and date formatter.
 */
internal class FormattedDate(
    private val timestamp: Long,
    private val dateFormat: DateFormat?,
) : () -> String? {
    /**
     * Formats the saved timestamp with the saved date formatter.
     */
    fun formatDate(): String? {
        val date = Date(timestamp)
        // A null dateFormat yields null instead of throwing; Date reads timestamp as milliseconds
        // since the epoch.
        val formattedDate = dateFormat?.format(date)
        return formattedDate
    }

    /**
     * Invokes the saved date formatting operation.
     */
    override operator fun invoke(): String? = formatDate()
}
