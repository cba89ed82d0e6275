/*
 * A ListView with a gradient background, a transparent selector and no dividers. When it gains
 * focus it selects the first enabled row, and when it loses focus it clears the selection. If
 * measured with no height limit, it caps its height to the screen minus an offset scaled by
 * density. A DPAD centre or Enter press goes first to the selected row's inner widget, then to its
 * button, then to the row itself, and only then to the default handling. Setting any overscroll
 * mode other than never runs EdgeGlowPatcher through TaskRunner.
 */
package com.uncopt.android.filebrowser.ui

import android.R
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.ListView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.ui.EdgeGlowPatcher

open class HoloListView : ListView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundResource(DrawableIds.gradient)
        var r = context?.getResources()
        setSelector(r?.getDrawable(DrawableIds.transparent))
        // Rows sit flush with no gap, and a cache colour hint of 0 keeps the gradient visible
        // while scrolling.
        setDivider(null)
        setDividerHeight(0)
        setCacheColorHint(0)
    }

    public override fun setOverScrollMode(mode: Int) {
        super.setOverScrollMode(mode)
        if (mode != OVER_SCROLL_NEVER) {
            // This runs on every call with a mode other than OVER_SCROLL_NEVER, so the patcher can
            // run more than once on the same list.
            var unitValue = TaskRunner.execute(EdgeGlowPatcher(this@HoloListView)) as Unit?
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        if (gainFocus) {
            selectFirstEnabled()
        }
        else {
            clearSelection()
        }
    }

    /**
     * Picks the lowest index whose isEnabled is true. An adapter with zero rows gives the empty
     * range 0..-1, and an adapter with no enabled rows leaves the selection unchanged.
     */
    private fun selectFirstEnabled() {
        val listAdapter: ListAdapter? = getAdapter()
        if (listAdapter != null) {
            listAdapter?.let {
                for (idx in 0.rangeTo(it.getCount() - 1)) {
                    if (it.isEnabled(idx)) {
                        setSelection(idx)
                        break
                    }
                }
            }
        }
    }

    private fun clearSelection() {
        // -1 is not a valid adapter position, so no row stays selected.
        setSelection(-1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (View.MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Without a height limit, cap the list height to the screen size minus an offset
            val r: Resources = getResources()
            val config: Configuration = r.getConfiguration()
            val dmx: DisplayMetrics = r.getDisplayMetrics()

            val screenWidth: Int = dmx.widthPixels
            val screenHeight: Int  = dmx.heightPixels

            val SCALE: Float = dmx.density

            val before: Int = 128
            // For example, a density of 2.0 gives an offset of 256 px, so a 1080x1920 portrait
            // screen is capped AT_MOST 1664 px.
            val offset: Int  = Math.round(before * SCALE)

            val newHeightSpec: Int  = when(config.orientation) {
                // Landscape uses the shorter side and portrait the longer side, so the cap follows
                // the visible height however the metrics order width and height. In the example,
                // landscape gives 1080 - 256 = 824 px.
                Configuration.ORIENTATION_LANDSCAPE -> View.MeasureSpec.makeMeasureSpec(Math.min(screenWidth, screenHeight) - offset, View.MeasureSpec.AT_MOST)
                else -> View.MeasureSpec.makeMeasureSpec(Math.max(screenWidth, screenHeight) - offset, View.MeasureSpec.AT_MOST)
            }
            super.onMeasure(widthMeasureSpec, newHeightSpec)
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        var handled = false

        val action = event?.getAction()
        val isDown = (action == KeyEvent.ACTION_DOWN)
        // Only key-down events are checked, so the matching key-up always goes to the default
        // handling.
        if (isDown) {
            var code = event?.getKeyCode()
            when(code) {
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER -> {
                    var selectedView = getSelectedView()

                    if (selectedView != null) {
                        var v: View?
                        var vg: ViewGroup?
                        var actionButton1: View?

                        v = selectedView.findViewById(R.id.widget_frame)
                        vg = v as? ViewGroup
                        // If widget_frame is missing, is not a ViewGroup or has no children, this
                        // step is skipped and the button1 step is tried next.
                        if (vg != null && vg.childCount > 0) {
                            var vI = vg.getChildAt(0)
                            handled = vI?.performClick() ?: false
                        }

                        if (handled) {
                            return true
                        }

                        actionButton1 = selectedView.findViewById(R.id.button1)
                        handled = actionButton1?.performClick() ?: false
                        if (handled) {
                            return true
                        }

                        handled = selectedView.performClick()
                        if (handled) {
                            return true
                        }
                    }
                }
            }
        }

        if (!handled) {
            // This is reached for other keys, for up events, when no row is selected, or when
            // every click attempt returned false.
            handled = super.dispatchKeyEvent(event)
        }

        return handled
    }
}
