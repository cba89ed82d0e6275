// The entry class of a plugin package made for the tests (see DropboxPluginPackage.kt).
package com.uncopt.android.filebrowser.plugins.ftp

import android.app.Application
import android.content.Context
import com.uncopt.android.filebrowser.jobs.plugins.TestPluginInfo
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.SdkPlugin
import java.util.concurrent.atomic.AtomicInteger

/** Built for an older sdk than this browser's. */
class INSTANCE {
    /**
     * One below the browser's sdk version, the mismatch that brings up the incompatible-plugin
     * dialog.
     */
    fun getVersion(): Int = Plugin.SDK_VERSION - 1

    fun init(context: Context, application: Application, counter: AtomicInteger): Any =
        SdkPlugin(context, application, counter, Info())

    /**
     * Still listed under its label, although it cannot be opened.
     */
    class Info : TestPluginInfo("Test Ftp", "testftp")
}
