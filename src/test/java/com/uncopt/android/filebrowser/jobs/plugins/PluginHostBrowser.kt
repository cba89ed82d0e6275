/*
 * Application class for the plugin tests: it installs both test plugin packages before calling
 * super.onCreate, so they are present by the time the browser looks for plugins.
 */
package com.uncopt.android.filebrowser.jobs.plugins

import com.uncopt.android.filebrowser.FileBrowser

/**
 * The browser on a device where the two test plugin packages (Dropbox, built for this sdk, and
 * Ftp, built for an older one) are installed under the browser's own uid, before its start-up
 * task looks for plugins.
 */
class PluginHostBrowser : FileBrowser() {
    override fun onCreate() {
        PluginPackages.install(this, PluginPackages.DROPBOX, PluginPackages.FTP)
        super.onCreate()
    }
}
