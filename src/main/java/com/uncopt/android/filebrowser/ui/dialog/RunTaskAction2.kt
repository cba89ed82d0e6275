/*
 * Singleton function taking a Runnable. Each invocation calls AdapterRegistry.updateAll().
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.adapters.AdapterRegistry

internal object RunTaskAction2 : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) {
        runTask(runnable)
    }

    private fun runTask(runnable: Runnable) {
        AdapterRegistry.updateAll()
    }
}
