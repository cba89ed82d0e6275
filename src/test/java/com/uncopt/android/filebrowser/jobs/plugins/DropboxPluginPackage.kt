// The entry class of a plugin package made for the tests: PluginRegistry loads "<package>.INSTANCE"
// from every package named com.uncopt.android.filebrowser.plugins.* that shares the browser's uid.
package com.uncopt.android.filebrowser.plugins.dropbox

import android.app.Application
import android.content.Context
import com.uncopt.android.filebrowser.jobs.plugins.TestPluginInfo
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.SdkPlugin
import java.util.concurrent.atomic.AtomicInteger

/** Built for this browser's sdk. */
class INSTANCE {
    /**
     * Matches the browser's sdk version, so this plugin loads and browses.
     */
    fun getVersion(): Int = Plugin.SDK_VERSION

    /**
     * Wraps the TestPluginInfo subclass below in the sdk's SdkPlugin.
     */
    fun init(context: Context, application: Application, counter: AtomicInteger): Any =
        SdkPlugin(context, application, counter, Info())

    /**
     * The label and scheme the tests look for; its root lists one folder, inbox.
     */
    class Info : TestPluginInfo("Test Dropbox", "testdropbox")
}
