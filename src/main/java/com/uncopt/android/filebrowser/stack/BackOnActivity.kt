/*
 * Activity callback that calls back on the given stack for whatever activity it receives.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity

class BackOnActivity(val stack: Stack) : (FragmentActivity) -> Unit {
    override
    operator fun invoke(activity: FragmentActivity) {
        stack.back(activity)
    }
}
