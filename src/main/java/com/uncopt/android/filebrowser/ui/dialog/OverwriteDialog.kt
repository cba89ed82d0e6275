/*
 * Asks whether to overwrite an existing item called name, offering yes, no and cancel plus a
 * remember-choice checkbox. Each way of closing writes an answer code, the checkbox state and
 * mDone under the shared lock, so code holding that lock can read them consistently. onStop always
 * sets mDone, so it ends up true however the dialog closes.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.AlertDialog
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class OverwriteDialog(activity: Activity, val name: String, val lock: ReentrantLock) : AlertDialog(activity) {

    // 2 = ok, 3 = no, 4 = cancel, 9 = closed without an answer
    var mAnswer = 0;
    /**
     * Set to true by every button, by back and by onStop.
     */
    var mDone = false
    var mRememberBox = false

    override fun getMessage(): String? {
        return String.format(context.getString(ResourceIds.override_message_format), name)
    }

    override fun showNoOption(): Boolean {
        return true
    }

    override fun onOkClick(view: View?) {
        // The safe cast gives null if the checkbox is missing, and the elvis operator then treats
        // it as unchecked; only the field writes need the lock.
        val checkBox = window?.decorView?.findViewById<View>(ViewIds.recursive) as? CheckBox;
        lock.withLock {
            mRememberBox = checkBox?.isChecked ?: false
            mAnswer = 2
            mDone = true
        }
    }

    override fun onNoClick(view: View?) {
        val checkBox = window?.decorView?.findViewById<View>(ViewIds.recursive) as? CheckBox;
        lock.withLock {
            mRememberBox = checkBox?.isChecked ?: false
            mAnswer = 3
            mDone = true
        }

    }

    override fun onCancelClick(view: View?) {
        val checkBox = window?.decorView?.findViewById<View>(ViewIds.recursive) as? CheckBox;
        lock.withLock {
            mRememberBox = checkBox?.isChecked ?: false
            mAnswer = 4
            mDone = true
        }
    }

    override fun getTitle(): String {
        return context.getString(ResourceIds.override_title)
    }

    override fun createCustomView(dialogView: View?): View? {

        val context = getContext()
        val inflater = LayoutInflater.from(context)
        // The custom container is passed only for layout params; with attachToRoot false, the
        // dialog attaches the returned view itself.
        val v = inflater.inflate(LayoutIds.recursive, dialogView?.findViewById<View>(android.R.id.custom) as? ViewGroup, false)
        (v?.findViewById<View>(ViewIds.recursive) as CheckBox).text = context.getString(ResourceIds.remember_choice)
        return v
    }

    override fun onBackPressed() {
        // Back counts as a "no" answer (code 3) with remember forced off, set before super closes
        // the dialog.
        lock.withLock {
            mRememberBox = false
            mAnswer = 3
            mDone = true
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val v = window?.decorView?.findViewById<View>(android.R.id.custom) as? LinearLayout
        v?.gravity = Gravity.LEFT
        // The positive button reuses the ok slot but shows the yes string when it resolves.
        val button = okButton as? TextView
        context?.getString(ResourceIds.yes)?.let {
            button?.text = it
        }

    }

    override fun onStop() {
        lock.withLock {
            // Only an unanswered dialog gets 9; after an ok click, for example, mAnswer stays 2.
            if (mAnswer == 0) {
                mAnswer = 9
            }
            mDone = true
        }
        super.onStop()
    }
}
