package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.FileBrowserInstance

/**
 * The application without its start-up work: the stacks only need it as the context.
 */
class StackTestBrowser : FileBrowser()
{
    override fun onCreate()
    {
        FileBrowserInstance.ctx = this
    }
}
