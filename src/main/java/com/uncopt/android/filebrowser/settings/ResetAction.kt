/*
 * Clears the MIME dialog fields of a MenuPopupClickListener. Its watchers and click listeners are
 * detached first so these edits do not trigger them, then reattached.
 */
package com.uncopt.android.filebrowser.settings

import android.text.TextWatcher
import android.view.View

class ResetAction(private val owner: MenuPopupClickListener, private val emptyText: String, private val peer: MenuPopupClickListener): () -> Unit {

    override fun invoke() {
        reset()
    }

    fun reset() {
        owner.uriEdit.removeTextChangedListener(owner.extensionTextWatcher)
        owner.labelView.removeTextChangedListener(owner.createDialogTextWatcher)
        owner.textView.setOnClickListener(null)
        owner.mimeSuggestView.setOnClickListener(null)
        try {
            owner.textView.text = ""
            owner.labelView.text = ""
            owner.mimeDialog.okButton.isEnabled = false
            owner.mimeSuggestView.text = emptyText
            // The URI field is emptied and the switcher sent back to its first child only when
            // textView is the shown child.
            if (owner.viewSwitcher.currentView == owner.textView) {
                owner.uriEdit.setText("")
                owner.viewSwitcher.displayedChild = 0
            }
        } catch (ouch: Exception) {
            // ignore
        } finally {
            // This runs in finally, so the listeners return even if clearing throws;
            // mimeSuggestView gets the peer listener, not the owner's.
            owner.uriEdit.addTextChangedListener(owner.extensionTextWatcher)
            owner.labelView.addTextChangedListener(owner.createDialogTextWatcher)
            owner.textView.setOnClickListener(owner.mimeSuggestClickListener)
            owner.mimeSuggestView.setOnClickListener(peer)
        }
    }
}
