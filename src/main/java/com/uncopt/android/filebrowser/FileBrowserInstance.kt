/*
 * Process-wide singleton reached by the activities, the plugins and background tasks. Activities
 * report their lifecycle through the hook methods, which keep the activity list and the active
 * activity under mLock and then pass each event on to the FileBrowser application. Background code
 * finds the activity that displays a given stack, waiting on a thread when none does yet, and
 * posts work to the main-thread handler as What messages. Plugins pass integer ordinals from the
 * sdk constant classes, which lazy tables built by reflection translate into resource ids on first
 * use.
 */
package com.uncopt.android.filebrowser

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.adapters.AdapterRegistry
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.ColorStateLists
import com.uncopt.android.filebrowser.sdk.Colors
import com.uncopt.android.filebrowser.sdk.Dimensions
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Ids
import com.uncopt.android.filebrowser.sdk.Layouts
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.Strings
import com.uncopt.android.filebrowser.sdk.Typefaces
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.cache.DrawableCache
import com.uncopt.android.uri.UriUtils
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The application's shared state: the FileBrowser application, the message handler, the
 * activities that show the stacks (and the active one), the pick filters and the open dialog
 * fragment; the activity hooks, which it forwards to the application; and the tables that turn
 * the ordinals plugins use (sdk Drawables, Ids, Layouts, Strings...) into resource ids.
 */
object FileBrowserInstance {
    val instance: FileBrowserInstance
        get() = this

    /**
     * Guards mActive, activities and mSetup.
     */
    val mLock: Lock = ReentrantLock()

    /**
     * The application; set first thing in FileBrowser.onCreate.
     */
    lateinit var ctx: FileBrowser

    /**
     * Both this and getContext read the lateinit ctx, so either one throws
     * UninitializedPropertyAccessException if called before ctx is assigned.
     */
    val context: FileBrowser
        @JvmName("context") get() = ctx

    fun getContext(): FileBrowser = ctx

    /**
     * The activity in front, null until the first activity is created.
     */
    var mActive: FragmentActivity? = null

    /**
     * Every created activity that is not destroyed yet, oldest first.
     */
    val activities: MutableList<FragmentActivity> = ArrayList(2)

    /**
     * True once FileBrowser.setup has initialized stacks, root shell, mounts and mime types.
     */
    var mSetup = false

    /**
     * Reads under mLock, the same lock that guards mSetup, so an update another thread makes under
     * that lock is seen here.
     */
    val isSetup: Boolean
        get() = mLock.withLock { mSetup }

    /**
     * The pick filters of the PickActivity: the MIME type filter and the local-only (file scheme)
     * filter are applied while these are false.
     */
    var mIgnorePickFilter = false
    var mIgnoreSchemeFilter = false

    /**
     * The dialog shown at the moment (a DialogOpener), null when none.
     */
    var mDialogFragment: DialogFragment? = null

    private var mHandler: Handler? = null

    /**
     * The main-thread handler that reads the What messages.
     */
    val handler: Handler
        @JvmName("handler") get() = getHandler()

    /**
     * Taking the lock ensures that only one handler is created, even when two threads ask for it
     * for the first time at once.
     */
    fun getHandler(): Handler = mLock.withLock {
        if (mHandler == null) mHandler = FileBrowserMessageHandler()
        mHandler!!
    }

    /**
     * The activity in front; throws when there is none.
     */
    val activity: FragmentActivity
        @JvmName("activity") get() = getActivity()

    /**
     * The !! throws NullPointerException before any activity is created, and again after the last
     * one is destroyed.
     */
    fun getActivity(): FragmentActivity = mLock.withLock { mActive!! }

    /**
     * The activity that shows [stack] (holds its container view), the one in front first; null
     * when no activity shows it.
     */
    fun getActivity(stack: Stack): FragmentActivity? = mLock.withLock {
        // The active activity wins if it shows the stack. Otherwise the newest listed activity
        // holding a view with the stack's id wins. For example, with activities [A, B], B active
        // and only A showing the stack, A is returned.
        val active = mActive
        if (active != null && active.findViewById<View>(stack.id) != null) active
        else activities.lastOrNull { it.findViewById<View>(stack.id) != null }
    }

    /**
     * Blocks, polling every quarter second, until an activity shows the stack with view id
     * [stackId].
     */
    fun getActivityOrWait(stackId: Int): FragmentActivity {
        // The stack is looked up once, and each pass only re-queries the activities. mLock is not
        // held while sleeping, and there is no timeout, so only an interrupt, raised as
        // InterruptedException, ends the wait early.
        val stack = StackManager.stackFromId(stackId)
        var activity = getActivity(stack)
        while (activity == null) {
            Thread.sleep(250L)
            activity = getActivity(stack)
        }
        return activity
    }

    /**
     * Runs [callback] with the activity that shows the stack [stackId]: on the UI thread when
     * [onUiThread], otherwise on a thread of its own. When no activity shows the stack yet, a
     * thread waits for one.
     */
    fun withActivity(callback: (FragmentActivity) -> Unit, stackId: Int, onUiThread: Boolean = true) {
        val stack = StackManager.stackFromId(stackId)
        val activity = getActivity(stack)
        val name = "withActivity-" + stack.key
        if (activity == null) {
            // The wait runs on a new thread, so this method never blocks, and that thread receives
            // onUiThread along with the callback.
            ActivityWaitThread(callback, stack, onUiThread, name).start()
        } else if (onUiThread) {
            val action = ActivityCallbackAction(callback, activity)
            // Activity.runOnUiThread runs the action at once when already on the UI thread, and
            // posts it otherwise.
            activity.runOnUiThread { action() }
        } else {
            ActivityCallbackThread(callback, activity, name).start()
        }
    }

    // Activity hooks, called by BootstrapActivity and PickActivity

    fun onActivityCreated(activity: FragmentActivity) {
        mLock.withLock {
            // Removing first keeps each activity listed once and moves a re-reported one to the
            // end. For example, [A, B] with A reported again becomes [B, A].
            activities.remove(activity)
            activities.add(activity)
            mActive = activity
        }
    }

    fun onActivityDestroyed(activity: FragmentActivity) {
        mLock.withLock {
            activities.remove(activity)
            // When the front activity goes, the most recently created survivor becomes active, or
            // null when none is left.
            if (mActive == activity) mActive = activities.lastOrNull()
        }
        // Called after the lock is released, so the application's own handling never runs while
        // mLock is held.
        ctx.onActivityDisposed(activity)
    }

    fun onContentCreated(activity: FragmentActivity) {
        ctx.onContentCreated(activity)
    }

    fun onActivityReady(activity: FragmentActivity) {
        ctx.onActivityReady(activity)
    }

    /**
     * The dialog fragment is not kept over a state save: its Dialog cannot be restored.
     */
    fun onActivityStateSaved(activity: FragmentActivity) {
        mDialogFragment?.dismissAllowingStateLoss()
    }

    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        ctx.onActivityResult(activity, requestCode, resultCode, data)
    }

    fun onHide(activity: FragmentActivity?, hide: Boolean) {
        ctx.onHide(activity, hide)
    }

    // Stacks, plugins and the pick filter

    /**
     * Removes the fragment showing [uri] from the stack [stackId], on the UI thread.
     */
    fun clearFragment(stackId: Int, uri: String) {
        // The uri travels in obj and the stack id in the data bundle under the key STACKID, so
        // whatever reads REMOVE_FRAGMENT must look there. sendMessage may be called from any
        // thread.
        val message = Message()
        message.what = What.REMOVE_FRAGMENT.value
        message.obj = uri
        val bundle = Bundle()
        bundle.putInt("STACKID", stackId)
        message.data = bundle
        handler.sendMessage(message)
    }

    /**
     * Whether the item [uri] passes the pick filter for the requested [mimeType]: folders always
     * do, and everything does while the filter is off.
     */
    fun pickValid(mimeType: String, uri: String): Boolean {
        // A trailing slash marks a folder, which always passes. For a file, the query is dropped
        // before the extension is taken, and the whole uri is used when stripQuery returns null.
        if (mIgnorePickFilter || uri.endsWith("/")) return true
        val path = UriUtils.stripQuery(uri) ?: uri
        val type = MimeTypeRegistry.getMimeTypeForExtension(MimeTypeRegistry.getFileExtension(path)).name
        return if (mimeType == "*/*" || mimeType == "*") true
        else if (mimeType.endsWith("/*")) type.startsWith(mimeType.substring(0, mimeType.length - 1), true)
        else type.equals(mimeType, true)
    }

    /**
     * Reloads the listings. Every registered adapter reloads; [stackId] names the stack that asked.
     */
    fun refresh(stackId: Int? = null) {
        AdapterRegistry.updateAll()
    }

    /**
     * Loads the installed plugins again (after a package was added, changed or removed).
     */
    fun reloadPlugins() {
        PluginRegistry.loadPlugins(ctx)
    }

    // Dialogs that need data loaded first

    /**
     * [result] is what FilePermissionsProvider (six values) or ItemCapabilitiesProvider (open,
     * modify) returned for the first of [items].
     */
    @Suppress("UNCHECKED_CAST")
    fun showPermissionsDialog(plugin: Plugin, items: Set<Any>, result: Array<Any>, stackId: Int) {
        // Exactly six values select the full permissions dialog, and any other size selects the
        // simple one. The casts are unchecked, so items must really hold FileInfo objects, or a
        // ClassCastException appears later when one is read.
        if (result.size == 6) PermissionsDialogLauncher(plugin, items as Set<FileInfo>, stackId).invoke(result)
        else SimplePermissionDialogLauncher(plugin, items as Set<FileInfo>, stackId).invoke(result)
    }

    fun showRenameDialog(item: Any, plugin: Plugin, name: String, stackId: Int, adapter: ListAdapter?, root: Any) {
        RenameDialogLauncher(item, plugin, name, stackId, adapter).invoke(root)
    }

    fun showCreateArchiveDialog(root: Any, plugin: Plugin, uris: Set<*>, stackId: Int, name: String) {
        ShowCreateArchiveDialog(root, plugin, uris, stackId).invoke(name)
    }

    // Ordinals -> resources

    private val drawables by lazy {
        // Explicit entries take precedence over a same-named field, because table checks the map
        // before reflecting.
        table(Drawables::class.java, DrawableIds::class.java,
                mapOf("IC_ACTION_BAR_BACK" to DrawableIds.ic_ab_back_holo_dark, "IC_LOGO" to DrawableIds.ic_app_titlebar))
    }
    private val ids by lazy {
        // android.R.id.widget_frame belongs to the framework rather than ViewIds, so it can only
        // enter the table through the map.
        table(Ids::class.java, ViewIds::class.java, mapOf("PREFERENCE_WIDGET_FRAME" to android.R.id.widget_frame))
    }
    private val layouts by lazy {
        table(Layouts::class.java, LayoutIds::class.java,
                mapOf("BUTTON_LAYOUT_ID" to LayoutIds.button_preference, "MIME_TYPE_DIALOG_ROW" to LayoutIds.mime_type_row))
    }
    private val strings by lazy { table(Strings::class.java, ResourceIds::class.java, emptyMap()) }
    private val colors by lazy { table(Colors::class.java, ColorIds::class.java, emptyMap()) }
    private val colorStateLists by lazy {
        table(ColorStateLists::class.java, ColorIds::class.java, mapOf("DARK" to ColorIds.text))
    }
    private val dimensions by lazy {
        table(Dimensions::class.java, DimenIds::class.java, mapOf("ICON_SIZE_ROW" to DimenIds.scale3))
    }

    /**
     * Maps each Int constant of the ordinal holder [ordinals] to the resource id of the same name
     * (lower case) in [ids], or to the id [named] gives for its name.
     */
    private fun table(ordinals: Class<*>, ids: Class<*>, named: Map<String, Int>): Map<Int, Int> {
        val table = HashMap<Int, Int>()
        for (field in ordinals.declaredFields) {
            // Only static int fields count as ordinals; every other member is skipped.
            if (field.type != Integer.TYPE || !java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
            field.isAccessible = true
            // Names resolve first through the explicit map, then through the public static field
            // of ids named like the ordinal in lower case, so SOME_NAME looks up some_name. An
            // ordinal with neither is left out, and resolve throws for it later. lowercase uses
            // the root locale, so the match does not depend on the device language.
            val id = named[field.name] ?: try {
                ids.getField(field.name.lowercase()).getInt(null)
            } catch (e: NoSuchFieldException) {
                continue
            }
            // Keys are ordinal values, not names. Two ordinal fields with the same value therefore
            // collide, and the one seen later in the unspecified declaredFields order wins.
            table[field.getInt(null)] = id
        }
        return table
    }

    private fun resolve(table: Map<Int, Int>, ordinal: Int, kind: String): Int =
            table[ordinal] ?: throw Resources.NotFoundException("no $kind for ordinal $ordinal")

    /**
     * The drawable for a Drawables ordinal, scaled to [size] dip (-1: its own size).
     */
    fun getDrawable(ordinal: Int, size: Int): Drawable {
        val id = resolve(drawables, ordinal, "drawable")
        val res = ctx.resources
        // The cache is tried first. A null from it falls back to Resources.getDrawable at the
        // drawable's own size, so size is ignored on that path.
        return DrawableCache.loadDrawable(res, id, false, size) ?: res.getDrawable(id)
    }

    fun getString(ordinal: Int): String = ctx.getString(resolve(strings, ordinal, "string"))

    fun getId(ordinal: Int): Int = resolve(ids, ordinal, "id")

    fun getColor(ordinal: Int): Int = ctx.resources.getColor(resolve(colors, ordinal, "color"))

    fun getColorStateList(ordinal: Int): ColorStateList =
            ctx.resources.getColorStateList(resolve(colorStateLists, ordinal, "color state list"))

    /**
     * A size in dip (an integer resource).
     */
    fun getDimension(ordinal: Int): Int = ctx.resources.getInteger(resolve(dimensions, ordinal, "dimension"))

    fun getLayoutId(ordinal: Int): Int = resolve(layouts, ordinal, "layout")

    fun getLayout(ordinal: Int, container: ViewGroup?): View {
        // The inflation context is the container's own, else the front activity, else the
        // application, and the theme comes from that context. Passing false for attachToRoot
        // leaves adding the view to the caller.
        val inflater = LayoutInflater.from(container?.context ?: mActive ?: ctx)
        return inflater.inflate(getLayoutId(ordinal), container, false)
    }

    fun getTypeface(ordinal: Int): Typeface {
        if (ordinal != Typefaces.ROBOTO_CONDENSED) throw Resources.NotFoundException("no typeface for ordinal $ordinal")
        return CondensedFontHolder.instance.getRobotoTypeface(ctx)
    }
}
