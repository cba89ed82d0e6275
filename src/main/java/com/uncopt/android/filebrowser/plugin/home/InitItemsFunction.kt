/*
 * Builds the initial item list by calling the owner's adapter init with its plugin's context and
 * id.
 */
package com.uncopt.android.filebrowser.plugin.home

internal class InitItemsFunction(private val owner: AdapterHolder) : () -> List<Any> {
    override fun invoke(): List<Any> {
        return loadItems()
    }

    private fun loadItems(): List<Any> {
        return owner.adapter.init(owner.adapter.plugin.context, owner.adapter.plugin.id)
    }
}
