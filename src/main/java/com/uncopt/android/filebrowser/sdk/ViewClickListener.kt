/*
 * Forwards each click to the app's handler as a MESSAGE_DROPDOWN message whose obj is an array of
 * the target and the clicked view, which must not be null.
 */
package com.uncopt.android.filebrowser.sdk

import android.os.Message
import android.view.View
import com.uncopt.android.filebrowser.bridge.getHandler

class ViewClickListener(private val owner: SdkPlugin, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        val message = Message()
        message.obj = arrayOf(target, v!!)
        message.what = Plugin.MESSAGE_DROPDOWN
        owner.app.getHandler().sendMessage(message)
    }

}
