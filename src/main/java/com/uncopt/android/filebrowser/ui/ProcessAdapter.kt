/*
 * Backs the list in a process dialog with the tasks of every Stack, and listens for their
 * progress. The constructor snapshots each stack's running and pending tasks into items and sorts
 * them once. ProcessListener callbacks mark the matching item finished or remove it, then refresh
 * the list and stop the dialog's animation when getRemainingProcesses reports zero. Rows carry two
 * view tags: processview_id holds the item's string form so findItemView can find its row, and
 * processview_tag marks rows that getView must not reuse. The animating flag picks between
 * dropping a removed item at once and fading its row out first.
 */
package com.uncopt.android.filebrowser.ui

import android.R
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.uncopt.runTask
import com.uncopt.android.findView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.plug
import com.uncopt.android.filebrowser.stack.ProcessListener
import com.uncopt.android.filebrowser.stack.ProcessProps
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.uri.UriUtils

import java.util.Collections

class ProcessAdapter(
    val context: Context?,
    val dialog: ProcessDialog,
    val stackId: Int
) : BaseAdapter(), ProcessListener {

    /**
     * Throws at construction if context is null, despite the nullable parameter.
     */
    private val resources: Resources = context?.resources!!
    internal val items = ArrayList<ProcessItem>(10)
    /**
     * In milliseconds, as passed to Animation.setDuration.
     */
    private val fadeDuration = 1000
    // While set, removed items are dropped at once instead of being faded out.
    private var animating = false

    /**
     * Running tasks carry their start time and the flag false; pending tasks carry their end time
     * and the flag true. A missing or absent time becomes 0.
     */
    init {
        for (stack in Stack.values()) {
            for (entry in stack.process.runningTasksProtected) {
                items.add(ProcessItem(entry, entry.value[ProcessProps.startTime]?.toLong() ?: 0, false))
            }
            for (entry in stack.process.pendingTasksProtected) {
                items.add(ProcessItem(entry, entry.value[ProcessProps.endTime]?.toLong() ?: 0, true))
            }
        }
        // Sorting happens only here.
        Collections.sort(items, DescendingItemComparator())
    }

    /**
     * If runTask runs its block before returning, pendingStopped callbacks raised by
     * clearPendingTasks see animating set and drop their items without a fade.
     */
    fun reloadItems() {
        animating = true
        runTask {
            for (stack in Stack.values()) {
                stack.process.clearPendingTasks()
            }
        }
        animating = false
    }

    /**
     * An empty list still reports one row, so getView can draw the "no process" placeholder at
     * position 0.
     */
    override fun getCount(): Int {
        val count = items.size
        return if (count == 0) 1 else count
    }

    override fun getItem(position: Int): Any? = getItemAt(position)

    /**
     * Out-of-range positions give null; for example, position 0 of an empty list yields the
     * placeholder row.
     */
    fun getItemAt(position: Int): ProcessItem? {
        return if (position >= items.size) null else items[position]
    }

    /**
     * Ids are plain positions, so they shift whenever an item is removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row tagged true by removeItem is discarded and a fresh one is inflated.
        // Untagged rows are reused.
        val view = if (convertView == null || (convertView!!.getTag(ViewIds.processview_tag) as? Boolean) ?: false) {
            LayoutInflater.from(context)!!.inflate(LayoutIds.process_item, parent, false)!!
        } else convertView!!

        val processItem = getItemAt(position)
        // findItemView matches rows against this string; the placeholder row stores "null".
        view.setTag(ViewIds.processview_id, processItem.toString())

        val item = view.findView<View>(R.id.icon) as ImageView
        val label = view.findView<View>(R.id.text1) as TextView
        val source = view.findView<View>(ViewIds.source) as FileNameView
        val target = view.findView<View>(ViewIds.target) as FileNameView
        val sourceLabel = view.findView<View>(ViewIds.source_label) as TextView
        val targetLabel = view.findView<View>(ViewIds.target_label) as TextView
        // Counts the entries in the stacks, not in items, so the placeholder shows whenever the
        // stacks are empty, even if items still holds entries.
        val total = totalEntryCount()

        if (processItem != null && total > 0) {
            val entry = processItem.entry
            val entryMap = entry.value as Map<String, String>
            item.visibility = View.VISIBLE
            val title = entryMap[ProcessProps.title]
            val srcUri = entryMap[ProcessProps.source]
            val tgtUri = entryMap[ProcessProps.target]
            if (title != null && title.length > 0) {
                label.text = title
                label.visibility = View.VISIBLE
            } else {
                label.visibility = View.GONE
            }
            if (srcUri != null && srcUri.length > 0) {
                sourceLabel.visibility = View.VISIBLE
                source.setUri(srcUri)
                source.visibility = View.VISIBLE
            } else {
                sourceLabel.visibility = View.GONE
                source.visibility = View.GONE
            }
            if (tgtUri != null && tgtUri.length > 0) {
                targetLabel.visibility = View.VISIBLE
                target.setUri(tgtUri)
                target.visibility = View.VISIBLE
            } else {
                targetLabel.visibility = View.GONE
                target.visibility = View.GONE
            }
            // Unfinished tasks show the cancel icon on an enabled row. Finished rows are disabled,
            // and their icon is chosen in this order: error if an error value exists, otherwise ok
            // if there is no canceled value, otherwise canceled.
            if (!processItem.finished) {
                item.setImageResource(DrawableIds.ic_menu_cancel)
                view.isEnabled = true
            } else {
                view.isEnabled = false
                if (entryMap[ProcessProps.error] != null) {
                    item.setImageResource(DrawableIds.ic_menu_error)
                } else if (entryMap[ProcessProps.canceled] == null) {
                    item.setImageResource(DrawableIds.ic_menu_ok)
                } else {
                    item.setImageResource(DrawableIds.ic_menu_canceled)
                }
            }
        } else {
            // Placeholder row: only the label remains visible, showing the no_process text.
            label.isEnabled = true
            sourceLabel.visibility = View.GONE
            targetLabel.visibility = View.GONE
            source.visibility = View.GONE
            target.visibility = View.GONE
            item.visibility = View.GONE
            label.setText(ResourceIds.no_process)
        }
        return view
    }

    /**
     * Refreshes and stops the dialog animation whether or not other tasks are still running.
     */
    override fun cancel() {
        notifyDataSetChanged()
        dialog.stopAnimation()
    }

    /**
     * Marks the task's item finished when it is found; it keeps its row with a finished icon. The
     * animation stops only after the last remaining process ends.
     */
    override fun stopped(abort: Runnable) {
        val item = findItem(abort)
        if (item != null) {
            item.finished = true
        }
        notifyDataSetChanged()
        if (getRemainingProcesses() == 0) {
            dialog.stopAnimation()
        }
    }

    /**
     * Handled the same way as stopped; getView tells the two apart by the error value.
     */
    override fun failed(abort: Runnable) {
        val item = findItem(abort)
        if (item != null) {
            item.finished = true
        }
        notifyDataSetChanged()
        if (getRemainingProcesses() == 0) {
            dialog.stopAnimation()
        }
    }

    /**
     * Tasks that start after construction are not added to items.
     */
    override fun started(abort: Runnable) {
    }

    /**
     * When no item matches, removeItem only refreshes the list.
     */
    override fun pendingStopped(abort: Runnable) {
        removeItem(findItem(abort))
    }

    /**
     * The props are ignored; the refresh is posted to the UI thread through UiUpdateRunnable.
     * FileBrowserInstance.activity must be an Activity, or the cast throws.
     */
    override fun update(abort: Runnable, props: Map<*, *>) {
        (FileBrowserInstance.activity as Activity).runOnUiThread(UiUpdateRunnable(this))
    }

    /**
     * A null URI falls back to plug().getName(). Otherwise the query is stripped, and the path is
     * normalized unless its first segment is "list", in which case the stripped URI is returned as
     * is.
     */
    fun resolveName(originalUri: String?): String {
        val name: String
        if (originalUri == null) {
            name = plug().getName()
        } else {
            val stripped = UriUtils.stripQuery(originalUri)!!
            name = if (UriUtils.getFirstSegment(stripped) != "list") {
                UriUtils.normalizePath(stripped)
            } else {
                stripped
            }
        }
        return name
    }

    /**
     * Sums the running and pending tasks across all stacks.
     */
    private fun totalEntryCount(): Int {
        var count = 0
        for (stack in Stack.values()) {
            count = count + stack.process.runningTasksProtected.size + stack.process.pendingTasksProtected.size
        }
        return count
    }

    /**
     * Entries are matched by key alone.
     */
    private fun containsEntry(entry: Map.Entry<*, *>): Boolean {
        for (processItem in items) {
            if (processItem.entry.key == entry.key) {
                return true
            }
        }
        return false
    }

    /**
     * Gives -1 for an empty list; for items [running, finished], the loop stops at the finished
     * one and returns 1.
     */
    private fun indexOfFirstCompleted(): Int {
        var index = -1
        for (processItem in items) {
            index++
            if (processItem.finished) break
        }
        return index
    }

    /**
     * The entry keys are the tasks' abort Runnables, so the callback's Runnable identifies its
     * item.
     */
    private fun findItem(abort: Runnable): ProcessItem? {
        for (processItem in items) {
            if (processItem.entry.key == abort) {
                return processItem
            }
        }
        return null
    }

    /**
     * Searches only the rows the list view currently holds as children. It gives null when the row
     * is scrolled away or the list view is not found in the dialog window.
     */
    internal fun findItemView(item: ProcessItem?): View? {
        if (item == null) return null
        val listView = dialog.window?.decorView?.findViewById(ViewIds.process_list) as? HoloListView ?: return null
        val key = item.toString()
        for (i in 0 until listView.childCount) {
            val view = listView.getChildAt(i)
            if (view != null && view.getTag(ViewIds.processview_id) == key) {
                return view
            }
        }
        return null
    }

    /**
     * There are three paths: a null item only refreshes; while animating, the item is dropped at
     * once; otherwise its row is faded out.
     */
    fun removeItem(item: ProcessItem?) {
        if (item == null) {
            notifyDataSetChanged()
        } else if (animating) {
            items.remove(item)
            val view = findItemView(item)
            if (view != null) {
                // Keeps getView from recycling a row that still shows the removed item.
                view.setTag(ViewIds.processview_tag, true)
            }
            notifyDataSetChanged()
        } else {
            // items is not changed here; the listener receives this adapter and the item.
            fadeOutItem(item, HideAnimationListener(this, item))
        }
    }

    private fun fadeOutItem(item: ProcessItem?, listener: Animation.AnimationListener) {
        if (item != null) {
            val view = findItemView(item)
            // When the row is not on screen no animation starts and the item is removed at once.
            if (view != null) {
                // Uses the platform's fade_out animation, with its duration replaced by
                // fadeDuration.
                val animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out)!!
                animation.setAnimationListener(listener)
                animation.setDuration(fadeDuration.toLong())
                view.startAnimation(animation)
            } else {
                items.remove(item)
                notifyDataSetChanged()
            }
        }
    }
}
