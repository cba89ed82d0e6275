/*
 * Deletes by URI by passing the plugin, which may be null, the item's string form and the stack id
 * to FileActionDispatcher.deleteUri.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class ItemPluginAction(private val item: Item, private val stack: Stack, private val plugin: Plugin?)
    : () -> Unit {

  override fun invoke() = FileActionDispatcher.deleteUri(plugin, item.toString(), stack.id)

}
