/*
 * Decodes the substring between a start and an end index with Uri.decode, and can be used as a
 * two-argument function value.
 */
package com.uncopt.android.filebrowser.ui

import android.net.Uri
import kotlin.jvm.functions.Function2

object UriSegmentDecoder : Function2<String, Pair<Int, Int>, String> {
    fun decodeSegment(str: String, range: Pair<Int, Int>): String {
        val start = range.component1()
        val end = range.component2()
        // substring throws if the range is out of bounds or start exceeds end.
        val s = str.substring(start, end)
        return Uri.decode(s)
    }

    override fun invoke(p1: String, p2: Pair<Int, Int>): String = decodeSegment(p1, p2)
}
