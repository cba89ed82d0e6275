/*
 * Interface delegation forwards only FastSortItem members, so hashCode and toString are forwarded
 * to item by hand; equals stays identity.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * A plugin's own row in the plugin list: it stands for the wrapped root item (same URI, id and
 * rights) but is drawn with the plugin's name and icon.
 */
class DefaultItem(val item: FastSortItem) : FastSortItem by item {

    override fun hashCode(): Int = item.hashCode()

    override fun toString(): String = item.toString()
}
