/*
 * Coordinates the three stacks MAIN, LEFT and PICK. It holds the shared activeStack and relays
 * init, clear, save and restore calls to the stacks. Most operations touch only PICK while PICK is
 * active, and MAIN and LEFT together otherwise. updateActiveStack picks MAIN or LEFT from touch
 * position and layout, and startBrowsing launches browse tasks for the stacks in the current mode.
 * The view helpers find a view's stack by climbing parents to the NoSaveStateFrameLayout wrapper
 * and reading the id of the wrapper's parent.
 */
package com.uncopt.android.filebrowser.stack

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.filebrowser.stack.Stack.MAIN
import com.uncopt.android.filebrowser.stack.Stack.LEFT
import com.uncopt.android.filebrowser.stack.Stack.PICK
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.UriUtils
import java.util.Date

object StackManager {
    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: StackManager get() = this

    /**
     * Chooses the targets of the clear and history methods; it is changed by updateActiveStack and
     * restoreState.
     */
    var activeStack = Stack.MAIN

    fun init(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        MAIN.init(prefs)
        LEFT.init(prefs)
        PICK.init(prefs)
    }

    /**
     * An empty list is a no-op; otherwise all three stacks are cleared, whatever activeStack is.
     */
    fun clearFragments(uris: List<String>) {
        if (uris.isNotEmpty()) {
            MAIN.clearFragments(uris)
            LEFT.clearFragments(uris)
            PICK.clearFragments(uris)
        }
    }

    /**
     * The dialog is not shown here; it is posted to the app handler as a START_FRAGMENT_DIALOG
     * message, with the active stack's id under "STACKID".
     */
    fun showExitDialog() {
        val activity = FileBrowserInstance.instance.activity

        val dialog = ExitConfirmationDialog(activity, activity)
        val message = Message()
        message.what = What.START_FRAGMENT_DIALOG.value
        message.obj = dialog
        val bundle = Bundle()
        bundle.putInt("STACKID", activeStack.id)
        message.data = bundle
        FileBrowserInstance.instance.handler.sendMessage(message)
    }

    fun clearStacks() {
        if (activeStack == PICK)
            PICK.clear()
        else {
            MAIN.clear()
            LEFT.clear()
        }
    }

    fun clearFragment(uri: String) {
        if (activeStack == PICK)
            PICK.clearFragment(uri)
        else {
            MAIN.clearFragment(uri)
            LEFT.clearFragment(uri)
        }
    }

    /**
     * All launched tasks in one call share a single timestamp, used by their open and set-visible
     * actions and by TaskLauncher.launch. The `!!` throws if no plugin matches the uri.
     */
    fun startBrowsing(application: Application) {
        if (activeStack == PICK) {
            val time = Date().time
            // PICK always starts at the sdcard mount path with a trailing slash.
            val uri = UriUtils.buildUri("file", null, MountPointManager.sdcardPath + "/")
            val plugin = PluginRegistry.findPlugin(uri)!!

            val task = TaskExecutor.executor.schedule(
                    BrowsePickStackAction(uri, plugin),
                    {}, {},
                    OpenPickStackAction(application, time),
                    SetPickStackVisibleAction(application, time),
                    {})
            val params = hashMapOf(
                    Pair(StackHelper.titleKey, application.getString(ResourceIds.process_browsing)),
                    Pair(StackHelper.uriKey, uri)
            )
            TaskLauncher.launch(application, task, params, PICK.id, time)
        } else {
            // MAIN and LEFT both start from PluginRegistry.listUri with the same plugin; LEFT gets
            // a reload action instead of a browse action.
            val time = Date().time
            val uri = PluginRegistry.listUri
            val plugin = PluginRegistry.findPlugin(uri)!!
            val task = TaskExecutor.executor.schedule(
                    BrowseMainStackAction(plugin, uri),
                    {}, {},
                    OpenMainStackAction(application, time),
                    SetMainStackVisibleAction(application, time),
                    {})
            var params = hashMapOf(
                    Pair(StackHelper.titleKey, application.getString(ResourceIds.process_browsing)),
                    Pair(StackHelper.uriKey, uri)
            )
            TaskLauncher.launch(application, task, params, MAIN.id, time)

            val ltask = TaskExecutor.executor.schedule(
                    ReloadLeftAction(plugin, uri),
                    {}, {},
                    OpenLeftStackAction(application, time),
                    SetLeftStackVisibleAction(application, time),
                    {})
            // A new map is built for the LEFT launch instead of passing MAIN's map again.
            params = hashMapOf(
                    Pair(StackHelper.titleKey, application.getString(ResourceIds.process_browsing)),
                    Pair(StackHelper.uriKey, uri)
            )
            TaskLauncher.launch(application, ltask, params, LEFT.id, time)
        }
    }

    fun clearAllFragments() {
        if (activeStack == PICK)
            PICK.clearFragments()
        else {
            MAIN.clearFragments()
            LEFT.clearFragments()
        }
    }

    fun clearHistory() {
        if (activeStack == PICK)
            PICK.clearHistory()
        else {
            MAIN.clearHistory()
            LEFT.clearHistory()
        }
    }

    /**
     * Sets the flag on every stack, including inactive ones.
     */
    fun markAllBusy() {
        for (stack in Stack.values())
            stack.mBusy = true
    }

    fun clearAllBusy() {
        for (stack in Stack.values())
            stack.mBusy = false
    }

    /**
     * Never changes the stack while PICK is active. With a grip view, the side is chosen by
     * comparing the grip's horizontal centre with half its parent's width. For example, with a
     * parent width of 1000 and a grip hit rect from 600 to 640, the centre is 620 > 500, so LEFT
     * is chosen. Without a grip, a touch inside LEFT's container, stretched vertically by the
     * slop, selects LEFT.
     */
    fun updateActiveStack(activity: Activity, event: MotionEvent) {
        if (activeStack == PICK)
            return

        val grip = activity.findViewById<View>(ViewIds.grip)
        val resources = FileBrowserInstance.instance.context.resources
        val displayMetrics = resources.displayMetrics
        // 64 dp in pixels; at density 1.5 this is 96.
        val slop = Math.round(64*displayMetrics.density)

        if (grip != null) {
            val r = Rect()
            grip.getHitRect(r)
            activeStack = if ((r.right+r.left) / 2 > (grip.parent as View).width / 2) LEFT else MAIN
        } else {
            val left = activity.findViewById<View>(LEFT.id)
            // If the LEFT view or its parent is absent, MAIN becomes active and the method stops.
            val leftRoot: View = (left?.parent as? View) ?: run {
                activeStack = MAIN
                return
            }

            val ir = Rect()
            leftRoot.getHitRect(ir)
            // A negative inset grows the rect by slop both above and below, leaving the width
            // unchanged.
            ir.inset(0, -slop)

            val xx = Math.round(event.x)
            val yy = Math.round(event.y)

            activeStack = if (ir.contains(xx, yy)) LEFT else MAIN
        }
    }

    /**
     * Returns sourceView if it has the id. Otherwise it searches the enclosing stack container's
     * children, each child itself and then its subtree, and returns the first match. Returns null
     * if the container is not a ViewGroup.
     */
    fun findViewByIdDeep(sourceView: View, resId: Int): View? {
        if (sourceView.id == resId)
            return sourceView

        val item = findStackContainer(sourceView)

        if (item is ViewGroup) {
            var view: View?
            var x = item.childCount
            // Walks from the last child down to index 0, so later children win over earlier ones.
            while (--x >= 0) {
                val child = item.getChildAt(x)
                if (child != null && child.id == resId)
                    return child

                view = child?.findViewById(resId)
                if (view != null)
                    return view
            }
        }

        return null
    }

    fun getCurrentStack() = activeStack

    /**
     * Matches by prefix, so "MAIN" followed by anything maps to MAIN; any other tag throws.
     */
    fun stackFromTag(tag: String): Stack {
        return when {
            tag.startsWith("MAIN") -> MAIN
            tag.startsWith("LEFT") -> LEFT
            tag.startsWith("PICK") -> PICK
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Any id that is not one of the three stack ids throws IllegalArgumentException.
     */
    fun stackFromId(id: Int): Stack {
        return when (id) {
            MAIN.id -> MAIN
            LEFT.id -> LEFT
            PICK.id -> PICK
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * getStackId yields 0 when no wrapper is found, which throws here unless a stack's id is 0.
     */
    fun stackForView(view: View) = stackFromId(getStackId(view))

    /**
     * Only the nearest wrapper ancestor decides: the answer is true when its parent carries one of
     * the three stack ids. A view with no wrapper above it gives false.
     */
    fun isInStackView(view: View): Boolean {
        var parent = view.parent
        while (parent != null) {
            val name = parent.javaClass.name
            // a fragment's view is wrapped in a NoSaveStateFrameLayout whose parent is the stack container
            if (name.contains("NoSaveStateFrameLayout")) {
                val id = ((parent as ViewGroup).parent as View).id
                return id == MAIN.id || id == LEFT.id || id == PICK.id
            }

            parent = parent.parent
        }

        return false
    }

    /**
     * Builds stack.key followed by the stripped uri in parentheses.
     */
    fun stackKey(stack: Stack, uri: String) = stack.key + "(" + stack.stripURI(uri) + ")"

    /**
     * Starts at the view itself if it is a ViewParent, otherwise at its parent. It returns the
     * view unchanged when it has no parent. It returns the wrapper's parent, or the wrapper itself
     * when that parent is not a View. Without any wrapper, it returns the topmost parent reached.
     */
    private fun findStackContainer(view: View): View {
        var item = view as? ViewParent ?: view.parent ?: return view

        while (true) {
            val name = item.javaClass.name
            if (name.contains("NoSaveStateFrameLayout")) {
                if (item is ViewGroup && item.parent is View)
                    return item.parent as View

                return item as View
            }

            item = item.parent ?: return item as View
        }
    }

    /**
     * A null bundle is ignored; the active stack id is written before each stack adds its own
     * state.
     */
    fun saveState(bundle: Bundle?) {
        if (bundle != null) {
            bundle.putInt("ACTIVE_STACK_ID", activeStack.id)
            MAIN.saveState(bundle)
            LEFT.saveState(bundle)
            PICK.saveState(bundle)
        }
    }

    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // A missing key falls back to MAIN's id.
            activeStack = stackFromId(bundle.getInt("ACTIVE_STACK_ID", MAIN.id))
            MAIN.restoreState(bundle)
            LEFT.restoreState(bundle)
            PICK.restoreState(bundle)
        }
    }

    /**
     * Climbs the same way as findStackContainer. It returns the id of the wrapper's parent, or 0
     * when there is no wrapper or that parent is not a View.
     */
    private fun getStackId(view: View): Int {
        var parent = view as? ViewParent ?: view.parent

        while (parent != null) {
            val name = parent.javaClass.name
            if (name.contains("NoSaveStateFrameLayout"))
                break

            parent = parent.parent
        }

        return if (parent is ViewGroup && parent.parent is View)
            (parent.parent as View).id
        else 0
    }
}
