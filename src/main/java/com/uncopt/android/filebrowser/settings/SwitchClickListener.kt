/*
 * Handles taps on a privileges switch. It reads the preference's stored boolean and schedules a
 * background task that switches the shell between superuser and normal mode, then clears the
 * stacks. The listener detaches itself from switchRef first. It reattaches in the task's post
 * callback, or at once when the clicked view is not a Switch, so taps in between are ignored.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager
import android.view.View
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.sdk.Switch
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.loadBoolean as getBooleanOrNull
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.TaskExecutor2
import kotlin.jvm.internal.Ref

class SwitchClickListener(
        private val preference: PrivilegesPreference,
        private val switchRef: Switch?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Detach the listener first so repeated taps cannot schedule another shell switch until
        // post reattaches it.
        switchRef?.setOnClickListener(null)
        val preferences = PreferenceManager.getDefaultSharedPreferences(this.preference.context)
        val key = this.preference.key
        // A missing value or missing preferences counts as off. For example, a stored false makes
        // the task enable superuser. The key!! throws if the preference has no key.
        val on = preferences?.getBooleanOrNull(key!!, false) ?: false
        if (v is Switch) {
            TaskExecutor.schedule(
                    {
                        // The direction comes from the stored value read before scheduling, not
                        // from the switch's current checked state.
                        if (!on) {
                            RootShell.enableSuperUser()
                        } else {
                            RootShell.switchToNormalShell()
                        }

                        // Clearing runs inside the task, so it always follows the shell change.
                        StackManager.clearStacks()
                    },
                    post = {
                        switchRef?.setOnClickListener(this)
                    })
        } else {
            // Nothing was scheduled, so the listener is restored right away.
            switchRef?.setOnClickListener(this)
        }
    }
}
