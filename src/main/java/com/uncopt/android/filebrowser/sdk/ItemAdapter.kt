/*
 * Adapts a plugin's items to Android's ListAdapter, and subclasses supply the real items, their
 * count, sorting and connection. Positions the list asks for are mapped through showIndices, a
 * list of real positions that is null when every real item is shown. Changing the display mode,
 * the sort order or the hidden-file setting calls changed(), which rebuilds showIndices and
 * labelIndices in updateIndices() and then notifies the registered observers. Views and view types
 * come from the plugin, for each item in the current display mode.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.database.DataSetObservable
import android.database.DataSetObserver
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import java.nio.ByteBuffer

abstract class ItemAdapter(val plugin: Plugin, val item: Item, displayAs: Byte, sortBy: Byte, val stackId: Int): ListAdapter {

    var show = true
    /**
     * Real positions of the visible rows, in display order; null means a list position is used
     * directly as the real position.
     */
    var showIndices: ArrayList<Int>? = null
    open var displayAs: Byte = displayAs
        set(value) {
            field = value
            changed()
        }

    open fun getThumbnailDrawable(context: Context?, key: String, pos: Int): Drawable? { return null }
    open val isSelectable: Boolean
        get() = false
    open fun canSearch(): Boolean {
        return true
    }
    open var sortBy: Byte = sortBy
        set(value) {
            field = value
            // Sorts first, so that changed() rebuilds the indices over the newly ordered real
            // items.
            sort()
            changed()
        }

    override fun registerDataSetObserver(observer: DataSetObserver?) {
        observable.registerObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        observable.unregisterObserver(observer)
    }

    fun showHiddenFiles(show: Boolean) {
        this.show = show
        changed()
    }

    override fun getCount(): Int {
        return showIndices?.size ?: getRealCount()
    }

    override fun getItem(position: Int): Any? {
        return getRealItem(mapPosition(position))
    }

    override fun equals(other: Any?): Boolean {
        // Two adapters compare equal when their items' hash codes match, because hashCode()
        // returns the item's hash.
        return hashCode() == other?.hashCode()
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return item.toString()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isEmpty(): Boolean {
        return getRealCount() == 0
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        val hash = item!!.hashCode()

        // Packs the item's hash and the display mode into a single long id
        val buffer = ByteBuffer.allocate(8)
        // Big-endian layout is one zero byte, four hash bytes, the display byte and two zero
        // bytes. For example, hash 1 and displayAs 2 give 0x0000000001020000, so the same item
        // shown in another mode gets another id.
        buffer.put(0).putInt(hash).put(displayAs).put(0).put(0)
        // After the eight puts the position is at the end, so it must return to 0 before the long
        // is read.
        buffer.rewind()
        return buffer.long
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        return plugin.getView(getItem(position)!!, position, convertView, displayAs)
    }

    override fun getItemViewType(position: Int): Int {
        return plugin.getViewType(getItem(position)!!, displayAs)
    }

    override fun getViewTypeCount(): Int {
        // Android requires every getItemViewType result to lie between 0 and this count minus one.
        return 5
    }

    open fun changed() {
        // Indices are rebuilt before notifying, so observers that call getCount see the new
        // mapping.
        updateIndices()
        observable.notifyChanged()
    }

    var pauseUpdate = false

    private fun mapPosition(position: Int): Int {
        // Negative positions, and all positions when nothing is filtered, pass through unchanged.
        return if (position<0 || showIndices==null) position else showIndices!![position]
    }

    protected open fun updateIndices() {
        showIndices = if (isPickMode) ArrayList(getRealCount()) else if(show) null else ArrayList(getRealCount())
        // In list or search-list mode with no filter, nothing is rebuilt, and labelIndices keeps
        // its earlier contents.
        if (!(displayAs == Plugin.DISPLAY_AS_LIST || displayAs == Plugin.DISPLAY_AS_SEARCH_LIST) || showIndices!=null) {
            showIndices?.clear()
            labelIndices.clear()
            val realCount = getRealCount()
            var j = 0
            var mimeType: String = "*/*"

            val context = plugin.application
            val activity = context.activity!!
            if(activity.javaClass.simpleName == "PickActivity") {
                val method = activity.javaClass.getDeclaredMethod("getMMimetype")
                mimeType = method.invoke(activity) as? String ?: "*/*"
            }

            // j counts the visible rows so far, so each entry of labelIndices is a label's visible
            // position. Labels are always kept.
            for (i in 0 until realCount) {
                val realItem = getRealItem(i)
                if (realItem is Label) {
                    labelIndices.add(j)
                    showIndices?.add(i)
                    ++j
                } else if (showIndices==null || realItem==null) {
                    ++j
                } else {
                    if (isPickMode) {
                        if (context.isPickValid(mimeType, realItem.toString())) {
                            showIndices!!.add(i)
                            ++j
                        }
                    } else {
                        // Values that are not Items are wrapped so that isHidden() can be asked of
                        // them.
                        val node = if (realItem is Item) realItem else ItemWrapper(realItem!!)
                        if (!node.isHidden()) {
                            showIndices?.add(i)
                            ++j
                        }
                    }
                }
            }

            // Drop the first label when another label follows it directly, and a trailing label
            val indices = showIndices
            if (indices != null) {
                var firstLabel = -1
                for (pos in 0 until indices.size) {
                    if (getRealItem(indices[pos]) is Label) {
                        firstLabel = pos
                        break
                    }
                }
                if (firstLabel != -1) {
                    if (indices.size > firstLabel + 1
                        && getRealItem(indices[firstLabel]) is Label
                        && getRealItem(indices[firstLabel + 1]) is Label) {
                        // For example, labels at visible positions 0 and 1 give labelIndices [0,
                        // 1], and after the removal and shift it becomes [0].
                        indices.removeAt(firstLabel)
                        labelIndices.removeAt(0)
                        for (j in labelIndices.indices) {
                            labelIndices[j] = labelIndices[j] - 1
                        }
                    }
                    // A label at the end has no rows under it. Since it is the last label, the
                    // last entry of labelIndices belongs to it.
                    if (indices.size > 0 && getRealItem(indices[indices.size - 1]) is Label) {
                        indices.removeAt(indices.size - 1)
                        labelIndices.removeAt(labelIndices.size - 1)
                    }
                }
            }
        }
    }

    /**
     * Computed once, at construction. Test packages never use pick mode, and otherwise the
     * application's activity must be non-null.
     */
    private val isPickMode: Boolean =
        if (plugin.packageName.endsWith(".test") || plugin.packageName.endsWith(
                ".tests"
            )
        ) {
            false
        } else {
            val activity = plugin.application.activity!!
            activity.javaClass.simpleName == "PickActivity"
        }

    val labelIndices: MutableList<Int> = ArrayList(4)
    protected val observable: DataSetObservable = DataSetObservable()
    protected abstract fun sort()
    abstract fun update(map: Map<*, *>?)
    /**
     * Positions here are unfiltered, and mapPosition() converts list positions into them.
     */
    abstract fun getRealItem(position: Int): Any?
    abstract fun getRealCount(): Int
    abstract fun connect()
    abstract fun disconnect()
}
