/*
 * Groups the navigation view, the logo and four menu item views into one value; the generated
 * equality and copy still cover all six properties, and only the printed name differs.
 */
package com.uncopt.android.filebrowser.ui

data class NavMenuState(
    val navView: LinkifyTextView,
    val appLogo: AppLogoImageView,
    val searchMenu: MenuItemView,
    val processMenu: MenuItemView,
    val aboutMenu: MenuItemView,
    val exitMenu: MenuItemView
) {
    // Printed under the short name "Data"
    override fun toString(): String =
        "Data(navView=$navView, appLogo=$appLogo, searchMenu=$searchMenu, processMenu=$processMenu, aboutMenu=$aboutMenu, exitMenu=$exitMenu)"
}
