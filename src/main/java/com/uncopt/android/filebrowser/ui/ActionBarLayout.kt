/*
 * Lays out an action bar row of menu item views, choosing which items fit and whether the overflow
 * view is shown. onLayout ignores its bounds and runs onLayoutChildren. That method detaches the
 * overflow view and orders the visible items as ALWAYS items followed by IF_ROOM items. It
 * measures them against the padded width to find the first item that must go to overflow. It then
 * places items from the left up to the first TextView and the rest from the right edge, and
 * re-attaches the overflow view last.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.uncopt.android.filebrowser.pro.ScaleResources as DimenIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility

open class ActionBarLayout(context: Context, attrs: AttributeSet?) : OverflowActionBar(context, attrs) {
	/**
	 * An ALWAYS item with a back drawable and the no-op action; layout gives it no horizontal
	 * space.
	 */
	protected val mAppNav: MenuItemImageView
	/**
	 * When true, NEVER items do not make the overflow view necessary, and the overflow view stays
	 * hidden even when items do not fit.
	 */
	protected var mHideOverflow: Boolean = false

	override fun isActionBarMode(): Boolean {
		return true
	}

	init {
		val res = context.resources
		val appNavItem = MenuItem(Drawables.IC_ACTION_BAR_BACK, "appNav", View.GONE, true, res.getInteger(DimenIds.scale7), MenuVisibility.ALWAYS, NoOpAction2)
		this.mAppNav = MenuItemImageView(context, appNavItem)
	}

	override protected fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		this.onLayoutChildren()
	}

	override protected fun onLayoutChildren() {
		for (index in 0..this.childCount - 1) {
			val child: View? = this.getChildAt(index)
			if(child != null) {
				// Clear every draw tag so views not placed in this pass keep a null tag.
				child.setTag(ViewIds.action_bar_draw, null)
			}
		}

		val contentWidth = this.width - this.paddingLeft - this.paddingRight
		val height = this.height - this.paddingTop - this.paddingBottom
		val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
		val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
		// This width includes the overflow view's margins, since the inner width below subtracts
		// both.
		val overflowWidth = measureChildWidth(this.mOverflowView, widthSpec, heightSpec)
		val overflowRightMargin = this.getRightMargin(this.mOverflowView)
		val overflowLeftMargin = this.getLeftMargin(this.mOverflowView)
		val oflp = this.mOverflowView.getLayoutParams()
		// Detach the overflow view without a layout request so the scans see only the other
		// children; it is re-added with its saved params if shown.
		this.removeViewInLayout(this.mOverflowView)
		val childCount = this.childCount
		var overflowNecessary = false
		val top = ArrayList<MenuItemView>(childCount)

		for (index in 0..childCount - 1) {
			val child: View? = this.getChildAt(index)
			if(child == null || child.getVisibility() == View.GONE) continue
			if(child is MenuItemView) {
				if(child.menuItem.forceVisible == MenuVisibility.ALWAYS) {
					top.add(child)
				}

				// Any visible NEVER item means the overflow view is needed, unless overflow is
				// hidden.
				if(!overflowNecessary && child.menuItem.forceVisible == MenuVisibility.NEVER) {
					overflowNecessary = !this.mHideOverflow
				}
			}
		}

		// -1 when no ALWAYS item is visible; IF_ROOM items follow this index.
		val lastAlwaysIndex = top.lastIndex

		for (index in 0..childCount - 1) {
			val child: View? = this.getChildAt(index)
			if(child == null || child.getVisibility() == View.GONE) continue
			if(child is MenuItemView && child.menuItem.forceVisible == MenuVisibility.IF_ROOM) {
				top.add(child)
			}
		}

		val itemsWidth = if(overflowNecessary) contentWidth - overflowWidth else contentWidth
		var firstUnavailable = -1
		val fitRange = top.indices
		var index = fitRange.start
		val last = fitRange.endInclusive
		var usedWidth: Int
		// Find the first item that no longer fits; the items from there on go to the overflow menu.
		if(index <= last) {
			var previousWidth = 0
			usedWidth = 0

			// Example: itemsWidth 300, overflowWidth 40, no NEVER or ALWAYS items, four IF_ROOM
			// items each 100 wide. Items 0 to 2 use 300 and item 3 fails. Adding the overflow
			// gives 340 > 300, so index steps back to 2 and usedWidth drops to 240, leaving two
			// items plus the overflow view.
			while (true) {
				if(index == MAX) {
					if(!overflowNecessary) {
						usedWidth += overflowWidth
						if(usedWidth > itemsWidth && index > lastAlwaysIndex + 1) {
							// Stepping back sends the previous item to overflow too, but never an
							// ALWAYS item, since index - 1 stays above lastAlwaysIndex.
							index--
							usedWidth -= previousWidth
						}
					}
					break
				}

				val child = top.get(index)
				var cw = measureChildWidth(child as View, widthSpec, heightSpec)
				if(child == this.mAppNav) {
					// No width for mAppNav, matching the left pass, which advances past it only by
					// its margins.
					cw = 0
				}

				// Items up to and including the last ALWAYS item never stop the scan, so ALWAYS
				// items stay even when they exceed the width.
				if(usedWidth + cw > itemsWidth && index > lastAlwaysIndex) {
					if(!overflowNecessary) {
						usedWidth += overflowWidth
						if(usedWidth > itemsWidth && index > lastAlwaysIndex + 1) {
							index--
							usedWidth -= previousWidth
						}
					}
					break
				}

				usedWidth += cw
				if(overflowNecessary) {
					// If overflow is already needed and every item fits, index ends one past the
					// last item so the overflow view still shows; otherwise index ends as -1 and
					// the overflow view is hidden.
					firstUnavailable = index + 1
				}

				if(index == last) {
					index = firstUnavailable
					break
				}

				index++
				previousWidth = cw
			}
		} else {
			usedWidth = 0
			// With no ALWAYS or IF_ROOM items, the overflow view shows only for NEVER items.
			index = if(overflowNecessary) 0 else firstUnavailable
		}

		val overflowIndex: Int
		if(index != -1 && !this.mHideOverflow) {
			// The right-hand pass stops before this index, so items from here on are not placed
			// there.
			overflowIndex = Math.max(index, lastAlwaysIndex)
			this.mOverflowView.setVisibility(View.VISIBLE)
		} else {
			this.mOverflowView.setVisibility(View.GONE)
			overflowIndex = -1
		}

		// Spare width, all given to the first TextView.
		val availableWidth = itemsWidth - usedWidth
		var curLeft = this.getPaddingLeft()

		val layoutRange = top.indices
		var textIndex = layoutRange.start
		val end = layoutRange.endInclusive
		var foundText = false

		// Lay out items from the left up to and including the first text view, which takes the spare width.
		if(textIndex <= end) {
			while (true) {
				val child = top.get(textIndex)
				(child as View).setTag(ViewIds.action_bar_draw, DRAW)
				val cw = measureChildWidth(child, widthSpec, heightSpec, true)
				val ch = child.measuredHeight
				val midVertical = this.getCenteredTop(child, height)
				curLeft += this.getLeftMargin(child)
				if(child is TextView) {
					this.layoutChild(child, curLeft, midVertical, cw + availableWidth, ch)
					curLeft = curLeft + (cw + availableWidth) + this.getRightMargin(child)
				} else if(child == this.mAppNav) {
					this.layoutChild(child, curLeft, midVertical, cw, ch)
					curLeft += this.getRightMargin(child)
				} else {
					this.layoutChild(child, curLeft, midVertical, cw, ch)
					curLeft = curLeft + cw + this.getRightMargin(child)
				}

				if(child is TextView) {
					foundText = true
					break
				}

				if(textIndex == end) {
					break
				}

				textIndex++
			}
		}

		if(!foundText) {
			// Without a TextView the left pass placed every item; the right pass then places every
			// item after the first again, from the right edge.
			textIndex = 0
		}

		var curRight: Int
		if(overflowIndex != -1) {
			this.addViewInLayout(this.mOverflowView, childCount, oflp, true)
			this.mOverflowView.setTag(ViewIds.action_bar_draw, OVERFLOW)
			val overflowInnerWidth = overflowWidth - overflowRightMargin - overflowLeftMargin
			val overflowHeight = this.mOverflowView.getMeasuredHeight()
			val overflowTop = this.getCenteredTop(this.mOverflowView, height)
			// Example: paddingLeft 10, contentWidth 300, inner width 30 and right margin 6 give
			// left 274, so the view ends at 304, one margin short of the padded edge at 310.
			val overflowLeft = this.getPaddingLeft() + contentWidth - overflowInnerWidth - overflowRightMargin
			this.layoutChild(this.mOverflowView, overflowLeft, overflowTop, overflowInnerWidth, overflowHeight)
			curRight = overflowLeft - overflowLeftMargin
		} else {
			curRight = contentWidth + this.getPaddingLeft()
		}

		// Start just before the first overflowed item, or at the last item, and move left down to
		// the item after textIndex.
		var j = if(overflowIndex != -1) overflowIndex - 1 else top.size - 1

		// Lay out the remaining visible items from the right edge.
		while (j > textIndex) {
			try {
				val item = top.get(j)
				if(item is MenuItemView) {
						(item as View).setTag(ViewIds.action_bar_draw, DRAW)
						val cw = measureChildWidth(item, widthSpec, heightSpec, true)
						val ch = item.getMeasuredHeight()
						val midVertical2 = this.getCenteredTop(item, height)
						val left = curRight - (this.getRightMargin(item) + cw)
						this.layoutChild(item, left, midVertical2, cw, ch)
						curRight = left - this.getLeftMargin(item)
				}
			} finally {
				--j
			}
		}

	}

}
