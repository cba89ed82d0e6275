/*
 * Immutable value holder bundling command strings, a stripped archive URI and a decoded parent
 * entry.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

internal data class ArchiveParam(val parentCommand : String?, val command : String, val strippedArchiveUri : String, val decodedParentEntry : String)
