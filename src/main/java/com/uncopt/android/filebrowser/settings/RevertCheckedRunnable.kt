/*
 * When run, sets the button to the opposite of wasChecked; it does nothing if the button is null.
 */
package com.uncopt.android.filebrowser.settings

import android.widget.CompoundButton

class RevertCheckedRunnable(
        private val button: CompoundButton?,
        private val wasChecked: Boolean
) : Runnable {
    override fun run() {
        this.button?.isChecked = !this.wasChecked
    }
}
