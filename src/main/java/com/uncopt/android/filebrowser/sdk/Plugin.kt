package com.uncopt.android.filebrowser.sdk

import android.app.Application
import android.net.Uri
import android.preference.PreferenceScreen
import android.view.View
import android.widget.ListAdapter
import com.uncopt.android.task.TaskObject
import com.uncopt.android.uri.UriUtils
import com.uncopt.log.AppLog
import java.io.File
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

interface Plugin : PluginIdentity {

    /**
     * By default a plugin answers to one URI, its own toString text.
     */
    fun getPluginUris(): Array<String> {
        return arrayOf(this.toString())
    }

    /**
     * The default ignores pluginUri and returns the single name used for every URI.
     */
    fun toString(pluginUri: String): String {
        return this.toString()
    }

    fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte = DISPLAY_AS_LIST): View

    fun getViewType(item: Any, displayAs: Byte = DISPLAY_AS_LIST): Int

    fun listFiles(uri: String, sort: Comparator<*>? = Comparators.searchComparator): List<*>?

    fun canSort(uri: String): Boolean {
        return true
    }

    fun contains(uri: String): Boolean

    fun exists(uri: String): String?

    fun getItem(uri: String, stackId: Int?, fast: Boolean): Any

    fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter

    fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?): ListAdapter

    fun execute(view: View, item: Any, adapter: ListAdapter)

    fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?): List<*>

    fun setPermissions(files: Set<*>, octal: String, recursive: Boolean)

    fun setOwner(files: Set<*>, owner: String, recursive: Boolean)

    fun setGroup(files: Set<*>, group: String, recursive: Boolean)

    fun paste(id: Long, stackId: Int, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean): String?

    fun paste(id: Long, stackId: Int, file: File, targetParentUri: String, fileName: String, sourceUriToDelete: String?): String?

    fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean)

    fun pipeOut(pipe: File, uri: String, su: Boolean)

    fun rm(uri: String, recursive: Boolean)

    fun exists(parentUri: String, fileName: String): String? {
        return exists(UriUtils.stripQuery(parentUri) + Uri.encode(fileName))
    }

    /**
     * Returns null for a plugin root or listing; the top folder of a path maps back to the plugin's list.
     */
    fun parentUri(uri: String): String? {
        val baseUri = UriUtils.stripQuery(uri)
        val protSep = baseUri?.indexOf(':')?.takeIf { it >= 0 } ?: -1
        if (baseUri == null || protSep == -1) return null
        val prot = baseUri.substring(0, protSep)
        val path = baseUri.substring(protSep + 3)
        if (path == "/" || path == "list/") return null
        // Searching from length - 2 skips a trailing slash, so the separator found ends the parent
        // folder.
        val lastSep = path.lastIndexOf('/', path.length - 2)
        // A top folder is one with no earlier slash, or whose only slash is the trailing one, as
        // in "sd/".
        val isSegmentRoot = lastSep < 0 || path.indexOf('/') == path.length - 1
        return if (isSegmentRoot) {
            val pluginId = prot.indexOf('-').takeIf { it >= 0 }?.let { prot.substring(0, it) + "-0" } ?: prot
            "$pluginId://list/"
        }
        else {
            val parentSep = lastSep
            val parentPath = path.substring(0, parentSep + 1).removeSuffix("*/")
            "$prot://$parentPath"
        }
    }

    /**
     * The default task's run returns null, and its callbacks do nothing.
     */
    fun delete(uris: Collection<*>, recursive: Boolean = true): Any? {
        return object: TaskObject {
            override fun run(): String? = null
            override fun abort() {}
            override fun failure(canceled: Boolean) {}
            override fun post(abort: Runnable?) {}
            override fun pre() {}
            override fun success(s: String) {}
        }
    }

    fun rename(itemUri: String, name: String): Any?

    fun zip(id: Long, stackId: Int, rootUri: String, name: String, uris: Set<*>): Any?

    /**
     * Writes every listed entry of [uris] that lies under [baseUri] into [out] as a zip archive,
     * with entry names relative to baseUri.
     */
    fun zip(id: Long, stackId: Int, application: Application, out: OutputStream, baseUri: String, uris: Set<*>) {
        val contentResolver = application.contentResolver!!
        val allUris = HashSet<String>()
        // Each uri is expanded through listFiles with the default comparator. The set drops a path
        // that two listings both return.
        for (uri in uris) {
            val desc = listFiles(uri.toString())
            if (desc != null) allUris.addAll(desc.map { it.toString() })
        }
        val zipOut = ZipOutputStream(out)
        zipOut.setMethod(ZipOutputStream.DEFLATED)
        // Deflate level 7 on the 0 to 9 scale.
        zipOut.setLevel(7)
        val basePath = UriUtils.getDecodedPath(UriUtils.stripQuery(baseUri))!!
        for (uri in allUris) {
            if (UriUtils.isUnderBase(baseUri, uri)) {
                // A progress update is sent for each uri under the base before the name check, so
                // the base itself is reported too.
                this.application.processUpdt(id, hashMapOf("sourceUri" to uri), stackId)
                val path = UriUtils.getDecodedPath(UriUtils.stripQuery(uri))!!
                // Entry names are relative to the base: base "/x/" and "/x/a/b.txt" give
                // "a/b.txt". The base itself gives "" and is skipped.
                val name = path.substring(basePath.length)
                if (name.isEmpty()) continue
                // A trailing slash marks a folder, which is stored as an empty directory entry.
                if (name.last() == '/') {
                    zipOut.putNextEntry(ZipEntry(name))
                    zipOut.closeEntry()
                }
                else try {
                    val file = Uri.parse(application.wrapContentUri(uri))
                    contentResolver.openInputStream(file)!!.also { fin ->
                        zipOut.putNextEntry(ZipEntry(name))
                        try {
                            val size = 1024
                            val buffer = ByteArray(size)
                            while (true) {
                                // A read of 0 bytes loops again, and only a negative result ends
                                // the copy.
                                val len = fin.read(buffer, 0, size)
                                if (len > 0) zipOut.write(buffer, 0, len)
                                if (len < 0) break
                            }
                        } finally {
                            // The entry and the input are closed even when the copy throws, so the
                            // next entry can still be written.
                            zipOut.closeEntry()
                            fin.close()
                        }
                    }
                } catch (e: Exception) {
                    // A failed file is logged and left out, and the rest of the archive is still
                    // written.
                    AppLog.error(null, "Failed to add file $name to zip.", e)
                }
            }
        }
        // Closing the zip stream writes the central directory and also closes out.
        zipOut.close()
    }

    fun mkfile(parentUri: String, name: String): String?

    fun mkdir(parentUri: String, name: String): String?

    fun newFile(rootUri: String, name: String): Any? {
        return object: TaskObject {
            /**
             * run returns mkfile's result, the new URI or null.
             */
            override fun run(): String? = mkfile(rootUri, name)
            override fun abort() {}
            override fun failure(canceled: Boolean) {}
            override fun post(abort: Runnable?) {}
            override fun pre() {}
            override fun success(s: String) {}
        }
    }

    fun newFolder(rootUri: String, name: String): Any? {
        return object: TaskObject {
            /**
             * run returns mkdir's result, the new URI or null.
             */
            override fun run(): String? = mkdir(rootUri, name)
            override fun abort() {}
            override fun failure(canceled: Boolean) {}
            override fun post(abort: Runnable?) {}
            override fun pre() {}
            override fun success(s: String) {}
        }
    }

    val messageDelay: Long
        get() = 5000

    fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean = false, searchTextInFile: Boolean = false,
               minSize: Long = -1L, maxSize: Long = -1L, from: Long = -1L,
               to: Long = -1L): Runnable

    fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter

    /**
     * Null adapters are never selectable.
     */
    fun isSelectable(adapter: ListAdapter?): Boolean {
        return adapter != null && adapter.isSelectable()
    }

    fun getIllegalCharacters(): String {
        // Path separators, line breaks, tab, wildcards, quotes and redirection characters are
        // refused in names by default.
        return "/\n\r\t`?*\\<>|\":"
    }

    companion object {
        /** Must agree with the plugins' own copies of this sdk; a plugin built for another is refused. */
        const val SDK_VERSION: Int = 1

        const val DISPLAY_AS_LIST: Byte = 0
        const val DISPLAY_AS_GRID: Byte = 1
        const val DISPLAY_AS_SEARCH_LIST: Byte = 2
        const val DISPLAY_AS_SEARCH_GRID: Byte = 3

        /**
         * Each reversed order is the odd value just after its forward order.
         */
        const val SORT_ALPHA: Byte = 0
        const val SORT_ALPHA_REV: Byte = 1
        const val SORT_SIZE: Byte = 2
        const val SORT_SIZE_REV: Byte = 3
        const val SORT_TIME: Byte = 4
        const val SORT_TIME_REV: Byte = 5

        // Row view types; labels are 0, which ItemAdapter.isEnabled treats as not clickable.
        const val VIEW_TYPE_LABEL: Int = 0
        const val VIEW_TYPE_SIMPLE: Int = 1
        const val VIEW_TYPE_NORMAL: Int = 2
        const val VIEW_TYPE_COMPLEX: Int = 3

        // Message codes sent to the host's handler; the same values as message.What.
        const val MESSAGE_START_FRAGMENT: Int = 1
        const val MESSAGE_START_FRAGMENT_DIALOG: Int = 2
        const val MESSAGE_DROPDOWN: Int = 3
    }
}
