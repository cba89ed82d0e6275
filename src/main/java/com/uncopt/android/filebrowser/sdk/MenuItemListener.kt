/*
 * Four callbacks, one per kind of setter; visibility and forced placement share
 * menuVisibilityChanged.
 */
package com.uncopt.android.filebrowser.sdk

/** A view showing a MenuItem, told when the item changes. */
interface MenuItemListener {
    fun menuTextChanged(item: MenuItem)

    fun menuIconChanged(item: MenuItem)

    fun menuVisibilityChanged(item: MenuItem)

    fun menuAvailabilityChanged(item: MenuItem)
}
