package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class ItemPluginArgAction(private val item: Item, private val param: Any,
    private val stack: Stack, private val plugin: Plugin?) : () -> Unit {

  override fun invoke() {
    // Extracts the item's archive through plugin. param is passed on unchanged.
    FileActionDispatcher.extractArchive(plugin, param, item.toString(), stack.id)
  }

}
