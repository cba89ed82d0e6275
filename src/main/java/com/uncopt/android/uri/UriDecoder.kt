package com.uncopt.android.uri

import android.net.Uri

/**
 * Decodes an URI
 *
 */
internal object UriDecoder: ((String) -> String) {
    /**
     * Decodes a URI-encoded input `string`
     *
     * @param input URI-encoded input
     */
    fun decode(input: String): String = Uri.decode(input)

    /**
     * Decodes a URI-encoded input `string`
     *
     * @param input URI-encoded input
     */
    override fun invoke(input: String) = decode(input)
}
