/*
 * The host calls run to build the adapter and then success; getStackId chooses which stack
 * receives the list.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

/**
 * A list a plugin asks the host to push on a stack (Plugin.MESSAGE_START_FRAGMENT): the URI it
 * shows, the stack, the work that builds its adapter (run off the UI thread), and what to do once
 * it is shown.
 */
interface PushTaskObject {
    val uri: String

    fun getStackId(): Int

    fun run(): ListAdapter

    fun success()
}
