package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.FileBrowserInstance

/**
 * The application without its start-up work: the views only need it as the context.
 */
class UiTestBrowser : FileBrowser()
{
    override fun onCreate()
    {
        FileBrowserInstance.ctx = this
    }
}
