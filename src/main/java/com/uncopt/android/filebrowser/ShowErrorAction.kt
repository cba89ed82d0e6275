/*
 * Invoking it opens target's string form, with its query stripped, through FileMenus together with
 * host's adapter stack.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.ui.dialog.FileMenus
import com.uncopt.android.uri.UriUtils

class ShowErrorAction(private val host: ItemClickListener, private val target: Any) : () -> Unit {

    private fun showError() {
        // The !! throws if stripQuery returns null.
        FileMenus.openUri(UriUtils.instance.stripQuery(target.toString())!!, host.adapter.getStack())
    }

    override fun invoke() {
        showError()
    }
}
