/*
 * Action that copies pick options from a Bundle into the activity and the shared
 * FileBrowserInstance, then refreshes the picker and touches the PICK stack.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import com.uncopt.android.filebrowser.stack.Stack

class PickModeInitializer(private val activity: PickActivity, private val args: Bundle) : (Runnable) -> Unit {
    override fun invoke(p1: Runnable) {
        // An absent PICKMODE key makes getString return null, so the mime type falls back to the
        // wildcard that matches any type.
        val mimeType = args.getString("PICKMODE") ?: "*/*"
        activity.mMimetype = mimeType
        // Both filter flags default to false when their keys are missing; they are set before
        // refreshPicker so the refresh runs with the new values.
        FileBrowserInstance.instance.mIgnorePickFilter = args.getBoolean("IGNORE_MIME", false)
        FileBrowserInstance.instance.mIgnoreSchemeFilter = args.getBoolean("IGNORE_SCHEME", false)
        activity.refreshPicker()
        Stack.PICK.touch()
    }
}
