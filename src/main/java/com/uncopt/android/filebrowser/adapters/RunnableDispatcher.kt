/*
 * Ignores the given Runnable; each call just triggers AdapterRegistry.updateAll.
 */
package com.uncopt.android.filebrowser.adapters

internal object RunnableDispatcher : (Runnable) -> Unit {
    override fun invoke(it: Runnable) {
        AdapterRegistry.updateAll()
    }
}
