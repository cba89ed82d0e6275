/*
 * PickView is a FrameLayout that keeps keyboard focus on itself and turns D-pad, Enter, page and
 * menu keys into calls on one of three focus targets: the action bar, the list or the split action
 * bar. FocusManager's current category chooses the target, and holding up or down moves that
 * category between the three areas. repeatCount and longPress tie onKeyDown, onKeyLongPress and
 * onKeyUp together: a tracked press can end in a long click or, on release, a plain click. Targets
 * are looked up again on every key event.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ViewAnimator
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.stack.Stack

class PickView : FrameLayout {

    /**
     * -1 means no key press is tracked; otherwise it holds the event's repeat count when tracking
     * began.
     */
    private var repeatCount = -1

    /**
     * Set when a long click was performed, so the following key up does not also click.
     */
    private var longPress = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Directional focus search always resolves to this view, so arrow navigation is left to
     * onKeyDown.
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

    /**
     * Android calls this only for presses that onKeyDown tracked with startTracking. For arrows
     * that happens only when setFocus did not move focus, so holding down on the last list item
     * moves to the split action bar.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) return false
        val category = FocusManager.getCategory()
        when (category) {
            FocusContainerCategory.ACTION_BAR -> {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> FocusManager.setFocusState(Stack.PICK.id, FocusContainerCategory.ADAPTER_VIEW)
                }
            }
            FocusContainerCategory.ADAPTER_VIEW -> {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> FocusManager.setFocusState(Stack.PICK.id, FocusContainerCategory.ACTION_BAR)
                    KeyEvent.KEYCODE_DPAD_DOWN -> FocusManager.setFocusState(Stack.PICK.id, FocusContainerCategory.SPLIT_ACTION_BAR)
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        // A missing target gives false, so the later key up still clicks.
                        longPress = getFragmentViews().adapterViewTarget()?.performLongClickOnFocus() ?: false
                    }
                }
            }
            FocusContainerCategory.SPLIT_ACTION_BAR -> {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> FocusManager.setFocusState(Stack.PICK.id, FocusContainerCategory.ADAPTER_VIEW)
                }
            }
        }
        // Returns true even when no branch matched the key.
        return true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) return false
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Clicks only if onKeyDown tracked this press and no long click already fired.
            if (repeatCount != -1 && !longPress) {
                // Resets here because the return inside let skips the reset below.
                repeatCount = -1
                longPress = false
                val fragmentViews = getFragmentViews()
                (when (FocusManager.getCategory()) {
                    FocusContainerCategory.ACTION_BAR -> fragmentViews.actionBarTarget()
                    FocusContainerCategory.SPLIT_ACTION_BAR -> fragmentViews.splitActionBarTarget()
                    else -> fragmentViews.adapterViewTarget()
                })?.let {
                    // If the chosen target is null, execution falls through to the reset and the
                    // default handling.
                    return it.performClickOnFocus()
                }
            }
        }
        // Every other key up clears the tracking state, so it cannot carry over to the next press.
        repeatCount = -1
        longPress = false
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event == null) return false
        val fragmentViews = getFragmentViews()
        val focusable = when (FocusManager.getCategory()) {
            FocusContainerCategory.ACTION_BAR -> fragmentViews.actionBarTarget()
            FocusContainerCategory.SPLIT_ACTION_BAR -> fragmentViews.splitActionBarTarget()
            else -> fragmentViews.adapterViewTarget()
        }
        // Once a key is tracked, later auto-repeats beyond the tracked count get the default handling.
        if (repeatCount != -1 && event.repeatCount > repeatCount) {
            return super.onKeyDown(keyCode, event)
        }
        // MENU is consumed and tracked but leaves repeatCount unchanged.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            event.startTracking()
            return true
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // setFocus returns true when it moved focus. Otherwise, at an edge or with no
                // target, the press is tracked. If that first press had repeatCount 0, the
                // auto-repeat with count 1 goes to the default handling above.
                if (focusable?.setFocus(View.FOCUS_UP, event.isShiftPressed) != true) {
                    repeatCount = event.repeatCount
                    event.startTracking()
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (focusable?.setFocus(View.FOCUS_DOWN, event.isShiftPressed) != true) {
                    repeatCount = event.repeatCount
                    event.startTracking()
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (focusable?.setFocus(View.FOCUS_LEFT, event.isShiftPressed) != true) {
                    repeatCount = event.repeatCount
                    event.startTracking()
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (focusable?.setFocus(View.FOCUS_RIGHT, event.isShiftPressed) != true) {
                    repeatCount = event.repeatCount
                    event.startTracking()
                }
            }
            // Page keys and space pass true as the second argument and are never tracked.
            KeyEvent.KEYCODE_PAGE_UP -> focusable?.setFocus(View.FOCUS_UP, true)
            KeyEvent.KEYCODE_PAGE_DOWN -> focusable?.setFocus(View.FOCUS_DOWN, true)
            KeyEvent.KEYCODE_SPACE -> focusable?.setFocus(View.FOCUS_DOWN, true)
            // Returns false when no target exists, so the key stays unconsumed.
            KeyEvent.KEYCODE_M -> {
                return focusable?.performMenuOnFocus() ?: false
            }
            KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_ALT_RIGHT -> {
                return focusable?.performMenuOnFocus() ?: false
            }
            // Tracked only when a target exists, so that onKeyUp has something to click.
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                if (focusable != null) {
                    repeatCount = event.repeatCount
                    event.startTracking()
                }
            }
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    /**
     * Gaining focus always returns the category to the list; losing focus only notifies listeners.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            FocusManager.setFocusState(Stack.PICK.id, FocusContainerCategory.ADAPTER_VIEW)
        } else {
            FocusManager.notifyListeners()
        }
    }

    /**
     * Needs a view with Stack.PICK.id in this hierarchy, because the non-null ViewGroup cast
     * throws otherwise.
     */
    private fun getFragmentViews(): FocusTargets {
        val container = findViewById<View>(Stack.PICK.id) as ViewGroup
        val actionBarSwitcher = container.findViewById<View>(ViewIds.action_bar_switcher) as? ViewAnimator
        val splitActionBarSwitcher = container.findViewById<View>(ViewIds.split_action_bar_switcher) as? ViewAnimator
        val adapterView = container.findViewById<View>(ViewIds.adapter_view) as? CommonListAdapterView
        // For each switcher, its currently shown child is used. Any piece that is missing or not
        // Focusable becomes null.
        return FocusTargets(
                actionBarSwitcher?.currentView as? com.uncopt.android.filebrowser.ui.Focusable,
                adapterView as? com.uncopt.android.filebrowser.ui.Focusable,
                splitActionBarSwitcher?.currentView as? com.uncopt.android.filebrowser.ui.Focusable)
    }
}
