/*
 * Runs a server bound only to loopback port 8080 and starts a new thread with an
 * HttpRequestHandler for each accepted socket. Accept failures lead to a half-second sleep before
 * the next try. Interrupting the thread during that sleep closes the socket and ends run. Setup
 * errors are logged under PROXY.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.util.Log
import java.net.InetAddress
import java.net.ServerSocket

internal class ProxyServer(val context: Context) : Runnable {
    override fun run() {
        try {
            val inetAddress = InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1))
            val serverSocket = ServerSocket(8080, 0, inetAddress)
            // Without a client, accept throws after 15 seconds and reaches the sleep, so an
            // interrupt is noticed even when no traffic arrives.
            serverSocket.soTimeout = 15000

            try {
                while (true) {
                    try {
                        val socket = serverSocket.accept()
                        socket.soTimeout = 15000
                        socket.keepAlive = true
                        val sec = HttpRequestHandler(this, socket)
                        Thread(sec).start()
                    } catch (e: Exception) {
                        // Wait before accepting again; an interrupt during this wait stops the server
                        Thread.sleep(500)
                    }
                }
            } catch (e2: InterruptedException) {
                serverSocket.close()
            }
        } catch (e3: Exception) {
            Log.e("PROXY", e3.message, e3)
        }
    }
}
