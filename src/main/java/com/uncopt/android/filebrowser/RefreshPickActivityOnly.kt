/*
 * Action that only asks the held PickActivity to refresh its picker, leaving the stack untouched.
 */
package com.uncopt.android.filebrowser

class RefreshPickActivityOnly(private val activity: PickActivity) : (Runnable) -> Unit {
    override fun invoke(it: Runnable) {
        activity.refreshPicker()
    }
}
