/*
 * Turns file-browser actions into work. Dialogs and the preferences screen are posted as a Message
 * to FileBrowserInstance.handler, with the fragment as obj and, for dialogs, the stack id in a
 * bundle under "STACKID". Slower steps go through TaskExecutor.schedule, whose success callbacks
 * refresh a stack or open a follow-up dialog: deleting, permission lookups, bookmarks, parent
 * lookup, archive naming and plugin reload. Sharing and viewing build explicit intents aimed at an
 * ActivityKey's package and activity, and launchIntent converts their uris with toShareableUri.
 * Every method reads the shared context, handler or activity from FileBrowserInstance, and most
 * plugin-taking methods silently return when the plugin is null.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.preference.PreferenceManager
import android.view.View
import android.widget.ListAdapter
import android.widget.Toast
import com.uncopt.android.filebrowser.adapters.ClipboardHelper
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.mime.ActivityKey
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkItem
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.setDisplayAsByte
import com.uncopt.android.filebrowser.sdk.wrapContentOrProxyUri
import com.uncopt.android.filebrowser.settings.TabbedPreferencesFragment
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.AbstractActionBar
import com.uncopt.android.filebrowser.ui.BottomActionBar
import com.uncopt.android.filebrowser.ui.dialog.BookmarkRenameDialog
import com.uncopt.android.filebrowser.ui.dialog.CreateFileDialog
import com.uncopt.android.filebrowser.ui.dialog.CreateFolderDialog
import com.uncopt.android.filebrowser.ui.dialog.DeleteDialog
import com.uncopt.android.filebrowser.ui.dialog.DetailsDialog
import com.uncopt.android.filebrowser.ui.dialog.ExtractDialog
import com.uncopt.android.filebrowser.ui.dialog.FileMenus
import com.uncopt.android.task.ReflectiveTaskObject
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.UriType
import com.uncopt.android.uri.UriUtils
import java.io.File

object FileActionDispatcher {

    /**
     * Added to every view and send intent built here, so the target activity can start in a task
     * of its own and is not kept in the history stack.
     */
    private val intentFlags: Int = (Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
        Intent.FLAG_ACTIVITY_NO_HISTORY) or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET

    /**
     * Does nothing unless both plugin and adapter are present; otherwise hands them, with the
     * application context, to ClipboardHelper.paste.
     */
    fun setupPluginAdapter(plugin: Plugin?, adapter: ListAdapter?) {
        if (plugin == null) return
        if (adapter == null) return
        val context = FileBrowserInstance.context
        ClipboardHelper.paste(context, plugin, adapter)
    }

    fun openPreferences() {
        // Uses START_FRAGMENT_PREFERENCE rather than the dialog code used elsewhere, and sends no
        // stack id bundle.
        val message = Message()
        message.what = What.START_FRAGMENT_PREFERENCE.value
        message.obj = TabbedPreferencesFragment()
        FileBrowserInstance.handler.sendMessage(message)
    }

    fun refreshBottomBar(actionBar: BottomActionBar) {
        actionBar.isInAnimatorCurrentView()
    }

    fun applyDisplayMode(actionBar: AbstractActionBar, adapter: ListAdapter?) {
        var actionView: View? = null
        // Finds the first child the bar reports as its display-as action view; if none matches,
        // actionView stays null and is still passed to toggleDisplayAs.
        for (i in 0 until actionBar.getChildCount()) {
            val child = actionBar.getChildAt(i)
            // Callers must pass a BottomActionBar: for any other bar this skips every child and
            // the cast below throws.
            if (actionBar !is BottomActionBar) continue
            if (actionBar.isDisplayAsActionView(child)) {
                actionView = child
                break
            }
        }
        val mode = (actionBar as BottomActionBar).toggleDisplayAs(actionView, adapter)
        // A null mode leaves everything unchanged; otherwise the mode is stored on the stack that
        // owns this bar and pushed to the adapter when there is one.
        if (mode != null) {
            val stack = StackManager.stackForView(actionBar)
            stack.displayAs = mode
            if (adapter != null) {
                adapter.setDisplayAsByte(mode)
            }
        }
    }

    fun showCreateFileDialog(plugin: Plugin?, root: Any, stackId: Int) {
        if (plugin == null) return
        val context = FileBrowserInstance.context
        var title = context.getString(R.string.new_file)
        // getString is a platform call, so the literal fallback keeps the dialog title non-null.
        if (title == null) {
            title = "New File"
        }
        val message = Message()
        message.what = What.START_FRAGMENT_DIALOG.value
        message.obj = CreateFileDialog(plugin, title, root, stackId)
        val bundle = Bundle()
        // Every dialog message in this object carries its stack id under this same key, so the
        // handler can tie the dialog to one stack.
        bundle.putInt("STACKID", stackId)
        message.data = bundle
        FileBrowserInstance.handler.sendMessage(message)
    }

    fun showCreateFolderDialog(plugin: Plugin?, root: Any, stackId: Int) {
        if (plugin == null) return
        val context = FileBrowserInstance.context
        var title = context.getString(R.string.new_folder)
        if (title == null) {
            title = "New Folder"
        }
        val message = Message()
        message.what = What.START_FRAGMENT_DIALOG.value
        message.obj = CreateFolderDialog(plugin, title, root, stackId)
        val bundle = Bundle()
        bundle.putInt("STACKID", stackId)
        message.data = bundle
        FileBrowserInstance.handler.sendMessage(message)
    }

    fun startBackgroundTask() {
        // The refresh of all views runs only in the success callback, so a failed reload leaves
        // the current listing untouched.
        TaskExecutor.schedule({ FileBrowserInstance.reloadPlugins() },
            onSuccess = { FileBrowserInstance.refresh() })
    }

    fun showDetailsDialog(fileInfo: FileInfo, stackId: Int) {
        val message = Message()
        message.what = What.START_FRAGMENT_DIALOG.value
        message.obj = DetailsDialog(fileInfo)
        val bundle = Bundle()
        bundle.putInt("STACKID", stackId)
        message.data = bundle
        FileBrowserInstance.handler.sendMessage(message)
    }

    fun deleteUri(plugin: Plugin?, uri: String, stackId: Int) {
        val uris = listOf(uri)
        deleteUris(plugin, uris, stackId)
    }

    fun deleteUris(plugin: Plugin?, uris: Collection<String>, stackId: Int) {
        if (plugin == null) return
        val context = FileBrowserInstance.context
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)!!
        val key = context.getString(R.string.delete_warning_key)
        // The warning preference defaults to true, so until the user turns it off, deletion goes
        // through the confirmation dialog and plugin.delete is not called here.
        if (prefs.getBoolean(key, true)) {
            val message = Message()
            message.what = What.START_FRAGMENT_DIALOG.value
            message.obj = DeleteDialog(plugin, uris, stackId, false)
            val bundle = Bundle()
            bundle.putInt("STACKID", stackId)
            message.data = bundle
            FileBrowserInstance.handler.sendMessage(message)
            return
        }
        // plugin.delete must return a non-null object; anything that is not already a TaskObject
        // is wrapped reflectively so the callbacks below can use one interface.
        val obj = plugin.delete(uris)
        val task: TaskObject = if (obj is TaskObject) obj else ReflectiveTaskObject(obj!!)
        // Failure receives the canceled flag, post receives the abort flag, cancel aborts the
        // task, and success refreshes only the stack given by stackId.
        TaskExecutor.schedule({ task.run() },
            onFailure = { canceled -> task.failure(canceled) },
            onSuccess = { FileBrowserInstance.refresh(stackId) },
            post = { abort -> task.post(abort) },
            onCancel = { task.abort() })
    }

    fun deleteItem(plugin: Plugin?, item: Item, stackId: Int) {
        val items = setOf(item)
        deleteSelection(plugin, items, stackId)
    }

    fun deleteSelection(plugin: Plugin?, items: Set<Any>, stackId: Int) {
        if (plugin == null) return
        // An empty selection is ignored; otherwise only the first element in iteration order is
        // inspected, and its result is used for the whole set.
        if (items.isEmpty()) return
        val first = items.iterator().next()
        val info = first as? FileInfo
        // A FileInfo is looked up together with the plugin through FilePermissionsProvider; any
        // other item goes through ItemCapabilitiesProvider, and both paths open the same
        // permissions dialog.
        if (info == null) {
            TaskExecutor.schedule(ItemCapabilitiesProvider(first),
                onSuccess = { result -> FileBrowserInstance.showPermissionsDialog(plugin, items, result, stackId) })
        } else {
            TaskExecutor.schedule(FilePermissionsProvider(info, plugin),
                onSuccess = { result -> FileBrowserInstance.showPermissionsDialog(plugin, items, result, stackId) })
        }
    }

    fun openParentDirectory(plugin: Plugin?, adapter: ListAdapter?, item: Any, stackId: Int) {
        if (plugin == null) return
        val uriString = item.toString()
        val parentUri = plugin.parentUri(uriString)
        // With no parent uri from the plugin there is nothing to look up, so no dialog is shown.
        if (parentUri == null) return
        // The last segment of the item's uri is taken before the task runs and is later shown as
        // the current name in the rename dialog.
        val currentName = UriUtils.getLastSegment(uriString)!!
        // The parent item is loaded as a scheduled task, and the rename dialog opens only once
        // that load succeeds.
        TaskExecutor.schedule({ plugin.getItem(parentUri, stackId, false) },
            onSuccess = { parent ->
                FileBrowserInstance.showRenameDialog(item, plugin, currentName, stackId, adapter, parent)
            })
    }

    fun browseItem(item: Item) {
        // Items that cannot be browsed get no bookmark and no toast.
        if (!item.canBrowse()) return
        val context = FileBrowserInstance.context
        TaskExecutor.schedule(SaveBookmark(context, item),
            onSuccess = ShowBookmarkAddedToast(context))
    }

    fun openUri(uri: String) {
        val context = FileBrowserInstance.context
        TaskExecutor.schedule(BookmarkSaver(context, uri),
            onSuccess = BookmarkRemovedToast(context))
    }

    fun showBookmarkRenameDialog(item: BookmarkItem, plugin: Plugin?, stackId: Int) {
        if (plugin == null) return
        // A bookmark without a file name gets no dialog, because that name is the dialog title.
        val title = item.fileName ?: return
        val message = Message()
        message.what = What.START_FRAGMENT_DIALOG.value
        message.obj = BookmarkRenameDialog(plugin, title, item, stackId)
        val bundle = Bundle()
        bundle.putInt("STACKID", stackId)
        message.data = bundle
        FileBrowserInstance.handler.sendMessage(message)
    }

    fun shareUri(uri: String, stackId: Int) {
        val uris = listOf(uri)
        shareUris(uris, stackId)
    }

    fun shareUris(uris: Collection<String>, stackId: Int) {
        val registry = MimeTypeRegistry
        val defaultMime = registry.defaultType
        var resolvedMime: MimeType? = null
        val validUris = ArrayList<Uri>(uris.size)
        var displayName = ""
        var containsDirectory = false

        // Directories are only flagged, not shared; each other uri adds a shareable Uri, a name
        // segment and a vote on the shared MIME type.
        for (uri in uris) {
            if (UriUtils.classify(uri) == UriType.DIRECTORY) {
                containsDirectory = true
                continue
            }
            val sendUri = toShareableUri(uri)
            validUris.add(sendUri)
            val lastSegment = UriUtils.getLastSegment(uri)!!
            // Names are joined with ", ": sharing a.txt then b.jpg gives "a.txt, b.jpg".
            displayName = if (displayName.isNotEmpty()) {
                "$displayName, $lastSegment"
            } else {
                displayName + lastSegment
            }
            val extension = registry.getFileExtension(lastSegment)
            val itemMime = if (extension != null) registry.getMimeTypeForExtension(extension) else null
            // An unknown extension forces the default type. For example, png then jpeg: the second
            // is neither equal to png nor inside png's category, so if both have the same category
            // the result widens to that category; if a text file follows, it fails every check and
            // the type falls back to the default.
            if (itemMime == null) {
                resolvedMime = defaultMime
            } else if (resolvedMime == null) {
                resolvedMime = itemMime
            } else if (itemMime == resolvedMime || itemMime.category == resolvedMime) {
                // the current type already covers this item
            } else if (resolvedMime != defaultMime) {
                val sameCategory = resolvedMime!!.category != null && resolvedMime!!.category == itemMime.category
                resolvedMime = if (sameCategory) itemMime.category else defaultMime
            }
        }

        // The type stays null when there were no files, for example when every uri was a
        // directory.
        val finalMime = resolvedMime ?: defaultMime
        val activity = FileBrowserInstance.activity
        val resolveResult = registry.findIntentHandlers(activity, Intent.ACTION_SEND, finalMime, null, null, false, false)
        val chooser = resolveResult.first
        val handlers = resolveResult.second

        // Handlers are checked before the directory warning, so with no handler the user sees only
        // the send-failed toast.
        if (handlers.isEmpty()) {
            Toast.makeText(activity, R.string.send_failed, Toast.LENGTH_SHORT)?.show()
            return
        }

        if (containsDirectory) {
            Toast.makeText(activity, R.string.send_files_only, Toast.LENGTH_SHORT)?.show()
            // When some directories were skipped, the warning is shown but the remaining files are
            // still sent; when only directories were given, the method stops here.
            if (validUris.isEmpty()) return
        }

        // A direct send happens only with exactly one handler and the first flag of the result
        // set; every other case goes through the send dialog.
        if (handlers.size == 1 && chooser) {
            val selected = handlers.first()
            val sendIntent = createSendIntent(validUris, selected, displayName)
            // No uri is passed, so launchIntent only resets the type to the handler's MIME and
            // keeps the streams set as extras.
            launchIntent(activity, sendIntent, null, selected.mime)
        } else {
            FileMenus.sendDialogMessage(activity, handlers, validUris, displayName, stackId)
        }
    }

    fun copyUriToClipboard(context: Context, uri: String, clip: String) {
        ClipboardHelper.copyUri(context, uri, clip)
    }

    fun copyUrisToClipboard(context: Context, uris: Collection<String>, clip: String) {
        ClipboardHelper.copyUris(context, uris, clip)
    }

    fun createArchive(plugin: Plugin?, root: Any, uris: Set<String>, stackId: Int) {
        if (plugin == null) return
        val context = FileBrowserInstance.context
        val rootString = root.toString()
        val archiveName: String
        // For a single entry, the archive is named after that entry, for example ".../photos"
        // gives "photos"; for several, it is named after the root folder. Both fall back to the
        // string resource and then to "archive".
        if (uris.size == 1) {
            val first = uris.iterator().next()
            archiveName = UriUtils.getLastSegment(first) ?: context.getString(R.string.new_archive) ?: "archive"
        } else {
            archiveName = UriUtils.getLastSegment(rootString) ?: context.getString(R.string.new_archive) ?: "archive"
        }
        TaskExecutor.schedule(ArchiveDialogProvider(rootString, plugin, archiveName),
            onSuccess = { name -> FileBrowserInstance.showCreateArchiveDialog(root, plugin, uris, stackId, name) })
    }

    fun extractArchive(plugin: Plugin?, root: Any, uri: String, stackId: Int) {
        if (plugin == null) return
        val message = Message()
        message.what = What.START_FRAGMENT_DIALOG.value
        val fileName = UriUtils.getLastSegment(uri)!!
        // Only the part after the last dot is removed: "backup.tar.gz" gives "backup.tar",
        // "README" stays whole, and ".hidden" gives an empty name.
        val index = fileName.lastIndexOf(".")
        if (index < 0) {
            message.obj = ExtractDialog(plugin, uri, fileName, root, stackId)
        } else {
            val baseName = fileName.substring(0, index)
            message.obj = ExtractDialog(plugin, uri, baseName, root, stackId)
        }
        val bundle = Bundle()
        bundle.putInt("STACKID", stackId)
        message.data = bundle
        FileBrowserInstance.handler.sendMessage(message)
    }

    fun startSendIntent(
        context: Activity,
        contentUris: ArrayList<Uri>,
        info: ActivityKey,
        name: String,
        uri: String?,
        mime: String?
    ) {
        // The intent is aimed at the given activity, and the uri, when present, is attached as
        // data after conversion.
        val sendIntent = createSendIntent(contentUris, info, name)
        launchIntent(context, sendIntent, uri, mime)
    }

    private fun launchIntent(activity: Activity, intent: Intent, uri: String?, mime: String?) {
        // Without a uri, only the type is set; with one, the converted uri and the type are set
        // together. Either way, the mime given here replaces the type createSendIntent put on the
        // intent.
        if (uri == null) {
            intent.setType(mime)
        } else {
            val target = toShareableUri(uri)
            intent.setDataAndType(target, mime)
        }
        activity.startActivity(intent)
    }

    fun startViewIntent(activity: Activity, info: ActivityKey, uri: String?, mime: String?) {
        val viewIntent = createViewIntent(info)
        launchIntent(activity, viewIntent, uri, mime)
    }

    private fun isPackageInstalled(activity: Activity, packageName: String): Boolean {
        var installed = false
        val pm = activity.packageManager
        // A missing package manager and NameNotFoundException both leave the result false.
        if (pm != null) {
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                installed = true
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
        }
        return installed
    }

    // Hidden for wildcard uris and read-only locations, otherwise shown when the item can be modified.
    fun resolveVisibility(obj: Any?): Int {
        // obj must be non-null; values that are not already an Item are wrapped so that
        // canModifyContent can be asked of them.
        val item: Item = if (obj is Item) obj else ItemWrapper(obj!!)
        val uri = obj.toString()
        // A "*" anywhere in the string counts, not only in the last segment.
        val hasStar = uri.indexOf("*") != -1
        if (hasStar || UriUtils.classify(uri) == UriType.READ_ONLY) {
            return View.GONE
        }
        if (item.canModifyContent()) {
            return View.VISIBLE
        }
        return View.GONE
    }

    private fun createViewIntent(info: ActivityKey): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        val activityName = info.activityName
        // The target is the exact component from the key, so no chooser or resolution step runs;
        // launchIntent adds data and type afterwards.
        intent.setClassName(info.packageName, activityName)
        intent.addFlags(intentFlags)
        return intent
    }

    private fun createSendIntent(contentUris: ArrayList<Uri>, info: ActivityKey, name: String): Intent {
        // More than one stream uses SEND_MULTIPLE; one stream or none uses SEND.
        val action = if (contentUris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND
        val intent = Intent(action)
        intent.setType(info.mime)
        val extraEmail = Intent.EXTRA_EMAIL
        // An empty recipient array plus sms_body, subject and title all set to the joined name
        // give mail and messaging targets a prefilled body and subject.
        val array = Array<String>(0) { "" }
        intent.putExtra(extraEmail, array)
        intent.putExtra("sms_body", name)
        // One uri goes in as a single parcelable stream and several as a list; with none,
        // EXTRA_STREAM is not set.
        if (contentUris.size == 1) {
            val first = contentUris[0]
            intent.putExtra(Intent.EXTRA_STREAM, first as Parcelable?)
        } else if (contentUris.size > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUris as ArrayList<out Parcelable?>?)
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, name)
        intent.putExtra(Intent.EXTRA_TITLE, name)
        val activityName = info.activityName
        intent.setClassName(info.packageName, activityName)
        val flags = intentFlags
        intent.addFlags(flags)
        return intent
    }

    private fun toShareableUri(uri: String): Uri {
        val scheme = UriUtils.getScheme(uri)
        // A local file that exists and can be read is shared as a plain file Uri; a missing or
        // unreadable file, and any other scheme, goes through wrapContentOrProxyUri instead. The
        // decoded path must be non-null.
        if ("file" == scheme) {
            val path = UriUtils.getDecodedPath(uri)!!
            val file = File(path)
            if (file.exists() && file.canRead()) {
                return Uri.fromFile(file)
            }
            val proxy = FileBrowserInstance.context
            return Uri.parse(proxy.wrapContentOrProxyUri(uri))
        }
        val wrapped = FileBrowserInstance.context
        return Uri.parse(wrapped.wrapContentOrProxyUri(uri))
    }

    private fun getIntentFlags(): Int = intentFlags
}
