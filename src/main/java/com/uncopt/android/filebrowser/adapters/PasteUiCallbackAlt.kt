package com.uncopt.android.filebrowser.adapters

import android.os.Bundle
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.ui.dialog.OverwriteDialog
import java.util.concurrent.locks.ReentrantLock

/**
 * Launch the Overwrite Process Dialog in the UI thread.
 */
internal class PasteUiCallbackAlt(
    private val paste: PasteManager,
    private val lock: ReentrantLock,
    private val adapter: ListAdapter,
    private val destination: String
) : (FragmentActivity) -> Unit {

    /**
     * Its constructor takes adapter before destination, the reverse of PasteUiCallback. Both are
     * ListAdapter and String, so a swap is caught at compile time.
     */
    fun runOnActivity(activity: FragmentActivity) {
        activity.runOnUiThread(Runnable(ShowOverwriteWarning(
            this,
            activity)))
    }

    override fun invoke(activity: FragmentActivity) {
        this.runOnActivity(activity)
    }

    /**
     * Start the overwrite warning dialog for the user. This is executed in the UI thread.
     */
    private class ShowOverwriteWarning(
        val owner: PasteUiCallbackAlt, val activity: FragmentActivity
    ) : () -> Unit {

        override fun invoke() {

            // owner.lock guards the overwriteDialog assignment. The dialog is built with the
            // separate paste.lock.
            owner.lock.lock()
            try {
                owner.paste.overwriteDialog = OverwriteDialog(
                    activity, owner.destination, owner.paste.lock
                )
            }
            finally { owner.lock.unlock() }

            // The message carries the dialog as obj and the adapter's stack id under "STACKID" for
            // the handler.
            val startFragmentDialog = Message()
            startFragmentDialog.what = What.START_FRAGMENT_DIALOG.value
            startFragmentDialog.obj = owner.paste.overwriteDialog
            val rsStack = Bundle()
            rsStack.putInt("STACKID", owner.adapter.getStack())
            startFragmentDialog.data = rsStack
            FileBrowserInstance.instance.handler.sendMessage(startFragmentDialog)
        }
    }
}
