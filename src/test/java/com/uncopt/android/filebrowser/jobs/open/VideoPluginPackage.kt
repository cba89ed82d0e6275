// The entry class of a plugin package made for the serve test: PluginRegistry loads "<package>.INSTANCE"
// from every package named com.uncopt.android.filebrowser.plugins.* that shares the browser's uid.
package com.uncopt.android.filebrowser.plugins.video

import android.app.Application
import android.content.Context
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.ItemBuilder
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.SdkPlugin
import com.uncopt.android.filebrowser.sdk.SdkPluginInfo
import com.uncopt.android.filebrowser.sdk.startProxy
import java.util.concurrent.atomic.AtomicInteger

/**
 * The class name has to be INSTANCE, since the loader looks for that name in the plugin's package.
 */
class INSTANCE {
    /**
     * Reports the SDK version the browser's Plugin interface declares, so the version check
     * passes.
     */
    fun getVersion(): Int = Plugin.SDK_VERSION

    /**
     * Wraps a stock SdkPlugin built from Info; the return type is Any, so the loader inspects the
     * object itself.
     */
    fun init(context: Context, application: Application, counter: AtomicInteger): Any =
        VideoPlugin(SdkPlugin(context, application, counter, Info()), application)

    /** A plugin that streams videos: it answers ProxyStarter by starting the browser's proxy. */
    class VideoPlugin(plugin: SdkPlugin, private val application: Application) : Plugin by plugin {
        // Starts the proxy through the application it was given, so the browser's own proxy serves
        // the files.
        fun startProxy() { application.startProxy() }
    }

    class Info : SdkPluginInfo() {
        override val name: String get() = "Test Video"
        override val scheme: String get() = "testvideo"
        /**
         * The scheme has no content of its own: listing always gives an empty list.
         */
        override fun listFiles(plugin: SdkPlugin, uri: String): ArrayList<FastSortItem>? = ArrayList()
        override fun getItem(plugin: SdkPlugin, uri: String): FastSortItem = ItemBuilder(plugin).createItem(uri)
        /**
         * Executing an item does nothing.
         */
        override fun execute(plugin: SdkPlugin, context: Context, item: FastSortItem, adapter: ListAdapter): Runnable = Runnable { }
        /**
         * Every URI of the scheme is reported as existing.
         */
        override fun exists(plugin: SdkPlugin, uri: String): Boolean = true
    }
}
