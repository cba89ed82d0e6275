/*
 * Lays out a row of menu item views with an overflow button and builds a paste item at
 * construction. onLayout hands off to onLayoutChildren, which measures the overflow button and
 * detaches it, then lists visible ALWAYS items first and IF_ROOM items after, each in child order.
 * It adds up widths until an IF_ROOM item would not fit or index MAX is reached, and that index
 * becomes the overflow slot. Items before the slot are spaced by equal gaps, the button is
 * re-attached at the right edge, and later items are not placed.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility

abstract class OverflowMenuLayout(context: Context, attrs: AttributeSet?) : OverflowActionBar(context, attrs) {
    val pasteMenu: MenuItemView

    init {
        val str = context.resources.getString(ResourceIds.paste)?:"Paste"
        // The paste item uses IF_ROOM, so once it is a visible child it is placed only after every
        // ALWAYS item and only while width remains.
        pasteMenu = MenuItemImageView(
            context,
            MenuItem(
                Drawables.IC_MENU_PASTE,
                str, View.GONE,
                true, -1,
                MenuVisibility.IF_ROOM,
                PluginRefreshAction(this)
            ),
            true
        )
    }

    override fun isActionBarMode(): Boolean {
        return  false
    }

    /**
     * The given bounds are ignored; onLayoutChildren reads width, height and padding from the view
     * itself.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        onLayoutChildren();
    }

    // Lays out the visible menu items from the left; items from the first one that doesn't fit go to the overflow button
    override fun onLayoutChildren() {
        // Clears the draw tag on every child so that only views placed in this pass carry DRAW or
        // OVERFLOW afterward.
        for (i in 0 until childCount) {
            getChildAt(i)?.setTag(ViewIds.action_bar_draw, null)
        }
        val paddingLeft = this.paddingLeft
        val paddingRight = this.paddingRight
        val myWidth = this.width - paddingLeft - paddingRight
        val paddingTop = this.paddingTop
        val paddingBottom = this.paddingBottom
        val myHeight = this.height - paddingTop - paddingBottom

        val unspecifiedSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val exactSpec = View.MeasureSpec.makeMeasureSpec(myHeight, View.MeasureSpec.EXACTLY)
        // The overflow button is measured while still attached, because it is removed next and may
        // not be re-added.
        val overflowSize =
            measureChildWidth(mOverflowView, unspecifiedSpec, exactSpec)
        val overflowRightMargin = this.getRightMargin(mOverflowView)
        val overflowLeftMargin = this.getLeftMargin(mOverflowView)
        val layoutParamsOverflowMenu = mOverflowView.layoutParams

        // Detaching the button keeps it out of both passes below; if no slot is chosen for it, it
        // stays detached.
        this.removeViewInLayout(mOverflowView)
        val childCount = this.childCount
        val menuItemViews = ArrayList<View>(childCount)

        // The first pass also records whether any visible NEVER item exists; NEVER items
        // themselves are never added to the list.
        var hasNever = false
        for (i in 0 .. childCount -1) {
            val child = getChildAt(i)
            if (child is MenuItemView ) {
                if (child.getVisibility() == View.GONE) {
                    continue
                }
                if (child.menuItem.forceVisible == MenuVisibility.ALWAYS) {
                    menuItemViews.add(child)
                }
                if (!hasNever && child.menuItem.forceVisible== MenuVisibility.NEVER){
                    hasNever=true
                }
            }
        }
        // The fit checks below skip the first alwaysCount entries, so ALWAYS items are placed even
        // if they exceed the width.
        val alwaysCount: Int = menuItemViews.size
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is MenuItemView) {
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                if (child.menuItem.forceVisible == MenuVisibility.IF_ROOM) {
                    menuItemViews.add(child)
                }
            }
        }
        // A NEVER item means the button must show, so its width is reserved before any item is
        // fitted.
        val availWidth = if(hasNever) myWidth - overflowSize else myWidth
        var allVisibleWidth = 0
        // -1 means no overflow slot; itemCount only advances when a NEVER item exists, so without
        // one a list that fits entirely yields no button.
        var itemCount = -1
        var visibleCount = 0
        var prev = 0
        // With a NEVER item and an empty list, the button alone takes slot 0.
        var position = if (hasNever && menuItemViews.isEmpty()) 0 else itemCount
        for (i in menuItemViews.indices) {
            // Reaching index MAX forces the overflow into that slot even if the item would fit,
            // giving back the previous slot when the button does not fit.
            if (i == MAX) {
                position = i
                if (!hasNever)
                {
                    allVisibleWidth += overflowSize
                    if (allVisibleWidth > availWidth && i > alwaysCount) {
                        position = i - 1
                        allVisibleWidth -= prev
                    }
                }
                visibleCount++
                break
            }
            val item = menuItemViews[i]
            val measuredWidth = measureChildWidth(
                item,
                unspecifiedSpec,
                exactSpec
            )
            // Example: available 300, button 60, four IF_ROOM items of 100, no NEVER item: the
            // fourth fails at 400, adding 60 gives 360, so the third is dropped, position becomes
            // 2, width 260, visibleCount 3 including the button.
            if (allVisibleWidth + measuredWidth > availWidth && i>=alwaysCount) {
                position = i
                if (!hasNever)
                {
                    allVisibleWidth += overflowSize
                    if (allVisibleWidth > availWidth && i > alwaysCount) {
                        position = i - 1
                        allVisibleWidth -= prev
                        visibleCount--
                    }
                }
                visibleCount++
                break
            }
            visibleCount++
            allVisibleWidth += measuredWidth
            if (hasNever)
            // Keeps the overflow slot right after the last item that fit, so a fully fitting list
            // still ends with the button.
            itemCount = i+1
            if (i==menuItemViews.size-1) {
                position = itemCount
                break
            }
            prev = measuredWidth
        }
        // Clamping keeps the overflow slot from replacing any ALWAYS item.
        if (position != -1) {
            position = Math.max(position, alwaysCount)
            mOverflowView.setVisibility(View.VISIBLE)
        } else {
            mOverflowView.visibility = View.GONE
        }
        // Leftover width is split into visibleCount+1 equal integer gaps; in the example above
        // (300-260)/4 gives 10.
        val gap = (myWidth - allVisibleWidth) / (visibleCount + 1)
        var nextLeft = paddingLeft + gap
        // When position is -1 the loop never reaches the overflow branch and every listed item is
        // placed.
        for (i in 0..maxOf(position, menuItemViews.size - 1)) {
            if (position != i) {
                val item = menuItemViews[i]
                item.setTag(ViewIds.action_bar_draw, DRAW)
                val childWidth = measureChildWidth(
                    item,
                    unspecifiedSpec,
                    exactSpec,
                    true
                )
                val measuredHeight = item.getMeasuredHeight()
                val centeredTop =
                    getCenteredTop(item, myHeight)
                // This is the child's absolute left edge: the running offset plus its left margin.
                val leftMargin = nextLeft + getLeftMargin(item)
                layoutChild(
                    item,
                    leftMargin,
                    centeredTop,
                    childWidth,
                    measuredHeight
                )
                nextLeft = leftMargin + childWidth + getRightMargin(item) + gap
            } else {
                // Re-attaches the button as the last child with its saved params; the true flag
                // keeps this from requesting another layout pass.
                addViewInLayout(mOverflowView, childCount, layoutParamsOverflowMenu, true)
                mOverflowView.setTag(ViewIds.action_bar_draw, OVERFLOW)
                val overflowWidth = overflowSize - overflowRightMargin - overflowLeftMargin
                val overflowHeight = mOverflowView.measuredHeight
                val overflowTop =
                    getCenteredTop(mOverflowView, myHeight)
                // Right-aligns the button against the right padding, wherever the gaps ended.
                val overflowLeft = paddingLeft + myWidth - overflowWidth - overflowRightMargin
                layoutChild(
                    mOverflowView,
                    overflowLeft,
                    overflowTop,
                    overflowWidth,
                    overflowHeight
                )
                // Items from the overflow slot on are not laid out and keep no draw tag.
                return
            }
        }
    }
}
