/*
 * Action that calls refreshPicker on the held activity and nothing more.
 */
package com.uncopt.android.filebrowser

class RefreshPickActivity(private val activity: PickActivity) : (Runnable) -> Unit {
    override fun invoke(it: Runnable) {
        activity.refreshPicker()
    }
}
