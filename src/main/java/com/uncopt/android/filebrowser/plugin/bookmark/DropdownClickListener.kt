/*
 * Forwards a click to the browser's handler as a DROPDOWN message, with obj holding an array of
 * the bookmark item followed by the anchor view.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import android.os.Message
import android.view.View
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.message.What

internal class DropdownClickListener(
    val anchorView: View,
    val bookmarkItem: Any,
    val browser: FileBrowser
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val message = Message()
        message.obj = arrayOf(bookmarkItem, anchorView)
        message.what = What.DROPDOWN.value
        browser.handle().sendMessage(message)
    }
}
