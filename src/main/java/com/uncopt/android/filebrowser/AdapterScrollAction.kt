/*
 * Scrolls the owner's list view to the owner's position once the adapter holds enough items;
 * AdapterSetupAction posts it after applying an adapter.
 */
package com.uncopt.android.filebrowser

class AdapterScrollAction(
    private val owner: AdapterSetupAction,
    private val adapter: android.widget.ListAdapter
) : () -> Unit {
    fun scrollToPositionWhenReady() {
        val listener = PluginShortcut(this)
        owner.listView.addAdapterChangeListener(listener)
        val count = adapter.count
        // The listener is removed only when the scroll happens here; otherwise it stays
        // registered.
        if (count > owner.position) {
            owner.listView.setTopPosition(owner.position)
            owner.listView.removeAdapterChangeListener(listener)
        }
    }

    override fun invoke() {
        scrollToPositionWhenReady()
    }
}
