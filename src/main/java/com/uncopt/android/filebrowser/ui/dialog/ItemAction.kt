package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.sdk.Item

/**
 * Invokes an action for an Item on FileActionDispatcher.
 */
internal class ItemAction(private val item: Item) : Function0<Unit> {

    /**
     * Passes the item to the dispatcher.
     */
    fun runItemAction() {
        // Hands the Item itself, not its string form, to browseItem.
        FileActionDispatcher.browseItem(item)
    }


    /**
     * This function is called to invoke action.
     */
    override operator fun invoke() {
        runItemAction()
    }
}
