/*
 * Calls startProxy on the given object by reflection, then sets the browser's proxyStarted flag
 * under its proxyLock; any reflection failure propagates before the flag is set.
 */
package com.uncopt.android.filebrowser

class ProxyStarter(
    private val browser: FileBrowser,
    private val proxy: Any
) : () -> Boolean {
    fun startProxyIfNeeded(): Boolean {
        val method = proxy::class.java.getMethod("startProxy")
        method.invoke(proxy)
        val lock = browser.proxyLock
        lock.lock()
        try {
            browser.proxyStarted = true
        } finally {
            lock.unlock()
        }
        return true
    }

    override fun invoke(): Boolean {
        return startProxyIfNeeded()
    }
}
