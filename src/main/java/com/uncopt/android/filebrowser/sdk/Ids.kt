/*
 * Numbers sixteen view ids from 1 to 16 in alphabetical order of their names, with no gaps.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * View id ordinals a plugin passes to the host (getId). The host maps each to the id of the same
 * name in lower case (ViewIds); PREFERENCE_WIDGET_FRAME is the preference widget frame
 * (android.R.id.widget_frame).
 */
object Ids {
    /**
     * Because these are const, callers hold copies of the numbers, so changing one here changes
     * built plugins only once they are rebuilt.
     */
    const val BACKGROUND_OPTIMIZER: Int = 1
    const val DONE: Int = 2
    const val FASTTEXTVIEW_TEXT: Int = 3
    const val FASTTEXTVIEW_TYPEFACE: Int = 4
    const val IMAGE_OPTIMIZER: Int = 5
    const val IMAGE_THUMBNAIL: Int = 6
    const val IMAGE_THUMBNAIL_EXTRA: Int = 7
    const val IMAGE_THUMBNAIL_POS: Int = 8
    const val ITEM_DATE: Int = 9
    const val ITEM_DETAILS: Int = 10
    const val ITEM_ICON: Int = 11
    const val ITEM_NAME: Int = 12
    const val ITEM_SIZE: Int = 13
    const val PATH_NAME: Int = 14
    const val PREFERENCE_WIDGET_FRAME: Int = 15
    const val THUMB: Int = 16
}
