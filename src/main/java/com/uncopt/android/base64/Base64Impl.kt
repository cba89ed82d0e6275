/*
 * Converts strings or byte arrays to and from URL-safe Base64 text on one line, through
 * android.util.Base64.
 */
package com.uncopt.android.base64

import android.util.Base64

/**
 * URL-safe Base64 of the texts put into provider and proxy URIs.
 */
object Base64Impl {

/**
 * The string becomes bytes in the platform default charset; NO_WRAP keeps the output free of line
 * breaks.
 */
internal fun encode(s: String): String =
    Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP).trim()

/**
 * Trimming the decoded text also drops any leading or trailing whitespace the original string had.
 */
internal fun decode(s: String): String = String(Base64.decode(s, Base64.URL_SAFE or Base64.NO_WRAP)).trim()

internal fun encode(bs: ByteArray): String =
    Base64.encodeToString(bs, Base64.URL_SAFE or Base64.NO_WRAP).trim()

internal fun decode(bs: ByteArray): String = String(Base64.decode(bs, Base64.URL_SAFE or Base64.NO_WRAP)).trim()
}
