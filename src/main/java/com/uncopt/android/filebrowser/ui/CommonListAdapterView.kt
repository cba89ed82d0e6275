/*
 * A list and grid widget built on ListAdapterView that adds background thumbnail loading, keyboard
 * and controller focus, and checked-state handling. Thumbnail work follows the view's own
 * callbacks: layout start stops fetching, layout end restarts it, scroll start pauses it, and
 * scroll end loads thumbnails for the visible cells, all only when the adapter displays as a grid.
 * Cells ask for thumbnails through view tags (size, uri, position). A background task builds the
 * drawables and its success callback swaps them into each cell's item_icon. Every check-state
 * change ends by refreshing SelectionBarRegistry.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.preference.Preference
import android.preference.PreferenceScreen
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PickActivity
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.adapters.SelectionBarRegistry
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getFullWidthCellPositions
import com.uncopt.android.filebrowser.sdk.getThumbnailDrawable
import com.uncopt.android.filebrowser.sdk.reflect
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.submit
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.widget.ListAdapterView
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class CommonListAdapterView(context: Context?, attrs: AttributeSet?) : ListAdapterView(context, attrs), Focusable {

    private fun logMessage(msg: String) {}

    /**
     * Set between onLayoutStart and onLayoutEnd; while true, loadThumbnails collects and submits
     * nothing.
     */
    private var mThumbFetchStopped = false
    /**
     * Set when a scroll starts and cleared by the next loadThumbnails, so startThumbFetchNow does
     * not reload in the middle of a scroll.
     */
    private var mThumbFetchPaused = false
    /**
     * Runnable returned by TaskExecutor.submit for the latest batch. Stop and pause run it and
     * drop it, and startThumbFetchNow reloads only while it is null.
     */
    private var mThumbRequest: Runnable? = null
    /**
     * Keyed by "uri:dimension" with a (drawable, position) pair. The UI thread fills it and the
     * background task reads a copy of it, hence the synchronized map.
     */
    private val thumbRequests = Collections.synchronizedMap(HashMap<String, Pair<Drawable?, Int>>(20))

    override var glowBottom: ImageView = ImageView(context)
    override var glowTop: ImageView = ImageView(context)
    override var scrollBar: ImageView = ImageView(context)
    override fun getRowHeight(): Int = context!!.resources.getDimensionPixelSize(R.dimen.scale3)

    private val mDensity: Float

    private class DummyItem

    /**
     * Zero-row adapter set in init when the context is an Activity, so getAdapter() has an empty
     * adapter before a real one is attached.
     */
    private class DummyAdapter : BaseAdapter() {
        override fun getCount(): Int = 0

        override fun getItem(position: Int): Any? = DummyItem()

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? = null
    }

    init {
        glowBottom.scaleType = ImageView.ScaleType.FIT_XY
        glowBottom.setImageResource(R.drawable.glow_bottom)
        glowTop.scaleType = ImageView.ScaleType.FIT_XY
        glowTop.setImageResource(R.drawable.glow_top)
        scrollBar.scaleType = ImageView.ScaleType.FIT_XY
        scrollBar.setImageResource(R.drawable.scrollbar_handle_holo)
        if (context is Activity) {
            setAdapter(DummyAdapter())
        }
        // Throws if context is null, because of the !! on the display metrics.
        mDensity = context?.resources?.displayMetrics!!.density
    }

    /**
     * Focus is active only when FocusManager is active, its category is ADAPTER_VIEW and its stack
     * id matches this view's stack; every other case deactivates.
     */
    override fun focusChanged() {
        if (FocusManager.isActive()) {
            if (FocusManager.getCategory() == FocusContainerCategory.ADAPTER_VIEW) {
                if (getViewStackId(this) == FocusManager.getStackId()) {
                    if (focus == -1) {
                        activateFocus()
                    } else {
                        activateFocus()
                    }
                } else {
                    deactivateFocus()
                }
            } else {
                deactivateFocus()
            }
        } else {
            deactivateFocus()
        }
    }

    private fun recycleDrawable(d: Drawable?) {
        // Recycle the bitmap of a bitmap drawable right away
        if (d is BitmapDrawable) {
            val bitmap = d.bitmap
            bitmap?.recycle()
        }
    }

    protected override fun onLayoutStart() {
        stopThumbFetchNow()
    }

    protected override fun onLayoutEnd() {
        startThumbFetchNow()
    }

    protected override fun onScrollStart() {
        pauseThumbFetchNow()
    }

    protected override fun onScrollEnd() {
        loadThumbnails()
    }

    /**
     * After this, loadThumbnails does nothing until startThumbFetchNow clears the flag. Non-grid
     * adapters leave the state untouched.
     */
    private fun stopThumbFetchNow() {
        if (isGridAdapter(getAdapter())) {
            mThumbFetchStopped = true
            mThumbRequest?.run()
            mThumbRequest = null
        }
    }

    /**
     * Reloads only when no scroll is pending and no batch is held. Because stop always drops the
     * held request, a layout start followed by a layout end reloads once.
     */
    private fun startThumbFetchNow() {
        if (isGridAdapter(getAdapter())) {
            mThumbFetchStopped = false
            if (!mThumbFetchPaused && mThumbRequest == null) {
                loadThumbnails()
            }
        }
    }

    /**
     * A pending batch is run and dropped only if fetching is not already stopped. During a stopped
     * phase, stop has already dropped it.
     */
    private fun pauseThumbFetchNow() {
        if (isGridAdapter(getAdapter())) {
            mThumbFetchPaused = true
            if (!mThumbFetchStopped) {
                mThumbRequest?.run()
                mThumbRequest = null
            }
        }
    }

    /**
     * The plugin is looked up by the adapter's toString(). Without a plugin context, or with a
     * non-grid adapter, nothing happens and the paused flag stays set.
     */
    private fun loadThumbnails() {
        val plugin = PluginRegistry.findPlugin(getAdapter().toString())
        val context = plugin?.getContext()
        if (context != null && isGridAdapter(getAdapter())) {
            mThumbFetchPaused = false
            if (!mThumbFetchStopped) {
                val childCount = childCount
                thumbRequests.clear()
                for (i in 0..childCount - 1) {
                    val child = getChildAt(i)
                    if (child != null) {
                        // Only cells whose image_thumbnail tag is a positive Int are queued. A
                        // cell already given its thumbnail has this reset to 0 below, so later
                        // loads skip it.
                        val thumbnailDimension: Int = child.getTag(R.id.image_thumbnail) as? Int ?: 0
                        if (thumbnailDimension > 0) {
                            val uri = child.getTag(R.id.image_thumbnail_extra) as? String
                            val pos = child.getTag(R.id.image_thumbnail_pos) as? Int
                            if (uri != null && pos != null) {
                                // For example, a uri tag "a.jpg", dimension 96 and position 5 give
                                // the key "a.jpg:96" mapped to (null, 5).
                                val thumbnailRequest = "$uri:$thumbnailDimension"
                                thumbRequests[thumbnailRequest] = null to pos!!
                            }
                        }
                    }
                }
                mThumbRequest = TaskExecutor.submit({
                    // Prepare the requested thumbnails in the background
                    val thumbnails = HashMap<Int, Drawable>()
                    // Iterates a snapshot, so the next loadThumbnails can clear the live map while
                    // this batch runs.
                    for ((key, request) in ArrayList(thumbRequests.entries)) {
                        // Only BitmapDrawable results count. Their bitmap is wrapped in a new
                        // drawable using the plugin context's resources and keyed by adapter
                        // position.
                        val bitmap = ((request.first ?: getAdapter().getThumbnailDrawable(context, key, request.second)) as? BitmapDrawable)?.bitmap
                        if (bitmap != null) {
                            thumbnails[request.second] = BitmapDrawable(context.resources, bitmap)
                        }
                    }
                    thumbnails
                }, success = { thumbnails: Map<Int, Drawable> ->
                    // Show the thumbnails in the cells that requested them
                    for (i in 0..childCount - 1) {
                        val cell = getChildAt(i)
                        // Cells are matched by their position tag, not by child index, so a
                        // thumbnail lands in whichever cell now shows that position.
                        val child = cell?.findViewById<View>(R.id.item_icon) as? ImageView
                        val pos = cell?.getTag(R.id.image_thumbnail_pos) as? Int
                        val thumbnail = if (pos != null) thumbnails[pos] else null
                        if (child != null && thumbnail != null) {
                            // A thumbnail shown before (image_optimizer 0) has its bitmap recycled
                            // before the swap; the file icons share the cache's bitmaps and are kept.
                            if (child.getTag(R.id.image_optimizer) == 0) recycleDrawable(child.drawable)
                            child.setImageDrawable(thumbnail)
                            child.setTag(R.id.image_optimizer, 0)
                            // Zeroing the size tag marks the cell as served, and image_optimizer 0
                            // marks the icon for recycling on the next swap.
                            cell?.setTag(R.id.image_thumbnail, 0)
                        }
                    }
                })
            }
        }
    }

    /**
     * Click the focused view
     */
    override fun performClickOnFocus(): Boolean {
        val focused = getSelectedView()
        return focused?.performClick() == true
    }

    override fun performLongClickOnFocus(): Boolean {
        val focused = getSelectedView()
        return focused?.performLongClick() == true
    }

    /**
     * Click the first enabled touchable view in the focused view
     * that is not a direct child of this list
     */
    override fun performMenuOnFocus(): Boolean {
        // Stops at the first enabled touchable that is not a direct child of this list, even if
        // its click returns false. Without a selection or a match, it returns false.
        var result = false
        val focused = getSelectedView()
        if (focused != null) {
            val focusable = focused.touchables
            if (focusable != null) {
                for (foc in focusable) {
                    if (foc.parent != this && foc.isEnabled) {
                        result = foc.performClick()
                        break
                    }
                }
            }
        }
        return result
    }

    /**
     * Each position returned by the adapter is cast to Int; any other number type would throw
     * here.
     */
    override fun getSpanPositions(adapter: ListAdapter): List<Int> = adapter.getFullWidthCellPositions().map { it as Int }

    /**
     * A null view maps to the main stack; otherwise the stack is taken from StackManager.
     */
    protected fun getViewStackId(view: View?): Int = if (view == null) { Stack.MAIN.id } else { StackManager.stackForView(view).id }

    /**
     * Move the focus via keyboard/controller
     * @return true if the focus moved, or for a plain move up, if the list was scrolled
     */
    override fun setFocus(direction: Int, modifier: Boolean): Boolean {
        // FOCUS_FORWARD always reports true. Unknown directions report false.
        var result = false
        if (direction == View.FOCUS_FORWARD) {
            focusFirstEnabled()
            result = true
        } else if (direction == View.FOCUS_UP) {
            if (modifier) {
                val oldFocus = focus
                pageUp()
                result = focus != oldFocus
            } else {
                // Computed before moving: a plain move up reports true when the list is scrolled
                // at all, whether or not the focus changes.
                result = getScroll() > 0
                moveFocusUp()
            }
        } else if (direction == View.FOCUS_DOWN) {
            // Page and single moves down both report success only if the focused position changed.
            val oldFocus = focus
            if (modifier) {
                pageDown()
            } else {
                moveFocusDown()
            }
            result = focus != oldFocus
        } else if (direction == View.FOCUS_LEFT) {
            val oldFocus = focus
            moveFocusPrevious()
            result = focus != oldFocus
        } else if (direction == View.FOCUS_RIGHT) {
            val oldFocus = focus
            moveFocusNext()
            result = focus != oldFocus
        }
        return result
    }

    protected override fun isGridAdapter(adapter: ListAdapter): Boolean {
        // Adapters that are not ItemAdapter are queried by reflection for getDisplayAs, defaulting
        // to list display, so unknown adapters count as lists.
        val displayAs: Byte? = if (adapter is ItemAdapter) adapter.displayAs else reflect("getDisplayAs", adapter, Plugin.DISPLAY_AS_LIST) as Byte?
        return displayAs == Plugin.DISPLAY_AS_GRID || displayAs == Plugin.DISPLAY_AS_SEARCH_GRID
    }


    /**
     * Check or uncheck an item.
     * @param value true if the item should be checked
     */
    override fun setItemChecked(position: Int, value: Boolean) {
        // In a pick activity all other checks are cleared first, without notifying, so at most one
        // item stays checked. Unchecking therefore clears everything.
        if (context is PickActivity) {
            clearCheckedStates(false)
        }
        super.setItemChecked(position, value)
        SelectionBarRegistry.updateAllSelectionViews()
    }

    override fun setItemsChecked(positions: Collection<Number>, value: Boolean) {
        super.setItemsChecked(positions, value)
        SelectionBarRegistry.updateAllSelectionViews()
    }

    // Inverts the checked state of every checkable item
    override fun invertCheckedStates() {
        // Writes the selections map directly instead of calling setItemChecked, so listeners and
        // the selection bar are notified once at the end rather than per item.
        val adapter = getAdapter()
        for (position in 0..adapter.count - 1) {
            if (isItemCheckable(position)) {
                val key = adapter.getItemId(position)
                // For example, with positions 0 and 1 checked and 2 unchecked, 0 and 1 are removed
                // and 2 is added; non-checkable positions are left as they were.
                val activate: Boolean = !isItemChecked(position)
                if (activate) {
                    selections.put(position, key)
                } else {
                    selections.remove(position)
                }
                // Visible rows are found by a tag equal to the item id, and their Checkable state
                // is updated to match. Rows that are off screen have no view to update.
                val view: View? = findViewWithTag(key)
                val item = view as? Checkable
                if (item != null) {
                    item.isChecked = activate
                }
            }
        }
        getOnCheckedStatesListener()?.onCheckedStatesChanged(this)
        SelectionBarRegistry.updateAllSelectionViews()
    }

    override fun clearCheckedStates(notify: Boolean) {
        super.clearCheckedStates(notify)
        // The selection bar is refreshed only when notifying, since setItemChecked calls this
        // silently and refreshes afterward itself.
        if (notify) {
            SelectionBarRegistry.updateAllSelectionViews()
        }
    }

    /**
     * Positions that cannot be checked are treated as disabled.
     */
    override fun isDisabledPosition(position: Int): Boolean = !isItemCheckable(position)

    fun isItemCheckable(position: Int): Boolean {
        var result = false
        val adapter = getAdapter()
        val item: Any? = adapter.getItem(position)
        // The item's string form serves as its uri, both for the pick mimetype test and for the
        // label check.
        val uri: String = item.toString()
        val activity = context as? PickActivity
        if (activity == null || FileBrowserInstance.pickValid(activity.mMimetype, uri)) {
            // Items that are not Item are wrapped in ItemWrapper; a null item throws here.
            val wrapped: Item = if (item is Item) item else ItemWrapper(item!!)
            // An item is checkable only if its uri has no label parameter, the adapter enables its
            // position, and it cannot execute. A label row or an executable item is never
            // selectable.
            if (!UriUtils.hasLabelParam(item.toString()) && adapter.isEnabled(position) && !wrapped.canExecute()) {
                result = true
            }
        }
        return result
    }
}
