/*
 * Turns a click into a handler message instead of switching screens itself, so the file browser's
 * handler performs the fragment change.
 */
package com.uncopt.android.filebrowser.settings

import android.os.Message
import android.view.View

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What

/**
 * Click on the "MIME types" row of the settings: the file browser's handler opens the
 * associations page (MimeTypesFragment) over the settings.
 */
class LinkClickListener : View.OnClickListener {
    override public fun onClick(v: View?): Unit {
        val message = Message()
        message.what = What.START_FRAGMENT_PREFERENCE.value
        // A new fragment is built on every click; the handler finds it in obj for this message
        // kind.
        message.obj = MimeTypesFragment()
        FileBrowserInstance.handler.sendMessage(message)
    }
}
