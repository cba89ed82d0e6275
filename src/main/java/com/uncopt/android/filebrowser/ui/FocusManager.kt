package com.uncopt.android.filebrowser.ui

/**
 * The key-focus state that views read: FocusNotifier under the name its readers use.
 */
typealias FocusManager = FocusNotifier
