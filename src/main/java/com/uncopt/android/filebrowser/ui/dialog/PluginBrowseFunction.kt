/*
 * Browse step run inside the UriTask that BrowseItemAction builds. It asks the chosen plugin to
 * browse the item and returns the resulting adapter.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getStack

internal class PluginBrowseFunction(private val owner: BrowseItemAction, private val plugin: Plugin)
    : (String) -> ListAdapter {

  override fun invoke(it: String): ListAdapter {
    val item = owner.item
    // A wrapped item is unwrapped to its delegate first. The URI argument is ignored, and the
    // owner's adapter must be non-null.
    return (if (item is ItemWrapper) item.delegate else item).let { target ->
      plugin.browse(target, FileMenus.getDisplayType(owner.adapter!!),
          Plugin.SORT_ALPHA, owner.adapter.getStack(), owner.adapter)
    }
  }
}
