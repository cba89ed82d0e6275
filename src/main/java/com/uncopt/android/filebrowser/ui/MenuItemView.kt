/*
 * Exposes, read-only, the MenuItem that a bar view is bound to.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.sdk.MenuItem

/**
 * A view that shows a menu item in a bar.
 */
interface MenuItemView {
    val menuItem: MenuItem
}
