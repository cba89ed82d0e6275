/*
 * Shows the items of a ListAdapter as a vertically scrolling list of rows or as a grid of
 * fixed-size cells, in which some positions can span a whole row. Layout, scrolling and key focus
 * all derive item positions from the same three calculations: item offset, position at a point and
 * content height. Touch drags, mouse-wheel steps and flings feed one clamped scroll value plus an
 * overscroll amount, and each change requests a new layout that recycles and rebinds child views.
 * Checked states and focus are keyed by adapter position but also hold item ids, so a data change
 * can move them to the items' new positions.
 */
package com.uncopt.android.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.Pair
import android.view.InputDevice
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.Scroller
import android.widget.TextView
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

/**
 * ListAdapterView -- An adapter backed view that lays out its items either as a list or as a grid.
 */
abstract class ListAdapterView(context: Context?, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    protected abstract var glowTop: ImageView
    protected abstract var glowBottom: ImageView
    protected abstract var scrollBar: ImageView

    private var totalHeight : Int = 0;
    /**
     * Any change or invalidation of the adapter's data goes through the same full rebuild, which
     * remaps checked items and focus by id and drops every attached child view.
     */
    private val observer: DataSetObserver = object : DataSetObserver() {

        override fun onChanged() {
            updateAfterDataChange()
        }

        override fun onInvalidated() {
            updateAfterDataChange()
        }
    }
    /**
     * Each listener is called once per data change, after views are released and before the new
     * layout is requested.
     */
    private val listeners: LinkedList<AdapterChangeListener> = LinkedList()
    private var grid: Boolean = false
    /**
     * Pool of detached item views keyed by adapter view type; onLayout fills it with views
     * scrolled out of range and hands them back to getView as convertView for a position of the
     * same type.
     */
    private val converts: HashMap<Int, MutableList<View>> = HashMap()
    /**
     * The non-null assertion means a null context throws here during construction.
     */
    private val density: Float = context?.getResources()?.getDisplayMetrics()!!.density
    /**
     * Row, cell and minimum cell width in pixels, from dp values; at density 2 they are 96, 192
     * and 192 px.
     */
    private val rowHeight: Int = Math.round(density * 48)
    private val cellHeight: Int = Math.round(density * 96)
    private val cellMinWidth: Int = Math.round(density * 96)
    /**
     * True while key navigation is active; only then does a data change pick a new focus and does
     * onLayout mark the focused child as selected.
     */
    private var focusActive: Boolean = false
    /**
     * Adapter position of the keyboard focus, or -1 for none; focusId keeps the matching item id
     * so updateAfterDataChange can find the item again after its position moves.
     */
    protected var focus: Int = -1
        private set
    private var focusId: Long = -1
    /**
     * Set on ACTION_DOWN and released on ACTION_UP or ACTION_CANCEL, so it is null outside a touch
     * gesture.
     */
    private var tracker: VelocityTracker? = null
    private var scroller: Scroller = Scroller(context)
    /**
     * Scroll offset in pixels from the top of the content, kept in 0..max scroll by
     * setScrollClamped.
     */
    private var scroll: Int = 0
    /**
     * Last finger y used for dragging; NaN outside a gesture.
     */
    private var prevY: Float = Float.NaN
    /**
     * tracking is true once a drag has passed the tap timeout and touch slop; flinging is true
     * while a scroller animation is being stepped.
     */
    private var tracking: Boolean = false
    private var flinging: Boolean = false
    /**
     * Adapter position shown by child view 0 after the last layout; onLayout compares it with the
     * newly visible first position to decide which children to recycle and which to create.
     */
    private var start: Int = 0
    /**
     * Pixels pulled past an end: negative above the top, positive below the bottom. Its size is
     * capped by maxOverscroll, which onLayout sets to a third of the view height, so before the
     * first layout no overscroll is possible.
     */
    private var overscroll: Int = 0
    private var maxOverscroll: Int = 0
    /**
     * Checked items as position to item id; the id lets updateAfterDataChange move each check to
     * the item's new position.
     */
    protected val selections: CheckedStates<Long> = CheckedStates()
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    private var onCheckedStatesListener: OnCheckedStatesListener? = null
    private val minVelocity: Float
    private val maxVelocity: Float
    private val touchSlop: Float
    private val tapTimeout: Int
    /**
     * A placeholder adapter stands in until setAdapter, so the observer always has an adapter to
     * unregister from.
     */
    private var adapter: ListAdapter = PlaceholderAdapter()

    private fun logMessage(msg : String) {
    }

    /**
     * OnItemClickListener -- A callback interface for ListAdapterView to notify the application when an item is clicked.
     */
    interface OnItemClickListener {

        fun onItemClick(parent: ListAdapterView, view: View, position: Int, id: Long)
    }

    interface OnCheckedStatesListener {

        fun onCheckedStatesChanged(parent: ListAdapterView)
    }

    /**
     * OnItemLongClickListener -- A callback interface for ListAdapterView to notify the application when an item is long clicked.
     */
    interface OnItemLongClickListener {

        fun onItemLongClick(parent: ListAdapterView, view: View, position: Int, id: Long) : Boolean
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun getOnItemClickListener(): OnItemClickListener? {
        return onItemClickListener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        onItemLongClickListener = listener
    }

    fun getOnItemLongClickListener(): OnItemLongClickListener? {
        return onItemLongClickListener
    }

    fun setOnCheckedStatesListener(listener: OnCheckedStatesListener?) {
        onCheckedStatesListener = listener
    }

    fun getOnCheckedStatesListener(): OnCheckedStatesListener? {
        return onCheckedStatesListener
    }

    /**
     * Reads platform touch thresholds, registers the data observer and, on API 12 and up where
     * OnGenericMotionListener exists, turns mouse-wheel events into animated scrolls. Padding
     * clipping is turned off because drawChild clips item children itself and leaves the scrollbar
     * unclipped.
     */
    init {
        val configuration: ViewConfiguration = ViewConfiguration.get(getContext())
        minVelocity = configuration.getScaledMaximumFlingVelocity().toFloat()
        maxVelocity = configuration.getScaledMaximumFlingVelocity().toFloat()
        touchSlop = configuration.getScaledTouchSlop().toFloat()
        tapTimeout = ViewConfiguration.getTapTimeout()
        adapter.registerDataSetObserver(observer)
        setClipToPadding(false)
        if (Build.VERSION.SDK_INT > 11) {
            setOnGenericMotionListener(object : View.OnGenericMotionListener {

                override fun onGenericMotion(v: View?, event: MotionEvent?): Boolean {
                    if (event != null && (event.getSource() and InputDevice.SOURCE_CLASS_POINTER) != 0
                            && event.getAction() == MotionEvent.ACTION_SCROLL) {
                        // AXIS_VSCROLL is positive when the wheel scrolls up, so it is negated to
                        // lower the scroll value. Each notch moves the list by one row.
                        scrollBy(-event.getAxisValue(MotionEvent.AXIS_VSCROLL) * getRowHeight())
                        return true
                    }
                    return false
                }
            })
        }
    }

    /**
     * Checked positions are cleared first because they refer to the old adapter. The observer
     * moves from the old adapter to the new one, and the grid mode is decided again before the
     * rebuild.
     */
    fun setAdapter(adapter: ListAdapter) {
        selections.clear()
        this.adapter.unregisterDataSetObserver(observer)
        this.adapter = adapter
        this.grid = isGridAdapter(adapter)
        adapter.registerDataSetObserver(observer)
        updateAfterDataChange()
    }

    /**
     * Adds a AdapterChangeListener to the ListAdapterView.
     * @param listener the listener to add.
     */
    fun addAdapterChangeListener(listener: AdapterChangeListener) {
        listeners.add(listener)
    }

    /**
     * Remove a AdapterChangeListener from the ListAdapterView.
     * @param listener the listener to remove.
     */
    fun removeAdapterChangeListener(listener: AdapterChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Positions reported disabled by isDisabledPosition are ignored and produce no callback. The
     * visible child, if any, is found by its item-id tag, which onLayout sets on each child, so an
     * unattached item only changes in selections until it is bound again.
     */
    open fun setItemChecked(position: Int, value: Boolean) {
        if (!isDisabledPosition(position)) {
            val id: Long = adapter.getItemId(position)
            if (value) {
                selections.put(position, id)
            } else {
                selections.remove(position)
            }
            val view : View? = findViewWithTag(id)
            if (view is Checkable) {
                view.setChecked(value)
            }
            onCheckedStatesListener?.onCheckedStatesChanged(this)
        }
    }

    /**
     * All checks are cleared first without a callback, so the result is exactly the given
     * positions when value is true. With value false every item ends up unchecked; for example,
     * setItemsChecked([1, 2], false) leaves nothing checked. The listener is notified once at the
     * end.
     */
    open fun setItemsChecked(positions: Collection<Number>, value: Boolean) {
        clearCheckedStates(false)
        for (number in positions) {
            if (!isDisabledPosition(number.toInt())) {
                val id: Long = adapter.getItemId(number.toInt())
                if (value) {
                    selections.put(number.toInt(), id)
                } else {
                    selections.remove(number.toInt())
                }
                val view: View? = findViewWithTag(id)
                if (view is Checkable) {
                    view.setChecked(value)
                }
            }
        }
        onCheckedStatesListener?.onCheckedStatesChanged(this)
    }

    /**
     * Flips every position that is not disabled, updating any attached Checkable child through its
     * id tag, then notifies once. An empty adapter gives the empty range 0..-1 and only the
     * callback runs.
     */
    open fun invertCheckedStates() {
        val last: Int = adapter.getCount() - 1
        for (position in 0..last) {
            if (!isDisabledPosition(position)) {
                val id: Long = adapter.getItemId(position)
                val newChecked: Boolean = !isItemChecked(position)
                if (newChecked) {
                    selections.put(position, id)
                } else {
                    selections.remove(position)
                }
                val view: View? = findViewWithTag(id)
                if (view is Checkable) {
                    view.setChecked(newChecked)
                }
            }
        }
        onCheckedStatesListener?.onCheckedStatesChanged(this)
    }

    /**
     * The default notify is true; setItemsChecked passes false so that only one callback fires for
     * the whole batch.
     */
    open fun clearCheckedStates(notify: Boolean = true) {
        selections.clear()
        val last: Int = adapter.getCount() - 1
        for (position in 0..last) {
            val id: Long = adapter.getItemId(position)
            val view: View? = findViewWithTag(id)
            if (view is Checkable) {
                view.setChecked(false)
            }
        }
        if (notify) {
            onCheckedStatesListener?.onCheckedStatesChanged(this)
        }
    }

    fun getCheckedItemCount(): Int {
        return selections.size()
    }

    /**
     * A position counts as checked when selections holds an id for it.
     */
    fun isItemChecked(position: Int): Boolean {
        return selections.get(position, null) != null
    }

    /**
     * Builds an array the size of selections and fills it with keyAt(n), which is the position key
     * at index n.
     */
    fun getCheckedItemPositions(): Array<Int> {
        val count: Int = selections.size()
        val positions: Array<Int> = Array(count) { 0 }
        for (n in 0 until positions.size) {
            positions[n] = selections.keyAt(n)
        }
        return positions
    }

    /**
     * Same walk as getCheckedItemPositions, but with valueAt(n), which is the stored item id.
     */
    fun getCheckedItemIds(): Array<Long> {
        val count: Int = selections.size()
        val ids: Array<Long> = Array(count) { 0 }
        for (n in 0 until ids.size) {
            ids[n] = selections.valueAt(n)
        }
        return ids
    }

    /**
     * Returns the first child in drawing order whose selected state is set, which updateSelection
     * uses to clear the old focus highlight.
     */
    protected fun getSelectedView(): View? {
        val last: Int = getChildCount() - 1
        for (n in 0..last) {
            val child: View? = getChildAt(n)
            if (child != null) {
                if (child.isSelected()) {
                    return child
                }
            }
        }
        return null
    }

    /**
     * Asks the parent not to intercept, so this view handles vertical drags itself. ACTION_DOWN
     * goes both to the scroll handler and to the children, letting a tap still reach an item. A
     * later event that starts or continues a scroll is taken: the children get a copy turned into
     * ACTION_CANCEL, so a press on an item is abandoned once the list moves.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        getParent()?.requestDisallowInterceptTouchEvent(true)
        if (event == null) {
            return super.dispatchTouchEvent(event)
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            val consumed: Boolean = handleTouchEvent(event)
            if (super.dispatchTouchEvent(event)) {
                return true
            } else return consumed
        } else if (handleTouchEvent(event)) {
            val ev: MotionEvent? = MotionEvent.obtain(event)
            if (ev != null) {
                ev.setAction(MotionEvent.ACTION_CANCEL)
            }
            super.dispatchTouchEvent(ev)
            return true
        } else {
            return super.dispatchTouchEvent(event)
        }
    }

    fun getCurrentScrollAmount(): Int {
        return scroll
    }

    /**
     * Finds the item at the left edge of the current scroll offset, so in grid mode this is the
     * first cell of the top row.
     */
    fun getCurrentTopPosition(): Int {
        return findPositionAt(0, scroll)
    }

    fun setScrollAmount(amount: Int) {
        setScrollClamped(amount)
    }

    /**
     * Scrolls so the item's top edge is at the top, subject to the same clamping as any other
     * scroll.
     */
    fun setTopPosition(position: Int) {
        val amount: Int = getItemOffset(position).second
        setScrollClamped(amount)
    }

    /**
     * Activates key navigation on the adapter view and selects the first enabled position.
     */
    protected fun activateFocus() {
        // If no enabled position exists, this returns with focusActive set and focus still -1.
        focusActive = true
        val count: Int = adapter.getCount()
        if (focus == -1) {
            val last: Int = count - 1
            if (last >= 0) {
                var index: Int = 0
                while (!adapter.isEnabled(index)) {
                    if (index == last) {
                        return
                    }
                    index++
                }
                focus = index
                focusId = adapter.getItemId(index)
                updateSelection(index)
            }
        } else {
            ensureFocusVisible()
        }
    }

    /**
     * Deactivates key navigation in the adapter view.
     */
    protected fun deactivateFocus() {
        focusActive = false
        focus = -1
        focusId = -1
        updateSelection(-1)
    }

    /**
     * Scrolling to the top counts as a possible move, because moveFocusUp scrolls to 0 when focus
     * cannot go higher; only focus staying put with scroll already at 0 means no move is left.
     */
    fun canMoveUp(): Boolean {
        return !(moveFocusUp(true) == focus && scroll <= 0)
    }

    /**
     * Move the focus up to the first enabled item above the current focus position.
     */
    protected fun moveFocusUp(simulate: Boolean = false): Int {
        val existingFocus: Int = focus
        var nextFocus: Int
        if (!grid) {
            nextFocus = moveFocusPrevious(simulate)
        } else if (focus <= 1) {
            nextFocus = focusFirstEnabled(simulate)
        } else {
            val offset: Pair<Int, Int> = getItemOffset(focus)
            val x = offset.first
            val centerX: Int = x + cellMinWidth / 2
            val y = offset.second
            // Starting half a row above the item's bottom and subtracting an item height puts the
            // probe inside the row above. With cells of 192 px, rows of 96 px and focus at y 480:
            // 480 + 192 - 48 = 624, and 624 - 192 = 432, which lies in the row that spans 288 to
            // 480.
            var top: Int = y + getItemHeight(focus) - getRowHeight() / 2
            var targetPosition: Int = focus
            while (true) {
                top -= getItemHeight(targetPosition)
                targetPosition = findPositionAt(centerX, top)
                if (targetPosition < 0) {
                    break
                } else if (adapter.isEnabled(targetPosition)) {
                    break
                }
            }
            if (targetPosition < 0) {
                nextFocus = focusFirstEnabled(simulate)
            } else {
                if (simulate == false) {
                    focus = targetPosition
                    focusId = adapter.getItemId(targetPosition)
                    ensureFocusVisible()
                }
                nextFocus = targetPosition
            }
        }
        // When focus did not move and the view is scrolled, it scrolls to the very top so that
        // content above the first focusable item becomes visible.
        if ((!simulate && (existingFocus == nextFocus)) && (scroll > 0)) {
            setScrollClamped(0)
        }
        return nextFocus
    }

    /**
     * True when a simulated downward move would land on a different position.
     */
    fun canMoveDown(): Boolean {
        return moveFocusDown(true) != focus
    }

    /**
     * Move the focus down to the first enabled item below the current focus position.
     */
    protected fun moveFocusDown(simulate: Boolean = false): Int {
        val nextFocus: Int
        if (!grid) {
            nextFocus = moveFocusNext(simulate)
        } else if (focus == -1) {
            nextFocus = focusFirstEnabled(simulate)
        } else {
            val offset: Pair<Int, Int> = getItemOffset(focus)
            val x = offset.first
            val centerX: Int = x + cellMinWidth / 2
            val y = offset.second
            var bottom: Int = y + getRowHeight() / 2
            var targetPosition: Int = focus
            while (true) {
                bottom += getItemHeight(targetPosition)
                targetPosition = findPositionAt(centerX, bottom)
                if (targetPosition >= adapter.getCount()) {
                    break
                } else if (adapter.isEnabled(targetPosition)) {
                    break
                }
            }
            if (targetPosition < adapter.getCount()) {
                if (simulate == false) {
                    focus = targetPosition
                    focusId = adapter.getItemId(targetPosition)
                    ensureFocusVisible()
                }
                nextFocus = targetPosition
            } else {
                nextFocus = focusLastEnabled(simulate)
            }
        }
        return nextFocus
    }

    fun canMovePreviousRow(): Boolean {
        return movePreviousRow(true) != focus
    }

    /**
     * In grid mode this steps to the previous enabled position in adapter order, which is the cell
     * to the left or the end of the row above. In list mode it returns the current focus, which
     * canMovePreviousRow reports as no move.
     */
    protected fun movePreviousRow(simulate : Boolean = false): Int {
        if (grid) {
            val nextFocus: Int = moveFocusPrevious(simulate)
            return nextFocus
        }
        return focus
    }

    fun canMoveNextRow(): Boolean {
        return moveNextRow(true) != focus
    }

    /**
     * Same as movePreviousRow, but forward through moveFocusNext.
     */
    protected fun moveNextRow(simulate : Boolean = false): Int {
        if (grid) {
            val nextFocus: Int = moveFocusNext(simulate)
            return nextFocus
        }
        return focus
    }

    /**
     * Scans from focus - 1 down to 0 for an enabled position. With focus 0 the range is empty, so
     * focus stays and the same value comes back. With no focus, this defers to focusFirstEnabled.
     */
    protected fun moveFocusPrevious(simulate : Boolean = false): Int {
        var nextFocus: Int
        if (focus == -1) {
            nextFocus = focusFirstEnabled(simulate)
        } else {
            nextFocus = focus
            var position: Int = -1
            val last: Int = focus -1
            for (n in 0..last) {
                val target: Int = focus - 1- n
                if (adapter.isEnabled(target)) {
                    position = target
                    break
                }
                if (n == last) {
                    break
                }
            }
            if (position >= 0) {
                nextFocus = position
                if (simulate == false) {
                    focus = position
                    focusId = adapter.getItemId(position)
                    ensureFocusVisible()
                }
            }
        }
        return nextFocus
    }

    /**
     * Scans from focus + 1 up to the last position for an enabled one; when none is found, focus
     * stays and its current value is returned.
     */
    protected fun moveFocusNext(simulate: Boolean = false): Int {
        var nextFocus: Int
        if (focus == -1) {
            nextFocus = focusFirstEnabled(simulate)
        } else {
            val count: Int = adapter.getCount()
            nextFocus = focus
            var position: Int = -1
            val last: Int = count - 1
            for (n in focus + 1..last) {
                if (adapter.isEnabled(n)) {
                    position = n
                    break
                }
                if (n == last) {
                    break
                }
            }
            if (position >= 0) {
                nextFocus = position
                if (simulate == false) {
                    focus = position
                    focusId = adapter.getItemId(position)
                    ensureFocusVisible()
                }
            }
        }
        return nextFocus
    }

    /**
     * Returns the current focus unchanged when no position is enabled, including for an empty
     * adapter.
     */
    protected fun focusFirstEnabled(simulate: Boolean = false): Int {
        val count: Int = adapter.getCount()
        val nextFocus: Int = focus
        val last : Int = count - 1
        for (n in 0..last) {
            if (adapter.isEnabled(n)) {
                if (simulate) {
                    return n
                }
                focus = n
                focusId = adapter.getItemId(n)
                ensureFocusVisible()
                return n
            }
            if (n == last) {
                break
            }
        }
        return nextFocus
    }

    /**
     * Walks positions from the end; n counts 0..count-1, so the target runs count-1 down to 0.
     */
    protected fun focusLastEnabled( simulate: Boolean = false): Int {
        val count : Int = adapter.getCount()
        val nextFocus : Int = focus
        val last : Int = count -1
        for (n in 0..last) {
            val target : Int = count - 1 -n
            if (adapter.isEnabled(target)) {
                if (simulate) {
                    return target
                }
                focus = target
                focusId = adapter.getItemId(target)
                ensureFocusVisible()
                return target
            }
            if (n == last) {
                break
            }
        }
        return nextFocus
    }

    /**
     * Looks for the position one page height above the focus in the same column. First it scans
     * forward from there toward the focus for an enabled item; if none is found, it scans backward
     * from the position just before that target. Example in list mode with 96 px rows, an 800 px
     * page and focus 20: y = 1920, the probe is 1920 + 48 - 800 = 1168, which gives position 12,
     * and positions 12..19 are scanned.
     */
    protected fun pageUp() {
        if (focus == -1) {
            focusFirstEnabled()
        } else if (focus != 0) {
            val pageHeight : Int = getHeight() - getPaddingTop() - getPaddingBottom()
            val offset : Pair<Int, Int> = getItemOffset(focus)
            val x : Int = offset.first
            val centerX : Int = x + cellMinWidth / 2
            val y : Int = offset.second
            val position : Int = findPositionAt(centerX, y + getRowHeight() / 2 - pageHeight)
            val first = max(0, position)
            if (first < focus) {
                val last = focus
                for (target in first until last) {
                    if (adapter.isEnabled(target)) {
                        focus = target
                        focusId = adapter.getItemId(target)
                        ensureFocusVisible()
                        return
                    }
                }
            }
            val last = max(0, position - 1)
            for (target in last downTo 0) {
                if (adapter.isEnabled(target)) {
                    focus = target
                    focusId = adapter.getItemId(target)
                    ensureFocusVisible()
                    return
                }
            }
        }
    }

    /**
     * Mirror of pageUp: it takes the last enabled position between the focus and one page below
     * it, scanning back toward the focus, and otherwise takes the first enabled one after that
     * target. Nothing happens when focus is already on the last position.
     */
    protected fun pageDown() {
        if (focus == -1) {
            focusFirstEnabled()
        } else {
            val count : Int = adapter.getCount()
            if (focus != count - 1) {
                val pageHeight : Int = getHeight() - getPaddingTop() - getPaddingBottom()
                val offset : Pair<Int, Int> = getItemOffset(focus)
                val x : Int = offset.first
                val centerX : Int = x + cellMinWidth / 2
                val y : Int = offset.second
                val position : Int = findPositionAt(centerX, y + getRowHeight() / 2 + pageHeight)
                val last = min(count - 1, position)
                if (last > focus) {
                    var target : Int = last
                    while (target > focus) {
                        if (adapter.isEnabled(target)) {
                            focus = target
                            focusId = adapter.getItemId(target)
                            ensureFocusVisible()
                            return
                        }
                        target--
                    }
                }
                val first = min(count - 1, position + 1)
                for (target in first until count) {
                    if (adapter.isEnabled(target)) {
                        focus = target
                        focusId = adapter.getItemId(target)
                        ensureFocusVisible()
                        return
                    }
                }
            }
        }
    }

    /**
     * Ensure the focused position is within the visible range.
     */
    protected fun ensureFocusVisible() {
        val y : Int = getItemOffset(focus).second
        val top : Int = findPositionAt(0, scroll)
        var start: Int = top
        val offset : Pair<Int, Int> = getItemOffset(top)
        val topY : Int = offset.second
        if (topY - scroll < 0) {
            start = findPositionAt(0, scroll + getItemHeight(top))
        }
        val innerWidth : Int = getWidth() - getPaddingLeft() - getPaddingRight()
        val innerHeight : Int = getHeight() - getPaddingTop() - getPaddingBottom()
        val bottom : Int = findPositionAt(innerWidth, scroll + innerHeight)
        val bottomHeight : Int = getItemHeight(bottom)
        val bottomY : Int = getItemOffset(bottom).second
        var end: Int = bottom
        if (bottomY + bottomHeight - scroll - innerHeight > 0) {
            end = findPositionAt(innerWidth, scroll + innerHeight - bottomHeight)
        }
        if (focus < start) {
            setScrollClamped(y)
            updateSelection(focus)
        } else if (focus > end) {
            val height : Int = getItemHeight(focus)
            setScrollClamped(y + height - innerHeight)
            updateSelection(focus)
        } else {
            updateSelection(focus)
        }
    }

    /**
     * Clears the highlight on whichever child is selected, then selects the attached child tagged
     * with the item id of the position; -1 only clears.
     */
    protected fun updateSelection(position: Int) {
        var selected : View? = getSelectedView()
        if (selected != null) {
            selected.setSelected(false)
        }
        if (position > -1) {
            selected = findViewWithTag(adapter.getItemId(position))
            if (selected != null) {
                selected.setSelected(true)
            }
        }
    }

    /**
     * Rebuilds state after a data change. Checked ids are gathered and then written back at the
     * positions where those ids now appear. Focus moves to the position whose id equals focusId or
     * is cleared, and when none is set but key navigation is active, the first enabled item takes
     * it. Scroll is clamped to the new content height, every child and pooled view is released,
     * listeners are told, and a layout is requested. Items with unstable ids lose their checks and
     * focus.
     */
    private fun updateAfterDataChange() {
        grid = isGridAdapter(adapter)
        val savedChecked : Int = selections.size()
        if (savedChecked > 0) {
            val checkedIds = HashSet<Long>(savedChecked)
            for (n in 0 until savedChecked) {
                checkedIds.add(selections.valueAt(n))
            }
            selections.clear()
            val count : Int = adapter.getCount()
            if (focus == -1) {
                // This branch only runs when there are checked items, so picking the first enabled
                // focus is folded into the same position loop.
                var findFocus : Boolean = focusActive
                for (position in 0 until count) {
                    val itemId : Long = adapter.getItemId(position)
                    if (findFocus && adapter.isEnabled(position)) {
                        focus = position
                        focusId = itemId
                        findFocus = false
                    }
                    if (checkedIds.contains(itemId)) {
                        selections.put(position, itemId)
                    }
                }
            } else {
                focus = -1
                val last : Int = count - 1
                for (position in 0..last) {
                    val itemId : Long = adapter.getItemId(position)
                    if (itemId == focusId) {
                        focus = position
                    }
                    if (checkedIds.contains(itemId)) {
                        selections.put(position, itemId)
                    }
                }
                if (focus == -1) {
                    focusId = -1
                }
            }
        } else if (focus != -1) {
            val count: Int = adapter.getCount()
            focus = -1
            for (position in 0 until count) {
                if (adapter.getItemId(position) == focusId) {
                    focus = position
                    break
                }
            }
            if (focus == -1) {
                focusId = -1
            }
        } else if (focusActive) {
            val last : Int = adapter.getCount() - 1
            for (position in 0..last) {
                if (adapter.isEnabled(position)) {
                    focus = position
                    focusId = adapter.getItemId(position)
                    break
                }
            }
        }
        // The upper bound is content height minus the inner height. Example: 20 rows of 96 px give
        // 1920, and with an 800 px inner height the scroll is kept at or below 1120.
        setScroll(min(max(0, getContentHeight() - getHeight() + getPaddingTop() + getPaddingBottom()), scroll))
        // Resetting start together with releasing every child keeps the rule that child 0 shows
        // position start; the next layout binds every visible position anew.
        start = 0
        // Clears drawable callbacks and removes every child of this view, including the scrollbar
        // and glows, so no view bound to old data stays attached.
        recycleViewTree(this)
        for (value in converts.values) {
            while (value.size > 0) {
                recycleViewTree(value.removeAt(0))
            }
        }
        for (listener in listeners) {
            listener.adapterChanged()
        }
        if (focus == -1) {
            updateSelection(-1)
        } else if (focusActive) {
            ensureFocusVisible()
        }
        requestLayout()
        scrollBar.requestLayout()
    }

    /**
     * Decides whether the adapter is laid out as a grid; it is called again on every data change.
     */
    protected abstract fun isGridAdapter(adapter: ListAdapter): Boolean

    /**
     * Positions for which this returns true are skipped by the checked-state methods.
     */
    protected abstract fun isDisabledPosition(position: Int): Boolean

    /**
     * Grid positions drawn as a full-width row of row height rather than as a cell. The height and
     * position maths treat consecutive entries as ascending, using their differences as the number
     * of cells between spans.
     */
    protected abstract fun getSpanPositions(adapter: ListAdapter): List<Int>

    protected open fun supportsSpans(adapter: ListAdapter): Boolean {
        return true
    }

    /**
     * Fetches the span list on each call; onLayout uses getRowSpanHeight instead, with a set built
     * once per pass.
     */
    private fun getItemHeight(position: Int): Int {
        return if (grid) {
            if (supportsSpans(adapter)) {
                if (getSpanPositions(adapter).toSet().contains(position)) {
                    getRowHeight()
                } else {
                    cellHeight
                }
            } else {
                cellHeight
            }
        } else {
            getRowHeight()
        }
    }

    private fun getRowSpanHeight(position: Int, spanPositions: Set<Int>?): Int {
        return if (grid) {
            if (supportsSpans(adapter)) {
                val isSpan: Boolean = spanPositions?.contains(position) ?: false
                if (isSpan) {
                    getRowHeight()
                } else {
                    cellHeight
                }
            } else {
                cellHeight
            }
        } else {
            getRowHeight()
        }
    }

    /**
     * In list mode this is rows times row height. A grid without spans uses whole cell rows, so
     * width 1000 with 192 px cells gives 5 columns, and 12 items take ceil(2.4) = 3 rows = 576 px.
     * With spans, each span adds one row height plus the cell rows for the items since the
     * previous span, and the items after the last span add their own cell rows.
     */
    private fun getContentHeight(): Int {
        val adapter : ListAdapter = this.adapter
        val count: Int = adapter.getCount()
        if (grid) {
            val cols: Int = max(1, (getWidth() - getPaddingLeft() - getPaddingRight()) / cellMinWidth)
            if (supportsSpans(adapter)) {
                val spanPositions: List<Int> = getSpanPositions(adapter)
                val size: Int = spanPositions.size
                if (size == 0) {
                    return cellHeight * ceil(count.toDouble() / cols).toInt()
                }
                spanPositions.sorted()
                var height: Int = 0
                val last: Int = size - 1
                for (n in 0..last) {
                    val previousSpanPosition = if (n == 0) -1 else spanPositions[n - 1]
                    val nextSpanPosition = spanPositions[n]
                    height += getRowHeight()
                    // Example with 5 columns, 96 px rows, 192 px cells and spans [3, 10]: the
                    // first pass adds 96 + ceil(3/5)*192 = 288 and the second adds 96 +
                    // ceil(6/5)*192 = 480. With 15 items the tail adds ceil(4/5)*192 = 192, for
                    // 960 in total.
                    height += (ceil((nextSpanPosition - previousSpanPosition - 1).toDouble() / cols) * cellHeight).toInt()
                    if (n == last) {
                        break
                    }
                }
                height += (ceil((count - spanPositions[size - 1] - 1).toDouble() / cols) * cellHeight).toInt()
                return height
            } else {
                return cellHeight * ceil(count.toDouble() / cols).toInt()
            }
        } else {
            return getRowHeight() * count
        }
    }

    protected open fun getRowHeight(): Int {
        return rowHeight
    }

    fun getAdapter(): ListAdapter {
        return adapter
    }

    /**
     * Returns x and y of the item's top-left corner in content coordinates, before padding and
     * scroll are applied. In a grid with spans, the heights of the blocks before the last span
     * that precedes the position are summed, and then the index counted from just after that span
     * sets the row and column. A span position itself gets x 0 and the y just after the cells
     * before it.
     */
    private fun getItemOffset(position: Int): Pair<Int, Int> {
        var offset: Pair<Int, Int>
        if (grid) {
            val width: Int = getWidth() - getPaddingLeft() - getPaddingRight()
            val cols: Int = max(1, width / cellMinWidth)
            val adapter: ListAdapter = this.adapter
            if (supportsSpans(adapter)) {
                val spanPositions: List<Int> = getSpanPositions(adapter)
                val size: Int = spanPositions.size
                if (size == 0) {
                    return Pair((width / cols) * (position % cols), cellHeight * (position / cols))
                }
                spanPositions.sorted()
                var startSpanPosition: Int = -1
                var startHeight: Int = 0
                val last: Int = size - 1
                for (n in 0..last) {
                    val previousSpanPosition = if (n == 0) -1 else spanPositions[n - 1]
                    val nextSpanPosition = spanPositions[n]
                    if (nextSpanPosition == position) {
                        startHeight += ((ceil((nextSpanPosition - previousSpanPosition - 1).toDouble() / cols) * cellHeight).toInt())
                        return Pair(0, startHeight)
                    } else if (nextSpanPosition > position) {
                        break
                    }
                    startSpanPosition = n
                    startHeight += getRowHeight()
                    startHeight += (ceil((nextSpanPosition - previousSpanPosition - 1).toDouble() / cols) * cellHeight).toInt()
                    if (n == last) {
                        break
                    }
                }
                val position2: Int = if (startSpanPosition != -1) {
                    position - spanPositions[startSpanPosition] - 1
                } else {
                    position
                }
                // Example with spans [3, 10], 5 columns, width 1000 and position 12: both spans
                // come before it, so startHeight is 288 + 480 = 768. position2 = 12 - 10 - 1 = 1,
                // so y = 768 and x = 1 * 1000 / 5 = 200.
                startHeight += ((position2 / cols) * cellHeight)
                offset = Pair((position2 % cols) * width / cols, startHeight)
            } else {
                offset = Pair((width / cols) * (position % cols), cellHeight * (position / cols))
            }
        } else {
            offset = Pair(0, getRowHeight() * position)
        }
        return offset
    }

    protected fun getDensity(): Float {
        return density
    }

    /**
     * Inverse of getItemOffset. In list mode this is y divided by the row height, so y 500 with 96
     * px rows gives 5. In a grid it is row times columns plus the column derived from x, capped at
     * the last column. With spans it walks each cell block and span row in turn, caps the result
     * at the last item of the block, and returns the item count when y lies below all content,
     * which callers treat as past the end.
     */
    private fun findPositionAt(x: Int, y: Int): Int {
        if (grid) {
            val width : Int = getWidth() - getPaddingLeft() - getPaddingRight()
            val cols : Int = max(1, width / cellMinWidth)
            val adapter : ListAdapter = this.adapter
            if (supportsSpans(adapter)) {
                val itemCount : Int = adapter.getCount()
                val spanPositions : List<Int> = getSpanPositions(adapter)
                val size : Int = spanPositions.size
                if (size == 0) {
                    return (y / cellHeight) * cols + min(cols - 1, (x * cols) / max(1, getWidth()))
                }
                spanPositions.sorted()
                var startHeight : Int = 0
                val last : Int = size - 1
                for (n in 0..last) {
                    val previousSpanPosition: Int = if (n == 0) -1 else spanPositions[n - 1]
                    val nextSpanPosition: Int = spanPositions[n]
                    val totalHeight : Int = (cellHeight * ceil((nextSpanPosition - previousSpanPosition - 1).toDouble() / cols)).toInt()
                    if (startHeight + totalHeight > y) {
                        return min((y - startHeight) / cellHeight * cols + (previousSpanPosition + 1) + (x * cols) / max(1, width), previousSpanPosition + (nextSpanPosition - previousSpanPosition - 1).toDouble().toInt())
                    }
                    val endHeight : Int = startHeight + totalHeight
                    // Example with spans [3, 10], 5 columns, 96 px rows and 192 px cells, at y
                    // 700: the first block ends at 192, so the next band starts at 288; the second
                    // block covers 288 to 672, and 672 + 96 > 700 returns span position 10.
                    if (endHeight + getRowHeight() > y) {
                        return nextSpanPosition
                    }
                    startHeight = endHeight + getRowHeight()
                    if (n == last) {
                        val spanPosition : Int = spanPositions[size - 1]
                        val totalHeight : Int = (cellHeight * ceil((itemCount - spanPosition - 1).toDouble() / cols)).toInt()
                        if (startHeight + totalHeight > y) {
                            return min((y - startHeight) / cellHeight * cols + (spanPosition + 1) + (x * cols) / max(1, width), spanPosition + (itemCount - spanPosition - 1).toDouble().toInt())
                        }
                        break
                    }
                }
                return itemCount
            } else {
                return (y / cellHeight) * cols + min(cols - 1, (x * cols) / max(1, getWidth()))
            }
        } else {
            return y / getRowHeight()
        }
    }

    /**
     * In UNSPECIFIED mode either size falls back to 300 dp; otherwise the given size is taken as
     * is, even under AT_MOST.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize: Int = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(
            if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY) {
                Math.round(getDensity() * 300)
            } else {
                widthSize
            },
            if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.EXACTLY) {
                Math.round(getDensity() * 300)
            } else {
                heightSize
            }
        )
    }

    /**
     * Hooks that subclasses can override; onLayout calls them first and last.
     */
    protected open fun onLayoutStart() {
    }

    protected open fun onLayoutEnd() {
    }

    /**
     * Returns the recycled view list for the given view type, creating it when missing.
     */
    private fun getConvertList(itemViewType: Int): MutableList<View> {
        return converts.get(itemViewType) ?: run {
            val list: MutableList<View> = ArrayList()
            converts.put(itemViewType, list)
            list
        }
    }

    /**
     * Binds views only for the visible positions. Attached children outside the new range go back
     * to the pool by view type, new views are created for positions before and after the range
     * that is still attached, and the attached ones are moved in place. Items flow left to right
     * in columns of width / cols, a span starts a fresh full-width row, and the scrollbar and
     * overscroll glow are placed last.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        onLayoutStart()
        // The scrollbar and glows are detached first, so child index n matches position this.start
        // + n while recycling.
        removeViewInLayout(scrollBar)
        removeViewInLayout(glowTop)
        removeViewInLayout(glowBottom)
        val paddingTop: Int = getPaddingTop()
        val paddingRight: Int = getPaddingRight()
        val paddingBottom: Int = getPaddingBottom()
        val paddingLeft: Int = getPaddingLeft()
        val width: Int = r - l - paddingLeft - paddingRight
        val height: Int = b - t - paddingTop - paddingBottom

        val adapter: ListAdapter = this.adapter
        val count: Int = adapter.getCount()
        val start: Int = findPositionAt(0, scroll)
        // end is a count of positions from start, not an index. In list mode with scroll 100,
        // inner height 800 and 96 px rows, start is 1 and findPositionAt at 900 is 9, so end = 9,
        // covering positions 1 to 9.
        val end: Int = min(count, findPositionAt(width, scroll + height) - start + 1)
        val cols: Int = max(1, width / cellMinWidth)
        val spacing: Int = width / cols
        val layoutParams1: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, getRowHeight())
        val layoutParams2: LayoutParams = LayoutParams(spacing, cellHeight)
        val widthSpec1: Int = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val widthSpec2: Int = MeasureSpec.makeMeasureSpec(spacing, MeasureSpec.EXACTLY)
        val heightSpec1: Int = MeasureSpec.makeMeasureSpec(getRowHeight(), MeasureSpec.EXACTLY)
        val heightSpec2: Int = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        // Screen y of the first visible row: its content offset minus scroll plus top padding,
        // which is negative when that row is partly scrolled off.
        var lastHeight: Int = getItemOffset(start).second - scroll + paddingTop
        var col: Int = 0

        // Recycle attached views past the end of the visible range.
        val childCount: Int = getChildCount()
        // The condition is this.start + childCount > start + end, which means the attached
        // children reach past the new visible range. cstart is the index of the first child beyond
        // that range, and from there to the last child every view is pooled and removed.
        if (this.start - start > end - childCount) {
            val cstart: Int = max(0, start + end - this.start)
            val ccount: Int = childCount - cstart
            val cend: Int = cstart + ccount - 1
            for (n in cstart..cend) {
                val child: View? = getChildAt(n)
                if (child != null) {
                    // The view type is read for the position the child showed, so the view goes to
                    // the pool that a later getView of that type can reuse.
                    val itemViewType: Int = adapter.getItemViewType(this.start + n)
                    val list: MutableList<View> = getConvertList(itemViewType)
                    // A pooled view loses its selected state, so a reused view does not carry the
                    // old focus highlight.
                    child.setSelected(false)
                    list.add(child)
                }
            }
            removeViewsInLayout(cstart, min(childCount - cstart, ccount))
        }
        // Recycle attached views scrolled out above the visible range.
        if (start > this.start) {
            // The first start - this.start children are above the new range; after they are
            // removed, child 0 shows position start.
            val ccount = start - this.start
            val cend: Int = ccount - 1
            for (n in 0..cend) {
                val child: View? = getChildAt(n)
                if (child != null) {
                    val itemViewType = adapter.getItemViewType(this.start + n)
                    val list: MutableList<View> = getConvertList(itemViewType)
                    child.setSelected(false)
                    list.add(child)
                }
            }
            removeViewsInLayout(0, min(getChildCount(), ccount))
            this.start = start
        }
        val clientChildCount: Int = getChildCount()
        // end2 is the exclusive end position, capped at the item count.
        val end2 : Int = min(start + end, count)
        val spanPositions : Set<Int>?
        val useSpans : Boolean = grid && supportsSpans(adapter)
        if (useSpans) {
            // Built once per pass, so getRowSpanHeight checks membership without calling
            // getSpanPositions for each item.
            spanPositions = getSpanPositions(adapter).toSet()
        } else {
            spanPositions = null
        }
        var childIndex: Int = 0

        // Create views for positions before the attached range.
        for (index in start..min(end2, this.start) - 1) {
            val itemViewType: Int = adapter.getItemViewType(index)
            val conviewList: MutableList<View>? = converts.get(itemViewType)
            // Takes the oldest pooled view of the same type as convertView, or passes null when
            // that pool is empty or missing.
            val convertView: View? = if ((conviewList?.size ?: 0) > 0) conviewList?.removeAt(0) else null
            val child: View = adapter.getView(index, convertView, this)!!
            // The item-id tag is what findViewWithTag uses in the checked-state and selection
            // methods.
            child.setTag(adapter.getItemId(index))
            child.isSelected = focusActive && (focus == index)
            // The listener captures this binding's index, so a click reports the position the view
            // was bound to in this pass; a reused view gets a new listener each time it is bound.
            child.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    onItemClickListener?.onItemClick(this@ListAdapterView, child, index, adapter.getItemId(index))
                }
            })
            child.setOnLongClickListener(object : View.OnLongClickListener {

                override fun onLongClick(v: View?): Boolean {
                    return onItemLongClickListener?.onItemLongClick(this@ListAdapterView, child, index, adapter.getItemId(index)) ?: false
                }
            })
            (child as? Checkable)?.setChecked(selections.get(index, null) != null)
            var spanning: Boolean = false
            val layoutParams: LayoutParams
            val childHeight: Int
            val widthSpec: Int
            val heightSpec: Int
            val childWidth: Int
            if (grid) {
                spanning = spanPositions != null && spanPositions.contains(index)
                if (spanning == false) {
                    childHeight = cellHeight
                    widthSpec = widthSpec2
                    heightSpec = heightSpec2
                    childWidth = spacing
                    layoutParams = layoutParams2
                } else {
                    childHeight = getRowHeight()
                    childWidth = width
                    widthSpec = widthSpec1
                    heightSpec = heightSpec1
                    layoutParams = layoutParams1
                }
            } else {
                childHeight = getRowHeight()
                childWidth = width
                widthSpec = widthSpec1
                heightSpec = heightSpec1
                layoutParams = layoutParams1
            }
            // Views created for positions before the attached range are inserted in front of the
            // attached ones, keeping child order equal to position order.
            addViewInLayout(child, childIndex, layoutParams, true)
            childIndex++
            if ((spanning) && (col > 0)) {
                col = 0
                // A span that follows a partly filled row first closes that row by adding the
                // previous item's height.
                lastHeight += getRowSpanHeight(index - 1, spanPositions)
            }
            // Only a view that asked for layout is measured again; any other view is just shifted
            // to its new cell, which keeps scrolling cheap.
            if (child.isLayoutRequested()) {
                child.measure(widthSpec, heightSpec)
                child.layout(paddingLeft + col * spacing, lastHeight, paddingLeft + col * spacing + childWidth, lastHeight + childHeight)
            } else {
                child.offsetLeftAndRight(paddingLeft + (col * spacing) - child.left)
                child.offsetTopAndBottom(lastHeight - child.top)
            }
            // Identity with the cell layout params marks a grid cell, which advances the column
            // and moves down only when the row is full. Rows and spans move down at once.
            if (layoutParams == layoutParams2) {
                col++
                if (col == cols) {
                    col = 0
                    lastHeight += childHeight
                }
            } else {
                col = 0
                lastHeight += childHeight
            }
        }
        // Reposition views that are already attached.
        for (index in this.start..min(end2, this.start + clientChildCount) - 1) {
            // childIndex already counts the views inserted in front, so it points at the attached
            // view for this position.
            val child: View = getChildAt(childIndex)!!
            childIndex++
            child.isSelected = focusActive && (focus == index)
            (child as? Checkable)?.setChecked(selections.get(index, null) != null)
            var spanning: Boolean = false
            val layoutParams: LayoutParams
            val childHeight: Int
            val widthSpec: Int
            val heightSpec: Int
            val childWidth: Int
            if (grid) {
                spanning = spanPositions != null && spanPositions.contains(index)
                if (spanning == false) {
                    childHeight = cellHeight
                    widthSpec = widthSpec2
                    heightSpec = heightSpec2
                    childWidth = spacing
                    layoutParams = layoutParams2
                } else {
                    childHeight = getRowHeight()
                    childWidth = width
                    widthSpec = widthSpec1
                    heightSpec = heightSpec1
                    layoutParams = layoutParams1
                }
            } else {
                childHeight = getRowHeight()
                childWidth = width
                widthSpec = widthSpec1
                heightSpec = heightSpec1
                layoutParams = layoutParams1
            }
            if ((spanning) && (col > 0)) {
                col = 0
                lastHeight += getRowSpanHeight(index - 1, spanPositions)
            }
            if (child.isLayoutRequested()) {
                child.measure(widthSpec, heightSpec)
                child.layout(paddingLeft + col * spacing, lastHeight, paddingLeft + col * spacing + childWidth, lastHeight + childHeight)
            } else {
                child.offsetLeftAndRight(paddingLeft + (col * spacing) - child.left)
                child.offsetTopAndBottom(lastHeight - child.top)
            }
            if (layoutParams == layoutParams2) {
                col++
                if (col == cols) {
                    col = 0
                    lastHeight += childHeight
                }
            } else {
                col = 0
                lastHeight += childHeight
            }
        }
        // Create views for positions after the attached range.
        for (index in (this.start + clientChildCount)..end2 - 1) {
            // Binds positions past the attached children in the same way as the first loop,
            // appending them at the end.
            val itemViewType: Int = adapter.getItemViewType(index)
            val conviewList: MutableList<View>? = converts.get(itemViewType)
            val convertView: View? = if ((conviewList?.size ?: 0) > 0) conviewList?.removeAt(0) else null
            val child: View = adapter.getView(index, convertView, this)!!
            child.setTag(adapter.getItemId(index))
            child.isSelected = focusActive && (focus == index)
            child.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    onItemClickListener?.onItemClick(this@ListAdapterView, child, index, adapter.getItemId(index))
                }
            })
            child.setOnLongClickListener(object : View.OnLongClickListener {

                override fun onLongClick(v: View?): Boolean {
                    return onItemLongClickListener?.onItemLongClick(this@ListAdapterView, child, index, adapter.getItemId(index)) ?: false
                }
            })
            (child as? Checkable)?.setChecked(selections.get(index, null) != null)
            var spanning: Boolean = false
            val layoutParams: LayoutParams
            val childHeight: Int
            val widthSpec: Int
            val heightSpec: Int
            val childWidth: Int
            if (grid) {
                spanning = spanPositions != null && spanPositions.contains(index)
                if (spanning == false) {
                    childHeight = cellHeight
                    widthSpec = widthSpec2
                    heightSpec = heightSpec2
                    childWidth = spacing
                    layoutParams = layoutParams2
                } else {
                    childHeight = getRowHeight()
                    childWidth = width
                    widthSpec = widthSpec1
                    heightSpec = heightSpec1
                    layoutParams = layoutParams1
                }
            } else {
                childHeight = getRowHeight()
                childWidth = width
                widthSpec = widthSpec1
                heightSpec = heightSpec1
                layoutParams = layoutParams1
            }
            addViewInLayout(child, childIndex, layoutParams, true)
            childIndex++
            if ((spanning) && (col > 0)) {
                col = 0
                lastHeight += getRowSpanHeight(index - 1, spanPositions)
            }
            if (child.isLayoutRequested()) {
                child.measure(widthSpec, heightSpec)
                child.layout(paddingLeft + col * spacing, lastHeight, paddingLeft + col * spacing + childWidth, lastHeight + childHeight)
            } else {
                child.offsetLeftAndRight(paddingLeft + (col * spacing) - child.left)
                child.offsetTopAndBottom(lastHeight - child.top)
            }
            if (layoutParams == layoutParams2) {
                col++
                if (col == cols) {
                    col = 0
                    lastHeight += childHeight
                }
            } else {
                col = 0
                lastHeight += childHeight
            }
        }
        // Records the first visible position for the next layout. With the trimming done above,
        // child 0 shows this position.
        this.start = start
        val barHeight : Int = getScrollBarHeight()
        if (barHeight > 0) {
            val barWidth : Int = Math.round(getDensity() * 12)
            // The thumb travels the free track in proportion to scroll over max scroll. Example:
            // content 3200, inner height 800 and bar 200 give max 2400; at scroll 1200 the top is
            // 0.5 * 600 = 300 plus padding.
            val top : Int = Math.round((scroll.toFloat() / (getContentHeight() - height)) * (height - barHeight)) + paddingTop
            if (scrollBar.isLayoutRequested) {
                scrollBar.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY))
                scrollBar.layout(r - l - barWidth, top, r - l, top + barHeight)
            } else {
                scrollBar.offsetLeftAndRight(r - l - barWidth - scrollBar.left)
                scrollBar.offsetTopAndBottom(top - scrollBar.top)
            }
            val layoutParams : LayoutParams = LayoutParams(barWidth, barHeight)
            // Added as the last child, so it is drawn over the items.
            addViewInLayout(scrollBar, getChildCount(), layoutParams, true)
        }
        // The pull limit is a third of the full view height, for example 300 px for a 900 px view.
        maxOverscroll = (b - t) / 3
        if (overscroll < 0) {
            // The glow is a third of the pull, so the 300 px limit shows as a 100 px band at the
            // top; a pull below the bottom places glowBottom at the bottom edge instead.
            glowTop.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(-overscroll / 3, MeasureSpec.EXACTLY))
            glowTop.layout(paddingLeft, paddingTop, width, paddingTop + -overscroll / 3)
            val layoutParams : LayoutParams = LayoutParams(width, -overscroll / 3)
            addViewInLayout(glowTop, 0, layoutParams, true)
        } else if (overscroll > 0) {
            glowBottom.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(overscroll / 3, MeasureSpec.EXACTLY))
            glowBottom.layout(paddingLeft, paddingTop+ height - overscroll / 3, width, paddingTop + height)
            val layoutParams : LayoutParams = LayoutParams(width, overscroll / 3)
            addViewInLayout(glowBottom, 0, layoutParams, true)
        }
        onLayoutEnd()
    }


    /**
     * Every child is flagged for layout, so the next onLayout measures each one again at the new
     * cell width instead of only shifting it.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val last: Int = getChildCount() - 1
        for (index in 0..last) {
            val view: View? = getChildAt(index)
            if (view != null) {
                view.requestLayout()
            }
        }
        requestLayout()
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Returns true when the event belongs to a scroll. ACTION_DOWN stops any animation, starts a
     * velocity tracker and returns true. A move becomes a drag only after the tap timeout has
     * passed and the finger has moved more than the touch slop. Drags add the finger movement to
     * scroll plus overscroll, so pulling past an end keeps building overscroll. ACTION_UP and
     * ACTION_CANCEL fling after a drag, release the tracker and return false.
     */
    private fun handleTouchEvent(event: MotionEvent): Boolean {
        var stealEvent : Boolean = true
        val y: Float = event.getY()

        val action: Int = event.getAction() and MotionEvent.ACTION_MASK

        if (action == MotionEvent.ACTION_DOWN) {

            tracker = VelocityTracker.obtain()
            tracker?.addMovement(event)
            scroller.setFinalY(scroll)
            scroller.abortAnimation()
            prevY = y
            flinging = false
            tracking = false

        } else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {

            if (tracking) {
                tracker?.addMovement(event)
                fling(y)
            } else {
                onScrollEnd()
            }
            tracker?.recycle()
            tracker = null
            prevY = Float.NaN
            tracking = false
            stealEvent = tracking

        } else if (action == MotionEvent.ACTION_MOVE) {

            tracker?.addMovement(event)
            if ((tracking)) {
                // prevY keeps its ACTION_DOWN value until tracking starts, so the first drag step
                // applies all the movement since the touch began.
                val amount : Int = scroll + overscroll + Math.round(prevY - y)
                prevY = y
                setScrollClamped(amount)
            } else if ((event.getEventTime() - event.getDownTime() > tapTimeout) && (abs(y - prevY) > touchSlop)) {
                tracking = true
                onScrollStart()
            }
            stealEvent = tracking
        } else {
            stealEvent = false
        }
        return stealEvent
    }

    /**
     * Clamps the step so the target stays in 0..max scroll, animates it over 100 ms and then steps
     * the scroller once per posted frame until updateFling reports it is done. Example: at scroll
     * 50, a step of -96 becomes -50.
     */
    private fun scrollBy(y: Float) {
        tracking = false
        flinging = true
        val delta: Int
        val max: Int = max(0, getContentHeight() - getHeight() + getPaddingTop() + getPaddingBottom())
        if (scroll + y < 0) {
            delta = -scroll
        } else if (scroll + y > max) {
            delta = max - scroll
        } else {
            delta = y.toInt()
        }
        if (delta != 0) {
            scroller.startScroll(0, scroll, 0, delta, 100)
        }
        post(object : Runnable {

            override fun run() {
                if (updateFling()) {
                    post(this)
                } else {
                    onScrollFinished()
                }
            }
        })
    }

    /**
     * Applies the last finger movement, then either springs back from overscroll over |overscroll|
     * / density ms (300 px at density 2 gives 150 ms) or flings within 0..max scroll when the
     * velocity is above 1 px/s. Otherwise the scroll ends at once.
     */
    private fun fling(u: Float) {
        val amount : Int = scroll + Math.round(prevY - u)
        prevY = u
        setScrollClamped(amount)
        tracking = false
        flinging = true
        tracker?.computeCurrentVelocity(1000)
        var velocity : Float = tracker?.yVelocity ?: 0f
        // Keeps the sign of the velocity but caps its size at maxVelocity.
        velocity = max(-maxVelocity, -abs(velocity)) * sign(velocity)
        val max: Int = max(0, getContentHeight() - getHeight() + getPaddingTop() + getPaddingBottom())
        if ((abs(velocity) > 1) || (overscroll != 0)) {
            if (overscroll != 0) {
                scroller.startScroll(0, scroll + overscroll, 0, -overscroll, (abs(overscroll) / density).toInt());
            } else {
                scroller.fling(0, scroll, 0, velocity.toInt(), 0, 0, 0, max);
            }
            post(object : Runnable {

                override fun run() {
                    if (updateFling()) {
                        post(this)
                    } else {
                        onScrollFinished()
                    }
                }
            })
        } else {
            onScrollEnd()
            flinging = false
        }
    }

    protected open fun onScrollStart() {}

    protected open fun onScrollEnd() {}

    protected fun getScroll() : Int {
        return scroll
    }

    private fun onScrollFinished() {
    }

    /**
     * Moves the scroll to the scroller's current y and returns true while more frames are needed.
     * A finished animation lands on its final y, ends the fling state and calls onScrollEnd.
     */
    private fun updateFling(): Boolean {
        var running: Boolean = false
        if (scroller.isFinished()) {
            this.flinging = false
            onScrollEnd()
            setScrollClamped(scroller.getFinalY())
        } else {
            val computing: Boolean = scroller.computeScrollOffset()
            val y: Int = scroller.getCurrY()
            setScrollClamped(y)
            if (computing && (y != scroller.getFinalY())) {
                running = true
            } else {
                onScrollEnd()
                this.flinging = false
            }
        }
        return running
    }

    /**
     * The only path that changes scroll, apart from the data-change clamp. A value at or below 0
     * pins scroll to 0 and keeps the excess, capped at maxOverscroll, as negative overscroll. A
     * value at or above max pins scroll to max with positive overscroll. Anything in between
     * clears overscroll. A layout is requested only when scroll or overscroll changes. Example:
     * maxOverscroll 300 and y -500 give scroll 0 and overscroll -300.
     */
    private fun setScrollClamped(y: Int) {
        if (y <= 0) {
            val offset: Int = max(y, -maxOverscroll)
            if (overscroll != offset) {
                overscroll = offset
                setScroll(0)
                requestLayoutAndInvalidate()
            } else if (scroll != 0) {
                overscroll = offset
                setScroll(0)
                requestLayoutAndInvalidate()
            }
        } else {
            val max: Int = max(0, getContentHeight() - getHeight() + getPaddingTop() + getPaddingBottom())
            if (y >= max) {
                val offset: Int = min(y - max, maxOverscroll)
                if (overscroll != offset) {
                    overscroll = offset
                    setScroll(max)
                    requestLayoutAndInvalidate()
                } else if (scroll != max) {
                    overscroll = offset
                    setScroll(max)
                    requestLayoutAndInvalidate()
                }
            } else  if (scroll != y) {
                overscroll = 0
                setScroll(y)
                requestLayoutAndInvalidate()
            }
        }
    }

    private fun setScroll(y: Int) {
        scroll = y
    }

    private fun requestLayoutAndInvalidate() {
        requestLayout()
        invalidate()
    }

    /**
     * Item views are clipped to the padded area, which replaces the padding clipping turned off in
     * init; the scrollbar is drawn without this clip so it can sit in the right padding.
     */
    override fun drawChild(canvas: Canvas, view: View, drawingTime: Long): Boolean {
        val result: Boolean
        if (view == scrollBar) {
            result = super.drawChild(canvas, view, drawingTime)
        } else {
            val saveCount: Int = canvas?.save() ?: 0
            canvas?.clipRect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom())
            result = super.drawChild(canvas, view, drawingTime)
            canvas?.restoreToCount(saveCount)
        }
        return result
    }

    /**
     * Zero hides the bar when all content fits. Otherwise the thumb is inner height squared over
     * content height, at least 16 dp: an inner height of 800 and content of 3200 give 200.
     */
    private fun getScrollBarHeight(): Int {
        val contentHeight = getContentHeight()
        val visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom()
        val minHeight = Math.round(density * 16)
        if ((visibleHeight == 0) || (contentHeight <= visibleHeight)) {
            return 0
        } else {
            return max(minHeight, Math.round((visibleHeight * visibleHeight).toFloat() / contentHeight))
        }
    }

    /**
     * Walks a view tree, detaching background, image and compound drawables from their views and
     * removing all children of each group, but it never touches the scrollbar or glows. The view
     * itself keeps its background callback when it is this list. An exception from removeAllViews
     * is ignored.
     */
    private fun recycleViewTree(view: View) {
        if ((view != scrollBar) && (view != glowTop) && (view != glowBottom)) {
            if (view != this) {
                view.getBackground()?.setCallback(null)
            }
            if (view is ImageView) {
                view.getDrawable()?.setCallback(null)
            } else if (view is TextView) {
                val drawables: Array<Drawable?>? = view.getCompoundDrawables()
                if (drawables != null) {
                    for (drawable in drawables) {
                        drawable?.setCallback(null)
                    }
                }
            } else if (view is ViewGroup) {
                val last: Int = view.getChildCount() - 1
                for (n in 0..last) {
                    val child: View? = view.getChildAt(n)
                    if (child != null) {
                        recycleViewTree(child)
                    }
                }
                try {
                    view.removeAllViews()
                } catch (exception: Exception) {
                }
            }
        }
    }

    private fun recycleBitmap(drawable: Drawable?) {
        if (drawable is BitmapDrawable) {
            val bitmap: Bitmap? = drawable.bitmap
            bitmap?.recycle()
        }
    }

    protected open fun onClear() {
    }

}
