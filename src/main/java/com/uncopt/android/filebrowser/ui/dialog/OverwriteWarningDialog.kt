/*
 * Shows a warning that the item in name will be overwritten, and records the outcome in mAnswer
 * and mDone under the shared lock so another holder of that lock can check them. Each button
 * click, back press and stop sets mDone to true. Every click and the back press store 3, while
 * onStop stores 9 only when no answer was stored before.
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

class OverwriteWarningDialog(
    activity: Activity,
    val name: String,
    val lock: ReentrantLock
) : AlertDialog(activity) {

    var mDone: Boolean = false

    /**
     * Zero means no answer has been recorded yet, and onStop depends on that.
     */
    var mAnswer: Int = 0

    override fun getTitle(): String =
        context.getString(ResourceIds.override_title)

    override fun getMessage(): String? =
        String.format(
            context.getString(ResourceIds.override_warning_message_format),
            name
        )

    override fun createCustomView(dialogView: View?): View? {
        val inflater = LayoutInflater.from(context)
        // Passing the custom container gives layout parameters without attaching, since
        // attachToRoot is false.
        val rootView = inflater?.inflate(
            LayoutIds.recursive,
            dialogView?.findViewById<View>(android.R.id.custom) as? ViewGroup?,
            false
        )

        (rootView?.findViewById<View>(ViewIds.recursive) as CheckBox).visibility = View.GONE

        return rootView
    }

    override fun onBackPressed() {
        lock.withLock {
            mAnswer = 3
            mDone = true
        }
        // The answer is stored before the base class handles the back press.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (window?.decorView?.findViewById<View>(android.R.id.custom) as? LinearLayout)?.apply {
            // Aligns the custom content area to the left.
            gravity = Gravity.LEFT
        }

        cancelButton.apply {
            // Hides the cancel button, leaving the OK button relabelled as yes.
            visibility = View.GONE
        }

        (okButton as? TextView)?.apply {
            // Keeps the default label if the context or string is null.
            this@OverwriteWarningDialog.context?.getString(ResourceIds.yes)?.let {
                text = it
            }

        }
    }

    override fun onOkClick(view: View?) {
        lock.withLock {
            mAnswer = 3
            mDone = true
        }
    }

    override fun onNoClick(view: View?) {
        lock.withLock {
            mAnswer = 3
            mDone = true
        }
    }

    override fun onCancelClick(view: View?) {
        lock.withLock {
            mAnswer = 3
            mDone = true
        }
    }

    override fun onStop() {
        // Checking and writing under one lock hold stops a reader from seeing mDone set while
        // mAnswer is still being changed.
        lock.withLock {
            // No answer was given before the dialog stopped
            if (mAnswer == 0) {
                mAnswer = 9
            }
            mDone = true
        }
        super.onStop()
    }
}
