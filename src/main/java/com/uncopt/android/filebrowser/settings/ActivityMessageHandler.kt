/*
 * Handler that rebinds the preference activity's screen whenever a message arrives whose what code
 * equals the activity's update message.
 */
package com.uncopt.android.filebrowser.settings

import android.os.Handler
import android.os.Message

class ActivityMessageHandler(
    private val activity: HoloPreferenceActivity
) : Handler() {
    override fun handleMessage(msg: Message) {
        if (msg?.what == HoloPreferenceActivity.getUpdateMessage(activity)) {
            HoloPreferenceActivity.rebindScreen(activity)
        }
        return
    }
}
