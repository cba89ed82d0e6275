package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager
import android.view.View
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.sdk.Switch
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.getBooleanOrNull
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.TaskExecutor2
import kotlin.jvm.internal.Ref

class SwitchClickListener(
        private val preference: PrivilegesPreference,
        private val switchRef: Ref.ObjectRef<Switch?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Detach the listener first so repeated taps cannot schedule another shell switch until
        // afterRun reattaches it.
        switchRef.element?.setOnClickListener(null)
        val preferences = PreferenceManager.getDefaultSharedPreferences(this.preference.context)
        val key = this.preference.key
        // A missing preferences object or value counts as off, so the tap then enables superuser.
        val on = preferences?.getBooleanOrNull(key!!, false) ?: false
        if (v is Switch) {
            TaskExecutor2.schedule(TaskExecutor.instance,
                    {
                        if (!on) {
                            RootShell.enableSuperUser()
                        } else {
                            RootShell.switchToNormalShell()
                        }

                        // Stacks are cleared after either shell change.
                        StackManager.instance.clearStacks()
                    },
                    afterRun = {
                        switchRef.element?.setOnClickListener(this)
                    })
        } else {
            // Nothing was scheduled, so reattach at once.
            switchRef.element?.setOnClickListener(this)
        }
    }
}
