package com.uncopt.android.filebrowser.plugin

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.FileBrowserInstance

/**
 * The application without its start-up work (root shell, plugins): the plugin tests set up what
 * they use themselves.
 */
class PluginTestBrowser : FileBrowser() {
    override fun onCreate() {
        FileBrowserInstance.ctx = this
    }
}
