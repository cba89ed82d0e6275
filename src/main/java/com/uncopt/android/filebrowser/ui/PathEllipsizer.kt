/*
 * Fits the path part of a URI-like string into a pixel width, measuring with the TextView's paint.
 * Everything up to three characters past the first ':' is dropped, and the rest is split on '/'
 * into segments that are decoded and measured. If the whole path fits, the segments are rejoined.
 * Otherwise the trailing segments that fit are kept behind a leading ellipsis, and the first
 * segment that does not fit is cut to a tail. With linkify, kept segments other than the last get
 * a LinkSpan, tracked as SpanInfo offsets and applied to the returned SpannableString.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.widget.TextView
import kotlin.math.ceil

class PathEllipsizer(val activity: Activity, val textView: TextView) {

    private val ellipsis = "…\u2009"
    private val separator = "/"

    fun ellipsize(source: CharSequence?, width: Int, linkify: Boolean): CharSequence? {
        if (source == null) return null

        val schemeDelimiter = "://"
        val sourceStr = source.toString()
        val schemeOffset = sourceStr.indexOf(':')
        // With no ':', or nothing after the three characters that follow it, the source is
        // returned as plain text; those three characters are skipped without checking that they
        // are "://".
        if (schemeOffset == -1 || source.length <= schemeOffset + schemeDelimiter.length) return sourceStr

        val path: String = sourceStr.substring(schemeOffset + schemeDelimiter.length)

        if (!path.isNotEmpty()) return path

        // Uses the laid-out paint so measurements match what is drawn, and falls back to the
        // view's own paint before layout.
        val paint: TextPaint = textView.layout?.paint ?: textView.paint
        val separatorLen = Layout.getDesiredWidth(separator, paint)
        val ellipsisLen = Layout.getDesiredWidth(ellipsis, paint)
        var lineWidth = width.toFloat()

        val prefix: CharSequence
        val remPath: String
        // A leading '/' stays outside the segments as the prefix, and its width is taken from the
        // budget.
        if (path[0] == '/') {
            prefix = separator
            remPath = path.substring(1)
            lineWidth -= separatorLen
        } else {
            prefix = ""
            remPath = path
        }

        val segments = splitSegments(remPath)

        val segLens = ArrayList<Int>(segments.size)
        var totalLen = segments.sumOf { segment ->
            val segLen = ceil(Layout.getDesiredWidth(UriSegmentDecoder.decodeSegment(remPath, segment), paint)).toInt()
            segLens.add(segLen)
            segLen
        }

        // With more than one segment, one separator width is added per segment, so three segments
        // add three separator widths.
        if (segments.size > 1) totalLen += (separatorLen * segments.size).toInt()

        val spans = ArrayList<SpanInfo>(if (linkify) 0 else segments.size)

        // A total equal to the line width also counts as too wide.
        val text = if (totalLen >= lineWidth) {
            // Too wide: keep the trailing segments that fit after a leading ellipsis
            var rem = lineWidth - ellipsisLen
            var s = ""
            for (si in segments.size - 1 downTo 0) {
                val segment = segments[si]
                val segLen = segLens[si]
                // Walks the segments from last to first; a segment is kept whole only if it is
                // strictly narrower than the remaining budget.
                if (rem > segLen) {
                    rem -= segLen
                    val segText = UriSegmentDecoder.decodeSegment(remPath, segment)
                    s = segText + s

                    // Prepending text moves every span recorded so far to the right by the length
                    // of that text.
                    for (span in spans) span.start += segText.length

                    // The span starts right after the prefix and ellipsis and is shifted as
                    // earlier segments are prepended. The last argument counts segments from this
                    // one to the end, so four segments give 2 at index 2.
                    if (linkify && si < segments.size - 1) spans.add(SpanInfo(LinkSpan(activity, sourceStr, segments.size - si),
                        prefix.length + ellipsis.length, segText.length))

                    if (si > 0) {
                        if (rem > ellipsisLen) {
                            rem -= ellipsisLen
                            s = separator + s
                            spans.let { for (span in it) span.start += 1 }
                        } else break
                    }
                } else {
                    // Only the tail of this segment fits; search for the cut position
                    val segText = UriSegmentDecoder.decodeSegment(remPath, segment)
                    // Starts from a proportional guess: 20 characters, rem 50 and segLen 100 give
                    // i = 10. The first loop steps down until the tail from i is too wide. The
                    // second loop measures the tail at i, then advances, and stops after the first
                    // tail that fits; the text from the final i is kept.
                    var i = ceil(segText.length * (rem.toDouble() / segLen)).toInt()
                    while (i > 0) {
                        --i
                        val itemLen = ceil(Layout.getDesiredWidth(segText, i, segText.length, paint)).toInt()
                        if (rem - itemLen < 0) break
                    }
                    while (i < segText.length) {
                        val itemLen = ceil(Layout.getDesiredWidth(segText, i, segText.length, paint)).toInt()
                        ++i
                        if (rem - itemLen >= 0) break
                    }
                    val lastSeg = segText.substring(i)
                    s = lastSeg + s
                    spans.forEach { it.start += lastSeg.length }
                    // A partly shown segment always ends the walk, so no earlier segment appears.
                    break
                }
            }
            s
        } else {
            val sb = StringBuilder(totalLen)
            for (si in segments.indices) {
                var segment = segments[si]
                val segText = UriSegmentDecoder.decodeSegment(remPath, segment)

                // The first segment has no separator before it and is linked only when more
                // segments follow.
                if (si == 0) {
                    if (linkify && segments.size > 1) {
                        val segStart = prefix.length
                        spans.add(SpanInfo(LinkSpan(activity, sourceStr, segments.size - si), segStart, segText.length))
                    }
                    sb.append(segText)
                    continue
                }

                if (linkify && si < segments.size - 1) {
                    // The +1 accounts for the separator appended just before this segment.
                    val segStart = prefix.length + sb.length + 1
                    spans.add(SpanInfo(LinkSpan(activity, sourceStr, segments.size - si), segStart, segText.length))
                }

                sb.append(separator).append(segText)
            }

            sb.toString()
        }

        // Truncated text gets the prefix and the ellipsis in front, which matches the start offset
        // given to spans in that branch.
        val modified = SpannableString((if (totalLen >= lineWidth) StringBuilder(prefix).append(ellipsis).append(text) else StringBuilder(prefix).append(text)).toString())

        for (spanInfo in spans) {
            modified.setSpan(spanInfo.span, spanInfo.start, spanInfo.start + spanInfo.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return modified
    }

    // Start and end offsets of each '/'-separated segment, skipping an empty trailing one
    private fun splitSegments(path: String): List<Pair<Int, Int>> {
        // The loop ends when indexOf returns -1 and start becomes 0. For example, "a/b/" yields
        // (0,1) and (2,3), while "a//b" also yields an empty (2,2) segment.
        val segments: MutableList<Pair<Int, Int>> = ArrayList(8)

        var start = 0
        do {
            val end = path.indexOf('/', start)
            if (end != -1) {
                segments.add(Pair(start, end))
            } else {
                if (start < path.length) segments.add(Pair(start, path.length))
            }
            start = end + 1
        } while (start > 0)

        return segments
    }
}
