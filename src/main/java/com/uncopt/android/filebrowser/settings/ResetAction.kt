package com.uncopt.android.filebrowser.settings

import android.text.TextWatcher
import android.view.View

class ResetAction(private val owner: MenuPopupClickListener, private val emptyText: String, private val peer: MenuPopupClickListener): () -> Unit {

    override fun invoke() {
        reset()
    }

    fun reset() {
        // Listeners are detached first so that clearing the fields fires no text or click
        // callbacks. The finally block reattaches them even if a setter throws, and the summary
        // click then goes to peer.
        owner.nameInput.removeTextChangedListener(owner.uriCallback)
        owner.messageView.removeTextChangedListener(owner.refreshCallback)
        owner.titleView.setOnClickListener(null)
        owner.summaryView.setOnClickListener(null)
        try {
            owner.titleView.text = ""
            owner.messageView.text = ""
            owner.dialog.okButton.isEnabled = false
            owner.summaryView.text = emptyText
            // The name field is cleared, and the first child shown, only while the title view is
            // displayed.
            if (owner.switcher.currentView == owner.titleView) {
                owner.nameInput.text = ""
                owner.switcher.displayedChild = 0
            }
        } catch (ouch: Exception) {
            // ignore
        } finally {
            owner.nameInput.addTextChangedListener(owner.uriCallback)
            owner.messageView.addTextChangedListener(owner.refreshCallback)
            owner.titleView.setOnClickListener(owner.historyRestorer)
            owner.summaryView.setOnClickListener(peer)
        }
    }
}
