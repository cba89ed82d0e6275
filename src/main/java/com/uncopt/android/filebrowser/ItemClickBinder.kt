/*
 * Ignores its Runnable argument and sets listener as the item click listener of host's list view.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.widget.ListAdapterView

class ItemClickBinder(private val host: ItemClickListener, private val listener: ItemClickListener) : (Runnable) -> Unit {
    override fun invoke(message: Runnable) {
        (host.listView as ListAdapterView).setOnItemClickListener(listener)
    }
}
