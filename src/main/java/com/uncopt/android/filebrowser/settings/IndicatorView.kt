/*
 * Makes a tab indicator focusable and routes focus search and focus changes through a
 * FocusNavigator built with this view. focusSearch asks the navigator first and falls back to the
 * LinearLayout search when it gets null.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * Focusable tab indicator of the settings tabs. Key navigation and focus changes are handed to a
 * FocusNavigator: left and right move between the tabs, down enters the tab's list, and a tab
 * whose indicator gains focus becomes the current tab.
 */
class IndicatorView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Built with this view during construction, so the navigator exists before init makes the view
     * focusable.
     */
    private val navigator = FocusNavigator(this)

    init {
        isFocusable = true
    }

    override public fun focusSearch(direction: Int): View? {
        // Directions the navigator does not handle (up) follow the usual search.
        return navigator.findNextFocus(direction) ?: super<LinearLayout>.focusSearch(direction)
    }

    override protected fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?): Unit {
        // The platform's focus handling runs only if the navigator calls superOnFocusChanged;
        // without that call the view's focus state would not be updated.
        navigator.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    /** Called back by the navigator so the view's own focus handling still runs first. */
    public fun superOnFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?): Unit {
        // Public so that the navigator can reach the protected superclass method, which it cannot
        // call directly.
        super<LinearLayout>.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }
}
