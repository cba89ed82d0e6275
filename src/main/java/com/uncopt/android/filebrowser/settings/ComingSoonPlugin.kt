package com.uncopt.android.filebrowser.settings

/**
 * A plugin announced but not yet published: only its title and the Drawables ordinal of its icon.
 */
class ComingSoonPlugin(val titleRes: Int, val iconName: Int)
