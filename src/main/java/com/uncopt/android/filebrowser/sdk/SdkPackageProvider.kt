/*
 * Context extensions that hide a source uri inside an address under the app's ".provider"
 * authority and recover it again. The whole uri is Base64-encoded and its encoded last segment is
 * appended after it. Video file names get a localhost:8080 http address instead, and `startProxy`
 * serves those by running `ProxyServer` on a new thread. `getExternalUri` chooses between passing
 * a uri through and wrapping it. `unwrapContentUri` reverses both address forms, so the
 * package-based prefix must match the one used when wrapping.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.net.Uri
import com.uncopt.android.base64.Base64Impl
import com.uncopt.android.uri.UriUtils
import java.io.File

fun Context.wrapContentUri(uri: String): String {
    val prefix = applicationInfo!!.packageName + ".provider"

    // A uri with no slash at all is rejected before encoding.
    if (uri.lastIndexOf("/") == -1) {
        throw RuntimeException("Invalid content uri")
    }

    return "content://" + prefix + "/" + Base64Impl.encode(uri) + "/" + Uri.encode(UriUtils.getLastSegment(uri))
}

fun Context.wrapContentOrProxyUri(uri: String): String {
    val prefix = applicationInfo!!.packageName + ".provider"

    if (uri.lastIndexOf("/") == -1) {
        throw RuntimeException("Invalid content uri")
    }

    val segment = UriUtils.getLastSegment(uri)!!

    val i = segment.lastIndexOf(".")
    if (i != -1) {
        // The extension is taken after the last dot and lowercased, so "clip.MP4" matches "mp4"; a
        // name with no dot is never proxied.
        val s = segment.substring(i + 1).lowercase()
        // Video files are served through the local proxy instead of the content provider
        if (listOf("mpg", "mpeg", "mpe", "vob", "m4v", "mp4", "3gpp", "3gp", "3g2", "m2ts", "ts", "webm", "264", "h264", "vc1", "ogv", "avi", "wmv", "mov", "qt").contains(s)) {
            return "http://localhost:8080/$prefix/" + Base64Impl.encode(uri) + "/" + Uri.encode(segment)
        }
    }

    return "content://" + prefix + "/" + Base64Impl.encode(uri) + "/" + Uri.encode(segment)
}

fun Context.unwrapContentUri(uri: String): String {
    val prefix = applicationInfo!!.packageName + ".provider"

    if (uri.startsWith("content://")) {
        val base = "content://" + prefix + "/"
        val len = base.length

        val end = uri.lastIndexOf("/")
        // The encoded part must be non-empty, so the last slash must lie past the prefix.
        if (end > len) {
            return Base64Impl.decode(uri.substring(len, end))
        } else {
            throw RuntimeException("Invalid content uri: $uri")
        }
    } else if (uri.startsWith("http://localhost:8080/")) {
        val base = "http://localhost:8080/" + prefix + "/"
        val len = base.length

        // The trailing file name segment is optional for proxy uris
        val end = uri.lastIndexOf("/")
        // With no slash after the prefix, the rest of the uri is decoded whole.
        val base64 = if (end > len) uri.substring(len, end) else uri.substring(len)
        return Base64Impl.decode(base64)

    } else {
        throw RuntimeException("Invalid content uri")
    }
}

fun Context.getExternalUri(uri: String): String {
    return if (uri.startsWith("content://")) {
        uri
    } else if (uri.startsWith("file://")) {
        // A file uri that `File` reports as readable is returned unchanged.
        if (File(uri).canRead()) {
            return uri
        }
        wrapContentOrProxyUri(uri)
    } else if (uri.startsWith("http://localhost:8080/")) {
        uri
    } else {
        wrapContentOrProxyUri(uri)
    }
}

fun Context.startProxy() {
    // Each call starts another thread.
    Thread(ProxyServer(this)).start()
}
