package com.uncopt.android.uri

import android.net.Uri

/**
 * Decodes the whole URI-encoded string, keeping any '?' and what follows it.
 */
internal object ComponentDecoder : (String) -> String {
    /**
     * Decodes a URI-encoded input `string`
     *
     * @param input the URI-encoded input
     */
    fun decode(input: String): String = Uri.decode(input)

    /**
     * Decodes a URI-encoded input `string`
     *
     * @param input the URI-encoded input
     */
    override fun invoke(input: String): String = decode(input)
}
