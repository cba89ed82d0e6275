package com.uncopt.android.filebrowser.plugin.filesystem

import android.net.Uri
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.mime.ArchiveDetector
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.Comparators
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.uri.UriType as FileCategory
import com.uncopt.android.uri.UriUtils
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared logic for listing files and archive contents via the "fileinfo" shell helper.
 */

object ShellFileLister {

    /**
     * Returns the object itself, so code holding an instance reference reaches the same singleton.
     */
    val instance: ShellFileLister get() = this

    /**
     * Resolves the archive command pipeline parameters for listing archive children.
     * Determines parent command, base command, stripped archive URI, and decoded subpath.
     * Used by [listArchiveChildren] and [getChildrenAndCommands].
     */
    private fun getCommandParts(info: Item): ArchiveParam {
        val uri = UriUtils.stripQuery(info.toString())!!
        val archiveTypeBefore = ArchiveDetector.detectFormatBeforeComment(uri)
        val commandParent: String?
        val baseCommand: String
        val parentUri: String
        val parentEntry: String
        // A trailing '/' marks a folder inside an archive; an archive entry without it is treated
        // as a nested archive whose own contents are listed from its root.
        if (info is ArchiveEntryInfo) {
            if (uri[uri.length - 1] == '/') {
                val markerIndex = uri.lastIndexOf("*/")
                parentUri = uri.substring(0, markerIndex + 2)
                commandParent = info.parentCommand
                baseCommand = if (commandParent == null) {
                    if ("file" == UriUtils.getScheme(uri))
                        "%1s${archiveTypeBefore.format}list ${shellQuote(UriUtils.getDecodedPath(parentUri.substring(0, parentUri.length - 2)))}"
                    else
                        "cat '%2s' | %1s${archiveTypeBefore.format}list"
                } else
                    "$commandParent | %1s${archiveTypeBefore.format}list"
                parentEntry = uri.substring(markerIndex + 2)
            } else {
                // A nested archive is listed from its root, so parentEntry is empty and the
                // entry's own command feeds list, with the format taken from
                // detectFormatAfterComment instead.
                parentUri = "$uri*/"
                commandParent = info.command
                val archiveTypeAfter = ArchiveDetector.detectFormatAfterComment(uri)
                baseCommand = "${info.command} | %1s${archiveTypeAfter.format}list"
                parentEntry = ""
            }
        } else {
            commandParent = null
            baseCommand = if ("file" == UriUtils.getScheme(uri))
                "%1s${archiveTypeBefore.format}list ${shellQuote(UriUtils.getDecodedPath(uri))}"
            else
                "cat '%2s' | %1s${archiveTypeBefore.format}list"
            parentUri = uri + "*/"
            parentEntry = ""
        }
        // %1s and %2s are literal markers that listArchiveChildren swaps in with string replace,
        // not format specifiers; parentEntry is returned decoded to match the raw names printed by
        // list.
        return ArchiveParam(commandParent, baseCommand, parentUri, Uri.decode(parentEntry)!!)
    }

    /**
     * Wraps [value] in single quotes for the shell, escaping any single quotes it contains.
     */
    private fun shellQuote(value: String?): String =
        "'" + value.toString().replace("'", "'\\''") + "'"

    // --- Public shared methods ---

    /**
     * Get the read command for a URI, returns just the command string.
     * For archive entries: extracts or pipes from parent archive.
     * For regular files: cat file path.
     */
    fun getReadCommand(id: AtomicInteger, uri: String, stackId: Int?): String {
        val cleanUri = uri.replace(Regex("\\*/$"), "")
        return if (cleanUri.contains("*/")) { // item is a file inside an archive
            val resolved = resolveItem(id, uri, stackId)
            // An item that is not a FileInfo falls back to cat from the %2s pipe placeholder,
            // which the caller has to substitute.
            if (resolved is FileInfo) resolved.command else "cat '%2s'"
        } else
            "cat ${shellQuote(UriUtils.getDecodedPath(uri))}"
    }

    /**
     * Same choice as getReadCommand, plus a modification time: the resolved item's time inside an
     * archive, or for a plain file the lastModified from a fileinfo listing of its path.
     */
    fun getReadCommandWithTime(id: AtomicInteger, uri: String, stackId: Int?): Pair<String, Long> {
        val cleanUri = uri.replace(Regex("\\*/$"), "")
        return if (cleanUri.contains("*/")) {
            val resolved = resolveItem(id, uri, stackId)
            Pair(if (resolved is FileInfo) resolved.command else "cat '%2s'", resolved.time)
        } else {
            val decodedPath = UriUtils.getDecodedPath(uri)!!
            val files = listFilesAt(id, decodedPath)
            // Time stays 0 unless fileinfo returns exactly one line; a failed command or several
            // lines leave 0.
            val time = if (files.size == 1) files[0].lastModified else 0L
            Pair("cat ${shellQuote(decodedPath)}", time)
        }
    }

    /**
     * Walks the "*&#47;" separated parts of [uri] through the archive listings and returns the item found.
     */
    fun resolveItem(id: AtomicInteger, uri: String, stackId: Int?): Item {
        var index = uri.indexOf('*')
        if (index == -1) throw IllegalArgumentException()
        val strippedUri = UriUtils.stripQuery(uri)!!

        // Everything before the first marker is an ordinary location resolved by its plugin;
        // results that are not an Item are wrapped.
        val pluginUri = uri.substring(0, index)
        val plugin = PluginRegistry.findPlugin(pluginUri)!!
        val item = plugin.getItem(pluginUri, stackId, true)
        var item2: Item = if (item is Item) item else ItemWrapper(item)
        var found = false
        while (index != -1) {
            val entries = listArchiveChildren(id, item2, false)
            val nextIndex = uri.indexOf("*/", index + 2)
            // The last segment ends at the stripped URI's length, so a trailing query is left out
            // of the name.
            val end = if (nextIndex == -1) strippedUri.length else nextIndex
            index += 2
            val entryName = Uri.decode(uri.substring(index, end))!!
            // With no match, item2 stays at the previous level and the walk goes on with the next
            // segment.
            for (entry in entries) {
                if (entry.name == entryName) {
                    item2 = entry
                    found = true
                    break
                }
            }
            index = nextIndex
        }
        if (!found) {
            val entryStart = strippedUri.lastIndexOf("*/") + 2
            if (entryStart != 1) {
                val entryName = Uri.decode(uri.substring(entryStart))!!
                item2 = ArchiveEntryInfo(strippedUri, id.incrementAndGet(), entryName, 0, 0, 0, 0, null)
            }
        }
        return item2
    }

    /**
     * Rebuilds the children of [info] from already listed [entries].
     * Returns null if [info] is an archive entry that is not a folder, or if any entry lies outside
     * the archive path of [info].
     */
    fun filterEntriesByParent(i: AtomicInteger, info: Item, entries: List<ArchiveEntryInfo>): List<ArchiveEntryInfo>? {
        // Derives the same parentUri and parentEntry as getCommandParts, without building a
        // command.
        val oUri = UriUtils.stripQuery(info.toString())!!
        val parentUri: String
        val parentEntry: String
        val parentCommand: String?
        if (info is ArchiveEntryInfo) {
            // A non-folder archive entry has no children to filter, so null is returned.
            if (oUri.last() != '/')
                return null
            val markerEnd = oUri.lastIndexOf("*/") + 2
            parentUri = oUri.substring(0, markerEnd)
            parentCommand = info.parentCommand
            parentEntry = oUri.substring(markerEnd)
        } else {
            parentCommand = null
            parentUri = "$oUri*/"
            parentEntry = ""
        }
        for (newInfo in entries) {
            val newUri = UriUtils.stripQuery(newInfo.uri)!!
            val markerIndex = newUri.lastIndexOf("*/")
            if (markerIndex == -1) continue
            val iParentUri = newUri.substring(0, markerIndex + 2) // Inside archive Sub-folder
            if (parentUri != iParentUri) {
                return null
            }
        }
        // build a map from the list, then return its values
        return buildArchiveEntryMap(
            i, parentUri, Uri.decode(parentEntry)!!,
            parentCommand, entries,
        ).values.toList()
    }

    /**
     * Get archive files under a folder and sub-folder files from the same folder.
     * Returns the entries belonging to the parent folder together with the full listing.
     */
    fun getChildrenAndCommands(i: AtomicInteger, info: Item): Pair<List<ArchiveEntryInfo>, List<ArchiveEntryInfo>> {
        // Only the parent command, archive prefix and decoded folder path are needed;
        // listArchiveChildren builds the command itself.
        val (parentCommand, _, strippedArchiveUri, decodedParentEntry) = getCommandParts(info)
        // The unfiltered listing holds entries at every depth, so the second element keeps the
        // whole tree while the first is narrowed to direct children and first-level subfolders.
        val archiveChildren = listArchiveChildren(i, info, false)
        // Pass strippedArchiveUri for parent folder node, decodedParentEntry for filtering
        return Pair(
            buildArchiveEntryMap(i, strippedArchiveUri, decodedParentEntry, parentCommand, archiveChildren).values.toList(),
            archiveChildren,
        )
    }

    /**
     * Execute "list" on archive file for [info]'s children path.
     * With [filter] deeper entries collapse into their folders; without it the intermediate
     * folders of every entry are added as well.
     */
    fun listArchiveChildren(i: AtomicInteger, info: Item, filter: Boolean = true): List<ArchiveEntryInfo> {
        val oUri = info.toString()
        val (parentCommand: String?, baseCommand: String, arcUri, parentEntry) = getCommandParts(info)
        var uri = UriUtils.stripQuery(oUri)!!
        val flatEntry = arcUri.length > 2 && uri == arcUri.substring(0, arcUri.length - 2)
        if (flatEntry) uri = arcUri
        // %1s becomes the helper executable path, which must be non-null here.
        var cmd = baseCommand.replace("%1s", RootShell.executablePath!!)
        if (cmd.contains("%2s")) {
            val ei = oUri.indexOf("*/")
            val cmdUri = if (ei >= 0) oUri.substring(0, ei) else oUri
            val ext = MimeTypeRegistry.getFileExtension(cmdUri)
            val pipeFile = RootShell.createPipe(ext)
            PluginRegistry.pipeOut(pipeFile, cmdUri)
            cmd = cmd.replace("%2s", pipeFile.path)
        }
        val list: List<ArchiveEntryInfo>
        val rr = RootShell.runCommand(cmd)
        val listOut = rr?.out
        // A null command result or empty output gives an empty list, without the folder itself.
        if ((listOut?.size ?: 0) == 0) list = arrayListOf()
        else {
            // LinkedHashMap keeps listing order and holds one entry per URI; re-putting a key
            // replaces the value but keeps its first position.
            val infos = LinkedHashMap<String, ArchiveEntryInfo>(rr?.out?.size ?: 0)
            rr?.out?.forEach {
                // With filter on, the map lets parseArchiveLine skip a collapsed folder it already
                // returned.
                val ai = parseArchiveLine(i, arcUri, parentEntry, it, parentCommand, filter, infos)
                if (ai != null) {
                    val fn = UriUtils.stripQuery(ai.uri)!!
                    // Unfiltered, every folder between the listed folder and the entry gets a
                    // placeholder keyed by its URI, put before the entry itself; e.g. listing the
                    // root with "d/e/f.txt" adds "d/" and "d/e/" first unless those keys exist.
                    if (!filter) {
                        val parentSegmentCount = UriUtils.getSegments(uri).size
                        val segs = UriUtils.getSegments(fn)
                        val entrySegmentCount = segs.size
                        var path = uri
                        for (cc in parentSegmentCount - 1..entrySegmentCount - 2) {
                            path += segs[cc] + '/'
                            if (!infos.containsKey(path)) {
                                var filename = ""
                                for (c2 in parentSegmentCount - 1..cc)
                                    filename += Uri.decode(segs[c2]) + '/'
                                // The placeholder name is the decoded path from the listed folder
                                // down to this segment, with zero sizes and time and no parent
                                // command.
                                infos[path] = ArchiveEntryInfo(path, i.incrementAndGet(), filename, 0, 0, 0, 0, null)
                            }
                        }
                    }
                    // A real line for the same folder URI replaces a placeholder while keeping its
                    // earlier position.
                    infos[fn] = ai
                }
            }
            // Only an archive entry adds itself; an archive file item never appears in its own
            // listing.
            if (!infos.containsKey(uri) && info is ArchiveEntryInfo) {
                // Include the listed folder itself
                infos[uri] = info
            }

            list = infos.values.toList()
        }

        return list
    }

    /**
     * Execute "fileinfo" on a directory for its file list.
     */
    fun listFilesAt(i: AtomicInteger, path: String): List<FileInfo> {
        // An empty path runs fileinfo with no argument; any other path is single-quoted so spaces
        // and quotes stay one shell word.
        val rr = RootShell.runCommand(
            RootShell.executablePath +
                    if (path.isEmpty()) "fileinfo" else "fileinfo ${shellQuote(path)}",
        )
        // A null command result gives an empty list; each output line becomes one FileInfo or
        // ArchiveFileInfo, and a malformed line throws.
        return if (rr == null) arrayListOf() else rr.out.let { lines ->
            lines.mapTo(ArrayList(lines.size)) {
                parseFileLine(i, path, it)
            }
        }
    }

    /**
     * Equivalent of listFilesAt() just that it also sorts the output and compares it with the files in [infoList]
     * @return the new sorted list if it differs, null if the files are identical or the command failed
     */
    fun listFilesSorted(i: AtomicInteger, path: String, infoList: List<FastSortItem>, sortBy: Byte): List<FastSortItem>? {
        val rr = RootShell.runCommand(
            RootShell.executablePath +
                    if (path.isEmpty()) "fileinfo" else "fileinfo ${shellQuote(path)}",
        )
        if (rr == null) {
            return null
        } else {
            // Only FileInfo items from infoList take part; the copy drops all others before
            // comparing.
            val set = infoList.toMutableList().also { it.removeIf { item -> item !is FileInfo } }
            val fileList = rr.out.mapTo(ArrayList(rr.out.size)) {
                parseFileLine(i, path, it)
            }
            // The fresh listing is sorted with the comparator for sortBy, so the
            // position-by-position check holds only if infoList was sorted the same way.
            Collections.sort(fileList, Comparators.getSortComparator(sortBy))
            // Different counts return the new list at once; equal counts return it at the first
            // pair that isIdenticalTo rejects, and null when every pair matches.
            if (set.size == fileList.size) {
                set.forEachIndexed { index, item ->
                    if (!(item as FileInfo).isIdenticalTo(fileList[index] as FileInfo))
                        return fileList // one of the file has changed
                }
                return null
            }
            return fileList
        }
    }

    fun parseArchiveLine(
        i: AtomicInteger, archiveUri: String, parentEntry: String, line: String,
        parentCommand: String?, filter: Boolean, map: HashMap<String, ArchiveEntryInfo>,
    ): ArchiveEntryInfo? { // parse one line of an archive listing
        // A line is read from its end: name (optionally with "->" or "=>" and a target), then
        // tab-separated permission, size, compressed size and time in seconds; e.g.
        // "docs/a.txt\t1\t10\t8\t60" gives size 10, compressed 8 and mTime 60000.
        try {
            val nameIdx = line.lastIndexOf('\t')
            val mTime = (line.substring(nameIdx + 1, line.length).toLong() * 1000)
            val sizeIdx = line.lastIndexOf('\t', nameIdx - 1)
            val compressedSize = line.substring(sizeIdx + 1, nameIdx).toLong()
            val permIdx = line.lastIndexOf('\t', sizeIdx - 1)
            val size = line.substring(permIdx + 1, sizeIdx).toLong()
            val typeIdx = line.lastIndexOf('\t', permIdx - 1)
            val permission = line.substring(typeIdx + 1, permIdx).toLong()
            // All numbers are parsed before the prefix test, so a malformed line throws even
            // outside parentEntry; well-formed lines outside the folder give null.
            if (!line.startsWith(parentEntry)) return null
            // deeper entries collapse into their first level folder, skipped if already known
            if (filter) {
                // name is the path relative to parentEntry, link text included; an empty name is
                // the folder's own line.
                val name = line.substring(parentEntry.length, typeIdx)
                val n = name.indexOf('/')
                val nameLen = name.length
                if (nameLen == 0) return null
                // A slash before the last character means a deeper entry, returned as its
                // first-level folder; parentEntry "docs/" with "docs/img/a.png" gives "docs/img/",
                // or null if that URI is already in map.
                if (n != -1 && n < nameLen - 1) {
                    val fullPath = parentEntry + name.substring(0, 1 + n)
                    val fileUri = archiveUri + UriUtils.buildUri("file", null, "/$fullPath").substring("file:///".length)
                    return if (map.containsKey(fileUri)) null else ArchiveEntryInfo(
                        fileUri, i.incrementAndGet(),
                        fullPath, 0L, 0L, 0L, 0L,
                        parentCommand,
                    )
                }
            }
            // "->" is tested first, so a line holding both markers counts as a soft link; the
            // target runs from the marker to the permission field.
            val ln = line.indexOf("->")
            val hln = line.indexOf("=>")
            val targetScheme: String?
            val target: String?
            val name2: String = when {
                ln >= 0 -> {
                    targetScheme = "softlink"
                    target = line.substring(ln + 2, typeIdx)
                    line.substring(0, ln)
                }
                hln >= 0 -> {
                    targetScheme = "hardlink"
                    target = line.substring(hln + 2, typeIdx)
                    line.substring(0, hln)
                }
                else -> {
                    targetScheme = null
                    target = null
                    line.substring(0, typeIdx)
                }
            }
            var entryUri = archiveUri + UriUtils.buildUri("file", null, "/$name2").substring("file:///".length)
            // The target is kept as a query parameter named softlink or hardlink, which stripQuery
            // removes wherever paths are compared.
            if (target != null) entryUri = UriUtils.appendQueryParameter(entryUri, targetScheme!!, target)
            return ArchiveEntryInfo(
                entryUri, i.incrementAndGet(), name2, permission,
                size, compressedSize, mTime,
                parentCommand,
            )
        } catch (e: Exception) {
            // Any parse error, such as a missing tab or a non-numeric field, is rethrown unchecked
            // and ends the whole listing.
            throw RuntimeException(e)
        }
    }

    /**
     * Parse a line output from "fileinfo" command
     * @param path the directory the line was listed from
     */
    fun parseFileLine(i: AtomicInteger, path: String, line: String, convert: Boolean = true): FileInfo {
        // Fields are read from the end: name (with optional link target), size, user, group, time
        // in seconds, type, link count, a field whose first character '+' marks an ACL, and owner
        // written as low/high.
        try {
            // The owner field comes after the name, so the last '/' in the line is its separator
            // and slashes in names do not interfere.
            val ownerIdx = line.lastIndexOf('/')
            val ownerHigh = line.substring(ownerIdx + 1, line.length).toInt()
            val ownerLowIdx = line.lastIndexOf('\t', ownerIdx - 1)
            // Both halves are combined as high shl 16 or low; e.g. "5/2" gives (2 shl 16) or 5 =
            // 131077.
            val owner = (ownerHigh shl 16) or line.substring(ownerLowIdx + 1, ownerIdx).toInt()
            val aclIdx = line.lastIndexOf('\t', ownerLowIdx - 1)
            val hasACL = line[aclIdx + 1] == '+'
            val linkIdx = line.lastIndexOf('\t', aclIdx - 1)
            val links = line.substring(linkIdx + 1, aclIdx).toInt()
            val typeIdx = line.lastIndexOf('\t', linkIdx - 1)
            val typeName = line.substring(typeIdx + 1, linkIdx)
            val mtimeIdx = line.lastIndexOf('\t', typeIdx - 1)
            val mtime = line.substring(mtimeIdx + 1, typeIdx).toLong() * 1000
            val groupIdx = line.lastIndexOf('\t', mtimeIdx - 1)
            val groupName = line.substring(groupIdx + 1, mtimeIdx)
            val userIdx = line.lastIndexOf('\t', groupIdx - 1)
            val userName = line.substring(userIdx + 1, groupIdx)
            val sizeIdx = line.lastIndexOf('\t', userIdx - 1)
            val size = line.substring(sizeIdx + 1, userIdx).toLong()

            val ln = line.indexOf("->")
            val hln = line.indexOf("=>")

            val name2: String
            val lnMode: String?
            val target: String?

            if (ln >= 0) {
                // soft link type
                lnMode = "softlink"
                // The target runs from the marker to the size field, and the name is everything
                // before the marker.
                target = line.substring(ln + 2, sizeIdx)
                name2 = line.substring(0, ln)
            } else if (hln >= 0) {
                // hard link type
                lnMode = "hardlink"
                target = line.substring(hln + 2, sizeIdx)
                name2 = line.substring(0, hln)
            } else { // regular file
                lnMode = null
                target = null
                name2 = line.substring(0, sizeIdx)
            }

            val id = i.incrementAndGet()
            // Absolute names are used as they are; relative ones are joined to path with no
            // separator added, so path has to end with '/' for them.
            var uri = if (name2.startsWith('/')) UriUtils.buildUri("file", null, name2)
            else UriUtils.buildUri("file", null, "$path$name2")
            if (target != null) uri = UriUtils.appendQueryParameter(uri, lnMode!!, target)
            // Archive-classified URIs become ArchiveFileInfo; convert is passed only to a plain
            // FileInfo.
            return if (UriUtils.classify(uri) == FileCategory.ARCHIVE)
                ArchiveFileInfo(
                    uri, id, name2, size, links,
                    typeName, hasACL, mtime, userName, groupName, owner,
                ) else
                FileInfo(
                    uri, id, name2, size, links,
                    typeName, hasACL, mtime, userName, groupName, owner, convert,
                )
        } catch (e: Exception) {
            // Any parse error, including a missing '/' or tab, is rethrown unchecked.
            throw RuntimeException(e)
        }
    }

    /**
     * Reduces a full archive listing to the direct children of decodedParentEntry, keyed by URI in
     * listing order, with deeper entries folded into one synthesized folder each.
     */
    private fun buildArchiveEntryMap(
        i: AtomicInteger,
        strippedArchiveUri: String,
        decodedParentEntry: String,
        parentCommand: String?,
        archiveInfos: List<ArchiveEntryInfo>,
    ): LinkedHashMap<String, ArchiveEntryInfo> {
        val infos = LinkedHashMap<String, ArchiveEntryInfo>()
        for (arInfo in archiveInfos) {
            val fn = UriUtils.stripQuery(arInfo.toString())!!
            // This ends the whole loop, not just this entry, so any later entries are ignored.
            if (!fn.startsWith(strippedArchiveUri)) break // stop at the first entry outside the archive path
            val name = Uri.decode(fn.substring(strippedArchiveUri.length)) ?: continue
            if (!name.startsWith(decodedParentEntry)) continue // doesn't belong to requested parent entry
            val rest = name.substring(decodedParentEntry.length)
            if (rest.isEmpty()) continue // skip parent entry folder itself
            val slash = rest.indexOf('/')
            // A slash before the last character marks a deeper entry; with parent "docs/",
            // "docs/img/a.png" yields folder "docs/img/" once, while "docs/readme" and "docs/img/"
            // stay as direct children.
            if (slash != -1 && slash < rest.length - 1) {
                // Construct new entry uri and add to set if absent
                val parentFoldername = decodedParentEntry + rest.substring(0, slash + 1)
                val subFolderUri = strippedArchiveUri +
                        UriUtils.buildUri("file", null, "/$parentFoldername").substring("file:///".length)
                if (!infos.containsKey(subFolderUri)) {
                    infos[subFolderUri] = ArchiveEntryInfo(subFolderUri, i.incrementAndGet(), parentFoldername,
                        0L, 0L, 0L, 0L, parentCommand)
                }
                continue
            }
            // Direct children, folders ending in '/' included, are kept under their full URI, link
            // query and all.
            infos[arInfo.uri] = arInfo
        }
        return infos
    }
}
