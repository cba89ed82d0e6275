/*
 * Hosts the file browser's two panes, the MAIN and LEFT stacks, inside a SplitView, and sends
 * activity lifecycle events to FileBrowserInstance and StackManager. On a fresh start onCreate
 * clears both stack histories. It then either reattaches start fragments the FragmentManager still
 * holds and schedules a reload, or schedules AdapterPairFactory to build the start adapters off
 * the UI thread. The position of the split grip is stored as a fraction of the window width in
 * onStop and turned back into pixels by restoreSplitPosition. Touch events pick the active stack,
 * and back presses go to settings pages, selection bars or the current stack in that order. The
 * companion object lets helper callbacks reach the private helpers.
 */
package com.uncopt.android.filebrowser

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.adapters.SelectionBarRegistry
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.SplitView
import com.uncopt.android.loadFloat
import com.uncopt.android.task.TaskExecutor

public class BootstrapActivity : FragmentActivity() {
    override protected fun onResume() {
        // A stack is picked before super.onResume, so resumed fragments already see a current
        // stack.
        selectStackForPosition()
        super<FragmentActivity>.onResume()
    }

    override protected fun onDestroy() {
        // Both stacks drop their fragment references before FileBrowserInstance hears of the
        // destruction and before super runs.
        Stack.MAIN.clearFragments()
        Stack.LEFT.clearFragments()
        FileBrowserInstance.onActivityDestroyed(this)
        super<FragmentActivity>.onDestroy()
    }

    override public fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Unit {
        super<FragmentActivity>.onActivityResult(requestCode, resultCode, data)
        FileBrowserInstance.onActivityResult(this, requestCode, resultCode, data)
    }

    override protected fun onNewIntent(intent: Intent?): Unit {
        super<FragmentActivity>.onNewIntent(intent)
        selectStackForPosition()
        // setIntent must come before openIntentUri, because getIntentUri reads getIntent();
        // without it the previous intent would be opened again.
        setIntent(intent)
        openIntentUri()
    }

    override protected fun onStop() {
        val prefs = PreferenceManager
            .getDefaultSharedPreferences(this)
        val edit = prefs?.edit()
        val splitView = findViewById(ViewIds.split_view) as? SplitView
        val windowWidth = getWindowWidth()
        if (edit != null && splitView != null && windowWidth != null) {
            // The grip is saved as a fraction of the window, so it still fits after a width
            // change: position 540 on a 1080-wide window stores 0.5, and restoreSplitPosition
            // multiplies it back.
            val ratio = splitView.getmPosition() / windowWidth
            edit.putFloat(getString(ResourceIds.grip_position), ratio)
            // The edit is committed by a scheduled PreferencesCommitter rather than inline in
            // onStop.
            TaskExecutor.schedule(PreferencesCommitter(edit))
        }
        super<FragmentActivity>.onStop()
    }

    fun notifyActivityReady() {
        FileBrowserInstance.onActivityReady(this)
    }

    override protected fun onCreate(savedInstanceState: Bundle?) {
        super<FragmentActivity>.onCreate(savedInstanceState)
        val packageName = getApplicationInfo().packageName
        try {
            // Looks up R.layout.content in the application's own package by reflection, so an app
            // that defines that layout supplies the content view; any failure, such as a missing
            // class or field, falls back to LayoutIds.content.
            val cls = Class.forName("${packageName}.R\$layout")
            val field = cls.getField("content")
            val contentId = field.getInt(null)
            setContentView(contentId)
        } catch (ex: Exception) {
            setContentView(LayoutIds.content)
        }
        FileBrowserInstance.onContentCreated(this)
        FileBrowserInstance.onActivityCreated(this)

        val resources = getResources()
        val isTablet = resources.getBoolean(BoolIds.tablet)

        // A null bundle means a fresh start; on recreation the stacks come back through
        // onRestoreInstanceState and only a reload is scheduled.
        if (savedInstanceState == null) {
            Stack.MAIN.clearHistory()
            Stack.LEFT.clearHistory()

            val fragmentManager = getSupportFragmentManager()
            val transaction = fragmentManager.beginTransaction()

            val mainStack = Stack.MAIN
            val leftStack = Stack.LEFT

            val rootUri = PluginRegistry.listUri

            // Only tablets read configured start URIs, and a null resource string falls back to
            // the plugin list root; phones always start both panes at the root.
            val mainStartUri = if (isTablet) {
                resources.getString(ResourceIds.main_start_uri) ?: rootUri
            } else { rootUri }

            val leftStartUri = if (isTablet) {
                resources.getString(ResourceIds.left_start_uri) ?: rootUri
            } else { rootUri }

            // Fragments are tagged by StackManager.stackKey, so a retained start fragment for the
            // same stack and URI can be found and reused.
            val mainStartFrag = fragmentManager.findFragmentByTag(
                StackManager.stackKey(mainStack, mainStartUri)
            )

            val leftStartFrag = fragmentManager.findFragmentByTag(
                StackManager.stackKey(leftStack, leftStartUri)
            )

            // True only if both start fragments exist, neither is being removed, and neither is a
            // FileBrowserFragment that is updating; any other fragment type counts as not
            // updating, because the safe cast gives null and null != true.
            val existsAndUnloaded = mainStartFrag?.let {
                !it.isRemoving() && (it as? FileBrowserFragment)?.isUpdating() != true
            } == true && leftStartFrag?.let {
                !it.isRemoving() && (it as? FileBrowserFragment)?.isUpdating() != true
            } == true

            if (existsAndUnloaded) {
                // Putting the root under a non-root start URI lets back navigation from the start
                // page reach the root listing.
                if (mainStartUri != rootUri) {
                    mainStack.pushHistory(rootUri, 0)
                }

                if (leftStartUri != rootUri) {
                    leftStack.pushHistory(rootUri, 0)
                }

                transaction.attach(mainStartFrag)
                transaction.attach(leftStartFrag)
                transaction.setCustomAnimations(AnimIds.fade_in, AnimIds.hold)
                transaction.commit()

                TaskExecutor.schedule(ReloadAction.instance, post = UpdateCallback(this, isTablet))
            } else {
                // If only one pane qualifies, each fragment is attached on its own; the left-pane
                // test checks only the updating state.
                val notLoadedMain = mainStartFrag?.let {
                    !it.isRemoving() && (it as? FileBrowserFragment)?.isUpdating() != true
                } == true

                if (notLoadedMain) {
                    transaction.attach(mainStartFrag)
                }

                val notLoadedLeft = leftStartFrag?.let {
                    (it as? FileBrowserFragment)?.isUpdating() != true
                } == true

                if (notLoadedLeft) {
                    transaction.attach(leftStartFrag)
                }

                val factory = AdapterPairFactory(this, leftStack, rootUri, mainStartUri, leftStartUri,
                    leftStartFrag, mainStack, mainStartFrag)

                // The factory builds the adapters in the background; AdapterCallback receives a
                // success, FlagCallback a failure, and RefreshCallback runs afterwards.
                TaskExecutor.schedule(factory, post = RefreshCallback(this), success = AdapterCallback(this,
                    leftStack, isTablet, mainStack), failure = FlagCallback(this, isTablet))
            }
        } else {
            TaskExecutor.schedule(ReloadTask.instance, post = ApplyRefreshCallback(this, isTablet))
        }

        // Keep the settings overlay in front of the split view.
        val fragmentsManager = getSupportFragmentManager()
        // If a settings fragment survived recreation, the split view is disabled and the settings
        // container is shown above it.
        val settingsFragment = fragmentsManager.findFragmentByTag("filebrowser://settings")
        if (settingsFragment != null) {
            val splitView = findViewById<View>(ViewIds.split_view)
            splitView?.setFocusable(false)
            splitView?.setEnabled(false)

            val content = findViewById(ViewIds.settings_view) as? ViewGroup
            content?.setVisibility(View.VISIBLE)
            content?.setEnabled(true)
            // Disable every child but the last one.
            for (i in 0..((content?.getChildCount() ?: 0) - 2)) {
                val view = content?.getChildAt(i)
                view?.setFocusable(false)
                view?.setEnabled(false)
            }
        }
    }

    override public fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.getAction()

        // Only down and up actions move the active stack, so drags and moves inside a pane don't
        // switch panes; a null event goes straight to super.
        if (ev != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
            StackManager.updateActiveStack(this, ev)
        }

        return super.dispatchTouchEvent(ev)
    }

    override public fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keep the settings overlay in front of the split view.
        val fragmentsManager = getSupportFragmentManager()
        // Repeats the settings-overlay setup from the end of onCreate after a configuration
        // change.
        val settingsFragment = fragmentsManager.findFragmentByTag("filebrowser://settings")
        if (settingsFragment != null) {
            val splitView = findViewById<View>(ViewIds.split_view)
            splitView?.setFocusable(false)
            splitView?.setEnabled(false)

            val content = findViewById(ViewIds.settings_view) as? ViewGroup
            content?.setVisibility(View.VISIBLE)
            content?.setEnabled(true)
            // Disable every child but the last one.
            for (i in 0..((content?.getChildCount() ?: 0) - 2)) {
                val view = content?.getChildAt(i)
                view?.setFocusable(false)
                view?.setEnabled(false)
            }
        }
    }

    override public fun onBackPressed() {
        val content = findViewById(ViewIds.settings_view) as? ViewGroup
        val splitFragment = findViewById<View>(ViewIds.split_view)

        // Back is handled in this order: a settings detail page, then the settings overlay, then
        // open selection bars, then the current stack's history.
        if (content?.getVisibility() == View.VISIBLE) {
            val fragmentManager = getSupportFragmentManager()
            val fragment = fragmentManager.findFragmentByTag("filebrowser://settings/details")
            if (fragment != null) { // Leave the detailed page, but keep settings alive.
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commit()

                // The first child, the settings list, is enabled again now that the detail page
                // is gone.
                if ((content?.getChildCount() ?: 0) > 0) {
                    val settingsView = content?.getChildAt(0)
                    settingsView?.setFocusable(true)
                    settingsView?.setEnabled(true)
                }

                content?.requestFocus()
            } else {
                val settingsFragment = fragmentManager.findFragmentByTag("filebrowser://settings")
                val transaction = fragmentManager.beginTransaction()
                // With no detail page the settings fragment itself is removed, the overlay hidden
                // and focus handed back to the split view.
                transaction.remove(settingsFragment!!)
                transaction.commit()
                content?.setVisibility(View.GONE)
                content?.setEnabled(false)
                splitFragment?.setEnabled(true)
                splitFragment?.setFocusable(true)
                splitFragment?.requestFocus()
            }
        } else {
            val mainStack = StackManager.stackFromId(Stack.MAIN.id)
            val leftStack = StackManager.stackFromId(Stack.LEFT.id)
            // A stack's id is also the id of its container view, which is searched for that pane's
            // selection bar.
            val mainStackContainer = findViewById<View>(mainStack.id)
            val leftStackContainer = findViewById<View>(leftStack.id)
            val mainSelectionBar = mainStackContainer?.findViewById<View>(ViewIds.selection_bar)
            val leftSelectionBar = leftStackContainer?.findViewById<View>(ViewIds.selection_bar)
            val mainVisible = mainSelectionBar?.getVisibility() == android.view.View.VISIBLE
            val leftVisible = leftSelectionBar?.getVisibility() == android.view.View.VISIBLE
            // An open selection bar in either pane is closed first, and no navigation happens on
            // that press.
            if (mainVisible || leftVisible) {
                SelectionBarRegistry.closeAllSelectionBars()
            } else {
                StackManager.getCurrentStack().back()
            }
        }
    }

    override protected fun onSaveInstanceState(outState: Bundle) {
        FileBrowserInstance.onActivityStateSaved(this)
        super<FragmentActivity>.onSaveInstanceState(outState)
        // Stack state is written after super has saved the fragments, and it is read back in the
        // same order in onRestoreInstanceState.
        StackManager.saveState(outState)
    }

    override protected fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super<FragmentActivity>.onRestoreInstanceState(savedInstanceState)
        StackManager.restoreState(savedInstanceState)
    }

    private fun selectStackForPosition() {
        // Registers this activity again if FileBrowserInstance holds another one, for example
        // after a new instance was created.
        if (FileBrowserInstance.getActivity() != this)
            FileBrowserInstance.onActivityCreated(this)

        val currentStack = StackManager.getCurrentStack()

        // Changes nothing while MAIN or LEFT is already current.
        if (currentStack != Stack.MAIN && currentStack != Stack.LEFT) {
            val splitView = findViewById(ViewIds.split_view) as? SplitView

            if (splitView != null) {
                val windowWidth = window?.decorView?.getWidth()?.toFloat()

                if (windowWidth != null) {
                    val splitRatio = splitView.getmPosition() / windowWidth
                    // With the grip at 700 in a 1000-wide window the ratio is 0.7 and LEFT is
                    // touched; at 300 it is 0.3 and MAIN is touched. A missing view or width also
                    // falls back to MAIN.
                    if (splitRatio > 0.5) {
                        Stack.LEFT.touch()
                    } else {
                        Stack.MAIN.touch()
                    }
                } else {
                    Stack.MAIN.touch()
                }
            } else {
                Stack.MAIN.touch()
            }
        }
    }

    private fun getIntentUri(): String? {
        val intent = getIntent() ?: return null
        val intentType = intent.type ?: return null
        // Only the archive MIME types and the directory cursor type listed here are opened; any
        // other type, or a missing type or data URI, returns null.
        if (intentType !in setOf("application/x-bzip2", "application/x-gzip",
            "application/x-tar", "application/zip", "vnd.android.cursor.dir/*")) return null
        val dataUri = intent.data?.toString() ?: return null
        return if (intentType == "vnd.android.cursor.dir/*" && !dataUri.endsWith('/')) {
            "${dataUri}/"
        } else {
            dataUri
        }
    }

    private fun openIntentUri() {
        val intentUri = getIntentUri() ?: return
        val currentStack = StackManager.getCurrentStack()
        // Nothing is loaded when the URI is already showing in the current stack or is the plugin
        // list root, or when no plugin claims it.
        if (intentUri != currentStack.uri && intentUri != PluginRegistry.listUri) {
            val plugin = PluginRegistry.findPlugin(intentUri) ?: return
            val callback = AdapterStackPusher(currentStack)
            val loader = AdapterFactory(this, currentStack, intentUri, plugin)
            TaskExecutor.schedule(loader, success = callback)
        }
    }

    private fun restoreSplitPosition(isTablet: Boolean) {
        if (getResources() == null) return
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val splitPositionKey = getString(ResourceIds.grip_position)
        // A stored 0, which is also the default when nothing was saved, selects MAIN.
        val splitPosition = preferences?.loadFloat(splitPositionKey, 0f) ?: 0f
        if (splitPosition > 0.5) {
            Stack.LEFT.touch()
        } else {
            Stack.MAIN.touch()
        }
        // A saved 0.25 on a 1200-wide window places the grip at 300; on a tablet with nothing
        // saved it goes to the view's minWidth, and on a phone with nothing saved it is left
        // alone.
        if (isTablet || splitPosition > 0) {
            val splitView = findViewById(ViewIds.split_view) as? SplitView
            if (splitView != null) {
                val windowWidth = getWindowWidth()
                if (windowWidth != null) {
                    val splitPositionAdjusted = if (splitPosition > 0) {
                        Math.round(windowWidth * splitPosition)
                    } else {
                        splitView.minWidth
                    }
                    splitView.mPosition = splitPositionAdjusted
                }
            }
        }
    }

    /**
     * Before the first layout the decor view reports width 0, so the display width is used
     * instead.
     */
    private fun getWindowWidth(): Float? {
        val decorView = window?.decorView
        val decorWidth = decorView?.getWidth()

        return if (decorWidth == null || decorWidth == 0) {
            windowManager?.getDefaultDisplay()?.getWidth()?.toFloat()
        } else {
            decorWidth.toFloat()
        }
    }

    private fun browseUri(
        plugin: Plugin,
        fragment: Fragment?,
        stack: Stack,
        uri: String,
        homeUri: String? = null): ListAdapter? {
        // An existing fragment already holds content for this stack and URI, so no adapter is
        // built and null is returned.
        if (fragment != null) {
            return null
        }

        return if (uri == homeUri) {
            // The home URI is listed directly with the stack's display mode and sort order,
            // without loading an item first.
            plugin.browse(stack.displayAs, stack.sortBy, stack.id)
        } else {
            if (homeUri != null) {
                // Adding home to the history lets back from the requested URI return to home.
                stack.pushHistory(homeUri, 0)
            }

            val loader = PluginItemLoader(stack, uri, plugin)
            // The loaded item is used directly in this call to choose which browse overload builds
            // the adapter.
            val files = TaskRunner.run<Any>(loader, null,
                NullExceptionHandler.instance
            )

            // Without a loaded item the plugin's default listing is shown.
            if (files != null) {
                plugin.browse(files, stack.displayAs, stack.sortBy, stack.id, null)
            } else {
                plugin.browse(stack.displayAs, stack.sortBy, stack.id)
            }
        }
    }

    private fun onMessage(msg: String) {
    }

    companion object {
        /**
         * These forwarders let helper classes such as the scheduled callbacks call the private
         * helpers on a given activity instance.
         */
        fun browseUriFromActivity(activity: BootstrapActivity, plugin: Plugin, fragment: Fragment?, stack: Stack, uri: String, homeUri: String?): ListAdapter? = activity.browseUri(plugin, fragment, stack, uri, homeUri)
        fun openIntentUriFromActivity(activity: BootstrapActivity) = activity.openIntentUri()
        fun showMessageFromActivity(activity: BootstrapActivity, msg: String) = activity.onMessage(msg)
        fun restoreSplitPositionFromActivity(activity: BootstrapActivity, isTablet: Boolean) = activity.restoreSplitPosition(isTablet)
    }
}
