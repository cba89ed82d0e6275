package com.uncopt.android.filebrowser.ui

/**
 * Keys of the parameter map given to popup lists and their adapters.
 */
enum class ListViewParams {
    /** Boolean: the list pops up from a bottom bar. */
    BOTTOM,
    /** Boolean: a navigation list. */
    NAV,
    /** Boolean, true when missing: an action closes the popup. */
    CLOSE_ACTION,
    /** Int: text lines per row. */
    ADAPTER_ROW_NB_LINES,
    /** TextUtils.TruncateAt of the row text. */
    ADAPTER_ELLIPSIZE,
    /** Int: width of the row text. */
    ADAPTER_TEXTVIEW_WIDTH,
    /** Int: visibility of the row image. */
    ADAPTER_ROW_IMAGE_VISIBILITY
}
