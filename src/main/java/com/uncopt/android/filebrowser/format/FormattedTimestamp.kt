package com.uncopt.android.filebrowser.format

import java.text.DateFormat
import java.util.Date

/**
 * Supplies a saved timestamp and date format.
 */
internal class FormattedTimestamp(
    private val timestamp: Long,
    private val dateFormat: DateFormat?,
) : () -> String? {
    /**
     * Formats the saved timestamp with the saved date format.
     */
    fun formatDate(): String? {
        // Date treats timestamp as milliseconds since the epoch; a null dateFormat makes the
        // result null, not an error.
        val date = Date(timestamp)
        val formattedDate = dateFormat?.format(date)
        return formattedDate
    }

    /**
     * Invokes the saved date formatting operation.
     */
    override operator fun invoke(): String? = formatDate()
}
