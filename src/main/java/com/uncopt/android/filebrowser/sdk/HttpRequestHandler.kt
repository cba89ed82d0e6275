/*
 * Serves one proxied connection. It reads the request line, maps the request target to a content
 * URI through the owner's context, and streams that content back over the socket. No status line
 * or headers are written, so the raw bytes are the whole reply. Every failure is swallowed, and
 * the outer finally always closes the socket.
 */
package com.uncopt.android.filebrowser.sdk

import android.net.Uri
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Socket

internal class HttpRequestHandler(
    private val owner: ProxyServer, private val socket: Socket
) : Runnable {
    override fun run() {
        try {
            val input = socket.getInputStream() ?: return
            val reader = BufferedReader(InputStreamReader(input), DEFAULT_BUFFER_SIZE)
            val requestLine = reader.readLine() ?: return
            // Splitting "GET /a HTTP/1.1" on whitespace gives [GET, /a, HTTP/1.1]. With fewer than
            // two parts there is no target, so nothing is sent.
            val parts = requestLine.split(Regex("""\s""")).dropLastWhile { it.isEmpty() }
            if (parts.size > 1) {
                val method = parts[0]
                val path = "http://localhost:8080" + parts[1]

                val rawUri = owner.context.unwrapContentUri(path)
                val wrapped = owner.context.wrapContentUri(rawUri)

                owner.context.contentResolver?.openInputStream(Uri.parse(wrapped))?.let { its ->
                    val out = socket.getOutputStream() ?: return@let
                    try {
                        its.copyTo(out, 65536)
                    } finally {
                        try {
                            its.close()
                            out.close()
                        } catch (e: Exception) {
                        }
                        socket.close()
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            try {
                socket.close()
            } catch (e: Exception) {
            }
        }
    }
}
