package com.uncopt.android.filebrowser.settings

/**
 * A plugin that can be downloaded from the store: its title, the package the store link is built
 * from, and the Drawables ordinal of its icon.
 */
class AvailablePlugin(val titleRes: Int, val packageName: String, val iconName: Int)
