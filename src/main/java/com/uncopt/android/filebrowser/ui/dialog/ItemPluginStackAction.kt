/*
 * Like ItemPluginAction, but it hands the Item itself, not its string, to
 * FileActionDispatcher.deleteItem, with the possibly null plugin and the stack id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class ItemPluginStackAction(private val item: Item, private val stack: Stack,
    private val plugin: Plugin?) : () -> Unit {

  override fun invoke() = FileActionDispatcher.deleteItem(plugin, item, stack.id)

}
