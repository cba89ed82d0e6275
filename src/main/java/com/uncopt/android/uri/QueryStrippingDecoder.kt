package com.uncopt.android.uri

import android.net.Uri

/**
 * Decodes a string, dropping a query string that starts at the first '?'
 *
 */
internal object QueryStrippingDecoder : kotlin.Function1<String, String> {
    /**
     * Returns the decoded part of the input before the first '?', or the whole decoded input
     * when it has no '?'
     *
     * @param input the escaped `string`
     */
    fun decodeWithoutQuery(input: String): String {
        // Only the first '?' counts. The split happens before decoding, so an escaped %3F never
        // ends the kept part.
        val queryStart = input.indexOf('?')
        if (queryStart == -1)
            return Uri.decode(input)
        else
            return Uri.decode(input.substring(0, queryStart))
    }

    /**
     * Returns the decoded part of the input before the first '?', or the whole decoded input
     * when it has no '?'
     *
     * @param input the escaped `string`
     */
    override fun invoke(input: String): String = decodeWithoutQuery(input)
}
