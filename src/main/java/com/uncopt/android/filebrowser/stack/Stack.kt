/*
 * Three navigation panes (MAIN, LEFT, PICK) each keep their own current location, a bounded
 * back-history and display and sort settings that are saved to preferences. push, back and up swap
 * FileBrowserFragments inside the pane's container view with FragmentManager transactions, using
 * StackManager.stackKey(this, uri) as the tag. A cached fragment is reattached when one exists;
 * otherwise a plugin from PluginRegistry builds the adapter, either inline or in a task passed to
 * TaskLauncher. During each navigation the adapter view's item-click listener is taken off and put
 * back, and mBusy blocks overlapping back()/up() calls until the inner version clears it.
 * saveState and restoreState write the location and history to a Bundle and read them back under
 * keys prefixed with the constant's key.
 */
package com.uncopt.android.filebrowser.stack

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.DimenIds
import com.uncopt.android.filebrowser.FileBrowserFragment
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.findActivityView
import com.uncopt.android.findView
import com.uncopt.android.loadInt
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.UriUtils
import com.uncopt.safeCall
import java.util.Date

/**
 * key prefixes every Bundle and preference key, id is the container view that hosts the fragments,
 * tId and bId go to this pane's TaskStack, and defaultDisplayAsId is an integer resource that init
 * reads; PICK shares MAIN's default display resource.
 */
enum class Stack(val key: String, val id: Int, val tId: Int, val bId: Int, val defaultDisplayAsId: Int)
{
    MAIN(
            "MAIN",
            ViewIds.fragment_main,
            ViewIds.main_top_progress,
            ViewIds.main_bottom_progress,
            DimenIds.main_start_display),

    LEFT(
            "LEFT",
            ViewIds.fragment_left,
            ViewIds.left_top_progress,
            ViewIds.left_bottom_progress,
            DimenIds.left_start_display),

    PICK(
            "PICK",
            ViewIds.fragment_pick,
            ViewIds.pick_top_progress,
            ViewIds.pick_bottom_progress,
            DimenIds.main_start_display);

    /**
     * Progress holder for background navigations: restoreState attaches it to the activity, and
     * back/up call stopTask with the timestamp their task was launched under.
     */
    var process = TaskStack(id, tId, bId)

    /**
     * Current location of this pane; it starts at the plugin list URI, and restoreState falls back
     * to that URI when the Bundle has none.
     */
    var uri: String = PluginRegistry.listUri

    /**
     * A search URI is returned whole because its query carries the search, any other URI loses its
     * query, and null passes through unchanged.
     */
    fun stripURI(uri: String?): String? = if (uri == null || UriUtils.hasSearchParam(uri)) uri else UriUtils.stripQuery(uri)

    /**
     * Builds the list for a search URI on top of its parent listing: it reuses the adapter of a
     * live parent fragment when there is one, otherwise it browses the parent afresh through its
     * plugin, and it returns null when no plugin handles the parent.
     */
    internal fun rebuildSearchAdapter(fragmentManager: FragmentManager, searchUri: String): ListAdapter?
    {
        // The parent is the search URI without its query; the !! throws if stripQuery gives null.
        val parentURI = UriUtils.stripQuery(searchUri)!!
        val eFragment = findFragmentByTag(fragmentManager, StackManager.stackKey(this, parentURI))
        if (eFragment is FileBrowserFragment)
        {
            val adapter: ListAdapter? = eFragment.adapter
            if (adapter != null)
            {
                val newPlugin = PluginRegistry.findPlugin(parentURI) ?: return null
                return newPlugin.createSearchAdapter(adapter, searchUri, id, displayAs, sortBy)
            }
        }
        val plugin = PluginRegistry.findPlugin(parentURI) ?: return null
        val resolved = plugin.getItem(parentURI, id, false)
        val listAdapter: ListAdapter? = plugin.browse(resolved, displayAs, sortBy, id, null)
        return plugin.createSearchAdapter(listAdapter, searchUri, id, displayAs, sortBy)
    }

    // The fragment's root view may be wrapped in a NoSaveStateFrameLayout; the URI is kept as the view's tag.
    internal fun getCurrentFragmentUri(activity: Activity): String?
    {
        val group = activity.findActivityView(id) as ViewGroup
        val childCount = group.getChildCount()
        return if (childCount > 0)
        {
            // The last child is the most recently added view, which is taken to be the fragment on
            // screen; its tag holds the URI.
            val childAt = group.getChildAt(childCount - 1)
            if (childAt?.javaClass?.getName()?.contains("NoSaveStateFrameLayout") ?: false)
            {
                val callView = childAt as ViewGroup
                val count = callView.getChildCount()
                if (count > 0)
                {
                    // Inside the wrapper, the last child's tag is read in the same way.
                    stripURI(callView.getChildAt(count - 1)?.getTag() as? String)
                }
                else
                {
                    null
                }
            }
            else
            {
                stripURI(childAt?.getTag() as? String)
            }
        }
        else
        {
            null
        }
    }

    fun clear()
    {
        // Only the history is emptied; fragments already attached to the container stay where they
        // are.
        FileBrowserInstance.withActivity({ _: FragmentActivity -> clearHistory() }, id, false)
    }

    fun clearFragment(uriToRemove: String)
    {
        // Removes the fragment tagged for that URI; nothing happens when findFragmentByTag treats
        // it as absent because it is already being removed or is updating.
        FileBrowserInstance.withActivity({ activity: FragmentActivity ->
            val fragmentManager = activity.getSupportFragmentManager()
            val fragment = findFragmentByTag(fragmentManager, StackManager.stackKey(this, uriToRemove))
            if (fragment != null)
            {
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commit()
            }
        }, id)
    }

    /**
     * Drops every history entry whose short scheme matches the short scheme of any given plugin
     * URI, then merges the neighbouring duplicates that the removals may have brought together;
     * with an empty history it does nothing.
     */
    fun clearFragments(pluginUris: List<*>)
    {
        if (hasHistory())
        {
            FileBrowserInstance.withActivity({ _: FragmentActivity ->
                val cursor = mHistoryContainer.iterator()
                while (cursor.hasNext())
                {
                    cursor.next()
                    // currentPath ends with "\t<position>", but shortScheme reads only up to the
                    // first ':', so the suffix makes no difference.
                    val scheme = shortScheme(cursor.currentPath())
                    // The plugins' uris ("smb-0://list/") are matched in the same short form.
                    if (pluginUris.any { shortScheme(it.toString()) == scheme })
                    {
                        cursor.remove()
                    }
                }
                removeDuplicatesInHistory()
            }, id)
        }
    }

    internal fun shortScheme(uri: String): String
    {
        return with(uri.substring(0, uri.indexOf(':')))
        {
            val dash = indexOf('-')
            if (dash != -1) substring(0, dash)
            else this
        }
    }

    fun hasHistory(): Boolean = mHistoryContainer.size() > 0

    fun clearHistory()
    {
        mHistoryContainer.clear()
    }

    // History entries are stored as "uri\tposition"; consecutive entries with the same uri are dropped.
    internal fun removeDuplicatesInHistory()
    {
        // Walks the history in iterator order and compares each entry, without its trailing tab
        // and digits, with the previous kept entry. Example: "a\t3", "a\t5", "b\t0" keeps "a\t3"
        // and "b\t0".
        val cursor = mHistoryContainer.iterator()
        var pathUri: String? = null
        while (cursor.hasNext())
        {
            cursor.next()
            var tmp: String = cursor.currentPath().replaceFirst("\\t[0-9]*\$".toRegex(), "")
            if (pathUri == tmp)
            {
                cursor.remove()
                tmp = pathUri
            }
            pathUri = tmp
        }
    }

    fun clearFragments(homeAdapter: ListAdapter? = null)
    {
        // Runs ShowAdapterAction for this pane with the optional home adapter once the activity is
        // available.
        FileBrowserInstance.withActivity(ShowAdapterAction(this, homeAdapter), id)
    }

    /**
     * Evicts the oldest entry when the history already holds maxHistory (100) entries, so it never
     * grows past that. Each entry stores "uri\tposition" together with the current displayAs and
     * sortBy. Non-search URIs are stored without their query, so a URI whose only extra part is a
     * query, scrolled to 12, becomes its query-less form plus "\t12".
     */
    fun pushHistory(uri: String, position: Int)
    {
        if (mHistoryContainer.size() == maxHistory)
        {
            mHistoryContainer.removeOldest()
        }
        if (UriUtils.hasSearchParam(uri))
        {
            mHistoryContainer.push("" + uri + '\t' + position, displayAs, sortBy)
        }
        else
        {
            mHistoryContainer.push("" + UriUtils.stripQuery(uri) + '\t' + position, displayAs, sortBy)
        }
    }

    /**
     * Each of these three returns null on an empty history instead of calling into the container.
     */
    fun popHistory(): HistoryEntry? = if (mHistoryContainer.size() == 0) null else mHistoryContainer.pop()
    fun peekHistory(): HistoryEntry? = if (mHistoryContainer.size() == 0) null else mHistoryContainer.peek()
    fun getHistory(): HistoryStack? = if (mHistoryContainer.size() == 0) null else mHistoryContainer

    private val maxHistory = 100

    /**
     * Back-history shared by push, back, up and the save/restore pair; its cursor can remove
     * entries while iterating.
     */
    internal val mHistoryContainer: HistoryStack = HistoryStack()

    /**
     * Entries are numbered from 1 in iterator order, for example MAIN_HISTORY_1 with
     * MAIN_DISPLAY_AS_1 and MAIN_SORT_BY_1, beside MAIN_URI and MAIN_HISTORY_COUNT.
     */
    fun saveState(bundle: Bundle)
    {
        val historyCount = mHistoryContainer.size()
        bundle.putString(key + "_URI", uri)
        bundle.putInt(key + "_HISTORY_COUNT", historyCount)
        var i = 0
        val cursor = mHistoryContainer.iterator()
        while (cursor.hasNext())
        {
            cursor.next()
            i++
            bundle.putString(key + "_HISTORY_" + i, cursor.currentPath())
            bundle.putByte(key + "_DISPLAY_AS_" + i, cursor.currentFlags())
            bundle.putByte(key + "_SORT_BY_" + i, cursor.currentKind())
        }
    }

    /**
     * restoreState pushes entries back in index order, so the restored order matches only if the
     * iterator yields entries in push order. A missing count gives an empty history, a missing
     * path is skipped, and missing bytes fall back to list display and alphabetical sort.
     */
    fun restoreState(bundle: Bundle)
    {
        uri = bundle.getString(key + "_URI") ?: PluginRegistry.listUri
        val historyCount = bundle.getInt(key + "_HISTORY_COUNT", 0)
        mHistoryContainer.clear()
        for (i in 1..historyCount)
        {
            val path: String? = bundle.getString(key + "_HISTORY_" + i)
            val flags: Byte = bundle.getByte(key + "_DISPLAY_AS_" + i, Plugin.DISPLAY_AS_LIST) ?: Plugin.DISPLAY_AS_LIST
            val kind: Byte = bundle.getByte(key + "_SORT_BY_" + i, Plugin.SORT_ALPHA) ?: Plugin.SORT_ALPHA
            if (path != null)
            {
                mHistoryContainer.push(path, flags, kind)
            }
        }
        process.attach(FileBrowserInstance.activity)
    }

    /**
     * Returns targetUri when it is already shown or a cached fragment was reattached, and null
     * when no fragment is on screen or no adapter could be built. Otherwise it adds a new fragment
     * and returns the new adapter's toString(). The uri field is not changed here.
     */
    fun push(targetUri: String, createAdapter: () -> ListAdapter?): String?
    {
        val activity = FileBrowserInstance.getActivityOrWait(id)
        val adapterView = (activity.findActivityView(id) as ViewGroup).findView(ViewIds.adapter_view) as CommonListAdapterView
        val listener = adapterView.getOnItemClickListener()
        // The listener is removed so taps cannot start another navigation while this one runs;
        // every return path below puts it back.
        adapterView.setOnItemClickListener(null)
        val currentURI: String? = getCurrentFragmentUri(activity)
        return if (currentURI == null)
        {
            adapterView.setOnItemClickListener(listener)
            null
        }
        else
        {
            val fragmentManager = activity.getSupportFragmentManager()
            if (targetUri == currentURI)
            {
                adapterView.setOnItemClickListener(listener)
                targetUri
            }
            else
            {
                val fragment1 = findFragmentByTag(fragmentManager, StackManager.stackKey(this, targetUri))
                if (fragment1 != null)
                {
                    val transaction = fragmentManager.beginTransaction()
                    val fragmentByTag = findFragmentByTag(fragmentManager, StackManager.stackKey(this, currentURI))
                    if (fragmentByTag != null)
                    {
                        transaction.detach(fragmentByTag)
                    }
                    transaction.attach(fragment1)
                    // History records the page being left with its scroll position, or 0 when that
                    // fragment is not a FileBrowserFragment.
                    pushHistory(currentURI, (fragmentByTag as? FileBrowserFragment)?.getCurrentTopPosition() ?: 0)
                    transaction.commit()
                    adapterView.setOnItemClickListener(listener)
                    targetUri
                }
                else
                {
                    // The adapter factory runs through safeCall; a null result ends the call
                    // before any transaction starts.
                    val listAdapter: ListAdapter? = safeCall({ createAdapter() }) as ListAdapter?
                    if (listAdapter == null)
                    {
                        adapterView.setOnItemClickListener(listener)
                        null
                    }
                    else
                    {
                        val transaction = fragmentManager.beginTransaction()
                        val currentFragment = findFragmentByTag(fragmentManager, StackManager.stackKey(this, currentURI))
                        if (currentFragment != null)
                        {
                            // The current fragment is detached rather than removed, so back can
                            // later reattach it by tag.
                            transaction.detach(currentFragment)
                        }
                        val fragment = FileBrowserFragment()
                        fragment.bindAdapter(listAdapter, activity)
                        // The tag is built from this pane and targetUri, which is how later push,
                        // back and up calls find this fragment.
                        transaction.add(id, fragment, StackManager.stackKey(this, targetUri))
                        transaction.commit()
                        adapterView.setOnItemClickListener(listener)
                        pushHistory(currentURI, (currentFragment as? FileBrowserFragment)?.getCurrentTopPosition() ?: 0)
                        listAdapter.toString()
                    }
                }
            }
        }
    }

    /**
     * Fragments that are being removed, and FileBrowserFragments flagged as updating, count as
     * absent, so callers build a new fragment instead of reusing them; back sets that flag on
     * fragments it removes.
     */
    internal fun findFragmentByTag(fragmentManager: FragmentManager, tag: String?): Fragment?
    {
        val fragment = fragmentManager.findFragmentByTag(tag) ?: return null
        return if (fragment.isRemoving()) null else if (fragment is FileBrowserFragment && fragment.isUpdating()) null else fragment
    }

    /**
     * Four cases: an empty history shows the exit dialog; a top entry equal to the current page is
     * popped and restores its display and sort; a cached fragment is reattached; otherwise the
     * page is rebuilt in a background task. Each case clears mBusy.
     */
    internal fun back(activity: FragmentActivity)
    {
        // If the adapter view is missing, the busy flag is still cleared so that later back()
        // calls are not ignored.
        val adapterView = activity.findViewById<View>(id)?.findViewById<View>(ViewIds.adapter_view) as? CommonListAdapterView ?: run {
            mBusy = false
            return
        }
        val listener = adapterView.getOnItemClickListener()
        adapterView.setOnItemClickListener(null)
        val e = peekHistory()
        if (e == null)
        {
            adapterView.setOnItemClickListener(listener)
            mBusy = false
            StackManager.showExitDialog()
            return
        }
        var schemeAgnostic = e.uri
        var nonSearchUri: String? = null
        val offset: Int = schemeAgnostic.lastIndexOf('\t')
        if (offset >= 0)
        {
            schemeAgnostic = schemeAgnostic.substring(0, offset)
        }
        val fragmentManager = activity.getSupportFragmentManager()
        nonSearchUri = getCurrentFragmentUri(activity)
        if (schemeAgnostic == nonSearchUri)
        {
            uri = schemeAgnostic
            displayAs = e.displayAs
            sortBy = e.sortBy
            popHistory()
            adapterView.setOnItemClickListener(listener)
            mBusy = false
            return
        }
        val transaction = fragmentManager.beginTransaction()
        if (nonSearchUri != null)
        {
            val eFromFrag = findFragmentByTag(fragmentManager, StackManager.stackKey(this, nonSearchUri))
            if (eFromFrag != null)
            {
                // The page being left stays detached if another history entry still points to it;
                // otherwise it is flagged as updating so lookups ignore it at once, and then
                // removed.
                if (mHistoryContainer.containsUri(nonSearchUri))
                {
                    transaction.detach(eFromFrag)
                }
                else
                {
                    (eFromFrag as? FileBrowserFragment)?.setUpdating(true)
                    transaction.remove(eFromFrag)
                }
            }
        }
        val fragment = findFragmentByTag(fragmentManager, StackManager.stackKey(this, schemeAgnostic))
        if (fragment != null)
        {
            transaction.attach(fragment)
            uri = schemeAgnostic
            displayAs = e.displayAs
            sortBy = e.sortBy
            popHistory()
            transaction.commit()
            adapterView.setOnItemClickListener(listener)
            mBusy = false
        }
        else
        {
            // The launch time identifies this task both to TaskLauncher and to the later stopTask
            // calls.
            val time: Long = Date().getTime()
            TaskLauncher.launch(
                    activity,
                    TaskExecutor.schedule(
                            {
                                // Search URIs are rebuilt through rebuildSearchAdapter and other
                                // URIs through their plugin. When no adapter comes back, nothing
                                // is committed and the history entry stays in place.
                                val adapter = if (UriUtils.hasSearchParam(schemeAgnostic)) rebuildSearchAdapter(fragmentManager, schemeAgnostic)
                                else PluginRegistry.findPlugin(schemeAgnostic)?.let { plugin ->
                                    plugin.browse(plugin.getItem(schemeAgnostic, id, false), displayAs, sortBy, id, null)
                                }
                                if (adapter != null)
                                {
                                    val newFragment = FileBrowserFragment()
                                    newFragment.bindAdapter(adapter, activity)
                                    transaction.add(id, newFragment, StackManager.stackKey(this, schemeAgnostic))
                                    uri = schemeAgnostic
                                    popHistory()
                                    transaction.commit()
                                }
                                adapter
                            },
                            {},
                            { _: Any? ->
                                adapterView.setOnItemClickListener(listener)
                                mBusy = false
                            },
                            { _: Any? -> process.stopTask(time) },
                            { _: Any? -> process.stopTask(time) }),
                    hashMapOf(
                            ProcessKeys.titleKey() to activity.getString(ResourceIds.process_browsing),
                            ProcessKeys.uriKey() to uri
                    ), id, time)
        }
    }

    /**
     * Set by back() and up() before they dispatch, and cleared by their activity versions; while
     * it is set, further back() and up() calls do nothing.
     */
    var mBusy = false

    fun back()
    {
        // Makes this pane the active one even when a navigation is already running.
        StackManager.activeStack = this
        if (!mBusy)
        {
            mBusy = true
            FileBrowserInstance.withActivity({ activity: FragmentActivity -> back(activity) }, id)
        }
    }

    /**
     * Moves to the parent reported by the plugin, or to the plugin list URI when no plugin
     * matches. When the parent equals the current page, as at a root, only uri is updated.
     * Otherwise the current page is pushed onto the history first, so back returns to it.
     */
    internal fun up(activity: FragmentActivity)
    {
        val adapterView = (activity.findActivityView(id) as ViewGroup).findView(ViewIds.adapter_view) as CommonListAdapterView
        val listener = adapterView.getOnItemClickListener()
        adapterView.setOnItemClickListener(null)
        val currentURI: String? = getCurrentFragmentUri(activity)
        if (currentURI == null)
        {
            adapterView.setOnItemClickListener(listener)
            mBusy = false
        }
        else
        {
            val plugin = PluginRegistry.findPlugin(currentURI, true)
            val uri = plugin?.parentUri(currentURI) ?: PluginRegistry.listUri
            val fragmentManager = activity.getSupportFragmentManager()
            if (uri == currentURI)
            {
                this.uri = uri
                adapterView.setOnItemClickListener(listener)
                mBusy = false
            }
            else
            {
                val transaction = fragmentManager.beginTransaction()
                val currentFragment = findFragmentByTag(fragmentManager, StackManager.stackKey(this, currentURI))
                if (currentFragment != null)
                {
                    transaction.detach(currentFragment)
                }
                pushHistory(currentURI, (currentFragment as? FileBrowserFragment)?.getCurrentTopPosition() ?: 0)
                val fragment1 = findFragmentByTag(fragmentManager, StackManager.stackKey(this, uri))
                if (fragment1 != null)
                {
                    transaction.attach(fragment1)
                    this.uri = uri
                    transaction.commit()
                    adapterView.setOnItemClickListener(listener)
                    mBusy = false
                }
                else
                {
                    val time: Long = Date().getTime()
                    // The progress map records this.uri, which still holds the location being
                    // left, because the task sets it only after the adapter is built.
                    TaskLauncher.launch(
                            activity,
                            TaskExecutor.schedule(
                                    {
                                        // The parent listing uses the pane's current displayAs and
                                        // sortBy.
                                        val adapter = PluginRegistry.findPlugin(uri)?.let { it.browse(it.getItem(uri, id, false), displayAs, sortBy, id, null) }
                                        if (adapter != null)
                                        {
                                            val newFragment = FileBrowserFragment()
                                            newFragment.bindAdapter(adapter, activity)
                                            transaction.add(id, newFragment, StackManager.stackKey(this, uri))
                                            this.uri = uri
                                            transaction.commit()
                                        }
                                        adapter
                                    },
                                    {},
                                    { _: Any? ->
                                        adapterView.setOnItemClickListener(listener)
                                        mBusy = false
                                    },
                                    { _: Any? -> process.stopTask(time) },
                                    { _: Any? -> process.stopTask(time) }),
                            hashMapOf(
                                    ProcessKeys.titleKey() to activity.getString(ResourceIds.process_browsing),
                                    ProcessKeys.uriKey() to this.uri
                            ), id, time)
                }
            }
        }
    }

    /**
     * Unlike back(), this marks the pane active only when no navigation is running.
     */
    fun up()
    {
        if (!mBusy) {
            mBusy = true
            StackManager.activeStack = this
            FileBrowserInstance.withActivity({ activity: FragmentActivity -> up(activity) }, id)
        }
    }

    fun push(adapter: ListAdapter)
    {
        StackManager.activeStack = this
        // Marks this pane active, then shows the given adapter through ShowAdapterStateAction once
        // the activity is available.
        FileBrowserInstance.withActivity(ShowAdapterStateAction(this, adapter), id)
    }

    fun touch()
    {
        StackManager.activeStack = this
    }

    /**
     * Every assignment also saves the value under "DISPLAY_AS_<key>", with search modes mapped to
     * their plain forms. The commit is scheduled on TaskExecutor instead of running on the
     * caller's thread. If no preferences object is returned, only the field changes.
     */
    var displayAs: Byte = Plugin.DISPLAY_AS_LIST
        set(value)
        {
            field = value
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FileBrowserInstance.context as Context?)
            val editor = sharedPreferences?.edit()
            editor?.putInt("DISPLAY_AS_" + key, toNonSearchDisplayAs(value).toInt())
            TaskExecutor.schedule({ editor?.commit() })
        }

    /**
     * Saved under "SORT_BY_<key>" as it stands, with the same scheduled commit.
     */
    var sortBy: Byte = Plugin.SORT_ALPHA
        set(value)
        {
            field = value
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FileBrowserInstance.context as Context?)
            val editor = sharedPreferences?.edit()
            editor?.putInt("SORT_BY_" + key, value.toInt())
            TaskExecutor.schedule({ editor?.commit() })
        }

    /**
     * Loads both settings with defaults: display comes from the defaultDisplayAsId resource and
     * sort from SORT_ALPHA. Both are narrowed to Byte and assigned through the setters, which save
     * them again.
     */
    fun init(prefs: SharedPreferences)
    {
        val resources: Resources = FileBrowserInstance.context.getResources()
        val access = prefs.loadInt("DISPLAY_AS_" + key, resources.getInteger(defaultDisplayAsId))
        displayAs = access.toByte()
        sortBy = prefs.loadInt("SORT_BY_" + key, Plugin.SORT_ALPHA.toInt()).toByte()
    }

    // Search display modes are stored as their plain counterparts.
    private fun toNonSearchDisplayAs(value: Byte) =
        when(value)
        {
            Plugin.DISPLAY_AS_SEARCH_LIST ->
                Plugin.DISPLAY_AS_LIST
            Plugin.DISPLAY_AS_SEARCH_GRID ->
                Plugin.DISPLAY_AS_GRID
            else -> value
        }
}
