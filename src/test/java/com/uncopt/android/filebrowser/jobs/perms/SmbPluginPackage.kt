// The entry class of a plugin package made for the tests: PluginRegistry loads "<package>.INSTANCE"
// from every package named com.uncopt.android.filebrowser.plugins.* that shares the browser's uid.
package com.uncopt.android.filebrowser.plugins.smb

import android.app.Application
import android.content.Context
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemBuilder
import com.uncopt.android.filebrowser.sdk.ItemTypes
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.SdkPlugin
import com.uncopt.android.filebrowser.sdk.SdkPluginInfo
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/** A network share plugin (scheme smb) whose share is the local folder [share]: its items are not FileInfo, so they get the simple permissions. */
class INSTANCE {
    /**
     * Equal to the browser's own sdk version, so this plugin counts as built for this sdk.
     */
    fun getVersion(): Int = Plugin.SDK_VERSION

    /**
     * The returned SdkPlugin wraps Info, which answers every call the browser makes about the
     * share.
     */
    fun init(context: Context, application: Application, counter: AtomicInteger): Any =
        SdkPlugin(context, application, counter, Info())

    class Info : SdkPluginInfo() {
        override val name = "Test Smb"
        override val scheme = "smb"

        private fun file(uri: String) = File(share, uri.removePrefix("smb:///"))

        // Only the root lists anything, turning every name in share into an item URI; any other
        // URI, a subfolder included, lists as empty.
        override fun listFiles(plugin: SdkPlugin, uri: String): ArrayList<FastSortItem>? =
            if (uri == "smb:///") share!!.list()!!.mapTo(ArrayList()) { getItem(plugin, "smb:///$it") } else ArrayList()

        // The writable flag is read from the file when the item is built, so an item keeps the
        // value it had when it was listed.
        override fun getItem(plugin: SdkPlugin, uri: String): FastSortItem =
            ItemBuilder(plugin, ItemTypes.FULL).setWritable(file(uri).canWrite()).createItem(uri)

        /** "4" makes the shared file read only, "6" readable and writable, as the share's server does. */
        override fun setPermissions(files: Set<Item>, octal: String, recursive: Boolean) {
            // Each item is taken by its string form as a URI. Octal "6" gives write permission to
            // everyone, and any other value, "4" included, takes it away.
            for (uri in files as Set<*>) file(uri.toString()).setWritable(octal == "6", false)
        }

        // Opening an item does nothing.
        override fun execute(plugin: SdkPlugin, context: Context, item: FastSortItem, adapter: ListAdapter): Runnable = Runnable { }

        // An item exists exactly when its backing file does.
        override fun exists(plugin: SdkPlugin, uri: String): Boolean = file(uri).exists()
    }

    /**
     * Shared by every Info, so the test sets it once before launch.
     */
    companion object {
        /** The local folder the share stands for. */
        @JvmStatic var share: File? = null
    }
}
