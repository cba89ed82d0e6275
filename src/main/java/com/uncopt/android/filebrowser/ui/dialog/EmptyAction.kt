/*
 * Holds a shared no-op lambda for use in this file.
 */
package com.uncopt.android.filebrowser.ui.dialog

private val emptyAction: () -> Unit = {}
