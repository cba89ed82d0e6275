/*
 * The map's keys and values are untyped, so the receiver has to cast what it reads.
 */
package com.uncopt.android.filebrowser.sdk

/** Told by an SdkPluginInfo that its content changed (a null map: reload everything). */
interface ItemListener {
    fun update(map: Map<*, *>?)
}
