package com.uncopt.android.filebrowser.stack

/**
 * The process-property keys, under the name some callers use.
 */
typealias StackKeys = ProcessProps
