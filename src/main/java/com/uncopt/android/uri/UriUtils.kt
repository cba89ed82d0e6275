package com.uncopt.android.uri

import android.net.Uri
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections

/**
 * Helpers for URIs of the form scheme://host/path?query.
 */
object UriUtils {
  val instance: UriUtils get() = this

  val INSTANCE: UriUtils get() = this

  fun isUnderBase(baseUri: String, uri: String): Boolean {
    var baseUri = baseUri
    var uri = uri
    baseUri = stripQuery(baseUri)!!
    // find second hyphen (or none)
    val colonPos = baseUri.indexOf(':')
    var scheme = baseUri.substring(0, colonPos)
    val firstHyph = scheme.indexOf('-')
    val secondHyph = if (firstHyph == -1) -1 else scheme.indexOf('-', firstHyph + 1)
    if (secondHyph != -1) {
      scheme = scheme.substring(0, secondHyph)
      baseUri = scheme + baseUri.substring(colonPos)
    }

    // find second hyphen (or none)
    val uriColonPos = uri.indexOf(':')
    var uriScheme = uri.substring(0, uriColonPos)
    val uriFirstHyph = uriScheme.indexOf('-')
    val uriSecondHyph = if (uriFirstHyph == -1) -1 else uriScheme.indexOf('-', uriFirstHyph + 1)
    if (uriSecondHyph != -1) {
      uriScheme = uriScheme.substring(0, uriSecondHyph)
      uri = uriScheme + uri.substring(uriColonPos)
    }

    return uri.startsWith(baseUri)
  }

  /**
   * Rebuilds the URI from its scheme and its normalized path segments.
   */
  fun normalizePath(uri: String): String {
    val scheme = getScheme(uri)
    val components: List<String> = splitPath(uri)
    // Decoding before encoding makes an escaped segment and its raw form give the same output, so
    // "a%20b" and "a b" both become "a%20b".
    val normalizeSegment = { segment: String -> Uri.encode(Uri.decode(segment)) }
    val result = StringBuilder("$scheme://")
    for (i in components.indices) {
      if (i == 0) {
        result.append(normalizeSegment(components[i]))
      } else {
        result.append("/" + normalizeSegment(components[i]))
      }
    }
    return result.toString()
  }

  /**
   * Builds a URI string from [url], encoding the authority and each path segment.
   */
  fun encodeUrl(url: URL): String {
    val protocol = url.protocol
    val authority = url.authority
    val uri = StringBuilder(200)
    uri.append(protocol).append(":/")
    if (protocol == "file") uri.append('/')
    // The whole authority is encoded, which also percent-encodes a port separator ':'.
    if (!authority.isNullOrEmpty()) uri.append('/').append(Uri.encode(authority))
    val path = url.path
    if (path.isNullOrEmpty()) {
      uri.append('/')
    } else {
      val components = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
      if (authority == null && path.startsWith("/")) uri.append('/')
      var parts = ""
      for (component in components) {
        if (component.isEmpty()) continue
        parts += "/" + Uri.encode(component)
      }
      uri.append(parts)
      // preserve presence of a trailing slash
      if (path.endsWith('/')) uri.append('/')
    }
    return uri.toString()
  }

  /**
   * Re-encodes the path of a typed URI by parsing it with java.net.URL.
   */
  @Throws(MalformedURLException::class) fun normalizeUrl(urlString: String): String {
    val scheme = getScheme(urlString)!!
    var path = getPath(urlString)
    if (path == null) path = ""
    // The path is wrapped in an http URI only so that java.net.URL parses it; the scheme is
    // restored afterwards.
    val uri = buildUri("http", null, path)
    val url = URL(uri)
    val fixed = encodeUrl(url)
    var fixedPath = getPath(fixed)
    if (scheme == "file") fixedPath = "/" + fixedPath
    return buildUri(scheme, null, fixedPath ?: "", false)
  }

  /**
   * @param scheme Scheme of the URI.
   * @param authorityAndQuery Appended right after the scheme if not null.
   * @param pathAndLink If it ends in "-> target" the URI gets a softlink to that target,
   * any other "> target" gives a hardlink.
   * @param doEncode Encode the path segments? set false if already escaped.
   */
  fun buildUri(
    scheme: String,
    authorityAndQuery: String? = null,
    pathAndLink: String,
    doEncode: Boolean = true
  ): String {
    // stuff after the path: ?softlink=foo or ?hardlink=foo
    val targetIndex = pathAndLink.lastIndexOf('>')
    val isLink: Boolean
    val linkTarget: String?
    val justPath: String
    if (targetIndex == -1) {
      justPath = pathAndLink
      linkTarget = null
      isLink = false
    } else {
      // The character just before the last '>' is always dropped from the path, and a '-' there
      // marks a softlink. Because lastIndexOf is used, any '>' counts as the link marker, and one
      // at index 0 makes the substring start negative.
      justPath = pathAndLink.substring(0, targetIndex - 1)
      linkTarget = pathAndLink.substring(targetIndex + 1)
      isLink = pathAndLink[targetIndex - 1] == '-'
    }
    val components = justPath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val result = StringBuilder((justPath.length * 1.20).toInt() + scheme.length + 10)
    result.append(scheme).append(":/")
    var parts = ""
    if (justPath.startsWith('/')) result.append('/')
    if (authorityAndQuery != null) result.append(authorityAndQuery)
    for (componentString in components) {
      if (componentString.isEmpty()) continue
      var encoded = componentString
      if (doEncode) encoded = Uri.encode(componentString)
      parts += "/$encoded"
    }
    result.append(parts)
    // preserve presence of a trailing slash
    if (justPath.endsWith('/')) result.append('/')
    if (linkTarget != null) {
      if (isLink) {
        result.append("?softlink=").append(Uri.encode(linkTarget))
      } else {
        result.append("?hardlink=").append(Uri.encode(linkTarget))
      }
    }
    return result.toString()
  }

  /**
   * Removes the query parameters of the last path segment.
   * A trailing slash after the query is kept.
   */
  fun stripQuery(uri: String?): String? {
    if (uri == null) return null
    // This points past ":/", so a '/' found at or after it is a path slash, not one of the
    // scheme's "//".
    val pos = uri.indexOf(':') + 2
    val pathEnd = uri.lastIndexOf('/')
    if (pathEnd == uri.length - 1) {
      val segmentStart = uri.lastIndexOf('/', uri.length - 2)
      if (segmentStart >= pos) {
        val queryIndex = uri.indexOf('?', segmentStart)
        if (queryIndex != -1) return uri.substring(0, queryIndex) + '/'
      }
    } else if (pathEnd >= pos) {
      val queryIndex = uri.indexOf('?', pathEnd)
      if (queryIndex != -1) return uri.substring(0, queryIndex)
    }
    return uri
  }

  /**
   * true if the query has a search parameter.
   */
  fun hasSearchParam(uri: String?): Boolean {
    val params = parseQuery(uri)
    return params?.containsKey("search") ?: false
  }

  /**
   * true if the query has a label parameter.
   */
  fun hasLabelParam(uri: String?): Boolean {
    val params = parseQuery(uri)
    return params?.containsKey("label") ?: false
  }

  /**
   * Tells whether the uri is missing, a directory, an archive or another file.
   */
  fun classify(uri: String?): Int {
    if (uri == null) return UriType.NONE
    val start = uri.lastIndexOf('/')
    val dataEnd0 = uri.indexOf('?', start)
    val dataEnd = if (dataEnd0 == -1) uri.length else dataEnd0
    if (uri[dataEnd - 1] == '/') return UriType.DIRECTORY
    val slash = uri.lastIndexOf('/', dataEnd - 1)
    val dot = uri.lastIndexOf('.', dataEnd - 1)
    if (slash > dot) return UriType.FILE // no extension in the last segment
    val ext = uri.substring(dot + 1, dataEnd)
    // The extension is lower-cased because the set holds lower-case names, so "B.ZIP" is ARCHIVE.
    return if (archiveExtensions.contains(ext.lowercase())) UriType.ARCHIVE else UriType.FILE
  }

  val archiveExtensions: Set<String> =
    Collections.unmodifiableSet(hashSetOf("zip", "apk", "jar", "kmz", "tar", "epub", "cbz"))

  /**
   * Lower-case extension of the last path segment, or "" if there is none.
   */
  fun getExtension(path: String): String? {
    // doesn't handle q=x query param after "/"
    if (path.endsWith("/")) return ""
    val slash = path.lastIndexOf('/')
    val file = if (slash < 0) path else path.substring(slash + 1)
    val dot = file.lastIndexOf('.')
    if (dot < 0) return ""
    // A leading dot counts, so "x/.hidden" gives "hidden".
    var tentative = file.substring(dot + 1).lowercase()
    return tentative
  }

  fun countOccurrences(str: CharSequence, sub: CharSequence): Int {
    if (str.isEmpty() || sub.isEmpty()) return 0
    val str2 = str.toString()
    val sub2 = sub.toString()
    var lastIndex = 0
    var count = 0
    while (lastIndex != -1) {
      lastIndex = str2.indexOf(sub2, lastIndex)
      if (lastIndex != -1) {
        count++
        lastIndex += sub.length
      }
    }
    return count
  }

  fun getScheme(uri: String?): String? {
    if (uri.isNullOrEmpty()) return null
    val i = uri.indexOf(':')
    return if (i < 0) null else uri.substring(0, i)
  }

  fun getFirstSegment(uri: String?): String? {
    if (uri == null) return null
    val components: List<String> = splitPath(uri)
    val firstSegment = components[0]
    val len = firstSegment.length
    if (len == 0) {
      return null
    } else if (firstSegment[len - 1] == '*') {
      return Uri.decode(firstSegment.substring(0, len - 1))
    } else {
      return Uri.decode(firstSegment)
    }
  }

  /**
   * "scheme://parts/of/path" => "parts/of/path"
   *
   * Decodes the path pieces.
   *
   * @param uri "scheme://parts/of/path" or null (gets null)
   * @return "/" for the root path
   */
  fun getPath(uri: String?): String? {
    if (uri == null) return null
    val components: List<String> = splitPath(uri)
    // The root gives "/". Queries are kept and decoded here, unlike in getDecodedPath.
    if (components.size == 1 && components[0].isEmpty()) return "/"
    val decodeSegment = { segment: String -> Uri.decode(segment) }
    var path = ""
    for (i in components.indices) {
      val componentString = components[i]
      if (i == 0) path += decodeSegment(componentString) else path += "/" + decodeSegment(
        componentString
      )
    }
    return path
  }

  fun getLastSegment(uri: String?): String? {
    if (uri == null) return null
    val components: List<String> = splitPath(uri)
    val segmentCount = components.size
    val target = if (segmentCount == 1) 0 else {
      val last = components[segmentCount - 1]
      if (last.isEmpty() || last[0] == '?') {
        segmentCount - 2 // "/", "a/", "a/?" have target component "a" or ""
      } else {
        segmentCount - 1 // "a", "a?param=value" have segment "a"
      }
    }
    var lastSegment = components[target]
    val len = lastSegment.length
    if (len == 0) {
      lastSegment = "/"
    } else if (lastSegment[len - 1] == '*') {
      lastSegment = lastSegment.substring(0, len - 1)
    }
    val qpos2 = lastSegment.indexOf('?')
    return Uri.decode(if (qpos2 == -1) lastSegment else lastSegment.substring(0, qpos2))
  }

  fun appendQueryParameter(uri: String, key: String, value: String? = "true"): String {
    val lastIndexOfSlash = uri.lastIndexOf('/')
    val pathEndIndex = uri.length
    // A null value is written as "true", the same value parseQuery gives a parameter without '='.
    val valueParam = if (value == null) "=true" else '='.toString() + Uri.encode(value)
    if (lastIndexOfSlash == pathEndIndex - 1) {
      val nextToLastIndexOfSlash = uri.lastIndexOf('/', pathEndIndex - 2)
      val begQueryParams = uri.indexOf('?', nextToLastIndexOfSlash)
      val glue = if (begQueryParams == -1) '?' else '&'
      return uri.substring(0, pathEndIndex - 1) + glue + Uri.encode(key) + valueParam + "/"
    } else {
      val inQueryParams = uri.indexOf('?', lastIndexOfSlash) != -1
      val glue = if (inQueryParams) '&' else '?'
      val builder = StringBuilder(uri)
      builder.append(glue).append(Uri.encode(key)).append(valueParam)
      return builder.toString()
    }
  }

  /**
   * @return null if no query, otherwise, the map of param name and value
   */
  fun parseQuery(uri: String?): Map<String, String>? {
    if (uri == null) return null
    val lastIndexOfSlash = uri.lastIndexOf('/')
    if (lastIndexOfSlash == -1) return null
    val pathEndIndex = uri.length
    val queryString: String
    if (lastIndexOfSlash == pathEndIndex - 1) {
      val nextToLastIndexOfSlash = uri.lastIndexOf('/', pathEndIndex - 2)
      val begQueryParams = uri.indexOf('?', nextToLastIndexOfSlash)
      if (begQueryParams == -1) return null
      queryString = uri.substring(begQueryParams + 1, lastIndexOfSlash)
    } else {
      val begQueryParams = uri.indexOf('?', lastIndexOfSlash)
      if (begQueryParams == -1) return null
      queryString = uri.substring(begQueryParams + 1)
    }
    val params = queryString.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val map: MutableMap<String, String> = HashMap(params.size)
    for (param in params) {
      val equal = param.indexOf('=')
      if (equal == -1) {
        // A parameter without '=' maps to "true". For a repeated key the later value overwrites
        // the earlier one.
        map[Uri.decode(param)] = "true"
      } else {
        val key = Uri.decode(param.substring(0, equal))
        var value = param.substring(equal + 1)
        value = Uri.decode(value)
        map[key] = value
      }
    }
    return map
  }

  /**
   * Path of the uri with each segment decoded and its query removed.
   */
  fun getDecodedPath(uri: String?): String? {
    if (uri == null) return null
    val components: List<String> = splitPath(uri)
    val decodeWithoutQuery = { segment: String ->
      val queryIndex = segment.indexOf('?')
      Uri.decode(if (queryIndex == -1) segment else segment.substring(0, queryIndex))
    }
    var path = ""
    for (i in components.indices) {
      val componentString = components[i]
      if (i == 0) path += decodeWithoutQuery(componentString) else path += "/" + decodeWithoutQuery(
        componentString
      )
    }
    return path
  }

  /**
   * Computes the parent of the file path (not the URI).
   */
  fun getParentPath(filePath: String?): String? {
    return getParent(filePath, true)
  }

  /**
   * Computes the parent of the file path (not the URI), ending in "/". A trailing "/" of
   * filePath is ignored. With stripArchiveRoot the parent of an entry right below an
   * archive root "foo.zip*" is "foo.zip".
   */
  fun getParent(filePath: String?, stripArchiveRoot: Boolean): String? {
    if (filePath == null) return null
    val path =
      if (filePath[filePath.length - 1] == '/') filePath.substring(0, filePath.length - 1) else filePath
    val nextToLastSegmentIndex = path.lastIndexOf('/')
    // An input without any '/' has the fixed parent "list/".
    if (nextToLastSegmentIndex == -1) return "list/"
    // drops the '*' of an archive root along with the slash
    val stripChar =
      nextToLastSegmentIndex > 1 && path[nextToLastSegmentIndex - 1] == '*' && stripArchiveRoot
    val trim = nextToLastSegmentIndex + if (stripChar) -1 else 1
    return path.substring(0, trim)
  }

  fun splitPath(
    uri: String,
    start: Int? = null
  ): List<String> {
    val schemeEnd = start ?: uri.indexOf(':')

    val result: MutableList<String> = ArrayList()
    val length = uri.length
    var segmentStart = schemeEnd + 3
    val lengthM1 = length - 1

    for (i in segmentStart..lengthM1) {
      if (uri[i] == '/') {
        result.add(uri.substring(segmentStart, i))
        segmentStart = i + 1
      }
      if (i == lengthM1) break
    }
    // handle trailing "/"
    if (uri[length - 1] == '/') {
      if (segmentStart < length - 1) result.add(uri.substring(segmentStart, length - 1))
      result.add("")
    } else if (segmentStart < length) {
      result.add(uri.substring(segmentStart, length))
    }
    return result
  }

  fun scheme(uri: String?): String? = getScheme(uri)

  fun decodedPath(uri: String?): String? = getDecodedPath(uri)

  fun lastSegment(uri: String?): String? = getLastSegment(uri)

  fun fileName(uri: String?): String? = getLastSegment(uri)

  fun getFileName(uri: String?): String? = getLastSegment(uri)

  fun extension(path: String): String? = getExtension(path)

  fun getParameters(uri: String?): Map<String, String>? = parseQuery(uri)

  fun getSegments(uri: String): List<String> = splitPath(uri)

  fun getFileCategory(uri: String?): Int = classify(uri)

  fun isSearchUri(uri: String?): Boolean = hasSearchParam(uri)

  fun supportedExtensions(): Set<String> = archiveExtensions

  /**
   * Whether the uri names an image, a video or an apk, whose thumbnail can be loaded.
   */
  fun canRefresh(uri: String): Boolean = getMediaType(uri) != 0

  fun getMediaType(uri: String): Int {
    var mediaUriOrTemplate = stripQuery(uri)
    var segmentStart = mediaUriOrTemplate!!.lastIndexOf('/')
    var extensionStart = mediaUriOrTemplate.lastIndexOf('.')
    return when {
      extensionStart < segmentStart -> 0
      else -> {
        val extension = mediaUriOrTemplate.substring(extensionStart).lowercase()
        when(extension) {
        ".jpeg", ".jpg", ".gif", ".png", ".bmp", ".webp" -> 1
        ".mp4", ".mpeg4", ".3gp", ".3gpp", ".webm", ".mkv", ".ts" -> 2
        ".apk" -> 3
        else -> 0
      }
       }
    }
  }
}
