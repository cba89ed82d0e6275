package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import android.widget.ViewAnimator
import com.uncopt.android.filebrowser.pro.Dimen as DimenRes
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager

/**
 * Lays out exactly three children: index 0 is the left panel, index 1 the grip and index 2 the
 * content. mPosition is the divider's x offset in pixels; the left panel ends there and the
 * content starts there.
 */
class SplitView(context: Context?, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    /**
     * Kept within 0..width - mGripWidth by movePosition and onMeasure. At 0 the left panel is not
     * drawn at all.
     */
    var mPosition: Int = 0

    fun getmPosition(): Int = mPosition

    private var mScroller: Scroller

    /** The current density of the display.  */
    private val mDensity: Float

    /** The maximum velocity at which the drawer can move by drag or fling action.  */
    private val mMaxVelocity: Float

    /**
     * The minimum distance from a disengaged position to a position where a fling action would
     * swing to that position.
     */
    private val mSnapDistance: Int

    /** The width of the area where the grip widget is drawn (in pixels).  */
    private var mGripWidth: Int = 0

    /** The minimum permitted width for a panel.  */
    private val mMinWidth: Int

    val minWidth: Int
        get() = mMinWidth

    /** A margin used for the grip widget (in pixels).  */
    private val mGripMargin: Int

    /** The offset from the finger to the left edge of the grip (in pixels).  */
    private var mOffset: Int = 0

    /** True while the current touch sequence is being tracked.  */
    private var mTracking: Boolean = false

    /** A reference size (in pixels) used to scale other dimensions.  */
    private val mRefHeight: Int

    /** True if a fling action is currently in progress.  */
    private var mFlinging: Boolean = false

    /** True if a snap action is currently in progress.  */
    private var mSnapping: Boolean = false

    /** The touch x at the start of a tracking session (in px).  */
    var mTouchX: Float

    /** The touch y at the start of a tracking session (in px).  */
    var mTouchY: Float

    /** The touch slop.  */
    private val mTouchSlop: Float

    /** A tracker to monitor the velocity of a fling gesture.  */
    private var mTracker: VelocityTracker? = null

    /** True if the split panel should intercept the current touch sequence.  */
    private var mAccepted: Boolean = false

    init {
        mScroller = Scroller(context)
        val metrics = context?.resources?.displayMetrics
        mDensity = metrics!!.density
        mRefHeight = context?.resources!!.getDimensionPixelSize(DimenRes.scale3)
        mTouchX = TOUCH_DISABLE
        mTouchY = TOUCH_DISABLE
        // 1000 dp/s scaled to pixels; at density 2.0 this is 2000 px/s.
        mMaxVelocity = MAX_VELOCITY_DIP * mDensity
        // Falls back to the reference size when resources are unavailable.
        mSnapDistance = resources?.getDimensionPixelSize(DimenRes.snap_distance) ?: mRefHeight
        // Falls back to 4 dp when no ViewConfiguration is returned.
        mTouchSlop = ViewConfiguration.get(context)?.scaledTouchSlop?.toFloat() ?: mDensity * 4
        // 144 dp plus two reference sizes. At density 2.0 with mRefHeight 24 this gives 288 + 48 =
        // 336 px.
        mMinWidth = Math.round(144 * mDensity) + mRefHeight * 2
        // A negative margin shifts the grip 2 dp left of the divider, e.g. -4 px at density 2.0.
        mGripMargin = Math.round(-2 * mDensity)
        setAlwaysDrawnWithCacheEnabled(false)
        setBackgroundResource(DrawableIds.focus_indicator)
    }



    ///////////////////////////////////////////////////////////////////////////////////////////////
    // keys
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /** The key repeat count at which tracking started, or -1.  */
    private var repeatCount: Int = -1

    /** True if the current long click was handled.  */
    private var longPress: Boolean = false

    /**
     * Focus search always stays on this view. Moving between panels and bars is done through
     * FocusManager in the key handlers instead.
     */
    override fun focusSearch(direction: Int): View? {
        return this
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        return this
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        if (null == event) {
            return false
        }

        val stack = FocusManager.getStack()
        val cat = FocusManager.getCategory()

        if (cat == FocusContainerCategory.ACTION_BAR) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                FocusManager.setFocusState(stack, FocusContainerCategory.ADAPTER_VIEW)
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Moving focus to the left panel requires it to be open at least mSnapDistance
                // wide.
                if (mPosition >= mSnapDistance && stack == Stack.MAIN.id) {
                    FocusManager.setFocusState(Stack.LEFT.id, cat)
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Moving focus back to the main stack requires at least mSnapDistance of it to
                // remain visible.
                if (mPosition <= width - mSnapDistance && stack == Stack.LEFT.id) {
                    FocusManager.setFocusState(Stack.MAIN.id, cat)
                }
            }
        } else if (cat == FocusContainerCategory.ADAPTER_VIEW) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                FocusManager.setFocusState(stack, FocusContainerCategory.ACTION_BAR)
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                FocusManager.setFocusState(stack, FocusContainerCategory.SPLIT_ACTION_BAR)
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mPosition >= mSnapDistance && stack == Stack.MAIN.id) {
                    FocusManager.setFocusState(Stack.LEFT.id, cat)
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mPosition <= width - mSnapDistance && stack == Stack.LEFT.id) {
                    FocusManager.setFocusState(Stack.MAIN.id, cat)
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                val focusTargets = findStack(FocusManager.getStack())
                // A long press of center or enter long-clicks the focused list item. The recorded
                // result makes onKeyUp skip the ordinary click.
                longPress = if (focusTargets.adapter != null) focusTargets.adapter.performLongClickOnFocus() else false
            }
        } else if (cat == FocusContainerCategory.SPLIT_ACTION_BAR) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                FocusManager.setFocusState(stack, FocusContainerCategory.ADAPTER_VIEW)
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mPosition >= mSnapDistance && stack == Stack.MAIN.id) {
                    FocusManager.setFocusState(Stack.LEFT.id, cat)
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mPosition <= width - mSnapDistance && stack == Stack.LEFT.id) {
                    FocusManager.setFocusState(Stack.MAIN.id, cat)
                }
            }
        }
        // Every long press is reported as handled, whether or not focus moved.
        return true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) {
            return false
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // A click fires on release only for a tracked press whose long press was not handled.
            if (repeatCount != -1 && !longPress) {
                repeatCount = -1
                longPress = false
                val targets = findStack(FocusManager.getStack())
                val category = FocusManager.getCategory()
                val focusable = if (category == FocusContainerCategory.ACTION_BAR)
                    targets.actionBar
                else
                    if (category == FocusContainerCategory.SPLIT_ACTION_BAR)
                        targets.splitActionBar
                    else targets.adapter
                if (focusable != null) {
                    return focusable.performClickOnFocus()
                }
            }
        }
        // Tracking state is reset on every key up, so the next press starts fresh.
        repeatCount = -1
        longPress = false
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) {
            return false
        }

        val targets = findStack(FocusManager.getStack())
        val cat = FocusManager.getCategory()
        // Any category other than the two action bars maps to the list.
        val focusable = if (cat == FocusContainerCategory.ACTION_BAR)
            targets.actionBar
        else
            if (cat == FocusContainerCategory.SPLIT_ACTION_BAR)
                targets.splitActionBar
            else
                targets.adapter

        // if we haven't passed the long click threshold, process the event
        if (repeatCount == -1 || event.repeatCount <= repeatCount) {
            if (repeatCount != -1) {
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                // request that the view track this key event
                event.startTracking()
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // if the action is unhandled, track so we can fire long click
                if (focusable == null || !focusable.setFocus(View.FOCUS_UP, event.isShiftPressed)) {
                    // Records the repeat count at which tracking began and asks for long-press
                    // delivery. Later repeats with a higher count fail the check above and go to
                    // the superclass.
                    repeatCount = event.repeatCount
                    event.startTracking()
                    return true
                }
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (focusable == null || !focusable.setFocus(View.FOCUS_DOWN, event.isShiftPressed)) {
                    repeatCount = event.repeatCount
                    event.startTracking()
                    return true
                }
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (focusable == null || !focusable.setFocus(View.FOCUS_LEFT, event.isShiftPressed)) {
                    repeatCount = event.repeatCount
                    event.startTracking()
                    return true
                }
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (focusable == null || !focusable.setFocus(View.FOCUS_RIGHT, event.isShiftPressed)) {
                    repeatCount = event.repeatCount
                    event.startTracking()
                    return true
                }
                return true
            } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                if (focusable != null) {
                    focusable.setFocus(View.FOCUS_DOWN, true)
                    return true
                }
            } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                if (focusable != null) {
                    focusable.setFocus(View.FOCUS_UP, true)
                    return true
                }
            } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                if (focusable != null) {
                    focusable.setFocus(View.FOCUS_DOWN, true)
                    return true
                }
            } else if (keyCode == KeyEvent.KEYCODE_M || keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
                return if (focusable != null) focusable.performMenuOnFocus() else false
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (focusable != null) {
                    repeatCount = event.repeatCount
                    event.startTracking()
                    return true
                }
            } else {
                return super.onKeyDown(keyCode, event)
            }
            // Menu, page, space and center keys end here. They are consumed even when no focusable
            // was found.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Callback for focus changes
     *
     * @param gainFocus True if this view gained focus, false otherwise
     * @param direction The focus direction
     * @param previouslyFocusedRect The previous rect
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            val stack: Int
            // Focus goes to the main stack when the left panel is closed, to the left stack when
            // it nearly fills the width, and otherwise to whichever stack StackManager reports as
            // current.
            if (mPosition == 0) {
                stack = Stack.MAIN.id
            } else if (mPosition >= width - mSnapDistance) {
                stack = Stack.LEFT.id
            } else {
                stack = StackManager.getCurrentStack().id
            }
            FocusManager.setFocusState(stack, FocusContainerCategory.ADAPTER_VIEW)
        } else {
            FocusManager.notifyListeners()
        }
    }


    /**
     * Finds the focusable elements for a stack.
     *
     * @param stack The stack for which to find the focusable elements
     *
     * @return The focusable targets of the stack
     */
    private fun findStack(stack: Int): FocusTargets {
        // find the root view
        val root = findViewById<View>(stack) as ViewGroup

        // find the target animation views for the action bars
        val actionBar = root.findViewById(ViewIds.action_bar_switcher) as? ViewAnimator
        val splitBar = root.findViewById(ViewIds.split_action_bar_switcher) as? ViewAnimator

        // find the content list view
        val listView = root.findViewById(ViewIds.adapter_view) as? CommonListAdapterView

        // find the focused child, if available
        val actionBarView = if (actionBar != null) actionBar.currentView as? com.uncopt.android.filebrowser.ui.Focusable else null
        val splitView = if (listView != null) listView as? com.uncopt.android.filebrowser.ui.Focusable else null
        val splitActionBarView = if (splitBar != null) splitBar.currentView as? com.uncopt.android.filebrowser.ui.Focusable else null

        // return the resulting set of Focusables
        return FocusTargets(actionBarView, splitView, splitActionBarView)
    }

    /**
     * Determines if this drawer container is currently in the open or transition process.
     *
     * @return True if this drawer container is actively open to some position
     */
    val isOpen: Boolean
        get() = mPosition > 0


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // serialization
    ///////////////////////////////////////////////////////////////////////////////////////////////

    override fun onSaveInstanceState(): Parcelable? {
        val state = SplitState(super.onSaveInstanceState())
        // Stored as a fraction of the width so it scales to a different width on restore. For
        // example, 540 of 1080 is 0.5, which becomes 960 on a 1920 px display.
        state.ratio = mPosition.toFloat() / width
        return state
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a SplitState from onSaveInstanceState is accepted; any other Parcelable fails this
        // cast.
        val splitState = state as SplitState
        super.onRestoreInstanceState(splitState.superState)
        // Uses the shared activity when this view's context is not an Activity.
        val activity = context as? Activity ?: FileBrowserInstance.activity
        val display = activity.windowManager?.defaultDisplay!!
        // Scaled against the display width, because this view may not be measured yet. onMeasure
        // clamps the result afterwards.
        mPosition = Math.round(display.width * splitState.ratio)
        requestLayout()
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // measure, layout, draw
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Measures the space alloted to this drawer container and its children.  The position is
     * clamped so that the grip stays in bounds.
     *
     * @param widthMeasureSpec The horizontal space alloted to the view.
     * @param heightMeasureSpec The vertical space alloted to the view.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // call to the superclass for any default measurement
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // get the size constraints for this view from the measure specs
        val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // Positions are relative to a known width, so an unbounded width is rejected.
        if (widthSpecMode == View.MeasureSpec.UNSPECIFIED) {
            throw IllegalArgumentException("SplitView cannot have UNSPECIFIED width dimension")
        } else if (heightSpecSize > 0 && widthSpecSize > 0) {
            if (heightSpecMode != View.MeasureSpec.UNSPECIFIED && heightSpecSize <= 0) {
                throw IllegalStateException("Not enough vertical space to draw the grip")
            } else {
                // Child indices 0, 1 and 2 are assumed everywhere in this class, so any other
                // count is an error.
                if (childCount != 3) {
                    // bad state
                    throw IllegalStateException("SplitView must have 3 children.")
                }
                val focusContainer = getChildAt(0)
                val grip = getChildAt(1)
                val content = getChildAt(2)

                // measure the grip widget to determine its size
                grip.measure(
                        View.MeasureSpec.makeMeasureSpec(widthSpecSize, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(heightSpecSize, View.MeasureSpec.AT_MOST))

                // store the size of the grip widget for positioning the panels
                mGripWidth = grip.measuredWidth

                // sanity check to make sure the position is in bounds
                if (mPosition > widthSpecSize - mGripWidth) {
                    mPosition = widthSpecSize - mGripWidth
                }

                // compute the panel widths from the current position
                val focusWidth = Math.max(mPosition, mMinWidth)
                val contentWidth = Math.max(widthSpecSize - mPosition, mMinWidth)

                // size up the child views
                val childHeightSpec = heightMeasureSpec
                focusContainer.measure(
                        View.MeasureSpec.makeMeasureSpec(focusWidth, View.MeasureSpec.EXACTLY), childHeightSpec)
                content.measure(
                        View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
                        heightMeasureSpec)
            }
        }

        // complete the measurement
        setMeasuredDimension(widthSpecSize, heightSpecSize)
    }

    /**
     * Custom draw handling
     *
     * @param canvas The canvas context to draw on
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Draw order sets the stacking: content at the bottom, the left panel over it, and the
        // grip on top. The left panel is skipped while mPosition is 0.
        val time = drawingTime
        drawChild(canvas, getChildAt(2), time)
        if (mPosition > 0) {
            drawChild(canvas, getChildAt(0), time)
        }
        val grip = getChildAt(1)
        if (grip != null && grip.visibility == View.VISIBLE) {
            drawChild(canvas, grip, time)
        }
    }

    /**
     * Interface method for layout handling.
     *
     * @param changed True if the layout could be different from its last arrangement
     * @param l The left bound
     * @param t The top bound
     * @param r The right bound
     * @param b The bottom bound
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // calculate layout widths
        val leftWidth = Math.max(mPosition, mMinWidth)
        val rightWidth = Math.max(r - l - mPosition, mMinWidth)

        // lay out the left child
        val leftChild = getChildAt(0)
        // The left panel's right edge is pinned to the divider, so any extra width from the
        // mMinWidth floor extends to the left, off screen.
        leftChild.layout(mPosition - leftWidth, 0, mPosition, b - t)

        // lay out the right child
        val rightChild = getChildAt(2)
        // The content starts at the divider. When its mMinWidth floor applies, it extends past the
        // right edge.
        rightChild.layout(mPosition, 0, rightWidth + mPosition, b - t)

        // position the grip widget
        val grip = getChildAt(1)
        grip.layout(mPosition + mGripMargin, 0, mPosition + mGripMargin + mGripWidth, b - t)
    }

    /**
     * Custom layout handler for maintaining child view positions.
     */
    private fun layoutChildren() {
        val grip = getChildAt(1)

        // if the grip isn't in the right place, do relayout
        if (grip.left != mPosition) {

            // extract important metrics
            val l = 0
            val r = width
            val t = 0
            val b = height

            // calculate new width for the content
            val rightChild = getChildAt(2)
            val contentWidth = Math.max(r - l - mPosition, mMinWidth)

            // remeasure if the size changed
            if (rightChild.width != contentWidth) {
                rightChild.measure(
                        View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(b - t, View.MeasureSpec.EXACTLY))
                rightChild.layout(mPosition + l, t, contentWidth + (mPosition + l), b)
            } else {
                // simple case, only offset the view
                val rightOffset = mPosition + l - rightChild.left
                rightChild.offsetLeftAndRight(rightOffset)
            }

            // calculate new width for the focus container
            val leftChild = getChildAt(0)
            val focusWidth = Math.max(mPosition, mMinWidth)

            // remeasure if the size changed
            if (leftChild.width != focusWidth) {
                leftChild.measure(
                        View.MeasureSpec.makeMeasureSpec(focusWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(b - t, View.MeasureSpec.EXACTLY))
                leftChild.layout(mPosition + l - focusWidth, t, mPosition + l, b)
            } else {
                // simple case, only offset the view
                val leftOffset = mPosition + l - focusWidth - leftChild.left
                leftChild.offsetLeftAndRight(leftOffset)
            }

            // adjust the grip widget
            val gripOffset = l + mPosition + mGripMargin - grip.left
            grip.offsetLeftAndRight(gripOffset)

            // invalidate the display
            invalidate()
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // movement, touch
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Intercepts touch events to drag the grip horizontally.
     *
     * @param event The touch event that occurred
     * @return True if the event was handled, false otherwise
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // should always be a motion event
        if (event == null) {
            return false
        }

        val action = event.action
        val eventAction = action and MotionEvent.ACTION_MASK

        // try to intercept
        if (eventAction == MotionEvent.ACTION_DOWN) {
            // make sure we stop any action that is happening at this point
            if (mFlinging || mSnapping) {
                mScroller.forceFinished(true)
            }

            // store the current touch position
            mTracking = true
            mAccepted = false
            mTouchX = event.rawX
            mTouchY = event.rawY

            // offset the grip in the container for touch handling
            val grip = getChildAt(1)
            // The finger-to-grip distance, so that while dragging the grip keeps the same spot
            // under the finger instead of jumping to it.
            mOffset = Math.round(event.x - grip.left)

            // dispatch the event before receiving a possible cancel
            super.dispatchTouchEvent(event)
            // Returning true for every down keeps the whole gesture routed here, even when no
            // child takes it. That is what lets a later move become a drag.
            return true
        } else if (eventAction == MotionEvent.ACTION_CANCEL) {
            if (mAccepted) {
                mTracker?.addMovement(event)
                finishDrag(event) // process the cancel as a fling action
            } else {
                mTracking = false
            }
        } else if (eventAction == MotionEvent.ACTION_UP) {
            if (mAccepted) {
                mTracker?.addMovement(event)
                finishDrag(event) // process the release as a fling action
            } else {
                mTracking = false
            }
        } else if (eventAction == MotionEvent.ACTION_MOVE) {
            if (mTracking && !mAccepted) {

                // compute deltas
                val deltaX = event.rawX - mTouchX
                val deltaY = event.rawY - mTouchY
                val maxPosition = width - mGripWidth

                // make sure we honor the touch slop
                if (Math.abs(deltaY) > mTouchSlop) {
                    mTracking = false
                } else if (mPosition == 0 && deltaX < -mTouchSlop) {
                    mTracking = false
                } else if (mPosition == maxPosition && deltaX > mTouchSlop) {
                    mTracking = false
                } else if (mPosition > 0 && deltaX < -mTouchSlop) {
                    // have the Panel swallow the gesture and enter drag state
                    mAccepted = true
                    val grip = getChildAt(1)
                    grip.isPressed = true
                    mScroller.forceFinished(true)
                    mTracker = VelocityTracker.obtain()
                } else if (mPosition < maxPosition && deltaX > mTouchSlop) {
                    // have the Panel swallow the gesture and enter drag state
                    mAccepted = true
                    val grip = getChildAt(1)
                    grip.isPressed = true
                    mScroller.forceFinished(true)
                    mTracker = VelocityTracker.obtain()
                }
            }

            if (mTracking && mAccepted) {

                // track the motion
                mTracker?.addMovement(event)

                // move to the modified position
                movePosition(Math.round(event.x) - mOffset)
            }
        }

        // Once a drag is accepted, every later event reaches the children as ACTION_CANCEL, so
        // they drop their own press or scroll handling while the grip moves.
        if (mAccepted) {
            // when tracking, block touch events from reaching the descendants
            val cancelEvent = MotionEvent.obtain(event)
            cancelEvent.action = MotionEvent.ACTION_CANCEL
            super.dispatchTouchEvent(cancelEvent)
            return true
        } else {
            // call the superclass implementation in other cases
            return super.dispatchTouchEvent(event)
        }
    }

    /**
     * Completes a fling or scroll action gesture.
     *
     * @param event The up or cancel event that ended the action
     */
    private fun finishDrag(event: MotionEvent) {
        // turn off tracking and snapping
        mTracking = false
        mSnapping = false
        mFlinging = true

        // move the panel to the final position
        movePosition(Math.round(event.x) - mOffset)

        // need to compute the velocity to determine the fling direction
        mTracker?.computeCurrentVelocity(1000)
        val xVelocity = mTracker?.xVelocity ?: 0f
        // Magnitude is capped at mMaxVelocity. tvx below carries the sign, -1, 0 or 1.
        val tv = Math.min(Math.abs(xVelocity), mMaxVelocity)
        val tvx = java.lang.Float.valueOf(if (xVelocity == 0f) 0f else if (xVelocity < 0) -1f else 1f)!!

        mTracker?.recycle()
        mTracker = null

        val grip = getChildAt(1)
        grip.isPressed = false

        // fling or snap based on the inciting velocity
        val maxPosition = width - mGripWidth
        // Any release faster than 1 px/s flings, bounded to 0..maxPosition. Slower releases snap
        // only when within mSnapDistance of an end; otherwise the divider stays where it was let
        // go.
        if (Math.abs(tv) > 1) {
            mScroller.fling(mPosition, 0, Math.round(tv * tvx), 0, 0, maxPosition, 0, 1)
            // Posted to the grip so that it runs on the UI thread after this event has been
            // handled.
            grip.post(SplitEdgeSnapRunnable(this, maxPosition, grip))
        } else if (mPosition > 0 && mPosition < mSnapDistance) {
            val delta = mPosition.unaryMinus()
            mSnapping = true
            mScroller.startScroll(mPosition, 0, delta, 0, delta * delta / 10)
            grip.post(SplitFlingRunnable(this, grip))
        } else if (mPosition < maxPosition && maxPosition - mPosition < mSnapDistance) {
            val delta = maxPosition - mPosition
            mSnapping = true
            mScroller.startScroll(mPosition, 0, delta, 0, delta * delta / 10)
            grip.post(SplitScrollRunnable(this, grip))
        }

    }

    /**
     * Moves the panels to a new position.
     *
     * @param p The new position to move the panels to.
     */
    private fun movePosition(p: Int) {
        // Clamps p to 0..width - mGripWidth and relays out only when the stored position actually
        // changes.
        if (mPosition != p) {
            if (p <= 0) {
                if (mPosition != 0) {
                    mPosition = 0
                    layoutChildren()
                }
            } else {
                val maxPosition = width - mGripWidth
                if (p >= maxPosition) {
                    if (mPosition != maxPosition) {
                        mPosition = maxPosition
                        layoutChildren()
                    }
                } else {
                    mPosition = p
                    layoutChildren()
                }
            }
        }
    }

    companion object {

        /** Invalid touch position.  */
        private val TOUCH_DISABLE = -1.0f

        /** The maximum velocity for a fling movement (in dp per sec).  */
        private val MAX_VELOCITY_DIP = 1000f

        // Access for the scroll runnables
        fun getScrollerOf(v: SplitView): Scroller = v.mScroller

        fun setFlingingOf(v: SplitView, flinging: Boolean) { v.mFlinging = flinging }

        fun setSnappingOf(v: SplitView, snapping: Boolean) { v.mSnapping = snapping }

        fun isSnappingOf(v: SplitView): Boolean = v.mSnapping

        fun movePositionOf(v: SplitView, p: Int) = v.movePosition(p)

        fun getSnapDistanceOf(v: SplitView): Int = v.mSnapDistance
    }
}
