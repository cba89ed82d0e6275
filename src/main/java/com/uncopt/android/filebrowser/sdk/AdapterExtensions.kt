/*
 * Each extension lets callers drive a list adapter without knowing its class: an ItemAdapter is
 * used directly through its own members, and any other ListAdapter is reached through the reflect
 * helper or a matching reflect* function. Getters cast the reflective result to the expected type,
 * so a host adapter whose method returns another type makes the call throw a ClassCastException.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ListAdapter

// Adapters that are not ItemAdapter instances are driven through reflection.

fun ListAdapter.displayAsByte(): Byte {
    if (this is ItemAdapter) return displayAs
    // A null or non-Byte result from reflect throws here, because the cast is not a safe cast.
    return reflect("getDisplayAs", this, Plugin.DISPLAY_AS_LIST) as Byte
}
fun ListAdapter.setDisplayAsByte(displayAsByte : Byte) {
    if (this is ItemAdapter) displayAs = displayAsByte
    else reflectDisplayList(this, displayAsByte)
}

fun ListAdapter.plug() : Plugin {
    if (this is ItemAdapter) return plugin
    // Plugin objects of another type are wrapped.
    return reflect("getPlugin", this, null).run {
        // Inside run, this is the object reflect returned: one that already implements Plugin is
        // used as is, anything else is wrapped, and a null result throws a NullPointerException.
        if (this is Plugin) this as Plugin
        else PluginWrapper(this!!)
    }
}

fun ListAdapter.sortByByte(): Byte {
    if (this is ItemAdapter) return sortBy
    return reflect("getSortBy", this, Plugin.SORT_ALPHA) as Byte
}
fun ListAdapter.setSortByByte(sortByte : Byte) {
    if (this is ItemAdapter) sortBy = sortByte
    else reflectSortList(this, sortByte)
}

fun ListAdapter.link() {
    if (this is ItemAdapter) connect()
    else reflectConnect(this)
}

fun ListAdapter.unlink() {
    if (this is ItemAdapter) disconnect()
    else reflectDisconnect(this)
}

fun ListAdapter.getThumbnailDrawable(context: Context?, key: String, pos: Int): Drawable? {
    // Kotlin picks a member over an extension with the same signature, so this calls ItemAdapter's
    // own getThumbnailDrawable rather than recursing; the same holds in isSelectable, canSearch
    // and showHiddenFiles.
    return if (this is ItemAdapter) getThumbnailDrawable(context, key, pos)
    else reflectGetThumbnailDrawable(this, context, key, pos)
}

fun ListAdapter.updt(map: Map<*, *>?) {
    if (this is ItemAdapter) update(map)
    else reflectUpdate(this, map)
}
fun ListAdapter.pauseUpdt(doPause : Boolean) {
    if (this is ItemAdapter) pauseUpdate = doPause
    else reflectPauseUpdate(this, doPause)
}
fun ListAdapter.isUpdtPaused(): Boolean {
    if (this is ItemAdapter) return pauseUpdate
    return reflect("getPauseUpdate", this, false) as Boolean
}
fun ListAdapter.getStack(): Int {
    if (this is ItemAdapter) return stackId
    return reflect("getStackId", this, 0) as Int
}
fun ListAdapter.isSelectable(): Boolean {
    return if (this is ItemAdapter) isSelectable
    else reflect("isSelectable", this, false) as Boolean
}
fun ListAdapter.canSearch(): Boolean {
    return if (this is ItemAdapter) canSearch()
    else reflect("canSearch", this, true) as Boolean
}
fun ListAdapter.notifyChange() {
    if (this is ItemAdapter) changed()
    else reflectChanged(this)
}
fun ListAdapter.showHiddenFiles(show: Boolean) {
    if (this is ItemAdapter) showHiddenFiles(show)
    else reflectShowHiddenFiles(this, show)
}
fun ListAdapter.mustShowHiddenFile(): Boolean {
    if (this is ItemAdapter) return show
    return reflect("getShow", this, false) as Boolean
}
fun ListAdapter.getFullWidthCellPositions(): List<*> {
    if (this is ItemAdapter) return labelIndices
    return reflect("getLabelIndices", this, ArrayList<Any>(0)) as List<*>
}
