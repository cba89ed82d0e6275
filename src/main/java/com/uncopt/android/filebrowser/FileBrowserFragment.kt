/*
 * Shows one browsing list for a stack and keeps the fragment instance across configuration
 * changes. When the view is created, onCreateView works out a pending scroll position and an
 * action bar uri from the tag or the saved state. It then binds the retained adapter directly, or
 * launches a background task in which restoreAdapter rebuilds one from a plugin. resumeAdapter
 * links the adapter, registers the preference listener, sets up the bars and applies the pending
 * position, and onPause undoes this in reverse order. onSaveInstanceState writes the URI,
 * STACK_ID, POSITION and DISPLAY_AS keys that restoreAdapter reads back.
 */
package com.uncopt.android.filebrowser

import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.uncopt.AppLog
import com.uncopt.runTask
import com.uncopt.runTaskOrDefault
import com.uncopt.android.findView
import com.uncopt.android.releaseDrawables
import com.uncopt.android.filebrowser.adapters.AdapterRegistry
import com.uncopt.android.filebrowser.adapters.SelectionBarRegistry
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.sdk.link
import com.uncopt.android.filebrowser.sdk.pauseUpdt
import com.uncopt.android.filebrowser.sdk.showHiddenFiles
import com.uncopt.android.filebrowser.sdk.unlink
import com.uncopt.android.filebrowser.sdk.updt
import com.uncopt.android.filebrowser.stack.StackHelper
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.ActionBarLayout
import com.uncopt.android.filebrowser.ui.OverflowActionBar
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.ui.FocusNotifier
import com.uncopt.android.filebrowser.ui.PickBottomActionBar
import com.uncopt.android.filebrowser.ui.SearchBar
import com.uncopt.android.filebrowser.ui.TopActionBar
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.createTask
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.widget.ListAdapterView
import java.util.Date
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Listens for preference changes so the hidden-files setting reaches the current adapter; the
 * listener is registered only from resumeAdapter until onPause.
 */
class FileBrowserFragment : Fragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Read through isUpdating by findFragment, which runs inside another fragment's restore task,
     * so reads and writes go through the lock.
     */
    private var updating = false
    private val lock = ReentrantLock()

    init {
        // The instance and its adapter field survive activity recreation, so onCreateView can take
        // the rebind branch instead of restoring through a background task.
        setRetainInstance(true)
    }

    /**
     * Null until bindAdapter is called or the restore task succeeds; most methods below do nothing
     * without it.
     */
    var adapter: ListAdapter? = null
    /**
     * True only between onResume and onPause; the restore success callback checks it to decide
     * whether it must resume the adapter itself.
     */
    private var resumed = false
    /**
     * A top position waiting to be applied; resumeAdapter consumes it and clears it so it is
     * applied once.
     */
    private var pendingPosition: Int? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * While true, findFragment hides this fragment from other fragments' restores, so a search
     * browses its base uri fresh instead of wrapping this adapter.
     */
    fun setUpdating(d: Boolean) {
        lock.withLock {
            updating = d
        }
    }

    fun isUpdating(): Boolean {
        return lock.withLock {
            updating
        }
    }

    override fun onSharedPreferenceChanged(p: SharedPreferences?, key: String?) {
        // Only the hidden-files key is handled; other keys and a null preferences object change
        // nothing.
        if (key == FileBrowserInstance.context.getString(ResourceIds.show_hidden_files_key)) {
            p?.let { prefs ->
                adapter?.showHiddenFiles(prefs.getBoolean(key, false))
            }
        }
    }

    fun bindAdapter(adapter: ListAdapter, activity: FragmentActivity) {
        // Applies the current hidden-files setting before storing the adapter, using false when
        // the preference has never been set; this does not register the change listener.
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)!!
        val key: String = activity.getString(ResourceIds.show_hidden_files_key)!!
        adapter.showHiddenFiles(prefs.getBoolean(key, false))
        this.adapter = adapter
    }

    fun getCurrentTopPosition(): Int {
        // If there is no view, or the view is not a CommonListAdapterView, the result is 0.
        val view: View? = runTask { getView()?.findViewById(ViewIds.adapter_view) }
        return (view as? CommonListAdapterView)?.getCurrentTopPosition() ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater?.inflate(LayoutIds.fragment, null, false)!!

        val adapterView: CommonListAdapterView = v.findView(ViewIds.adapter_view)
        val uri = getTag()

        val actionBar: View? = v.findViewById(ViewIds.fragment_action_bar)
        val pendingPosition: Int
        // A tagged fragment uses the stack named by its tag; an untagged one uses the current
        // stack.
        val stack = if (uri == null) StackManager.getCurrentStack() else StackManager.stackFromTag(uri)
        if (savedInstanceState == null) {
            // On first creation the position is parsed from the text after the last tab, e.g. a
            // stack uri ending in "\t12" gives 12, and a uri with no tab gives 0.
            pendingPosition = if (uri == null) 0 else {
                // The position is stored after the last tab of the stack uri
                val stackUri = stack.uri
                val i: Int = stackUri.lastIndexOf('\t')
                if (i < 0) 0 else Integer.parseInt(stackUri.substring(i + 1))
            }
            if (actionBar is TopActionBar) {
                actionBar.setUri(stack.uri)
            }
        } else {
            // On recreation the saved POSITION wins; without it the freshly inflated list's own
            // top position is used.
            pendingPosition = savedInstanceState.getInt("POSITION", adapterView.getCurrentTopPosition())
            // The uri for the top bar comes from the saved state, or else from the arguments
            // bundle.
            var savedUri: String? = savedInstanceState.getString("URI")
            if (savedUri == null) {
                // Falls back to the Bundle kept in the Fragment's private field
                val w = Fragment::class.java.getDeclaredField("mArguments")
                w.setAccessible(true)
                savedUri = (w.get(this) as Bundle).getString("URI")
            }
            if (savedUri != null && actionBar is TopActionBar) {
                actionBar.setUri(savedUri)
            }
        }

        // No retained adapter, so it is rebuilt by restoreAdapter in a background task; binding
        // and resuming happen in the success callback.
        if (adapter == null) {
            val currentTime: Long = Date().getTime()
            val stackId = stack.id
            // The first lambda produces the adapter. On success the adapter is stored, the pending
            // position is set, and the view is bound and tagged; a failure is only logged with the
            // stack id.
            val task: Runnable = TaskExecutor.createTask(
                    { restoreAdapter(savedInstanceState) },
                    { },
                    onSuccess = { restored: ListAdapter ->
                        adapter = restored
                        this.pendingPosition = pendingPosition
                        bindListView(restored, adapterView, v)
                        v.setTag(restored.toString())
                        if (resumed) {
                            // If onResume already ran while the restore was pending, the adapter
                            // is resumed here; otherwise onResume does it later, because the
                            // adapter field is now set.
                            resumeAdapter(restored, v)
                        }
                    },
                    onFailure = { error: Boolean ->
                        AppLog.log(null, "Browsing failed for stack $stackId: $error")
                    })
            val activity = getActivity()
            // The literal fallback is used only when there is no activity, and then no task is
            // launched.
            val message = activity?.getString(ResourceIds.process_browsing) ?: "Restoring"
            val progress = hashMapOf(StackHelper.getId() to message)
            // The restore runs only when there is an activity. The progress message is keyed by
            // the StackHelper id.
            getActivity()?.let { TaskLauncher.launch(it, task, progress, stackId, currentTime) }
        } else {
            // A retained adapter is bound synchronously, and its resume is left to onResume.
            this.pendingPosition = pendingPosition
            bindListView(adapter!!, adapterView, v)
            // The view tag is the adapter's string, the same id that Mode.display uses and that
            // onSaveInstanceState saves as URI.
            v.setTag(adapter.toString())
            adapterView.setOnItemLongClickListener(ItemLongClickListener(this, adapterView))
        }

        // The stacks find a fragment's view through the support library's NoSaveStateFrameLayout,
        // which wraps it on every API level in the library this code was built with.
        return Class.forName("android.support.v4.app.NoSaveStateFrameLayout").getDeclaredMethod("wrap", View::class.java)
                .apply { isAccessible = true }.invoke(null, v) as View
    }

    /**
     * Does nothing without an adapter. Each bar is set up with the adapter and added to
     * FocusNotifier, and detachViews removes them again.
     */
    private fun setupViews(v: View) {
        adapter?.let { adapt ->
            val actionBar: ActionBarLayout = v.findView(ViewIds.fragment_action_bar)
            val bottomActionBar: OverflowActionBar = v.findView(ViewIds.fragment_bottom_action_bar)
            val selectionActionBar: ActionBarLayout = v.findView(ViewIds.selection_bar)
            val selectionBottomActionBar: OverflowActionBar = v.findView(ViewIds.selection_bottom_bar)
            val pick_bottom_bar: PickBottomActionBar = v.findView(ViewIds.pick_bottom_bar)
            val search_bar: SearchBar = v.findView(ViewIds.search_bar)

            actionBar.setup(adapt)
            FocusNotifier.addListener(actionBar)

            bottomActionBar.setup(adapt)
            FocusNotifier.addListener(bottomActionBar)

            selectionActionBar.setup(adapt)
            FocusNotifier.addListener(selectionActionBar)

            selectionBottomActionBar.setup(adapt)
            FocusNotifier.addListener(selectionBottomActionBar)

            pick_bottom_bar.setup(adapt)
            FocusNotifier.addListener(pick_bottom_bar)

            search_bar.initSearchViews(adapt, v)
            FocusNotifier.addListener(search_bar)

            FocusNotifier.addListener(v.findView<CommonListAdapterView>(ViewIds.adapter_view))

            val adapterId = adapt.toString()
            // Pick mode is shown only when the host activity is a PickActivity.
            if (getActivity() is PickActivity) {
                Mode.PICK.display(v, adapterId)
            }
        }
    }

    /**
     * Expects the same view that setupViews used; it is called from onPause, which relies on the
     * view still existing.
     */
    private fun detachViews(v: View) {
        val actionBar: ActionBarLayout = v.findView(ViewIds.fragment_action_bar)
        val bottomActionBar: OverflowActionBar = v.findView(ViewIds.fragment_bottom_action_bar)
        val selectionActionBar: ActionBarLayout = v.findView(ViewIds.selection_bar)
        val selectionBottomActionBar: OverflowActionBar = v.findView(ViewIds.selection_bottom_bar)
        val pick_bottom_bar: PickBottomActionBar = v.findView(ViewIds.pick_bottom_bar)
        val search_bar: SearchBar = v.findView(ViewIds.search_bar)
        SelectionBarRegistry.removeListener(actionBar)
        SelectionBarRegistry.removeListener(bottomActionBar)
        SelectionBarRegistry.removeListener(selectionActionBar)
        SelectionBarRegistry.removeListener(selectionBottomActionBar)
        SelectionBarRegistry.removeListener(pick_bottom_bar)
        FocusNotifier.removeListener(v.findView<CommonListAdapterView>(ViewIds.adapter_view))
        FocusNotifier.removeListener(actionBar)
        FocusNotifier.removeListener(bottomActionBar)
        FocusNotifier.removeListener(selectionActionBar)
        FocusNotifier.removeListener(selectionBottomActionBar)
        FocusNotifier.removeListener(pick_bottom_bar)
        FocusNotifier.removeListener(search_bar)
    }

    /**
     * Returns false when either the view or the adapter is missing.
     */
    fun isSelectionVisible(): Boolean {
        val v: View? = getView()
        val adapter: ListAdapter? = adapter

        if (v != null && adapter != null) {
            return Mode.SELECTION.isVisible(v, adapter.toString())
        }

        return false
    }

    /**
     * Without a view, updates are paused with false and nothing is shown; with a view, they are
     * paused with true and the selection mode is displayed for the adapter's id.
     */
    fun refreshSelection() {
        val adapter: ListAdapter? = adapter
        val v: View? = getView()

        if (v == null) {
            adapter?.pauseUpdt(false)
        } else {
            adapter?.pauseUpdt(true)
            if (adapter != null) {
                Mode.SELECTION.display(v, adapter.toString())
            }
        }
    }

    // Releases the drawables of the view before handing over to the base class
    override fun onDestroyView() {
        val v = getView()
        if (v != null) {
            v.releaseDrawables()
        }
        // Requests a collection after the drawables have been released, before the base class
        // tears the view down.
        System.gc()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        val a = getActivity()
        // The activity's grip view, if it has one, is made visible on every resume.
        val h: View? = a?.findViewById(ViewIds.grip)
        if (h != null) {
            h.setVisibility(View.VISIBLE)
        }

        // Set before resuming, so a restore that finishes later sees the fragment as resumed and
        // resumes its adapter itself.
        resumed = true
        val adapter: ListAdapter? = adapter
        if (adapter != null) {
            // Assumes the view exists whenever an adapter is set. getView() returning null here throws.
            resumeAdapter(adapter, getView()!!)
        }
    }

    /**
     * Links the adapter, registers it and the preference listener, sets up the bars and applies
     * the pending position: on resume, or when a restore finishes after it.
     */
    private fun resumeAdapter(adapter: ListAdapter, v: View) {
        // Called from onResume or from the restore success callback, so it may run once per
        // resume.
        val adapterView: CommonListAdapterView = v.findView(ViewIds.adapter_view)

        // The adapter is linked before the first update and before the bars are set up against it.
        adapter.link()
        adapter.updt(null)

        val prefs: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(getActivity())
        prefs?.registerOnSharedPreferenceChangeListener(this)
        setupViews(v)

        // The position is read and cleared first, so a later resume does not jump back to it;
        // posting delays the scroll until the list has been laid out.
        val position: Int? = pendingPosition
        pendingPosition = null
        adapterView.post(Runnable {
            position?.let { adapterView.setTopPosition(it) }
        })
        AdapterRegistry.register(adapter)
    }

    override fun onPause() {
        // Cleared first so a restore finishing while paused binds the adapter without resuming it.
        resumed = false

        val adapter: ListAdapter? = adapter
        if (adapter != null) {
            // Undoes resumeAdapter in reverse order: unregister, detach the bars, unlink, then
            // remove the preference listener.
            AdapterRegistry.unregister(adapter)
            detachViews(getView()!!)
            adapter.unlink()

            val prefs: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(getActivity())
            prefs?.unregisterOnSharedPreferenceChangeListener(this)
        }
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // With no adapter, e.g. while a restore is still running, only the position is saved; any
        // error is swallowed and yields false.
        val str: String? = adapter?.toString()
        if (str == null) {
            runTaskOrDefault({
                outState?.putInt("POSITION", getCurrentTopPosition())
                true
            }, false, { _: Throwable -> false })
        } else {
            AppLog.log(null, "Save adapter uri: $str")
            // These keys are the ones restoreAdapter reads; DISPLAY_AS goes through
            // getDisplayMode, so a search display is saved as its plain list or grid form.
            runTask {
                outState?.putString("URI", str)
                // The stack id comes from the tag's stack, or the current stack when there is no
                // tag.
                outState?.putInt("STACK_ID", (getTag()?.let { StackManager.stackFromTag(it) } ?: StackManager.getCurrentStack()).id)
                outState?.putInt("POSITION", getCurrentTopPosition())
                adapter?.let { outState?.putByte("DISPLAY_AS", getDisplayMode(it)) }
                Unit
            }
        }
    }

    /**
     * Reads the URI from the saved state or else from the arguments, and takes the other keys from
     * the same bundle. It throws when no plugin matches, which ends the task in its failure
     * callback.
     */
    private fun restoreAdapter(inState: Bundle?): ListAdapter {
        var uri = inState?.getString("URI")
        val bdl: Bundle?
        if (uri == null) {
            // Falls back to the Bundle kept in the Fragment's private field
            val w = Fragment::class.java.getDeclaredField("mArguments")
            w.setAccessible(true)
            bdl = w.get(this) as Bundle
            uri = bdl.getString("URI")
        } else {
            bdl = inState
        }
        uri!!
        AppLog.log(null, "Restore uri: $uri")
        // Blocks until the plugin registry has finished its setup, so it belongs on the task's
        // thread.
        PluginRegistry.waitForSetup()
        val plugin = PluginRegistry.findPlugin(uri) ?: throw IllegalArgumentException("Could not find plugin for uri: $uri")
        // Bundle.getInt returns 0 for a missing key, so the elvis default applies only when there
        // is no bundle at all.
        val stackId = bdl?.getInt("STACK_ID") ?: 0
        val display: Byte = bdl?.getByte("DISPLAY_AS") ?: Plugin.DISPLAY_AS_LIST
        val sort: Byte = bdl?.getByte("SORT_BY") ?: Plugin.SORT_ALPHA

        val adapt: ListAdapter
        // For a search uri, list becomes search list and grid becomes search grid; any other
        // display value passes through unchanged.
        if (UriUtils.isSearchUri(uri)) {
            val searchDisplay = if (display == Plugin.DISPLAY_AS_LIST) Plugin.DISPLAY_AS_SEARCH_LIST
                    else if (display == Plugin.DISPLAY_AS_GRID) Plugin.DISPLAY_AS_SEARCH_GRID
                    else display
            // The uri without its query names the folder being searched, and its stack key finds
            // the fragment already showing it.
            val fullUri = UriUtils.stripQuery(uri)!!
            val fragment: Fragment? = findFragment(getActivity()?.getSupportFragmentManager(),
                    StackManager.stackKey(StackManager.stackFromId(stackId), fullUri))
            // The search wraps that fragment's adapter when one exists and is not updating;
            // otherwise the base uri is browsed here, outside runTaskOrDefault, so a failure there
            // reaches onFailure.
            val adaptToSearch: ListAdapter? = if (fragment is FileBrowserFragment) {
                fragment.adapter
            } else {
                plugin.browse(plugin.getItem(fullUri, stackId, false), display, sort, stackId, null)
            }
            // If the search browse fails it yields null, and the stack's plain list adapter is
            // used instead.
            val adapter: ListAdapter? = runTaskOrDefault({
                plugin.browse(plugin.getItem(uri, stackId, false), searchDisplay, sort, stackId, adaptToSearch)
            }, null, { _: Throwable -> null })
            adapt = adapter ?: createAdapterForStack(stackId)
        } else {
            // The reverse mapping: search list becomes list and search grid becomes grid.
            val listDisplay = if (display == Plugin.DISPLAY_AS_SEARCH_LIST) Plugin.DISPLAY_AS_LIST
                    else if (display == Plugin.DISPLAY_AS_SEARCH_GRID) Plugin.DISPLAY_AS_GRID
                    else display
            val adapter: ListAdapter? = runTaskOrDefault({
                plugin.browse(plugin.getItem(uri, stackId, false), listDisplay, sort, stackId, null)
            }, null, { _: Throwable -> null })
            adapt = adapter ?: createAdapterForStack(stackId)
        }
        // SHOW_HIDDEN is read only from the saved state and is false when that state is absent.
        adapt.showHiddenFiles(inState?.getBoolean("SHOW_HIDDEN") ?: false)
        return adapt
    }

    /**
     * Browses PluginRegistry.listUri as a plain alphabetical list, and assumes a plugin for that
     * uri always exists.
     */
    private fun createAdapterForStack(stackId: Int): ListAdapter {
        val plugin = PluginRegistry.findPlugin(PluginRegistry.listUri)!!
        return plugin.browse(plugin.getItem(PluginRegistry.listUri, stackId, false), Plugin.DISPLAY_AS_LIST, Plugin.SORT_ALPHA, stackId, null)
    }

    /**
     * Returns null when there is no manager, and also hides a FileBrowserFragment that is
     * updating.
     */
    private fun findFragment(fragmentManager: FragmentManager?, tag: String?): Fragment? {
        if (fragmentManager == null) {
            return null
        }
        val fragment: Fragment? = fragmentManager.findFragmentByTag(tag)
        return if (fragment is FileBrowserFragment && fragment.isUpdating()) null else fragment
    }

    fun isSelectionBarVisible(v: View): Boolean {
        // Searches the whole view tree, so a selection bar nested anywhere counts; a missing bar
        // gives false.
        return StackManager.findViewByIdDeep(v, ViewIds.selection_bar)?.getVisibility() == View.VISIBLE
    }

    /**
     * Returns (true, mime type) inside a PickActivity and (false, null) otherwise, the pair that
     * shouldIncludeUri takes.
     */
    val pickFilter: Pair<Boolean, String?>
        get() {
            val activity = getActivity()
            return if (activity is PickActivity) Pair<Boolean, String?>(true, activity.mMimetype) else Pair<Boolean, String?>(false, null)
        }

    private fun bindListView(adapter: ListAdapter, adapterView: CommonListAdapterView, root: View) {
        // The click listener is built around this adapter, so it is rebound whenever the adapter
        // changes.
        adapterView.setAdapter(adapter)
        adapterView.setOnItemClickListener(ItemClickListener(this, adapter, adapterView))
    }

    /**
     * Maps search displays to their plain forms, e.g. search grid becomes grid, so a restore can
     * map them back for a search uri.
     */
    fun getDisplayMode(adapter: ListAdapter): Byte {
        var displayAs: Byte = adapter.displayAsByte()
        if (displayAs == Plugin.DISPLAY_AS_SEARCH_LIST) {
            displayAs = Plugin.DISPLAY_AS_LIST
        } else if (displayAs == Plugin.DISPLAY_AS_SEARCH_GRID) {
            displayAs = Plugin.DISPLAY_AS_GRID
        }
        return displayAs
    }

    /**
     * After the query is stripped, a path ending in "/" is always included. In pick mode every
     * other entry follows mIgnoreSchemeFilter, whatever the mime string. Otherwise the lowercase
     * extension decides, e.g. "Song.MP3?x" gives "mp3", which must be in supportedExtensions, and
     * "apk" is always excluded.
     */
    fun shouldIncludeUri(fullUri: String, mimeType: Pair<Boolean, String?>): Boolean {
        val path = UriUtils.stripQuery(fullUri)!!
        val lower = path.lowercase()
        return if (lower.endsWith("/")) {
            true
        } else if (mimeType.first) {
            FileBrowserInstance.mIgnoreSchemeFilter
        } else {
            val extension = UriUtils.extension(UriUtils.fileName(lower)!!)
            if (extension == "apk") false else UriUtils.supportedExtensions().contains(extension)
        }
    }
}
