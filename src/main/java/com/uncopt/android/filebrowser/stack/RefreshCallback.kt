/*
 * Ignores its Boolean argument and reports a failure to TaskLauncher for the stored refresh token
 * and this stack's id.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity

import com.uncopt.android.filebrowser.TaskLauncher

internal class RefreshCallback (
        private val stack: Stack,
        private val refreshToken: Long,
        private val activity: FragmentActivity
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        TaskLauncher.notifyFailure(this.activity, this.refreshToken, this.stack.id)
    }
}
