/*
 * Provides shorthands for looking up typed views and for building layout parameters for several
 * layout types. It also releases a view tree's drawables by clearing their callbacks and detaching
 * children.
 */
package com.uncopt.android

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

@Suppress("UNCHECKED_CAST")
fun <T : View> View.findView(id: Int): T {
    // The cast to T is unchecked, so a wrong T fails only where the caller uses the result as that
    // type.
    return findViewById<View>(id) as T
}

@Suppress("UNCHECKED_CAST")
fun <T : View> Dialog.findDialogView(id: Int): T {
    return findViewById<View>(id) as T
}

@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.findActivityView(id: Int): T {
    return findViewById<View>(id) as T
}

fun LinearLayout.linearLayoutParams(width: Int, height: Int, weight: Float = 0f): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(width, height, weight)
}

/**
 * Each rule uses the one-argument addRule, so only anchorless verbs such as ALIGN_PARENT_TOP or
 * CENTER_IN_PARENT fit.
 */
fun RelativeLayout.relativeLayoutParams(width: Int, height: Int, vararg rules: Int): RelativeLayout.LayoutParams {
    val relativeLayoutParams = RelativeLayout.LayoutParams(width, height)
    for (rule in rules) {
        relativeLayoutParams.addRule(rule)
    }
    return relativeLayoutParams
}

fun FrameLayout.frameLayoutParams(width: Int, height: Int, gravity: Int = Gravity.CENTER): FrameLayout.LayoutParams {
    return FrameLayout.LayoutParams(width, height, gravity)
}

fun ViewGroup.marginLayoutParams(width: Int, height: Int): ViewGroup.MarginLayoutParams {
    return ViewGroup.MarginLayoutParams(width, height)
}

fun ViewGroup.MarginLayoutParams.withMargins(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
): ViewGroup.MarginLayoutParams {
    // Mutates and returns the same object so the call can be chained after marginLayoutParams.
    setMargins(left, top, right, bottom)
    return this
}

fun View.releaseDrawables() {
    val bg = background
    // Clearing callbacks stops the drawables from referring back to this view.
    bg?.callback = null
    if (this is ImageView) {
        val drawable = drawable
        drawable?.callback = null
    } else if (this is TextView) {
        for (drawable2 in compoundDrawables) {
            drawable2?.callback = null
        }
    } else if (this is ViewGroup) {
        // Children are released before removal so the whole subtree is cleared.
        for (i in 0 until childCount) {
            getChildAt(i)?.releaseDrawables()
        }
        // AdapterView throws UnsupportedOperationException from removeAllViews, so its children
        // are left attached.
        if (this !is AdapterView<*>) {
            removeAllViews()
        }
    }
}
