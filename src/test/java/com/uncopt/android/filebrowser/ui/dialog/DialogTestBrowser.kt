package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.FileBrowserInstance

/**
 * The application without its start-up work: the dialogs only need it as the context.
 */
class DialogTestBrowser : FileBrowser()
{
    override fun onCreate()
    {
        FileBrowserInstance.ctx = this
    }
}
