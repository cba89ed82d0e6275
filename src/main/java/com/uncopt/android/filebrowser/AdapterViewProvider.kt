/*
 * Finds the adapter view in a fragment's layout. It returns null if the fragment has no view yet
 * or has no such child.
 */
package com.uncopt.android.filebrowser

import android.view.View

internal class AdapterViewProvider(
    private val fragment: FileBrowserFragment
) : () -> Any? {
    override fun invoke(): Any? = findAdapterView()

    fun findAdapterView(): View? {
        return fragment.view?.findViewById<View>(ViewIds.adapter_view)
    }
}
