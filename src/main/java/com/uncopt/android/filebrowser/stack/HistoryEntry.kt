package com.uncopt.android.filebrowser.stack

/**
 * One history entry of a stack: "uri\tposition", with the display and sort modes it was shown in.
 */
class HistoryEntry(val uri: String, val displayAs: Byte, val sortBy: Byte)
