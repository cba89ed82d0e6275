package com.uncopt.android.filebrowser.ui

/**
 * The name FileActionDispatcher gives the bar base class.
 */
typealias AbstractActionBar = OverflowActionBar
