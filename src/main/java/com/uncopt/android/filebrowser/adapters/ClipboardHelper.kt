/*
 * Puts file URIs or text on the system clipboard and turns them back into a paste job. copyUris
 * joins the URIs with newlines, writes them as plain text and records the clip mode; above the SDK
 * threshold it also runs a task with the URI list. readClipboardItems reverses this by reading the
 * primary clip through reflection, falling back to splitting the plain text. paste reads the
 * items, captures whether the mode was cut before clearClipboard resets it, and queues a
 * ProcessSelectedPaths task whose listeners share one time-based stack id. Because mode is state
 * on this object, the last copy or cut decides how the next paste behaves.
 */
package com.uncopt.android.filebrowser.adapters

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import android.text.ClipboardManager
import android.widget.ListAdapter
import com.uncopt.AppLog
import com.uncopt.TaskRunner
import com.uncopt.android.loadBoolean
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.stack.StackManager2
import com.uncopt.android.task.TaskExecutor
import java.util.Date
import java.util.regex.Pattern

object ClipboardHelper {

    val emptyValue: String = ""
    val copyMode: String = "copy"
    val cutMode: String = "cut"
    private val separator: Char = '\n'
    /**
     * The copy methods test strictly greater and readClipboardItems tests less-or-equal, so a
     * device at exactly this level writes and reads plain text only.
     */
    internal val honeycombLevel = 11

    internal val sdkVersion: Int = Build.VERSION.SDK_INT

    /**
     * Set by copyText and copyUris, reset to copyMode by clearClipboard and on a failed copy, and
     * read by paste.
     */
    var mode = copyMode
        private set


    /**
     * A single URI goes through the same mode and join path as a list.
     */
    fun copyUri(context: Context, uri: String, clip: String) {
        copyUris(context, listOf(uri), clip)
    }

    /**
     * @param context Activity context
     * @param text String to copy to clipboard
     */
    fun copyText(context: Context, text: CharSequence) {

        mode = copyMode
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setText(text)

        // The setText above runs at every level; above the threshold a CopyTextToClipboard task is
        // also run through TaskRunner.
        if (sdkVersion > honeycombLevel) {
            TaskRunner.run(CopyTextToClipboard(text, clipboard))
        }
    }


    /**
     * @param context Activity context
     * @param uris Strings to copy to the clipboard
     * @param clip Clipboard mode to remember for the next paste
     */
    fun copyUris(context: Context,
                 uris: Collection<String>, clip: String) {

        // The mode is set before the empty check, so an empty collection still changes how the
        // next paste behaves but leaves the clipboard untouched.
        this.mode = clip

        if (uris.size == 0) { return }

        try {
            // Each URI gets a trailing separator and the last one is cut off: ["/a","/b"] builds
            // "/a\n/b\n" and yields "/a\n/b". The factor of 20 only presizes the builder.
            val clipText = with (StringBuilder(uris.size * 20)) {
                for (uri in uris) { this.append(uri).append(separator) }
                this.substring(0, this.length - 1) // remove last separator
            }

            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(clipText)

            if (sdkVersion > honeycombLevel) {
                TaskRunner.run(CopyUrisToClipboard(clip, clipboard, context, uris))
            }

        } catch (exception: Exception) {
            // Falling back to copy keeps a later paste from running with removeOld set for
            // clipboard content that was never fully written.
            this.mode = copyMode
            AppLog.error(null, "Copy to clipboard failed.", exception)
        }
    }


    /**
     * Every branch keeps one contract: an empty list when the clipboard has no text, null when the
     * text is present but empty, and otherwise the separated items.
     */
    fun readClipboardItems(context: Context): MutableList<String>? {

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        if (sdkVersion <= honeycombLevel) {
            val result = ArrayList<String>(20)
            if (!clipboard.hasText()){
                return result
            }
            val text = clipboard.text
            if (text == null || text.isEmpty()) {
                return null
            }
            // Pattern.quote makes the newline literal, and empty pieces are skipped, so
            // "/a\n\n/b\n" gives ["/a","/b"].
            text.toString().split(Pattern.quote(separator.toString()).toRegex()).forEach { if (it.isNotEmpty()) result.add(it) }
            return result
        }

        // the primary clip is read through reflection; any failure falls back to the plain text
        try {
            // hasPrimaryClip, getPrimaryClip, getItemCount, getItemAt and getText are looked up by
            // name. Without a primary clip, the same plain-text split as the low-level branch
            // applies.
            if (!(clipboard.javaClass.getMethod("hasPrimaryClip").invoke(clipboard) as Boolean)) {
                val result = ArrayList<String>(20)
                if (!clipboard.hasText()){
                    return result
                }
                val text = clipboard.text
                if (text == null || text.isEmpty()) {
                    return null
                }
                text.toString().split(Pattern.quote(separator.toString()).toRegex()).forEach { if (it.isNotEmpty()) result.add(it) }
                return result
            }

            val primaryClip = clipboard.javaClass.getMethod("getPrimaryClip").invoke(clipboard)
            val getItemCountMethod = primaryClip.javaClass.getMethod("getItemCount")
            var count = getItemCountMethod.invoke(primaryClip) as Int
            val result = ArrayList<String>(count)
            val getItemAtMethod = primaryClip.javaClass.getMethod("getItemAt", java.lang.Integer.TYPE)
            var clipItem: Any
            var text: String?
            var i = 0
            // Lowering count makes the inclusive loop cover indices 0 to count-1; three items give
            // 0, 1 and 2.
            count--
            while (i <= count) {
                clipItem = getItemAtMethod.invoke(primaryClip, i)
                // A getText result that is a CharSequence but not a String becomes null here, and
                // that item is skipped.
                text = clipItem.javaClass.getMethod("getText").invoke(clipItem) as? String
                if (!text.isNullOrEmpty()) {
                    result.add(text.toString())
                }
                i++
            }
            // This fallback runs only if no clip item gave text. Unlike the other branches,
            // dropLastWhile removes only trailing empty pieces, so "/a\n\n/b\n" gives
            // ["/a","","/b"].
            if (result.size == 0 && clipboard.hasText()) {
                val text = clipboard.text
                if (text == null || text.isEmpty()) {
                    return null
                }
                text.toString().split(Pattern.quote(separator.toString()).toRegex()).dropLastWhile { it.isEmpty() }.forEach {result.add(it)}
            }
            return result
        } catch (ignore: Exception) {}

        // This is reached when any reflective call throws, because the exception above is
        // swallowed. The plain text is then parsed as in the first branch.
        val result = ArrayList<String>(20)
        if (!clipboard.hasText()){
            return result
        }
        val text = clipboard.text
        if (text == null || text.isEmpty()) {
            return null
        }
        text.toString().split(Pattern.quote(separator.toString()).toRegex()).forEach { if (it.isNotEmpty()) result.add(it) }
        return result
    }


    /**
     * Attempts to add items from the clipboard to the folder shown by the target adapter.
     */
    fun paste(context: Context,
              targetPlugin: Plugin,
              targetAdapter: ListAdapter) {

        // Both null (empty text) and an empty list end the paste without clearing the clipboard or
        // changing the mode.
        val clipboardItems = readClipboardItems(context) ?: return
        if (clipboardItems.isEmpty()) { return }

        // Only the first item picks the source plugin, and every path is handed to it. With no
        // match, the paste stops and the clipboard is kept.
        val itemPlugin =
            PluginRegistry.instance.findPlugin(clipboardItems[0])
            ?: return

        // The mode must be read before clearClipboard, which sets it back to copy.
        val isCutMode = mode == cutMode
        clearClipboard(context)

        // The current time in milliseconds is the stack id shared by the task, both listeners and
        // the launcher.
        val taskTime = Date().time
        // removeOld is true only for a cut. flag comes from the overwrite-warning preference, with
        // true passed as its default.
        val taskGenerator = TaskExecutor.instance.scheduleQueue(
            ProcessSelectedPaths(
                removeOld = isCutMode,
                sourcePlugin = itemPlugin,
                targetPlugin = targetPlugin,
                adapter = targetAdapter,
                stackId = taskTime,
                controller = PasteManager(),
                flag =
                    PreferenceManager.getDefaultSharedPreferences(context)
                        .loadBoolean(
                            context.getString(R.string.overwrite_warning_key),
                            true
                        ),
                paths = clipboardItems
            ),
            post = RunnableDispatcher,
            success = StackChangeListener(
                adapter = targetAdapter, context = context, stackId = taskTime
            ),
            failure = StackVisibilityListener(
                adapter = targetAdapter, stackId = taskTime, context = context
            )
        )

        // The label map holds the paste label, with a literal used if getString yields null, and
        // the adapter's toString as the target.
        TaskLauncher.launch(
            context,
            taskGenerator,
            hashMapOf(
                StackManager2.StackHelper.processLabelKey() to (
                        context.getString(R.string.process_paste_label) ?: "Pasting in "),
                StackManager2.StackHelper.processTargetKey() to targetAdapter.toString()),
            targetAdapter.getStack(),
            taskTime)
    }


    /**
     * Empty the clipboard.
     */
    private fun clearClipboard(context: Context) {
        // The mode goes back to copy at once, so a later paste is not treated as a cut.
        mode = copyMode
        TaskExecutor.scheduleQueue(ClearClipboard(context))
    }
}
