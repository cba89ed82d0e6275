/*
 * Base dialog that builds a shared dialog layout from subclass hooks and sends button clicks back
 * to subclass callbacks. Subclasses supply the title and message, and may override hooks for
 * option flags and a custom view. onCreate reads these hooks once, fills the layout, sets it as
 * content and attaches the listeners. Each click handler runs its callback before any dismiss. The
 * view getters search the window's decor view, so they work only once the content is set.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.uncopt.android.findView

public abstract class AlertDialog(context: Context) : Dialog(context) {

    protected abstract fun getMessage(): String?
    protected abstract fun getTitle(): String

    /**
     * Read twice in onCreate: once to reveal the no button with its separator, and again to attach
     * its listener.
     */
    protected open fun showNoOption(): Boolean {
        return false
    }

    protected open fun showCancelOption(): Boolean {
        return true
    }

    /**
     * When true the button bar is GONE, which wins over showNoOption for visibility, although the
     * no listener is still attached.
     */
    protected open fun hideCommands(): Boolean {
        return false;
    }

    /**
     * Gets the inflated view before it becomes the content; a non-null result is appended to the
     * view group with id custom.
     */
    protected open fun createCustomView(dialogView: View?): View? {
        return null
    }

    open fun onOkClick(view: View?) {}
    open fun onCancelClick(view: View?) {}
    open fun onNoClick(view: View?) {}
    /**
     * Returning false keeps the dialog open after onOkClick, whereas the cancel and no buttons
     * always dismiss.
     */
    open fun dismissOnOkClick(view: View?): Boolean { return true; }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView below, since Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val context = getContext()!!
        val app = context.app!!
        val dialogView = app.getLayout(Layouts.DIALOG, null)
        val okButton = dialogView.findView<TextView>(R.id.button1)
        val cancelButton = dialogView.findView<TextView>(R.id.button2)
        val buttons = dialogView.findView<ViewGroup>(R.id.button3)
        // The "no" button is the third child of the button bar, the second child is its separator.
        val no = buttons.getChildAt(2)!!
        if (hideCommands()) {
            buttons.visibility = View.GONE
        } else if (showNoOption()) {
            val middleButton = buttons.getChildAt(1)!!
            middleButton.visibility = View.VISIBLE
            no.visibility = View.VISIBLE
        }
        cancelButton.visibility = if (showCancelOption()) View.VISIBLE else View.GONE
        val message = dialogView.findView<TextView>(R.id.message)
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        val text = getMessage()
        // A null message removes the TextView from layout, but an empty string still leaves it
        // visible.
        if (text != null) message.text = text
        else message.visibility = View.GONE
        val title = dialogView.findView<TextView>(R.id.title)
        title.text = getTitle()

        val customView = createCustomView(dialogView)
        if (customView != null) {
            val viewGroup = dialogView.findView<ViewGroup>(R.id.custom)
            viewGroup.addView(customView)
        }
        setContentView(dialogView)
        okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onOkClick(view)
                if (dismissOnOkClick(view)) {
                    dismiss()
                }
            }
        })
        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onCancelClick(view)
                dismiss()
            }
        })
        if (showNoOption()) no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onNoClick(view)
                dismiss()
            }
        })
    }

    /**
     * The assertion throws when there is no window or decor view, or when the lookup yields null.
     */
    val okButton: View
        get() = window?.decorView?.let { it.findView<TextView>(R.id.button1) }!!
    val cancelButton: View
        get() = window?.decorView?.let { it.findView<TextView>(R.id.button2) }!!
    val noButton: View
        get() {
            // Uses the same child index as onCreate, so it returns the no button even while it is
            // hidden.
            return window?.decorView?.let { it.findView<ViewGroup>(R.id.button3) }!!.getChildAt(2)!!
        }
    val messageView: View
        get() = window?.decorView?.let { it.findView<TextView>(R.id.message) }!!
}
