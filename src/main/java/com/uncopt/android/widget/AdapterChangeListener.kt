/*
 * The callback takes no arguments, so it does not describe the change itself.
 */
package com.uncopt.android.widget

/**
 * Told by [ListAdapterView] each time its adapter or the adapter's data changed.
 */
interface AdapterChangeListener {
    fun adapterChanged()
}
