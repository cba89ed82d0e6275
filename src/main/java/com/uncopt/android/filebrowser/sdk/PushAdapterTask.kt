/*
 * Builds the adapter for a pushed item. run wraps the stored plugin, item, display and sort
 * settings and the owner's mInfo in an SdkItemAdapter, and uri gives the item's text.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

class PushAdapterTask(private val owner: SdkPlugin, private val stackId: Int, private val sortBy: Byte, private val plugin: SdkPlugin, private val displayAs: Byte, private val item: Item) : PushTaskObject {
    override val uri get() = this.item.toString()

    override fun getStackId() = this.stackId

    override fun run(): ListAdapter = SdkItemAdapter(this.plugin, this.item, this.displayAs, this.sortBy, this.stackId, this.owner.mInfo)

    override fun success() {
    }

}
