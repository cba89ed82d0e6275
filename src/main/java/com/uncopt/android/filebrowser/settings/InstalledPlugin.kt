package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.sdk.Plugin

/**
 * A loaded plugin with the Drawables ordinal of its icon (0 when it has none of its own).
 */
class InstalledPlugin(val plugin: Plugin, val icon: Int)
