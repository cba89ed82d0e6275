package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

/**
 * Invokes an action for a set holding a single item.
 */
internal class ItemSetAction(
        private val item: Item,
        private val key: Any,
        private val stack: Stack,
        private val plugin: Plugin?
) : Function0<Unit> {

    /**
     * Wraps the item's string form in a set and passes it to the dispatcher.
     */
    fun runSelection() {
        // createArchive takes a set, so the single item's toString form is wrapped in a
        // one-element set. The stack is passed by its id.
        val set = hashSetOf(item.toString())
        FileActionDispatcher.createArchive(plugin, key, set, stack.id)
    }


    /**
     * This function is called to invoke action.
     */
    override operator fun invoke() {
        runSelection()
    }
}
