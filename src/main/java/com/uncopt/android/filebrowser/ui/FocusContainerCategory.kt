/*
 * Three categories, one per field of FocusTargets, listed in focus order.
 */
package com.uncopt.android.filebrowser.ui

/**
 * The kinds of container of a stack that key focus moves between, top to bottom.
 */
enum class FocusContainerCategory {
    ACTION_BAR,
    ADAPTER_VIEW,
    SPLIT_ACTION_BAR
}
