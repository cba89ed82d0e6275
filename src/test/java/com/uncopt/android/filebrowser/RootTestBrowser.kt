/*
 * Sets only the shared context in onCreate and never calls the parent's onCreate, so the tests get
 * a bare application.
 */
package com.uncopt.android.filebrowser

/**
 * The application without its start-up work (root shell, plugins): the tests here only need it
 * as the context.
 */
class RootTestBrowser : FileBrowser() {
    override fun onCreate() {
        FileBrowserInstance.ctx = this
    }
}
