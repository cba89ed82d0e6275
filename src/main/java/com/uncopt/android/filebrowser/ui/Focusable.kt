/*
 * Extends FocusListener, so every container is also told when the focus changes; the three perform
 * methods act on the focused element and return a Boolean, as setFocus does.
 */
package com.uncopt.android.filebrowser.ui

/**
 * A container that moves and acts on its own key focus.
 */
interface Focusable : FocusListener {
    /**
     * Moves the focus in a View.FOCUS_* direction, by a page when modifier is set.
     * @return true if the move was handled
     */
    fun setFocus(direction: Int, modifier: Boolean): Boolean

    fun performClickOnFocus(): Boolean

    fun performLongClickOnFocus(): Boolean

    fun performMenuOnFocus(): Boolean
}
