/*
 * A CompoundButton that draws its own sliding track and thumb to the right of its text, with the
 * thumb labelled by textOn or textOff. The init block loads the drawables, dp-based sizes and
 * touch thresholds. onMeasure then builds the two label layouts and sizes the switch and thumb,
 * and onLayout places the switch rectangle and snaps the thumb to the end that matches the checked
 * state. onTouchEvent moves thumbPosition while dragging, and handleTouchUp picks the final state
 * from fling velocity or thumb position. onDraw paints track, thumb and label. thumbPosition, in
 * pixels from 0 to getThumbScrollRange, is shared by touch, layout, setChecked and drawing, and
 * that range is only meaningful once onMeasure has set switchWidth and thumbWidth.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.CompoundButton
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class Switch(context: Context?, attrs: AttributeSet?) : CompoundButton(context, attrs, 0) {
    var textOn: String = "ON"
    var textOff: String = "OFF"
    private var touchModeIdle = 0
    private val touchModeDown = 1
    private val touchModeDragging = 2
    /**
     * Holds one of the three mode constants; a gesture moves it from idle to down to dragging, and
     * up or cancel returns it to idle.
     */
    private var touchMode = 0
    /**
     * Starts as the down position; while dragging it is updated to the last position applied, so
     * each move adds only the new delta.
     */
    private var touchX = 0f
    private var touchY = 0f
    /**
     * Obtained once for the view and fed every handled touch event; cleared when a gesture ends
     * without a drag.
     */
    private val velocityTracker: VelocityTracker? = VelocityTracker.obtain()
    /**
     * Pixel offset of the thumb from the track's inner left edge: 0 means off, getThumbScrollRange
     * means on.
     */
    private var thumbPosition = 0f
    private var switchWidth = 0
    private var switchHeight = 0
    private var thumbWidth = 0
    private var switchLeft = 0
    private var switchTop = 0
    private var switchRight = 0
    private var switchBottom = 0
    private var textColors: ColorStateList? = null
    private var onLayout: Layout? = null
    private var offLayout: Layout? = null
    private val tempRect = Rect()
    /**
     * When true, touches go straight to CompoundButton and setChecked does nothing.
     */
    private var untouchable = false
    /**
     * Stays false until init finishes, so setChecked calls made earlier, such as from the
     * CompoundButton constructor, skip the thumb update.
     */
    private var fieldsReady = false
    private val checkedStateSet = intArrayOf(android.R.attr.state_checked)
    private var textPaint: TextPaint
    private val thumbDrawable: Drawable
    private val trackDrawable: Drawable
    private val thumbTextPadding: Int
    private val switchMinWidth: Int
    private val switchPadding: Int
    private var touchSlop = 0
    private var minFlingVelocity = 0

    /**
     * Enter or D-pad centre key-down toggles the state before the event reaches the base class.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                isChecked = !isChecked
        }
        return super.dispatchKeyEvent(event)
    }
    /**
     * Example at density 1: labels 30 and 24 px wide, thumbTextPadding 12, track padding 2 per
     * side. Width is max(96, 60+48+4) = 112 and thumbWidth is 54; an AT_MOST spec of 100 cuts the
     * width to 100, leaving a scroll range of 100-54-4 = 42.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // The layouts are built from the texts current at the first measure and reused afterwards.
        if (onLayout == null) onLayout = createLayout(textOn)
        if (offLayout == null) offLayout = createLayout(textOff)
        trackDrawable.getPadding(tempRect)
        val maxTextWidth = max(onLayout!!.width, offLayout!!.width)
        // Room for two widest labels, each padded on both sides, plus the track's own padding.
        var switchWidth = max(switchMinWidth, maxTextWidth * 2 + thumbTextPadding * 4 + tempRect.left + tempRect.right)
        val switchHeight = trackDrawable.intrinsicHeight
        thumbWidth = maxTextWidth + thumbTextPadding * 2
        switchWidth = when (widthMode) {
            MeasureSpec.AT_MOST -> min(widthSize, switchWidth)
            MeasureSpec.UNSPECIFIED -> switchWidth
            else -> widthSize
        }
        val switchHeight2 = when (heightMode) {
            MeasureSpec.AT_MOST -> min(heightSize, switchHeight)
            MeasureSpec.UNSPECIFIED -> switchHeight
            else -> heightSize
        }
        this.switchWidth = switchWidth
        this.switchHeight = switchHeight2
        // The base measure includes switchWidth through getCompoundPaddingRight; the height is
        // then raised to at least the switch height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeight: Int = getMeasuredHeight()
        if (measuredHeight < switchHeight2) setMeasuredDimension(getMeasuredWidth(), switchHeight2)
    }

    /**
     * The layout width is the text's desired width rounded up, so Layout.width equals the text
     * width.
     */
    private fun createLayout(text: CharSequence): Layout {
        val width = StaticLayout(
            text,
            textPaint,
            ceil(
                Layout.getDesiredWidth(text, textPaint).toDouble()
            ).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true
        )
        return width
    }

    // Whether the point lies on the thumb, widened by the touch slop on every side.
    private fun hitThumb(x: Float, y: Float): Boolean {
        thumbDrawable.getPadding(tempRect)
        val thumbTop = switchTop - touchSlop
        val thumbLeft = switchLeft + (thumbPosition + 0.5f).roundToInt() - touchSlop
        val thumbRight =
            thumbLeft + thumbWidth + tempRect.left + tempRect.right + touchSlop
        val thumbBottom = switchBottom + touchSlop
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom
    }
    public fun setUnTouchable(untouchable: Boolean) {
        this.untouchable = untouchable
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (untouchable) {
            return super.onTouchEvent(event)
        }
        if (event == null) {
            return super.onTouchEvent(event)
        }
        // Every event goes to the tracker, so the velocity read on up covers the whole gesture.
        velocityTracker?.addMovement(event)
        when (event.getActionMasked()) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                // Only a down on the thumb of an enabled view starts tracking; other touches fall
                // through to the base class's click handling.
                if (isEnabled && hitThumb(x, y)) {
                    touchMode = touchModeDown
                    touchX = x
                    touchY = y
                }
            }

            MotionEvent.ACTION_MOVE -> when (touchMode) {
                touchModeIdle -> {}
                touchModeDown -> {
                    val x = event.x
                    val y = event.y
                    // A drag begins only after movement beyond the slop on either axis, and the
                    // parent is told not to intercept so scrolling containers keep out.
                    if (abs(x - touchX) > touchSlop || abs(y - touchY) > touchSlop) {
                        touchMode = touchModeDragging
                        getParent()?.requestDisallowInterceptTouchEvent(true)
                        touchX = x
                        touchY = y
                        return true
                    }
                }

                touchModeDragging -> {
                    val x = event.x
                    // Example: thumbPosition 10, touchX 50, x 70 gives 30, clamped to 0..range;
                    // touchX only moves when the position changes.
                    val newPos =
                        max(0f, min(x - touchX + thumbPosition, getThumbScrollRange().toFloat()))
                    if (newPos != thumbPosition) {
                        thumbPosition = newPos
                        touchX = x
                        invalidate()
                    }
                    return true
                }
            }

            // Only a finished drag decides the state here; otherwise the event reaches the base
            // class, whose click toggles the switch.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> if (touchMode == touchModeDragging) {
                handleTouchUp(event)
                return true
            } else {
                touchMode = touchModeIdle
                velocityTracker?.clear()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Sends a cancelling copy to the base class so its pressed state ends without a click; the
     * copy is recycled.
     */
    private fun cancelTouch(event: MotionEvent?) {
        var cancel = MotionEvent.obtain(event)!!
        cancel.action = MotionEvent.ACTION_CANCEL
        super.onTouchEvent(cancel)
        cancel.recycle()
    }

    private fun handleTouchUp(event: MotionEvent?) {
        touchMode = touchModeIdle
        // Read before cancelTouch so the real action decides; a cancel, or a disabled view, just
        // snaps the thumb back.
        val commitChange = event?.action == MotionEvent.ACTION_UP && isEnabled
        cancelTouch(event)
        if (commitChange) {
            // 1000 gives pixels per second, the same unit as scaledMinimumFlingVelocity; a fast
            // fling right means checked, left means unchecked.
            velocityTracker?.computeCurrentVelocity(1000)
            val xvelocity = velocityTracker?.xVelocity!!
            val newState: Boolean
            newState = if (abs(xvelocity) > minFlingVelocity) {
                xvelocity > 0
            } else {
                // Slow release: the half the thumb sits in decides.
                getTargetCheckedState()
            }
            commitCheckedState(newState)
        } else {
            commitCheckedState(isChecked)
        }
    }

    private fun commitCheckedState(newCheckedState: Boolean) {
        setChecked(newCheckedState)
    }

    /**
     * Integer halving: a range of 42 or 43 gives 21, so a thumb at 21 or more means on.
     */
    private fun getTargetCheckedState(): Boolean {
        return thumbPosition >= getThumbScrollRange() / 2
    }

    /**
     * Snaps the thumb to the matching end once fields are ready; ignored entirely while
     * untouchable.
     */
    override fun setChecked(checked: Boolean) {
        if (!untouchable) {
            super.setChecked(checked)
            if (fieldsReady) thumbPosition = if (checked) getThumbScrollRange().toFloat() else 0f
            invalidate()
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // The switch is right-aligned inside the right padding, which init sets to 20 dp.
        val switchRight = getWidth() - getPaddingRight()
        val switchLeft = switchRight - switchWidth
        val gravity: Int = getGravity()
        val switchTop: Int
        val switchBottom: Int
        // Example for CENTER_VERTICAL: height 48, no vertical padding, switchHeight 32 gives top
        // 24-16 = 8 and bottom 40; gravities other than TOP, CENTER_VERTICAL and BOTTOM give a
        // zero-height rectangle at the top.
        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> {
                switchTop = getPaddingTop()
                switchBottom = switchTop + switchHeight
            }

            Gravity.CENTER_VERTICAL -> {
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                        switchHeight / 2
                switchBottom = switchTop + switchHeight
            }

            Gravity.BOTTOM -> {
                switchBottom = getHeight() - getPaddingBottom()
                switchTop = switchBottom - switchHeight
            }

            else -> {
                switchTop = 0
                switchBottom = 0
            }
        }
        this.switchLeft = switchLeft
        this.switchTop = switchTop
        this.switchBottom = switchBottom
        this.switchRight = switchRight
        // Every layout pass puts the thumb at the end matching isChecked.
        thumbPosition = if (isChecked) getThumbScrollRange().toFloat() else 0f
    }

    /**
     * Draws the track, then clips to its padded inner width so the thumb and label cannot spill
     * outside.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val switchLeft = switchLeft
        val switchTop = switchTop
        val switchRight = switchRight
        val switchBottom = switchBottom
        trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom)
        trackDrawable.draw(canvas)
        canvas?.save()
        trackDrawable.getPadding(tempRect)
        val padding = switchLeft + tempRect.left
        val paddingTop = tempRect.top + switchTop
        val padding2 = switchRight - tempRect.right
        val paddingBottom = switchBottom - tempRect.bottom
        canvas?.clipRect(padding, switchTop, padding2, switchBottom)
        thumbDrawable.getPadding(tempRect)
        // The thumb bounds reach out by the thumb drawable's padding so its visible body is
        // thumbWidth wide.
        val thumbLeft =
            padding - tempRect.left + (thumbPosition + 0.5f).roundToInt()
        val thumbRight = padding + (thumbPosition + 0.5f).roundToInt() + thumbWidth + tempRect.right
        thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom)
        thumbDrawable.draw(canvas)
        if (textColors != null) {
            textPaint.setColor(textColors!!.getColorForState(getDrawableState(), textColors!!.defaultColor))
        }
        textPaint.drawableState = getDrawableState()
        // The label follows which half the thumb is in, so it flips mid-drag before the state is
        // committed.
        val switchText: Layout =
            if (getTargetCheckedState()) onLayout!! else offLayout!!
        canvas?.translate(
            ((thumbLeft + thumbRight) / 2 - switchText.width / 2).toFloat(),
            ((paddingTop + paddingBottom) / 2 - switchText.height / 2).toFloat()
        )
        switchText.draw(canvas)
        canvas?.restore()
    }

    /**
     * Reserves the switch width, plus a switchPadding gap when there is text, so the text does not
     * run under the switch.
     */
    override fun getCompoundPaddingRight(): Int {
        val padding = super.getCompoundPaddingRight() + switchWidth
        var seprate: Int = 0
        if (!TextUtils.isEmpty(text)) seprate = switchPadding
        return padding + seprate
    }

    /**
     * The thumb's travel distance: inner track width less the thumb width.
     */
    private fun getThumbScrollRange(): Int {
        trackDrawable.getPadding(tempRect)
        return switchWidth - thumbWidth - tempRect.left - tempRect.right
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        return drawableState
    }

    /**
     * Pushes the view's state to both drawables so they show the pressed, checked and enabled
     * looks.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val myDrawableState = getDrawableState()
        thumbDrawable.setState(myDrawableState)
        trackDrawable.setState(myDrawableState)
        invalidate()
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Lets the thumb and track drawables schedule redraws on this view.
        return super.verifyDrawable(who) || who == thumbDrawable || who == trackDrawable
    }

    init {
        // A null context, or a null app from it, throws NullPointerException here.
        val app = (if (context != null) context.app else null)!!
        this.textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        val res = getResources()
        val density = res?.getDisplayMetrics()?.density!!
        val scaledDensity = res?.getDisplayMetrics()?.scaledDensity!!
        thumbDrawable = app.getDrawableOrd(Drawables.SWITCH_THUMB)
        trackDrawable = app.getDrawableOrd(Drawables.SWITCH_TRACK)
        // Fixed sizes in dp are turned into pixels with the display density.
        thumbTextPadding = (12 * density).roundToInt()
        switchMinWidth = (96 * density).roundToInt()
        switchPadding = (16 * density).roundToInt()
        val padding = (4 * density).roundToInt()
        // Left padding 4 dp, right padding 20 dp, which sits beside the switch.
        setPadding(padding, 0, padding * 5, 0)
        textColors = app.getColorStateListOrd(ColorStateLists.DARK)
        textPaint.density = density
        // 15 sp, so the label follows the user's font scale.
        textPaint.textSize = 15* scaledDensity
        textPaint.typeface = Typeface.DEFAULT
        setTextColor(app.getColorStateListOrd(ColorStateLists.DARK))
        val config = ViewConfiguration.get(app)
        touchSlop = config?.scaledTouchSlop!!
        minFlingVelocity = config?.scaledMinimumFlingVelocity!!
        refreshDrawableState()
        fieldsReady = true
        // Re-runs setChecked now that fields are ready, applying the state set during
        // construction.
        isChecked = isChecked
        setFocusable(false)
        setClickable(true)
    }
}
