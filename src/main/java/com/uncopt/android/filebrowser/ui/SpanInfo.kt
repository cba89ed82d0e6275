/*
 * Pairs a LinkSpan with a mutable start offset and a fixed length.
 */
package com.uncopt.android.filebrowser.ui

internal data class SpanInfo(val span: LinkSpan, var start: Int, val length: Int)
