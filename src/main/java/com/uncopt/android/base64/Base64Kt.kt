/*
 * Extension functions that hand strings and byte arrays to Base64Impl's encode or decode overload
 * matching the receiver type.
 */
package com.uncopt.android.base64

import com.uncopt.android.base64.Base64Impl.decode
import com.uncopt.android.base64.Base64Impl.encode

fun String.base64Encode(): String = encode(this)

fun ByteArray.base64Encode(): String = encode(this)

fun String.base64Decode(): String = decode(this)

fun ByteArray.base64Decode(): String = decode(this)
