/*
 * Copies or moves entries between plugins by walking a source listing one item at a time and
 * resolving name conflicts with the user. pasteItem and pasteDuplicates both lead into
 * pasteWithConflicts. It maps each listed uri to a target directory through conflictMap and calls
 * doPaste, which pastes directly, pipes through a local file, creates a directory or hands link
 * queries to createLink. When a target already exists, the worker thread posts a dialog through
 * FileBrowserInstance and polls the dialog fields every 200 ms until they are marked done. The
 * state field, guarded by lock, lets only one conflict dialog be open at a time and carries a
 * remembered answer to later conflicts on any thread using this instance.
 */
package com.uncopt.android.filebrowser.adapters

import android.net.Uri
import android.text.TextUtils
import android.widget.ListAdapter
import com.uncopt.Logger
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.Comparators
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.stack.StackManager2
import com.uncopt.android.filebrowser.ui.dialog.OverwriteDialog
import com.uncopt.android.filebrowser.ui.dialog.OverwriteWarningDialog
import com.uncopt.android.filebrowser.ui.dialog.UniqueNameGenerator
import com.uncopt.android.task.ThreadNameMatcher
import com.uncopt.android.task.ReflectiveTaskObject
import com.uncopt.android.uri.UriType
import com.uncopt.android.uri.UriUtils
import com.uncopt.process.ProcessResult
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class PasteManager {

    /**
     * The polling loops in pasteWithConflicts read mDone, mAnswer and mRememberBox from these,
     * then set them back to null after each answer, so the next dialog starts unfinished.
     */
    var overwriteDialog: OverwriteDialog? = null
    var overwriteWarningDialog: OverwriteWarningDialog? = null

    /**
     * Guards state, and is held only for a short read or write, never while a dialog is awaited.
     */
    val lock = ReentrantLock()

    // 0: ask, 1: a dialog is being shown, otherwise the remembered answer
    var state: Int = 0

    private fun normalizePath(path: String): String {
        val sb = StringBuilder(200)
        for (it in path.split("/")) {
            if (it.isNotEmpty()) {
                sb.append("/")
                sb.append(Uri.decode(it))
            }
        }
        if (path.endsWith("/"))
            sb.append('/')
        var result = sb.toString()
        if (result.startsWith("/")) {
            result = result.substring(1, result.length)
        }
        return result
    }

    /**
     * Lists the children of uri, sorted by the search comparator, from the plugin that claims it.
     * A missing plugin, a null listing or an empty listing yields a list holding only uri itself,
     * so a single file is pasted as one item. The caller removes entries from the result, so it
     * must be mutable: ArrayList and LinkedList results are reused as they are, and any other list
     * is copied.
     */
    @Suppress("UNCHECKED_CAST")
    private fun listSourceFiles(uri: String): MutableList<String> {
        val plugin = PluginRegistry.findPlugin(uri)
        val files = plugin?.listFiles(uri, Comparators.searchComparator)
        var uriList: MutableList<String> = when (files) {
            null -> ArrayList<String>(0)
            is ArrayList<*> -> files as ArrayList<String>
            is LinkedList<*> -> files as LinkedList<String>
            else -> ArrayList<String>(files as List<String>)
        }
        if (uriList.size <= 0)
            uriList = mutableListOf<String>(uri)
        return uriList
    }

    /**
     * Pastes each uri as a copy, with cut and warn false, under a name chosen by
     * UniqueNameGenerator. An empty list returns at once.
     */
    fun pasteDuplicates(
        id: Long,
        sourcePlugin: Plugin,
        duplicateUris: List<String>,
        targetPlugin: Plugin,
        adapter: ListAdapter,
        forbidden: MutableSet<String>,
    ) {
        if (duplicateUris.isEmpty()) return
        // The adapter's string form is taken as the target directory uri, here and in
        // pasteWithConflicts.
        val targetDirectoryUri = adapter.toString()
        val cut = false
        val warn = false
        for (fileUri: String in duplicateUris) {

            val isDirectory = UriUtils.classify(fileUri) == UriType.DIR
            val dirUri = UriUtils.stripQuery(targetDirectoryUri)!!
            val fileName = UriUtils.getLastSegment(fileUri)!!
            val newFileName = UniqueNameGenerator.findAvailableName(targetPlugin, dirUri, fileName, isDirectory, forbidden)
            // Adding the chosen name lets the generator avoid it for later items of the same
            // batch, before the paste has created the entry.
            forbidden.add(newFileName)

            pasteItem(id, sourcePlugin, fileUri, targetPlugin, adapter, cut, warn, newFileName)
        }
    }

    /**
     * Pastes one source entry into targetDirUri under targetName. It returns success plus, for
     * directories only, the target directory uri, which the caller registers so the directory's
     * children can resolve. A non-null query goes to createLink instead of a normal paste.
     */
    fun doPaste(
            id: Long,
            stackId: Int,
            sourceUri: String,
            sourcePlugin: Plugin,
            targetDirUri: String,
            targetName: String,
            targetPlugin: Plugin,
            existingTargetUri: String?,
            cut: Boolean,
            query: Map<String,String>?,
    ): Pair<Boolean, String?> {
        // Reports the current entry to the task before any work is done.
        TaskLauncher.update(FileBrowserInstance.instance.context, id, hashMapOf(StackManager2.uriKey to sourceUri), stackId)
        if (query != null) {
            return Pair(createLink(id, stackId, sourceUri, targetDirUri, targetName, targetPlugin, cut, query), null)
        }
        val isDirectory = UriUtils.classify(sourceUri) == UriType.DIR
        val result: String?
        if (isDirectory) {
            // An existing directory is merged into rather than recreated. The result is true even
            // if mkdir returns null; in that case the caller registers nothing, and the
            // directory's children are then dropped.
            if (existingTargetUri != null)
                return Pair(true, existingTargetUri)
            return Pair(true, targetPlugin.mkdir(targetDirUri, targetName))
        }
        else {
            if (existingTargetUri != null) {
                // An existing file is removed first, so the paste replaces it after an overwrite
                // answer or a silent same-kind conflict.
                targetPlugin.rm(existingTargetUri, false)
            }
            val targetPluginName = targetPlugin.toString()
            // A direct paste is used when the source plugin's toString of the target name equals
            // the target plugin's name, or when the uri holds a '*'; anything else is piped.
            val pasteDirectly = sourcePlugin.toString(targetPluginName) == targetPluginName || sourceUri.indexOf('*') != -1
            result = if (pasteDirectly) {
                targetPlugin.paste(id, stackId, sourceUri, targetDirUri, targetName, cut)
            } else {
                // pipe the source through a local file
                val fileExtension = MimeTypeRegistry.getFileExtension(targetName)
                // The source is written into a local pipe and the target plugin pastes from it.
                // For a move, the source uri is passed in place of the cut flag.
                val filePipe = RootShell.createPipe(fileExtension)
                sourcePlugin.pipeOut(filePipe, sourceUri, RootShell.isSuperUser)
                targetPlugin.paste(id, stackId, filePipe, targetDirUri, targetName, if (cut) sourceUri else null)
            }
        }
        // A file paste succeeds when the plugin returned non-null; no target uri is returned for
        // files.
        return Pair(result != null, null)
    }

    fun pasteItem(
            id: Long, sourcePlugin: Plugin, sourceUri: String, targetPlugin: Plugin, adapter: ListAdapter,
            cut: Boolean, warn: Boolean, targetName: String? = null,
    ) {
        // Without an explicit name, the source's last segment is used, and getLastSegment must not
        // return null here.
        val targetFileName: String = targetName ?: UriUtils.getLastSegment(sourceUri)!!
        pasteWithConflicts(id, sourcePlugin, sourceUri, targetPlugin, adapter, cut, warn, targetFileName)
    }

    /**
     * Creates a link entry from the softlink or hardlink query value and returns true once one was
     * handled. softlink wins when both keys are present, and a query with neither key returns
     * false.
     */
    private fun createLink(
            id: Long,
            stackId: Int,
            source: String,
            targetDir: String,
            targetName: String,
            targetPlugin: Plugin,
            cut: Boolean,
            query: Map<String, String>,
    ): Boolean {
        var createResult = false
        val softlink = query.get("softlink")
        val hardlink = query.get("hardlink")
        val encodedFileName = Uri.encode(targetName)

        // Concatenated without a separator, so targetDir is expected to end with a slash.
        val newFileUri = targetDir + encodedFileName

        if (softlink != null || hardlink != null) {
            // Only when both sides use the file scheme are decoded paths handed to ln through
            // RootShell.
            if (UriUtils.getScheme(source) == "file" && UriUtils.getScheme(targetDir) == "file") {
                if (softlink != null) {
                    val filePath = UriUtils.getDecodedPath(newFileUri)
                    val command = "ln -s " + shellQuote(Uri.decode(softlink)) + " " + shellQuote(filePath)
                    var commandResult = RootShell.runCommand(command)
                    // A null result or any stderr output counts as failure. The fallback echoes
                    // the decoded link target as text into the new file, and true is reported
                    // whichever command ran.
                    if (commandResult == null || commandResult.err.size > 0) {
                        // Fallback to echo content into the file
                        val command2 = "echo " + shellQuote(Uri.decode(softlink)) + " > " + shellQuote(filePath)
                        commandResult = RootShell.runCommand(command2)
                        logCommandResult(commandResult)
                    }
                    createResult = true
                }
                else if (hardlink != null) {
                    val targetPath = UriUtils.getDecodedPath(newFileUri)
                    val command = "ln " + shellQuote(Uri.decode(hardlink)) + " " + shellQuote(targetPath)
                    var commandResult = RootShell.runCommand(command)
                    if (commandResult == null || commandResult.err.size > 0) {
                        // Fallback to content into the file
                        val command2 = "echo " + shellQuote(Uri.decode(hardlink)) + " > " + shellQuote(targetPath)
                        commandResult = RootShell.runCommand(command2)
                        logCommandResult(commandResult)
                    }
                    createResult = true
                }
            } else {
                // On other schemes an empty file is made and the plugin gets a local pipe for the
                // new uri. The link target text is then echoed into that pipe file.
                if (softlink != null) {
                    targetPlugin.mkfile(targetDir, targetName)
                    val fileExtension = UriUtils.getExtension(targetDir)
                    val targetFile = RootShell.createPipe(fileExtension)
                    targetPlugin.pipeIn(targetFile, newFileUri, RootShell.isSuperUser, true)
                    val command = "echo " + shellQuote(Uri.decode(softlink)) + " > " + shellQuote(targetFile.absolutePath)
                    val commandResult = RootShell.runCommand(command)
                    logCommandResult(commandResult)

                    createResult = true
                }
                else if (hardlink != null) {
                    // do copy actual file
                    if (UriUtils.classify(hardlink) != UriType.DIR) {
                        // A hard link on another scheme becomes a plain copy; a null paste result
                        // returns false, otherwise the returned task object is run here on the
                        // calling thread. A directory hardlink target is not copied but still
                        // reports true.
                        val pasteResult = targetPlugin.paste(id, stackId, hardlink, targetDir, targetName, cut) ?: return false
                        ReflectiveTaskObject(pasteResult).run()
                    }
                    createResult = true
                }
            }
            if (createResult) return true
        }
        return false
    }

    // wraps a value in single quotes for the shell, escaping embedded quotes
    private fun shellQuote(value: String?): String {
        // A null value becomes the text null. Example: a'b becomes 'a'\''b', which the shell reads
        // back as a'b.
        return "'" + value.toString().replace("'", "'\\''") + "'"
    }

    /**
     * Posts the kind-mismatch warning to the activity for the adapter's stack. The caller then
     * polls overwriteWarningDialog under the same dialogLock.
     */
    private fun showOverwriteWarning(dialogLock: ReentrantLock, targetName: String, adapter: ListAdapter) {
        FileBrowserInstance.instance.withActivity(
                PasteUiCallbackAlt(this, dialogLock, adapter, targetName),
                adapter.getStack(), false)
    }

    /**
     * Posts the overwrite question. The caller polls overwriteDialog under dialogLock until mDone
     * is set.
     */
    private fun showOverwriteDialog(dialogLock: ReentrantLock, targetName: String, adapter: ListAdapter) {
        FileBrowserInstance.instance.withActivity(
                PasteUiCallback(this, dialogLock, targetName, adapter),
                adapter.getStack(), false)
    }

    /**
     * Walks the source listing, maps each item to its target directory and pastes it, asking the
     * user when a target name is taken. It blocks in 200 ms sleeps while dialogs are open, so it
     * belongs on a worker thread.
     */
    private fun pasteWithConflicts(
        id: Long,
        sourcePlugin: Plugin,
        sourceFullUri: String,
        targetPlugin: Plugin,
        adapter: ListAdapter,
        cut: Boolean, warn: Boolean,
        decodeTargetName: String,
    ) {
        val stripFullUri = UriUtils.stripQuery(sourceFullUri)!!
        // Cutting this parent prefix from each item's parent path gives the item's path relative
        // to the pasted tree.
        val decodedSrcParent = UriUtils.getParent(UriUtils.getDecodedPath(stripFullUri), false)!!
        val uriList = listSourceFiles(sourceFullUri)
        // Created only for a move: directories pasted or merged are queued here and removed from
        // the source at the end.
        val pasteStack = if (cut) LinkedList<String>() else null
        // Targets collected here are removed at the end; only a failed doPaste that still returns
        // a uri adds to this list.
        val pasteStackCleanUp = LinkedList<String>()
        val taskData = hashMapOf<String, String>(Pair(StackManager2.uriKey, stripFullUri))
        TaskLauncher.update(FileBrowserInstance.instance.context, id, taskData, adapter.getStack())
        // decoded target directory path -> target directory uri
        val conflictMap = HashMap<String, String>(10)
        // Seeded with the target directory so top-level items find their parent; each directory
        // pasted later adds its own entry.
        val targetDirectoryUri = adapter.toString()
        val decodedTargetDir = UriUtils.getDecodedPath(targetDirectoryUri)!!
        conflictMap[decodedTargetDir] = targetDirectoryUri

        val illegalCharRegex = targetPlugin.getIllegalCharacters()
        // The plugin's illegal-character string is used as a regex character class, so each such
        // character becomes an underscore. For example, a:b with ':' illegal gives a_b.
        val legalTargetName: String = when {
            illegalCharRegex.isEmpty() -> decodeTargetName
            else -> decodeTargetName.replace(Regex("[$illegalCharRegex]"), "_")
        }
        // Items are taken from the front of the list. The walk also stops once
        // ThreadNameMatcher.isCurrentThreadSuffixed reports true for this thread.
        loop@ while (!uriList.isEmpty() && !ThreadNameMatcher.isCurrentThreadSuffixed()) {
            val curSourceUri = uriList.removeAt(0)
            val curQuery: Map<String, String>? = UriUtils.parseQuery(curSourceUri)
            val curStrip = UriUtils.stripQuery(curSourceUri)!!
            val curDecoded = UriUtils.getDecodedPath(curStrip)!!
            // only the relative path needs to be checked
            val relPathTarget = UriUtils.getParent(curDecoded, false)!!.substring(decodedSrcParent.length)

            // If the first segment of the relative path differs from legalTargetName, it is
            // swapped for legalTargetName, so children follow a renamed top directory. With
            // legalTargetName c, a relative path a/b maps to the target dir plus c/b.
            val ix = relPathTarget.indexOf('/')
            val curTargetParent = when {
                ix == -1 -> decodedTargetDir + relPathTarget
                relPathTarget.substring(0, ix) != legalTargetName -> decodedTargetDir + legalTargetName + relPathTarget.substring(ix)
                else -> decodedTargetDir + relPathTarget
            }

            // An item whose target parent was never registered is dropped without any action. The
            // listing therefore has to place each directory before its contents.
            val curTargetUri = conflictMap[curTargetParent]
            if (curTargetUri != null) {
                // Only the item the user picked takes decodeTargetName; listed children keep their
                // own last segment.
                val curTargetStringName: String? = when (sourceFullUri == curSourceUri) {
                    true -> decodeTargetName
                    false -> UriUtils.getLastSegment(curSourceUri)
                }

                val curLegalTargetName: String = when {
                    illegalCharRegex.isEmpty() -> curTargetStringName!!
                    else                       -> curTargetStringName?.replace(Regex("[$illegalCharRegex]"), "_")!!
                }

                val isDirectory = UriUtils.classify(curStrip) == UriType.DIR

                // check if a uri is already in use
                val resultUri: String? = targetPlugin.exists(curTargetUri, curLegalTargetName)
                val existsDirectory = UriUtils.classify(resultUri) == UriType.DIR

                // No existing entry, or an entry of the same kind while warn is false, is pasted
                // at once (&& binds before ||). Directories merge and files are overwritten
                // without asking.
                if (resultUri == null || isDirectory == existsDirectory && !warn) {

                    val (outResult, failedUri) = doPaste(id, adapter.getStack(), curStrip, sourcePlugin, curTargetUri, curLegalTargetName, targetPlugin, resultUri, cut, curQuery)
                    if (!outResult && failedUri != null) pasteStackCleanUp.add(failedUri)
                    // A created or reused directory is registered so its children resolve, and for
                    // a move it is queued for source removal.
                    if (outResult && failedUri != null) {
                        conflictMap.put(UriUtils.getDecodedPath(failedUri)!!, failedUri)
                        if (pasteStack != null) {
                            if (isDirectory) pasteStack.addFirst(curStrip)
                        }
                    }
                    continue
                }

                // A file meeting a directory, or the reverse, is never replaced. The user is
                // warned and the item is skipped whatever the answer, but answer 9 shows the
                // warning again. A source directory also drops its listed contents first.
                if (isDirectory != existsDirectory) {
                    if (isDirectory)
                        uriList.removeAll { UriUtils.isUnderBase(curStrip, it) }
                    val dialogLock = ReentrantLock()
                    showOverwriteWarning(dialogLock, curLegalTargetName, adapter)
                    while (true) {
                        val done = dialogLock.withLock { overwriteWarningDialog?.mDone ?: false }
                        if (done) {
                            // 9: the dialog has to be shown again
                            if (overwriteWarningDialog!!.mAnswer == 9) {
                                overwriteWarningDialog = null
                                showOverwriteWarning(dialogLock, curLegalTargetName, adapter)
                                continue
                            }
                            overwriteWarningDialog!!.mAnswer
                            overwriteWarningDialog = null
                            continue@loop
                        }
                        Thread.sleep(200)
                    }
                }

                // A same-kind conflict with warn set is asked about from here on. An existing
                // directory is registered first, so children can merge into it if the answer is
                // overwrite.
                if (isDirectory) {
                    conflictMap[UriUtils.getDecodedPath(resultUri)!!] = resultUri
                }

                var answer = 0
                // state is read and claimed in one locked step. A 0 becomes 1 and this thread
                // shows the dialog; a 1 means another dialog is open, so this thread sleeps and
                // retries. Any other value is a remembered answer used without asking.
                while (true) {
                    // wait while another item's dialog is being shown
                    val waiting = lock.withLock {
                        answer = state
                        if (answer == 0) {
                            state = 1
                            false
                        } else {
                            answer == 1
                        }
                    }
                    if (!waiting) {
                        var choice = answer
                        if (choice == 0) {
                            choice = 1
                            val dialogLock = ReentrantLock()
                            showOverwriteDialog(dialogLock, curLegalTargetName, adapter)
                            var remember = false
                            while (true) {
                                val done = dialogLock.withLock { overwriteDialog?.mDone ?: false }
                                if (!done) {
                                    Thread.sleep(200)
                                    continue
                                }
                                // 9: the dialog has to be shown again
                                if (overwriteDialog!!.mAnswer == 9) {
                                    overwriteDialog = null
                                    showOverwriteDialog(dialogLock, curLegalTargetName, adapter)
                                    continue
                                }
                                choice = overwriteDialog!!.mAnswer
                                remember = overwriteDialog!!.mRememberBox
                                overwriteDialog = null
                                break
                            }
                            // 4: stop pasting
                            if (choice == 4) {
                                choice = 3
                                // Answer 4 leaves state at 3, so every later conflict on this
                                // instance is skipped without a dialog. It then interrupts the
                                // thread and returns before the cleanup loops below, so no targets
                                // or cut sources are removed.
                                lock.withLock { state = 3 }
                                Thread.currentThread().interrupt()
                                return
                            }
                            // A remembered answer stays in state for later conflicts. Otherwise
                            // state goes back to 0, which also releases the 1 marker that other
                            // threads are waiting on.
                            if (remember) {
                                lock.withLock { state = if (choice == 3) 3 else choice }
                            } else {
                                lock.withLock { state = 0 }
                            }
                        }
                        // 2: overwrite the existing target
                        if (choice == 2) {
                            // On overwrite, files are replaced by doPaste and directories are
                            // merged into; for a move, the directory is queued for removal.
                            doPaste(id, adapter.getStack(), curStrip, sourcePlugin, curTargetUri, curLegalTargetName, targetPlugin, resultUri, cut, curQuery)
                            if (pasteStack != null && isDirectory)
                                pasteStack.addFirst(curStrip)
                            break
                        }
                        // Any other answer, such as 3, skips the item, and a skipped directory
                        // also drops every listed entry under it.
                        if (isDirectory)
                            uriList.removeAll { UriUtils.isUnderBase(curStrip, it) }
                        break
                    }
                    // Reached only while another thread's dialog holds state at 1.
                    Thread.sleep(200)
                }
            }
        }


        // remove the targets of failed pastes
        for (it in pasteStackCleanUp) {
            targetPlugin.rm(it, false)
        }

        // addFirst put later directories in front, so nested directories are removed before their
        // parents.
        pasteStack?.forEach { // cleanup the files that were moved
            sourcePlugin.rm(it, false)
        }
    }

    /**
     * Logs a null result as a failure and joins any stderr lines into one message; a clean result
     * logs nothing.
     */
    private fun logCommandResult(commandResult: ProcessResult?) {
        if (commandResult == null) {
            Logger.e(null, "Command failed")
        } else {
            if (commandResult.err.size > 0) {
                Logger.e(null, "Command executed with errors:\n${TextUtils.join("\n", commandResult.err)}")
            }
        }
    }
}
