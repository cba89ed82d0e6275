package com.uncopt.android.filebrowser.sdk

import android.app.Application
import android.net.Uri
import android.view.View
import android.widget.ListAdapter
import com.uncopt.android.task.TaskObject
import com.uncopt.android.uri.UriUtils
import com.uncopt.log.AppLog
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

interface Plugin {

    fun getPluginUris(): Array<out String> {
        return arrayOf(this.toString())
    }

    fun toString(pluginUri: String): String {
        return this.toString()
    }

    fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte = DISPLAY_AS_LIST): View

    fun getViewType(item: Any, displayAs: Byte = DISPLAY_AS_LIST): Int

    fun listFiles(uri: String, comparator: Comparator<String> = Comparators.searchComparator): List<String>?

    fun canRead(uri: String): Boolean

    fun canSort(uri: String): Boolean {
        return true
    }

    fun canWrite(uri: String): Boolean

    fun exists(uri: String): String?

    fun getLength(uri: String): Long

    fun getLastModified(uri: String): Long

    fun getSortField(uri: String): String?

    fun getSortDescending(uri: String): Boolean

    fun exists(parentUri: String, fileName: String): String? {
        // No separator is inserted, so parentUri must already end with '/'.
        return exists(UriUtils.stripQuery(parentUri) + Uri.encode(fileName))
    }

    fun getThumbUri(uri: String): String?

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
        // The search starts before a trailing slash, so for "host/dir/" (length 9) it finds the
        // '/' at index 4 and the parent path is "host/".
        val lastSep = path.lastIndexOf('/', path.length - 2)
        // A single-segment path such as "host/" has no earlier slash, so its parent is the plugin
        // list rather than another folder.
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

    fun delete(uris: Collection<String>, recursive: Boolean = true): Any? {
        return object: TaskObject {
            override fun run(): String? = null
            override fun abort() {}
            override fun failure(canceled: Boolean) {}
            override fun post(abort: Runnable?) {}
            override fun pre() {}
            override fun success(s: String) {}
        }
    }

    fun rename(uri: String, h: RenameFile<String>, id: Long, application: Application, stackId: Int)

    /**
     * Writes every listed entry of [uris] that lies under [baseUri] into [out] as a zip archive,
     * with entry names relative to baseUri.
     */
    fun zip(id: Long, stackId: Int, application: Application, out: OutputStream, baseUri: String, uris: Set<String>) {
        val contentResolver = application.contentResolver!!
        // The set drops entries that appear in more than one listing, so each is written once.
        val allUris = HashSet<String>()
        for (uri in uris) {
            val desc = listFiles(uri)
            if (desc != null) allUris.addAll(desc)
        }
        val zipOut = ZipOutputStream(out)
        zipOut.setMethod(ZipOutputStream.DEFLATED)
        zipOut.setLevel(7)
        val basePath = UriUtils.getDecodedPath(UriUtils.stripQuery(baseUri))!!
        for (uri in allUris) {
            if (UriUtils.isUnderBase(baseUri, uri)) {
                processUpdt(this.application, id, hashMapOf("sourceUri" to uri), stackId)
                val path = UriUtils.getDecodedPath(UriUtils.stripQuery(uri))!!
                // The name is relative to baseUri; isUnderBase is checked first so the path starts
                // with basePath.
                val name = path.substring(basePath.length)
                // baseUri itself gives an empty name and gets no entry.
                if (name.isEmpty()) continue
                // A trailing '/' marks a folder, written as an entry with no data.
                if (name.last() == '/') {
                    zipOut.putNextEntry(ZipEntry(name))
                    zipOut.closeEntry()
                }
                else try {
                    val file = Uri.parse(wrapContentUri(application, uri))
                    contentResolver.openInputStream(file)!!.also { fin ->
                        zipOut.putNextEntry(ZipEntry(name))
                        try {
                            val size = 1024
                            val buffer = ByteArray(size)
                            while (true) {
                                val len = fin.read(buffer, 0, size)
                                // A read of 0 bytes just loops again; only -1 ends the copy.
                                if (len > 0) zipOut.write(buffer, 0, len)
                                if (len < 0) break
                            }
                        } finally {
                            // The entry is closed even when copying fails, so the next entry can
                            // still be started.
                            zipOut.closeEntry()
                            fin.close()
                        }
                    }
                } catch (e: Exception) {
                    // One unreadable file is logged and skipped; the rest of the archive is still
                    // written.
                    AppLog.error(null, "Failed to add file $name to zip.", e)
                }
            }
        }
        // Closing writes the zip central directory and also closes out.
        zipOut.close()
    }

    fun readFile(uri: String, o: OutputStream, application: Application)

    fun subItems(): Collection<String?>?

    fun mkfile(parentUri: String, name: String): String?

    fun mkdir(parentUri: String, name: String): String?

    fun newFile(rootUri: String, name: String): Any? {
        return object: TaskObject {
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

    fun search(adapter: ListAdapter, uri: String, query: String, matchCase: Boolean = false, regex: Boolean = false,
               minLength: Long = -1L, maxLength: Long = -1L, modifiedAfter: Long = -1L,
               modifiedBefore: Long = -1L): Runnable?

    fun isSelectable(adapter: ListAdapter?): Boolean {
        return adapter != null && adapter.isSelectable()
    }

    fun getIllegalCharacters(): String {
        return "/\n\r\t`?*\\<>|\":"
    }
}
