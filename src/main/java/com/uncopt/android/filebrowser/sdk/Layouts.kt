/*
 * Numbers sixteen layouts from 1 to 16 in alphabetical order of their names, with no gaps and no
 * 0.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * Layout ordinals a plugin passes to the host (getLayout, getLayoutId). The host maps each to the
 * layout of the same name in lower case (LayoutIds); BUTTON_LAYOUT_ID is button_preference and
 * MIME_TYPE_DIALOG_ROW is mime_type_row.
 */
object Layouts {
    /**
     * Being const, these numbers are copied into callers at compile time, so inserting an entry
     * and renumbering the rest shifts what already compiled callers mean.
     */
    const val BUTTON_LAYOUT_ID: Int = 1
    const val COLLAPSIBLE_PREFERENCE_CATEGORY: Int = 2
    const val COMPLEX_CELL: Int = 3
    const val COMPLEX_ROW: Int = 4
    const val DIALOG: Int = 5
    const val LABEL_ROW: Int = 6
    const val LIST: Int = 7
    const val MIME_TYPE_DIALOG_ROW: Int = 8
    const val MIME_TYPE_PREFERENCE: Int = 9
    const val NORMAL_CELL: Int = 10
    const val NORMAL_ROW: Int = 11
    const val PREFERENCE: Int = 12
    const val PREFERENCE_CATEGORY: Int = 13
    const val RADIO_ROW: Int = 14
    const val SIMPLE_CELL: Int = 15
    const val SIMPLE_ROW: Int = 16
}
