/*
 * A ViewGroup base for an action bar whose children are menu item views, with subclasses doing the
 * layout in onLayoutChildren and reacting to the adapter in onAdapterChanged. Keyboard focus is
 * kept as a child index that focusChanged sets or clears from FocusManager's state, setFocus moves
 * left or right, and the performClick methods act on. A view tag keyed by ViewIds.action_bar_draw
 * decides each child's role: OVERFLOW slots are drawn and focused as the shared mOverflowView,
 * DRAW children as themselves, and untagged children not at all. The overflow button and the menu
 * key both reach showOverflowMenu, which collects menu items into a list view inside a popup held
 * in overflowWindow.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.ViewAnimator

import com.uncopt.android.filebrowser.pro.Dimen as DimenRes
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.adapters.SelectionBarRegistry
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.plug
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.dialog.PopupHelper

import java.util.LinkedList

open class OverflowActionBar : ViewGroup, Focusable, SelectionView {
    var overflowWindow: PopupWindow? = null
    var adapter: ListAdapter? = null
    /**
     * Tag value for a slot whose drawing and focus go to mOverflowView instead of the child
     * itself; getFocusableChild, drawChild and showOverflowMenu compare against it.
     */
    protected val OVERFLOW: String = "BOTTOM_OVERFLOW"
    /**
     * Tag value for children that are drawn and can take focus as themselves.
     */
    protected val DRAW: String = "BOTTOM_DRAW"
    protected var MAX: Int
    private var mFocusActive: Boolean = false
    /**
     * Index of the selected child, or -1 when none. It is a position in the child list, not a view
     * reference, so it refers to whatever child sits at that index.
     */
    private var mFocus: Int = -1
    /**
     * Shared overflow button. It is only usable once placed in the view tree, since
     * showOverflowMenu returns false while it has no parent.
     */
    protected val mOverflowView: MenuItemImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MAX = 999
        // The item's action opens the overflow popup, so clicking this button and pressing the
        // menu key take the same path.
        mOverflowView = MenuItemImageView(
            context, MenuItem(
                Drawables.IC_MENU_OVERFLOW,
                "overflow",
                View.VISIBLE,
                true,
                -1,
                MenuVisibility.IF_ROOM,
                { showOverflowMenu() }
            ), true
        )
    }

    override fun update() {
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The base class positions nothing; all child placement comes from the subclass hook.
        onLayoutChildren()
    }

    /**
     * Must run before rootItem or plugin can return anything, since both read the adapter stored
     * here; the bar also registers with SelectionBarRegistry before the subclass rebuilds its
     * children.
     */
    fun setup(listAdapter: ListAdapter) {
        this.adapter = listAdapter
        SelectionBarRegistry.addListener(this)
        onAdapterChanged()
    }

    override val view: View  get() = this


    /**
     * Focus counts as active only when FocusManager is enabled, this bar is the shown child of a
     * ViewAnimator parent, the category matches the mode (ACTION_BAR when isActionBarMode is true,
     * SPLIT_ACTION_BAR otherwise) and this view's stack id equals FocusManager's. Then a
     * remembered index is reselected, or the first focusable child is chosen; in every other case
     * the old child is deselected and mFocus is reset to -1.
     */
    override fun focusChanged() {
        if (FocusManager.isEnabled() && isInAnimatorCurrentView()) {
            if (isActionBarMode()) {
                if (FocusManager.getCategory() == FocusContainerCategory.ACTION_BAR) {
                    if (StackManager
                            .stackForView(this).id == FocusManager.getStackId()
                    ) {
                        mFocusActive = true
                        if (mFocus == -1) {
                            // If no child is focusable, mFocus stays -1 and nothing is selected
                            // even though mFocusActive is true.
                            mFocus = findFirstFocusable()
                            if (mFocus != -1) {
                                val child: View? = getFocusableChild(mFocus)
                                child?.setSelected(true)
                            }
                        } else {
                                val child = getFocusableChild(
                                    mFocus
                                )
                                child?.setSelected(true)
                            }
                    } else {
                        mFocusActive = false
                        if (mFocus != -1) {
                            val old = getFocusableChild(
                                mFocus,
                                true
                            )
                            old?.setSelected(false)
                        }
                        mFocus = -1
                    }
                } else {
                    mFocusActive = false
                    if (mFocus != -1) {
                        val old = getFocusableChild(
                            mFocus,
                            true
                        )
                        old?.setSelected(false)
                    }
                    mFocus = -1
                }
            } else {
                if (FocusManager.getCategory() == FocusContainerCategory.SPLIT_ACTION_BAR) {
                    if (StackManager
                            .stackForView(this).id == FocusManager.getStackId()
                    ) {
                        mFocusActive = true
                        if (mFocus == -1) {
                            mFocus = findFirstFocusable()
                            if (mFocus != -1) {
                                val child: View? = getFocusableChild(mFocus)
                                child?.setSelected(true)
                            }
                        } else {
                                val child = getFocusableChild(
                                    mFocus
                                )
                                child?.setSelected(true)
                            }
                    } else {
                        mFocusActive = false
                        if (mFocus != -1) {
                            val old = getFocusableChild(
                                mFocus,
                                true
                            )
                            old?.setSelected(false)
                        }
                        mFocus = -1
                    }
                } else {
                    mFocusActive = false
                    if (mFocus != -1) {
                        val old = getFocusableChild(
                            mFocus,
                            true
                        )
                        old?.setSelected(false)
                    }
                    mFocus = -1
                }
            }
        } else {
            mFocusActive = false
            if (mFocus != -1) {
                // includeDisabled is true so a child whose menu item was disabled after it got
                // focus is still deselected.
                val old = getFocusableChild(
                    mFocus,
                    true
                )
                old?.setSelected(false)
            }
            mFocus = -1
        }
    }

    private fun isInAnimatorCurrentView(): Boolean {
        val parent = parent
        // A bar without a ViewAnimator parent, or on a hidden page of one, never takes focus.
        return if (parent is ViewAnimator) parent.currentView == this else false
    }

    /**
     * Returns the lowest index that getFocusableChild accepts, or -1 when there are no children or
     * none qualify.
     */
    private fun findFirstFocusable(): Int {
        for (i in 0..childCount - 1) {
            if (getFocusableChild(
                    i
                ) != null
            ) {
                return i
            }
        }
        return -1
    }

    /**
     * OVERFLOW slots resolve to mOverflowView rather than the child at the index. DRAW children
     * count when they are MenuItemViews with an enabled item (or includeDisabled is set) or
     * visible TextViews; untagged children and out-of-range indexes give null. Example: a DRAW
     * MenuItemView at index 2 whose item is disabled gives null, but gives the view with
     * includeDisabled true.
     */
    protected open fun getFocusableChild(index: Int, includeDisabled: Boolean = false): View? {
        val child = getChildAt(index) ?: return null
        return when (child.getTag(ViewIds.action_bar_draw)) {
            OVERFLOW -> mOverflowView
            DRAW -> {
                if (child is MenuItemView) {
                    if (includeDisabled || child.menuItem.enabled) child else null
                } else {
                    if (child is TextView && child.visibility == View.VISIBLE) child else null
                }
            }
            else -> null
        }
    }

    /**
     * Returns false without changing focus when no focusable child lies beyond the current one or
     * the direction is neither left nor right, leaving the caller free to move focus elsewhere.
     */
    override fun setFocus(direction: Int, modifier: Boolean): Boolean {
        if (direction == View.FOCUS_RIGHT) {
            val max = childCount
            // Scans upward from the next index; with mFocus at -1 this starts at 0. Example: four
            // children, mFocus 1, child 2 not focusable, child 3 focusable: index 3 is selected.
            for (i in mFocus + 1..max - 1) {
                val child = getFocusableChild(
                    i
                ) ?: continue
                if (mFocus != -1) {
                    val old = getFocusableChild(
                        mFocus,
                        true
                    )
                    old?.setSelected(false)
                }
                mFocus = i
                child.setSelected(true)
                return true
            }
        } else if (direction == View.FOCUS_LEFT) {
            // Start of the downward scan: the last child when nothing is focused, no scan at index
            // 0, otherwise the previous index. Example: mFocus 3 gives max 2, and trueIndex runs
            // 2, 1, 0.
            val max = if (mFocus == -1) childCount - 1 else if (mFocus == 0) -1 else mFocus - 1
            if (max != -1) {
                for (i in 0..max) {
                    val trueIndex = max - i
                    val child: View? = getFocusableChild(trueIndex)
                    if (child != null) {
                        if (mFocus != -1) {
                            val old = getFocusableChild(
                                mFocus,
                                true
                            )
                            old?.setSelected(false)
                        }
                        mFocus = trueIndex
                        child.setSelected(true)
                        return true

                    }
                }
            }
        } else {
        }
        return false
    }

    override fun performMenuOnFocus(): Boolean {
        return false
    }

    /**
     * Clicks the child at mFocus itself, not the view getFocusableChild returns, so an OVERFLOW
     * slot is clicked as the slot child.
     */
    override fun performClickOnFocus(): Boolean {
        if (mFocus != -1) {
            getChildAt(mFocus)?.let {
                return it.performClick()
            }
        }
        return false
    }

    override fun performLongClickOnFocus(): Boolean {
        if (mFocus != -1) {
            getChildAt(mFocus)?.let {
                return it.performLongClick()
            }
        }
        return false
    }

    open fun isOverflowAlwaysVisible(): Boolean {
        return false
    }

    /**
     * While overflowWindow is non-null a call only dismisses it and returns true, so repeated
     * calls toggle the popup.
     */
    fun showOverflowMenu(): Boolean {
        if (mOverflowView.parent == null) {
            return false
        }
        if (overflowWindow != null) {
            overflowWindow?.dismiss()
            return true
        }
        onBeforeShowOverflow()
        val items: MutableList<MenuItem> = LinkedList()
        for (i in 0..childCount - 1) {
            var child = getChildAt(i)
            if (child is MenuItemView) {
                // Items marked NEVER are listed whatever their visibility or tag.
                if (child.menuItem.forceVisible == MenuVisibility.NEVER) {
                    items.add(child.menuItem)
                    continue
                }
                // A child qualifies when it is not GONE and is either untagged or tagged OVERFLOW;
                // DRAW children are left out of the list.
                val valid =
                    if (child.visibility != View.GONE && if (child.getTag(ViewIds.action_bar_draw) != null) OVERFLOW == child.getTag(
                            ViewIds.action_bar_draw
                        ) else true
                    ) true else false
                if (valid) {
                    // The overflow button itself is excluded, and only MenuItemImageView children
                    // are listed, in child order.
                    if (child != mOverflowView && child is MenuItemImageView) {
                        items.add(child.menuItem)
                    }
                }
            }
        }
        val context = context!!
        if (overflowWindow != null) {
            overflowWindow!!.dismiss()
        }
        overflowWindow = OverflowPopup(this, context, context, null, 0)
        // top is isActionBarMode(), so in split mode the list is marked BOTTOM.
        val listView: MenuItemListView = createOverflowListView(context, overflowWindow, items, isActionBarMode(), false)
        // In the PICK stack the plain drop-down is used; elsewhere the options variant also
        // receives isOverflowAlwaysVisible(). PopupHelper's result becomes this method's result.
        return if (StackManager.getCurrentStack() == Stack.PICK) {
            PopupHelper.showDropDown(
                context,
                overflowWindow,
                mOverflowView,
                listView,
                this,
                false
            )
        } else {
                PopupHelper.showDropDownWithOptions(
                    context,
                    overflowWindow,
                    mOverflowView,
                    listView,
                    this,
                    false,
                    false,
                    false,
                    isOverflowAlwaysVisible()
                )
            }
    }

    protected open fun onLayoutChildren() {
    }

    protected open fun onAdapterChanged() {
    }

    protected open fun onBeforeShowOverflow() {
    }

    /**
     * Asks the adapter for position -1 and asserts a non-null result, so it throws when setup has
     * not run or the adapter returns null there.
     */
    val rootItem: Any
        get() = adapter?.getItem(-1)!!

    /**
     * Null until setup has attached an adapter.
     */
    val plugin: Plugin?
        get() = adapter?.let { it.plug() }

    /**
     * Untagged children are skipped by returning false, and OVERFLOW slots draw mOverflowView in
     * their place.
     */
    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        if (OVERFLOW == child?.getTag(ViewIds.action_bar_draw)) {
            return super.drawChild(canvas, mOverflowView, drawingTime)
        } else if (DRAW == child?.getTag(ViewIds.action_bar_draw)) {
            return super.drawChild(canvas, child, drawingTime)
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A popup positioned for the old configuration is closed instead of staying open.
        if (overflowWindow != null && overflowWindow!!.isShowing) {
            overflowWindow!!.dismiss()
        }
    }

    /**
     * Uses the given size for EXACTLY and AT_MOST; for UNSPECIFIED the height falls back to
     * DimenRes.scale3 in pixels and the width to the display width. Children are not measured
     * here.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height: Int =
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                (context?.resources!!.getDimensionPixelSize(DimenRes.scale3))
            } else {
                MeasureSpec.getSize(heightMeasureSpec)
            }
        val width: Int =
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                val dimension = context?.resources?.displayMetrics!!.widthPixels
                dimension
            } else {
                MeasureSpec.getSize(widthMeasureSpec)
            }
        setMeasuredDimension(width, height)
    }

    protected fun getCenteredTop(child: View, availableHeight: Int): Int {
        val childHeight = child.measuredHeight
        val lp = child.layoutParams
        val mlp: MarginLayoutParams? = if (lp is MarginLayoutParams) lp else null

        // Example: paddingTop 4, availableHeight 48, child height 24, topMargin 2, bottomMargin 0
        // gives 4 + 12 + 2 = 18.
        return paddingTop + (availableHeight - childHeight) / 2 + (mlp?.topMargin ?: 0) - (mlp?.bottomMargin ?: 0)
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // The menu key toggles the overflow menu.
        if (event?.action == KeyEvent.ACTION_UP && event?.keyCode == KeyEvent.KEYCODE_MENU) {
            // If the overflow button is not attached, showOverflowMenu returns false and the key
            // continues through normal dispatch.
            if (showOverflowMenu()) {
                return true
            }
        }
        return super.dispatchKeyEventPreIme(event)
    }

    /**
     * Returning false switches focusChanged to the SPLIT_ACTION_BAR category and marks the
     * overflow list BOTTOM.
     */
    open fun isActionBarMode(): Boolean {
        return true
    }

    protected fun layoutChild(
        child: View, left: Int, top: Int,
        width: Int, height: Int
    ) {
        // Converts width and height into the right and bottom edges that layout expects.
        child.layout(left, top, left + width, top + height)
    }

    /**
     * For MenuItemImageView and AppLogoImageView the layout params width is returned instead of
     * the measured width; margins are added unless ignoreMargin is set or the params carry none.
     * Example: lp.width 48, margins 4 and 4 gives 56, or 48 with ignoreMargin.
     */
    protected fun measureChildWidth(
        child: View, spec: Int,
        spec2: Int, ignoreMargin: Boolean = false
    ): Int {
        child.measure(spec, spec2)
        val lp = child.layoutParams
        val hasMargins = !ignoreMargin && lp is MarginLayoutParams
        return if (child is MenuItemImageView || child is AppLogoImageView) {
            val width = lp!!.width
            if (hasMargins) ((lp as MarginLayoutParams).leftMargin + width + (lp as MarginLayoutParams).rightMargin) else width
        } else {
            if (hasMargins) (child.measuredWidth + (lp as MarginLayoutParams).leftMargin + (lp as MarginLayoutParams).rightMargin) else child.measuredWidth
        }
    }

    /**
     * Children without MarginLayoutParams report 0 here and in getRightMargin.
     */
    protected fun getLeftMargin(child: View): Int {
        val lp = (child.layoutParams as? MarginLayoutParams) ?: return 0
        return lp.leftMargin
    }

    protected fun getRightMargin(child: View): Int {
        val lp = (child.layoutParams as? MarginLayoutParams) ?: return 0
        return lp.rightMargin
    }

    /**
     * Inflates a new list each call without a parent; BOTTOM is the inverse of top and NAV passes
     * through unchanged.
     */
    fun createOverflowListView(
        context: Context,
        popupWindow: PopupWindow?,
        items: List<MenuItem>,
        top: Boolean,
        nav: Boolean
    ): MenuItemListView {
        val listView = LayoutInflater.from(context)
            ?.inflate(LayoutIds.menu_listview, null, false) as MenuItemListView
        val params: MutableMap<ListViewParams, Boolean> = HashMap(2)
        params[ListViewParams.BOTTOM] = !top
        params[ListViewParams.NAV] = nav
        listView.setupParameters(items, popupWindow, params)
        return listView
    }
}
