/*
 * setDialog must be called before open, because the Dialog lives only in the held field and
 * onCreateDialog simply returns it. Registration in FileBrowserInstance.mDialogFragment happens in
 * onCreate. It is undone on dismiss or destroy only while that field still points to this
 * instance, so tearing down an older dialog never clears a newer one.
 */
package com.uncopt.android.filebrowser

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager

/**
 * Shows a ready-made Dialog as a fragment, so it lives with the activity's fragments. A
 * top-level one is the FileBrowserInstance.mDialogFragment while it is shown; a child dialog is
 * opened in that fragment's child fragment manager.
 */
class DialogOpener : DialogFragment() {
    private var held: Dialog? = null

    fun setDialog(dialog: Dialog) {
        held = dialog
    }

    fun open(fragmentManager: FragmentManager, tag: String) {
        show(fragmentManager, tag)
    }

    override public fun onCreate(savedInstanceState: Bundle?) {
        super<DialogFragment>.onCreate(savedInstanceState)
        // A Dialog is not kept in the saved state: one recreated without it closes at once.
        if (held == null) {
            // Turning showsDialog off keeps the fragment from building a fallback dialog of its
            // own during the short time before the dismissal takes effect.
            setShowsDialog(false)
            dismissAllowingStateLoss()
        } else if (getParentFragment() == null) {
            FileBrowserInstance.mDialogFragment = this
        }
    }

    override public fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return held ?: super<DialogFragment>.onCreateDialog(savedInstanceState)
    }

    override public fun onDismiss(dialog: DialogInterface?) {
        super<DialogFragment>.onDismiss(dialog)
        if (FileBrowserInstance.mDialogFragment == this) FileBrowserInstance.mDialogFragment = null
    }

    override public fun onDestroy() {
        if (FileBrowserInstance.mDialogFragment == this) FileBrowserInstance.mDialogFragment = null
        super<DialogFragment>.onDestroy()
    }
}
