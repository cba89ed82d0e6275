/*
 * A preference that, when clicked, opens its own Dialog built from an app layout with a title, an
 * optional message, two buttons and an optional view supplied by a subclass. A button click
 * records which button was pressed and dismisses the dialog. Dismissal unregisters the
 * activity-destroy listener, clears the dialog field and reports the result through
 * onDialogClosed. Subclasses shape the dialog by overriding buildCustomView, onBindDialogView,
 * needInputMethod, hideCommands and onDialogClosed. A showing dialog is saved in a SavedState and
 * reopened on restore.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.uncopt.runTask
import com.uncopt.android.findView
import com.uncopt.android.wrapContent

open class DialogPreference : HoloPreference, DialogInterface.OnDismissListener, PreferenceManager.OnActivityDestroyListener, View.OnClickListener {

    var dialogTitle: CharSequence? = null

    var dialogMessage: CharSequence? = null

    var dialogIcon: Drawable? = null

    var positiveButtonText: CharSequence? = null
    var negativeButtonText: CharSequence? = null

    var dialog: Dialog? = null

    /**
     * Starts as negative, and showDialog resets it to negative, so a dismissal without a button
     * click (back key, activity destroy) reports a negative result.
     */
    var whichButtonClicked: Int = DialogInterface.BUTTON_NEGATIVE

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun toString(): String {
        return  super.toString()
    }

    override fun setTitle(titleResId: Int) {
        super.setTitle(titleResId)
        // Stays null when context is null, because the safe calls skip the lookup.
        dialogTitle = context?.resources?.getString(titleResId)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        dialogTitle = title
    }

    /**
     * Equality binds looser than elvis, so the test is (isDialogShowing ?: false) == false. A null
     * dialog gives false and opens one, and a dialog that is showing makes a second click do
     * nothing.
     */
    override fun onClick() {
        var isDialogShowing =
        if ( dialog != null) {
            dialog?.isShowing
        }
        else {
            null
        }
        if (isDialogShowing ?: false == false) {
            showDialog(null)
        }
    }

    protected fun showDialog(state: Bundle?) {
        whichButtonClicked = DialogInterface.BUTTON_NEGATIVE
        val layout = createDialogView()
        onBindDialogView(layout)
        val context = context
        // Throws NullPointerException if context or its app is null.
        val app = context?.app!!
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(app.getDrawableOrd(Drawables.DIALOG))
        }
        dialog.setContentView(layout)
        // Lets the preference manager dismiss the dialog when the activity is destroyed
        runTask(RegisterActivityListenerAction(this, this))
        if (state != null) {
            // Runs after setContentView so the saved view state is applied to the new layout.
            dialog.onRestoreInstanceState(state)
        }
        if (needInputMethod()) {
            setSoftInputVisible(dialog)
        }
        dialog.setOnDismissListener(this)
        val displayMetrics = context.resources?.displayMetrics
        val density = displayMetrics!!.density
        val window1 = dialog.window
        // The width is 300 density-independent units converted to pixels, so density 1.5 gives
        // Math.round(450.0) = 450 px. The height wraps the content.
        window1?.setLayout(Math.round(density * 300), wrapContent)
        // Assigned before show so that onClick, onActivityDestroy and onSaveInstanceState see the
        // open dialog.
        this.dialog = dialog
        dialog.show()
    }

    /**
     * Override to return true to force the soft keyboard to show when the dialog opens.
     */
    protected open fun needInputMethod(): Boolean {
        return false
    }

    /**
     * Receives true only when button1 was the last button clicked before dismissal.
     */
    protected open fun onDialogClosed(positiveResult: Boolean) {

    }

    private fun setSoftInputVisible(dialog: Dialog) {
        val window = dialog.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * button1 is the positive button and button2 the negative one. Their text is replaced only
     * when the matching field is set, otherwise the layout's text stays. The title is always
     * written, even when null.
     */
    private fun createDialogView(): View {
        val context = context
        val app = context?.app!!
        val view = app.getLayout(Layouts.DIALOG, null)
        val button1View = view.findView<TextView>(R.id.button1)
        val button2View = view.findView<TextView>(R.id.button2)
        button1View.setOnClickListener(this)
        button2View.setOnClickListener(this)
        if (positiveButtonText != null) {
            button1View.setText(positiveButtonText)
        }
        if (negativeButtonText != null) {
            button2View.setText(negativeButtonText)
        }
        val messageView = view.findView<TextView>(R.id.message)
        val titleView = view.findView<TextView>(R.id.title)
        titleView.setText(dialogTitle)
        if (dialogMessage != null) {
            messageView.setText(dialogMessage)
        }
        val customView = view.findView<ViewGroup>(R.id.custom)
        val preferenceView: View? = buildCustomView()
        if (preferenceView != null) {
            customView.addView(preferenceView)
        }
        if (hideCommands()) {
            // Only button3 is hidden. The positive and negative buttons stay visible.
            view.findView<View>(R.id.button3).visibility = View.GONE
        }
        return view
    }

    /**
     * Shows the message view only when dialogMessage is non-empty and hides it otherwise. The
     * visibility is written only when it changes.
     */
    protected open fun onBindDialogView(view: View) {
        var msgView = view.findViewById<View?>(R.id.message)
        if (msgView != null) {
            var state: CharSequence? = dialogMessage
            var visiblity: Int = View.GONE

            if (!TextUtils.isEmpty(state)) {
                if ( msgView is TextView ) {
                    msgView.text = state
                }
                visiblity = View.VISIBLE
            }
            if( msgView.visibility != visiblity ) {
                msgView.visibility = visiblity
            }
        }
    }

    protected open fun buildCustomView(): View? {
        return null
    }

    protected open fun hideCommands(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        // Any other view, including null, counts as negative.
        whichButtonClicked = if ( v?.id == R.id.button1 ) DialogInterface.BUTTON_POSITIVE
                            else DialogInterface.BUTTON_NEGATIVE
        dialog?.dismiss()
    }

    override fun onDismiss(di: DialogInterface?) {
        // Pairs with the registration made in showDialog.
        runTask(UnregisterActivityListenerAction(this, this))
        // Cleared before the callback, so onClick treats the preference as having no dialog and
        // can open a new one.
        dialog = null
        onDialogClosed(whichButtonClicked == DialogInterface.BUTTON_POSITIVE)
    }

    override fun onActivityDestroy() {
        val dialog = dialog
        if (dialog != null && dialog.isShowing) {
            // The dismissal goes through onDismiss, so onDialogClosed still runs.
            dialog.dismiss()
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val state = super.onSaveInstanceState()
        val dialog = dialog
        if (dialog != null && dialog.isShowing) {
            val myState = com.uncopt.android.filebrowser.sdk.SavedState(
                state
            )
            myState.isDialogShowing = true
            myState.dialogBundle = dialog.onSaveInstanceState()
            return myState
        }
        // With no showing dialog, the superclass state is returned unchanged.
        return state
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The exact class check means a subclass of SavedState is handed to the superclass as is.
        if (state != null && state.javaClass == com.uncopt.android.filebrowser.sdk.SavedState::class.java) {
            val myState = state as com.uncopt.android.filebrowser.sdk.SavedState
            super.onRestoreInstanceState(myState.getSuperState())
            if (myState.isDialogShowing) {
                showDialog(myState.dialogBundle)
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
