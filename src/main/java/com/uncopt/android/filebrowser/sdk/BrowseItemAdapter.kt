/*
 * Shows a fixed one-row list whose only row is the root item fetched from the owner's mInfo.
 * Position -1 gives the owner's root instead. Connecting, disconnecting, sorting and updates do
 * nothing.
 */
package com.uncopt.android.filebrowser.sdk

class BrowseItemAdapter(private val owner: SdkPlugin, sortBy: Byte, stackId: Int, displayAs: Byte, plugin: Plugin, item: Item,
                                       displayAs1: Byte, sortBy1: Byte, stackId1: Int) : ItemAdapter(plugin, item, displayAs1, sortBy1, stackId1) {
    /**
     * Rows whose view type is 0 cannot be clicked.
     */
    override fun isEnabled(position: Int) = getItemViewType(position) != 0

    override fun getRealCount() = 1

    override fun getRealItem(position: Int) = if (position == -1) {
        owner.root
    } else {
        owner.mInfo.getRootItem(owner)
    }

    override fun connect() {
    }

    override fun disconnect() {
    }

    override fun sort() {
    }

    override fun update(map: Map<*, *>?) {
    }

}
