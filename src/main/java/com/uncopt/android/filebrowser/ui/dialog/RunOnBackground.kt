/*
 * Each invocation calls AdapterRegistry.updateAll.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.adapters.AdapterRegistry

internal object RunOnBackground: (Runnable) -> kotlin.Unit
{
    override fun invoke(runnable: Runnable)
    {
        AdapterRegistry.updateAll()
    }
}
