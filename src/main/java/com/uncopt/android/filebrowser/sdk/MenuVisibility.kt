/*
 * The three placements are the values of MenuItem's forceVisible field.
 */
package com.uncopt.android.filebrowser.sdk

/** Where an action bar places a menu item: always on the bar, on the bar if room, or in the overflow. */
enum class MenuVisibility {
    ALWAYS,
    IF_ROOM,
    NEVER
}
