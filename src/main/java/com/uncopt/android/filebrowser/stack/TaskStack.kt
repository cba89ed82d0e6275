/*
 * Tracks background tasks by their abort Runnable, keeps a mutable string property map for each
 * one, and drives two progress animations around a stack view in the current activity. startTask
 * files a task under a caller-supplied id, writes that id into its props, notifies listeners and
 * refreshes the activity. updateTask merges new props, and cancelTask and stopTask both end in
 * finishTask, which moves the entry into pendingTasks and notifies listeners. runningTasks and
 * idToTask must stay in step: startTask writes to both, and finishTask and cancelAll remove from
 * both. Every loop that notifies listeners also prunes references that have been collected.
 */
package com.uncopt.android.filebrowser.stack

import android.app.Activity
import android.content.res.Resources
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.findActivityView
import java.lang.ref.WeakReference
import java.util.Date

@Suppress("UNCHECKED_CAST")

class TaskStack(
    val stackId: Int, // id of the view in the activity holding the stack and its 2 progress views
    val stackTopId: Int, // id of the progress view above stackId
    val stackBottomId: Int // id of the progress view below stackId
)
{
    /**
     * Keyed by the abort Runnable. Listeners receive the same props map instance, so later merges
     * show up in what they already hold.
     */
    private val runningTasks = mutableMapOf<Runnable, HashMap<String, String>>()
    /**
     * Maps the caller's id to the abort Runnable. findTaskId scans this map linearly for the
     * reverse lookup.
     */
    private val idToTask = mutableMapOf<Long, Runnable>()
    /**
     * Holds the props of finished tasks until clearPendingTasks empties the map.
     */
    internal val pendingTasks = mutableMapOf<Runnable, HashMap<String, String>>()

    /**
     * Returns the live map behind a read-only type, not a copy, so changes made by this class show
     * through.
     */
    val runningTasksProtected: Map<Runnable, HashMap<String, String>>
    get() = runningTasks

    val pendingTasksProtected: Map<Runnable, HashMap<String, String>>
        get() = pendingTasks

    val idTaskMapProtected: Map<Long, Runnable>
        get() = idToTask

    /**
     * References are weak so the stack does not keep listeners alive. Cleared entries are removed
     * lazily during iteration.
     */
    internal var listeners: MutableList<WeakReference<ProcessListener?>> = ArrayList(4)

    fun addListener(listener: ProcessListener?)
    {
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: ProcessListener?)
    {
        val i = listeners.listIterator()
        while (i.hasNext())
        {
            val listener1 = i.next().get()
            // Cleared references are dropped here too, so removing one listener also compacts the
            // list.
            if (listener1 == null || listener1 == listener)
            {
                i.remove()
            }
        }
    }

    // id under which the given abort runnable was started, or null
    fun findTaskId(abort: Runnable): Long?
    {
        for ((key, value) in idToTask.entries)
        {
            if (value == abort)
            {
                return key
            }
        }
        return null
    }

    fun cancelAll()
    {
        // Runs every abort runnable. These tasks do not move to pendingTasks, and listeners get
        // cancel() rather than a per-task stop call.
        for (runnable in runningTasks.keys)
        {
            runnable.run()
        }
        runningTasks.clear()
        idToTask.clear()
        val i: MutableListIterator<WeakReference<ProcessListener?>> = listeners.listIterator()
        while (i.hasNext())
        {
            val listener = i.next().get()
            if (listener == null)
            {
                i.remove()
                continue
            }
            listener.cancel()
        }
        hideProgress(FileBrowserInstance.activity)
    }

    fun startTask(abort: Runnable, id: Long, props: HashMap<String, String>)
    {
        runningTasks[abort] = props
        idToTask[id] = abort
        // Writes into the caller's own map, which is the same object that is stored and later
        // handed to listeners.
        props[ProcessProps.idKey] = id.toString()
        val i: MutableListIterator<WeakReference<ProcessListener?>> = listeners.listIterator()
        while (i.hasNext())
        {
            val listener = i.next().get()
            if (listener == null)
            {
                i.remove()
                continue
            }
            listener.started(abort)
        }
        if (runningTasks.size > 0)
        {
            // Lets ActivityRefresher bring the activity's views up to date now that a task is
            // running.
            FileBrowserInstance.withActivity(ActivityRefresher(this), stackId)
        }
    }

    fun cancelTask(id: Long)
    {
        // For an unknown id both lookups yield null, so no flag is set and finishTask then does
        // nothing.
        val entryR = runningTasks[idToTask[id]]
        entryR?.put(ProcessProps.cancelledKey, "true")
        finishTask(id, FailedNotifier)
    }

    fun stopTask(id: Long)
    {
        finishTask(id, StoppedNotifier)
    }

    /**
     * The action receives the listener, the abort Runnable and the number of tasks still running
     * after this one was removed.
     */
    private fun finishTask(id: Long, action: (ProcessListener, Runnable, Int) -> Unit)
    {
        val abort = idToTask.remove(id)
        if (abort != null)
        {
            val entryR = runningTasks.remove(abort)
            if (entryR != null)
            {
                // Stop time is stored in epoch milliseconds, as a string like every other prop.
                entryR[ProcessProps.stopTimeKey] = Date().time.toString()
                entryR[ProcessProps.stoppedKey] = "true"
                pendingTasks[abort] = entryR
                val i: MutableListIterator<WeakReference<ProcessListener?>> = listeners.listIterator()
                while (i.hasNext())
                {
                    val listener = i.next().get()
                    if (listener == null)
                    {
                        i.remove()
                        continue
                    }
                    action(listener, abort, runningTasks.size)
                }
                val handler = Handler(Looper.getMainLooper())
                val delay = PendingTimeSetting.pendingTime
                // A negative pending time turns off the delayed PendingStopNotifier, so the entry
                // stays pending until clearPendingTasks.
                if (delay >= 0)
                {
                    handler.postDelayed(PendingStopNotifier(this, abort), delay)
                }
                // Only when the last running task finishes does WithActivityAction go through
                // TaskRunner.
                if (runningTasks.size == 0)
                {
                    TaskRunner.execute(WithActivityAction(this))
                }
            }
        }
    }

    fun clearPendingTasks()
    {
        // Each pending entry gets a pendingStopped call to every live listener before the whole
        // map is cleared.
        for (entry in pendingTasks)
        {
            val abort = entry.key
            val i: MutableListIterator<WeakReference<ProcessListener?>> = listeners.listIterator()
            while (i.hasNext())
            {
                val listener = i.next().get()
                if (listener == null)
                {
                    i.remove()
                    continue
                }
                listener.pendingStopped(abort)
            }
        }
        pendingTasks.clear()
    }

    fun updateTask(id: Long, newProps: Map<String, String>)
    {
        val abort = idToTask[id]
        if (abort != null)
        {
            val entryR = runningTasks[abort]
            if (entryR != null)
            {
                // putAll overwrites keys that already exist, for example a new progress value
                // replacing the old one.
                entryR.putAll(newProps)
                val i: MutableListIterator<WeakReference<ProcessListener?>> = listeners.listIterator()
                while (i.hasNext())
                {
                    val listener = i.next().get()
                    if (listener == null)
                    {
                        i.remove()
                        continue
                    }
                    listener.update(abort, entryR)
                }
            }
        }
    }

    fun hasRunningTasks(): Boolean
    {
        return runningTasks.size > 0
    }

    fun showProgress(activity: Activity)
    {
        if (hasRunningTasks())
        {
            val resources = activity.resources
            // If the stack view is not in the current layout, the progress views are left as they
            // are.
            val con = activity.findViewById<View>(stackId) as View?
            if (con != null)
            {
                val topProgress = activity.findActivityView(stackTopId) as ImageView
                val bottomProgress = activity.findActivityView(stackBottomId) as ImageView
                startProgressAnimation(topProgress, resources)
                startProgressAnimation(bottomProgress, resources)
            }
        }
    }

    /**
     * Brings the activity's progress views in line with the tasks: animated while any runs.
     */
    fun attach(activity: Activity)
    {
        if (hasRunningTasks()) showProgress(activity) else hideProgress(activity)
    }

    private fun hideProgress(activity: Activity)
    {
        // Returns early when the stack view is absent, as showProgress does.
        val con = activity.findViewById<View>(stackId) as View? ?: return
        val topProgress = activity.findActivityView(stackTopId) as ImageView
        val bottomProgress = activity.findActivityView(stackBottomId) as ImageView
        stopProgressAnimation(topProgress)
        stopProgressAnimation(bottomProgress)
    }

    private fun startProgressAnimation(view: ImageView, resources: Resources)
    {
        val ad = view.drawable as? AnimationDrawable
        // Starts a new animation only when none is running, so repeated showProgress calls do not
        // restart it.
        if (ad == null || !ad.isRunning)
        {
            val adProgress = resources.getDrawable(DrawableIds.progress_indeterminate_horizontal) as? AnimationDrawable
            view.setImageDrawable(adProgress as Drawable?)
            adProgress?.start()
        }
    }

    private fun stopProgressAnimation(view: ImageView)
    {
        val ad = view.drawable as? AnimationDrawable
        ad?.stop()
        // Replaces the stopped animation with the static fill drawable.
        view.setImageResource(DrawableIds.progress_fill)
    }
}
