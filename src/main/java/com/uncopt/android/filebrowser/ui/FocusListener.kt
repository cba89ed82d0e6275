/*
 * The callback carries no arguments, so the new focus state is read elsewhere.
 */
package com.uncopt.android.filebrowser.ui

/**
 * Told by FocusNotifier each time the focused stack or container changes.
 */
interface FocusListener {
    fun focusChanged()
}
