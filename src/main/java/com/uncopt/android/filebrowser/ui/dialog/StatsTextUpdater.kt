/*
 * Fills a size view and a statistics view from the first output line of a process result, whose
 * tab-separated fields are total bytes followed by counts of files, directories, links and unknown
 * entries.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.format.formatSize
import com.uncopt.process.ProcessResult
import java.util.regex.Pattern

/**
 * Updates the size TextView and the statistics TextView (files/directories/links/unknowns)
 * using formatting resources.
 */
internal class StatsTextUpdater(
        private val statsView: TextView,
        private val browser: FileBrowser,
        private val sizeView: TextView
) : (ProcessResult) -> Unit {

    /**
     * Parses the tab-separated first output line and shows size and counts.
     */
    fun updateStats(c1: ProcessResult) {
        // With no output lines only the size view is cleared; the stats view keeps its previous
        // text.
        val line: String? = if (c1.out.isNotEmpty()) c1.out[0] else null
        if (line == null) sizeView.text = ""
        else {
            // Pattern.quote makes the tab a literal separator; for example "4096\t3\t1\t0\t2"
            // gives five fields.
            val p = Pattern.compile(Pattern.quote("\t")).split(line)
            val piecesCount = p.size
            if (piecesCount == 0) sizeView.text = ""
            else {
                // A non-numeric field makes toLong or toInt throw; the size is formatted with the
                // localized byte unit.
                val totalSize = p[0].toLong()
                val u = totalSize.formatSize(browser.resources.getString(ResourceIds.byte_unit))
                sizeView.text = u
                val sb = StringBuilder()
                // Each count is read only if its field exists; files and directories are shown
                // even when zero.
                if (piecesCount > 1) {
                    val files = p[1].toInt()
                    sb.append(String.format(browser.getString(ResourceIds.files_format), files))
                }
                if (piecesCount > 2) {
                    val dirs = p[2].toInt()
                    sb.append('\n')
                    sb.append(String.format(browser.getString(ResourceIds.dirs_format), dirs))
                }
                if (piecesCount > 3) {
                    val links = p[3].toInt()
                    // Links and unknowns are added only when positive, so the example above shows
                    // files, directories and unknowns but no links line.
                    if (links > 0) {
                        sb.append('\n')
                        sb.append(String.format(browser.getString(ResourceIds.links_format), links))
                    }
                }
                if (piecesCount > 4) {
                    val unknowns = p[4].toInt()
                    if (unknowns > 0) {
                        sb.append('\n')
                        sb.append(String.format(browser.getString(ResourceIds.unknowns_format), unknowns))
                    }
                }
                // Replaces the whole stats text, leaving it empty when only the size field is
                // present.
                statsView.text = sb.toString()
            }
        }
    }


    /**
     * This function is called to invoke action.
     */
    override operator fun invoke(value: ProcessResult) {
        updateStats(value)
    }
}
