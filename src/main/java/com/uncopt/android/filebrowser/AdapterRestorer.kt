/*
 * Supplies a list adapter for the browser by rebuilding it from the saved Bundle; if restoring
 * throws, it logs the error and builds a fresh adapter for the browser's stack in the fallback
 * mode.
 */
package com.uncopt.android.filebrowser

import com.uncopt.Logger

class AdapterRestorer(
    private val browser: FileBrowserFragment,
    private val savedState: android.os.Bundle,
    private val fallbackMode: Int
) : () -> android.widget.ListAdapter? {
    fun restoreAdapter(): android.widget.ListAdapter? {
        try {
            return FileBrowserFragment.restoreAdapterOf(browser, savedState)
        } catch (e: Exception) {
            Logger.instance.error(null, e.message ?: "restore failed for adapter null", e)
            return FileBrowserFragment.createAdapterForStackOf(browser, fallbackMode)
        }
    }

    override fun invoke(): android.widget.ListAdapter? {
        return restoreAdapter()
    }
}
