/*
 * Runs a picker screen that browses the PICK stack and sends back a cancelled result if it stops
 * without already finishing. onCreate and onNewIntent both copy the launching intent's MIME type
 * and scheme into mMimetype and two filter flags on the shared FileBrowserInstance. They then
 * either reattach an existing fragment for the sdcard start location or schedule an
 * adapter-building task on TaskExecutor. Saved state carries the same three values under
 * "PICKMODE", "IGNORE_MIME" and "IGNORE_SCHEME", plus whatever StackManager saves. Lifecycle
 * callbacks keep FileBrowserInstance registered to this activity and touch PICK whenever another
 * stack is current.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.adapters.SelectionBarRegistry
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.TaskExecutor2
import com.uncopt.android.uri.UriUtils

class PickActivity : FragmentActivity() {
    var mMimetype: String = "*/*"

    /**
     * Run, if set, in onDestroy before the PICK fragments are cleared and the activity is
     * unregistered.
     */
    private var pendingAction: Runnable? = null

    override fun onResume() {
        // Re-registers this activity only when FileBrowserInstance currently holds a different
        // one, so a repeated resume does not call onActivityCreated again.
        FileBrowserInstance.instance.apply {
            if (activity != this@PickActivity)
                onActivityCreated(this@PickActivity)
        }

        if (StackManager.instance.getCurrentStack() != Stack.PICK)
            Stack.PICK.touch()

        super.onResume()
    }

    override fun onDestroy() {
        // Order matters: the pending action runs while PICK fragments and the FileBrowserInstance
        // registration still exist.
        pendingAction?.run()
        Stack.PICK.clearFragments()
        FileBrowserInstance.instance.onActivityDestroyed(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded only after FragmentActivity has done its own dispatch of the result.
        FileBrowserInstance.instance.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A reused activity can receive onNewIntent before onResume, so registration and the PICK
        // touch are repeated here.
        val fbi = FileBrowserInstance.instance.apply {
            if (activity != this@PickActivity)
                onActivityCreated(this@PickActivity)
        }

        if (StackManager.instance.getCurrentStack() != Stack.PICK)
            Stack.PICK.touch()

        // Stored so later reads of getIntent() see the new request rather than the one that
        // created the activity.
        setIntent(intent)

        if (intent != null) {
            mMimetype = intent.type ?: "*/*"

            fbi.mIgnorePickFilter = false

            val scheme = intent.scheme
            // True only for a "content" scheme in any letter case, such as "CONTENT"; a null
            // scheme gives false.
            fbi.mIgnoreSchemeFilter = scheme?.equals("content", ignoreCase = true) ?: false
        }

        // Old PICK fragments are dropped before the start location is rebuilt for the new intent.
        Stack.PICK.clearFragments()

        val update = {
            supportFragmentManager.beginTransaction().apply {
                val id = PluginRegistry.instance.listUri
                // Start location is a file-scheme URI of the sdcard mount path with a trailing
                // slash added.
                val sdcard = UriUtils.instance.buildUri("file", null, MountPointManager.sdcardPath + "/")

                // Looks up a fragment already registered for the sdcard location on the PICK
                // stack.
                val f = supportFragmentManager.findFragmentByTag(StackManager.instance.stackKey(Stack.PICK, sdcard))

                // An existing fragment for the start location is shown again unless it reports true
                val reuseFragment = if (f != null
                        && !f.isRemoving())
                    (f as? FileBrowserFragment)?.isUpdating() != true
                else
                    false

                // Reuse path: listUri goes into PICK history at position 0, then the found
                // fragment is attached and the transaction committed.
                if (reuseFragment) {
                    Stack.PICK.pushHistory(PluginRegistry.instance.listUri, 0)
                    attach(f!!)

                    setCustomAnimations(AnimIds.fade_in, AnimIds.hold)
                    commit()

                    // After RefreshFunction runs, RefreshAndTouchPick is the post step.
                    TaskExecutor.schedule(RefreshFunction,
                            post = RefreshAndTouchPick(this@PickActivity))
                } else {
                    // No reusable fragment: PickAdapterCreator builds the adapter as a scheduled
                    // task, with NullablePickPusher on success and BooleanPickTouch on failure.
                    val buildAdapter = PickAdapterCreator(this@PickActivity, id, sdcard, f)

                    val refreshAction = RefreshPickActivityOnly(this@PickActivity)

                    TaskExecutor.schedule(buildAdapter,
                            post = refreshAction, success = NullablePickPusher, failure = BooleanPickTouch)
                }
            }
        }

        update()
    }

    override fun onStop() {
        // Only when the activity is stopping without already finishing does it report
        // RESULT_CANCELED with no data and close itself.
        if (!isFinishing) {
            setResult(Activity.RESULT_CANCELED, null)
            finish()
        }
        super.onStop()
    }

    fun refreshPicker() {
        // Lets FileBrowserInstance know this activity is ready.
        FileBrowserInstance.instance.onActivityReady(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val packageName = applicationInfo.packageName

        // Prefer the host application's own pick_content layout when it defines one
        try {
            // Reflection looks for a static pick_content field in the host package's R$layout
            // class; if the class or field is missing, the built-in LayoutIds.pick_content is
            // used.
            val clazz = Class.forName("$packageName.R\$layout")
            val id = clazz.getField("pick_content").getInt(null)
            setContentView(id)
        } catch (t: Exception) {
            setContentView(LayoutIds.pick_content)
        }

        // Registration happens before the intent's filter flags are written to the same
        // FileBrowserInstance.
        FileBrowserInstance.instance.onActivityCreated(this)

        val intent = intent

        if (intent != null) {
            mMimetype = intent.type ?: "*/*"

            FileBrowserInstance.instance.mIgnorePickFilter = false

            val scheme = intent.scheme
            FileBrowserInstance.instance.mIgnoreSchemeFilter = scheme?.equals("content", ignoreCase = true) ?: false
        }

        // Only a fresh start clears PICK history and builds the start location; a restore relies
        // on saved state instead.
        if (savedInstanceState == null) {
            Stack.PICK.clearHistory()

            val update = {
                supportFragmentManager.beginTransaction().apply {
                    val id = PluginRegistry.instance.listUri
                    val sdcard = UriUtils.instance.buildUri("file", null, MountPointManager.sdcardPath + "/")

                    val f = supportFragmentManager.findFragmentByTag(StackManager.instance.stackKey(Stack.PICK, sdcard))

                    // An existing fragment for the start location is shown again unless it reports true
                    val reuseFragment = if (f != null
                            && !f.isRemoving())
                        (f as? FileBrowserFragment)?.isUpdating() != true
                    else
                        false

                    if (reuseFragment) {
                        Stack.PICK.pushHistory(PluginRegistry.instance.listUri, 0)
                        attach(f!!)

                        setCustomAnimations(AnimIds.fade_in, AnimIds.hold)
                        commit()

                        // This path always ends with a RefreshPickActivity post step after
                        // RefreshFunction.
                        val refreshAction = RefreshPickActivity(this@PickActivity)

                        val cookie = RefreshFunction
                        TaskExecutor.schedule(cookie,
                                post = refreshAction)
                    } else {
                        // PickAdapterLoader takes the sdcard URI before the fragment and listUri,
                        // unlike PickAdapterCreator in onNewIntent.
                        val buildAdapter = PickAdapterLoader(this@PickActivity, sdcard, f, id)

                        val refreshAction = RefreshPickActivity(this@PickActivity)

                        // Success pushes onto the PICK stack through PickStackPusher; failure only
                        // touches it through PickStackToucher.
                        TaskExecutor.schedule(buildAdapter,
                                post = refreshAction, success = PickStackPusher,
                                failure = PickStackToucher)
                    }
                }
            }

            update()
        } else {
            // Restored start: PluginInitAction runs first, then PickModeInitializer rebuilds pick
            // mode from the saved bundle.
            val threadRoutineAction = PluginInitAction
            val postAction = PickModeInitializer(this@PickActivity, savedInstanceState)
            TaskExecutor.schedule(threadRoutineAction,
                    post = postAction)
        }

        // While the settings are shown, lock the split view and all but the last settings child
        if (supportFragmentManager.findFragmentByTag("filebrowser://settings") != null) {
            val splitView: View? = findViewById(ViewIds.split_view)
            splitView?.isFocusable = false
            splitView?.isEnabled = false

            val settingsView: View? = findViewById(ViewIds.settings_view)
            val contentView = settingsView as? ViewGroup
            contentView?.visibility = View.VISIBLE
            contentView?.isEnabled = true

            // The range stops one before the last index: with 3 children, i runs 0..1 and child 2
            // stays enabled; with no settings view, 0..-2 is empty.
            for (i in 0..(contentView?.childCount ?: 0) - 2) {
                val v = contentView?.getChildAt(i)
                v?.isFocusable = false
                v?.isEnabled = false
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            val action = ev.action
            // Only press and release update the active stack, and this happens before any view
            // handles the touch.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                StackManager.instance.updateActiveStack(this, ev)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The settings lock from onCreate is applied again after a configuration change.
        super.onConfigurationChanged(newConfig)

        // While the settings are shown, lock the split view and all but the last settings child
        if (supportFragmentManager.findFragmentByTag("filebrowser://settings") != null) {
            val splitView: View? = findViewById(ViewIds.split_view)
            splitView?.isFocusable = false
            splitView?.isEnabled = false

            val settingsView: View? = findViewById(ViewIds.settings_view)
            val contentView = settingsView as? ViewGroup
            contentView?.visibility = View.VISIBLE
            contentView?.isEnabled = true

            // Same bound as in onCreate: every settings child except the last is disabled.
            for (i in 0..(contentView?.childCount ?: 0) - 2) {
                val v = contentView?.getChildAt(i)
                v?.isFocusable = false
                v?.isEnabled = false
            }
        }
    }

    override fun onBackPressed() {
        // The PICK stack's own view is looked up, and its selection bar is searched for inside it.
        val listView: View? = findViewById(StackManager.instance.stackFromId(Stack.PICK.id).id)

        val selectionBar: View? = listView?.findViewById(ViewIds.selection_bar)

        // A visible selection bar takes priority: back closes every selection bar and goes no
        // further.
        if (selectionBar?.visibility == View.VISIBLE) {
            SelectionBarRegistry.closeAllSelectionBars()
            return
        }

        // Otherwise back navigation goes to whichever stack is current, which need not be PICK.
        StackManager.instance.getCurrentStack().back()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (outState != null) {
            // Written before FileBrowserInstance is told of the save and before StackManager adds
            // its own state after super.
            outState.putString("PICKMODE", mMimetype)
            outState.putBoolean("IGNORE_MIME", FileBrowserInstance.instance.mIgnorePickFilter)
            outState.putBoolean("IGNORE_SCHEME", FileBrowserInstance.instance.mIgnoreSchemeFilter)
        }

        FileBrowserInstance.instance.onActivityStateSaved(this)

        super.onSaveInstanceState(outState)

        StackManager.instance.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (savedInstanceState != null) {
            mMimetype = savedInstanceState.getString("PICKMODE") ?: "*/*"
            FileBrowserInstance.instance.mIgnorePickFilter = savedInstanceState.getBoolean("IGNORE_MIME", false)
            FileBrowserInstance.instance.mIgnoreSchemeFilter = savedInstanceState.getBoolean("IGNORE_SCHEME", false)
        }

        super.onRestoreInstanceState(savedInstanceState)

        // StackManager restores after the framework has restored fragment state.
        StackManager.instance.restoreState(savedInstanceState)
    }

    /**
     * Returns null whenever a fragment already exists, so an adapter is built only for a fresh
     * location.
     */
    private fun buildAdapter(plugin: Plugin,
                             fragment: Fragment?,
                             stack: Stack,
                             uri: String,
                             homeUri: String): ListAdapter? {

        var adapter: ListAdapter? = null

        if (fragment == null) {
            // At the home URI the plugin's root listing is browsed with the stack's display mode,
            // sort order and id.
            if (uri == homeUri) {
                adapter = plugin.browse(stack.displayAs, stack.sortBy, stack.id)
            } else {
                // Home goes into history at position 0 first, so back from the deeper location
                // leads to home.
                stack.pushHistory(homeUri, 0)

                val pi3 = TaskRunner.execute<Any>(PluginItemLoader(stack, uri, plugin),
                        null, IgnoreExceptionFunction)

                // If the item lookup gives null, the root listing is used instead of the requested
                // location.
                if (pi3 == null) {
                    adapter = plugin.browse(stack.displayAs, stack.sortBy, stack.id)
                } else {
                    adapter = plugin.browse(pi3, stack.displayAs, stack.sortBy, stack.id, null)
                }
            }
        }
        return adapter
    }

    private fun logMessage(msg: String) {
    }

    companion object {
        /**
         * Static entry points that let code outside this class call the private helpers on a given
         * activity.
         */
        @JvmStatic
        fun buildAdapter(activity: PickActivity,
                         plugin: Plugin,
                         fragment: Fragment?,
                         stack: Stack,
                         uri: String,
                         homeUri: String) = activity.buildAdapter(plugin, fragment, stack, uri, homeUri)

        @JvmStatic
        fun logMessage(activity: PickActivity, msg: String) = activity.logMessage(msg)
    }
}
