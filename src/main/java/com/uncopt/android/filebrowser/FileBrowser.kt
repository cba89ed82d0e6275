/*
 * Android application class that starts the file browser. On creation it installs a log handler,
 * publishes itself as FileBrowserInstance.ctx, and turns on strict mode when the first signing
 * certificate's issuer starts with "CN=Android Debug". It then schedules a task that runs setup()
 * once and polls every 250 ms until FileBrowserInstance.mActive is non-null. mActive and mSetup
 * are shared through FileBrowserInstance.mLock, and proxyStarted is guarded by proxyLock. Most
 * other members forward to FileBrowserInstance, TaskExecutor, MimeTypeRegistry or PluginRegistry,
 * and the activity hooks are empty open methods for subclasses to fill in.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.StrictMode
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.Toast
import com.uncopt.Logger
import com.uncopt.runTask
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.task.TaskDefinition
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.scheduleTask
import java.io.ByteArrayInputStream
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class FileBrowser : Application() {

    /**
     * Written by setup() while holding proxyLock, so readers on other threads should take the same
     * lock.
     */
    var proxyStarted = false
    var proxyLock: Lock = ReentrantLock()
    /**
     * Always false here, and it cannot be overridden because it is not open.
     */
    val isPickMode: Boolean
        get() = false

    /**
     * Stays null until onCreate runs, so read it only after the application is created.
     */
    var sharedPreferences: SharedPreferences? = null

    open fun onActivityDisposed(activity: Activity?) {

    }

    open fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

    }

    fun clearFragment(adapter: ListAdapter) {
        // The adapter supplies both keys: its stack id from getStack() and its toString() text as
        // the uri.
        FileBrowserInstance.clearFragment(adapter.getStack(), adapter.toString())
    }

    open fun onActivityReady(activity: Activity?) {

    }

    open fun onContentCreated(activity: Activity?) {

    }

    open fun onHide(activity: Activity?, hide: Boolean) {

    }

    fun clearFragment(stackId: Int, uri: String) {
        FileBrowserInstance.clearFragment(stackId, uri)
    }

    fun isPickValid(mimeType: String, uri: String): Boolean {
        return FileBrowserInstance.pickValid(mimeType, uri)
    }

    fun doProcessUpdate(id: Long, props: MutableMap<*, *>, stackId: Int) {
        TaskLauncher.update(FileBrowserInstance.context, id, props, stackId)
    }

    override fun onCreate() {
        Logger.setHandler(FileBrowserLogHandler())
        // Assigned before anything is scheduled, so the setup task and later forwarding calls can
        // read it.
        FileBrowserInstance.ctx = this
        super.onCreate()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The debug-signature check is skipped entirely on devices whose manufacturer is "Amazon".
        if (Build.MANUFACTURER != "Amazon") {

            // Enables strict mode when the app is signed with a debug key
            try {
                val info: PackageInfo =
                    this.packageManager?.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)!!
                // Only the first signature is inspected. A null from any !! throws, and the catch
                // below swallows it along with any certificate error, so startup continues without
                // strict mode.
                val signatures: Array<Signature> = info.signatures!!
                val certFactory: CertificateFactory = CertificateFactory.getInstance("X.509")

                val inStream: ByteArrayInputStream =
                    ByteArrayInputStream(signatures[0].toByteArray()!!)
                val certificate: Certificate = certFactory.generateCertificate(inStream)
                val dn: String? = (certificate as? X509Certificate)?.issuerDN?.name
                // A non-X.509 certificate or a null issuer name gives null here, which counts as
                // false.
                if (dn?.startsWith("CN=Android Debug") ?: false) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder()
                            .detectAll()
                            ?.penaltyDialog() // show a dialog
                            ?.penaltyLog()?.build()
                    )
                    val toast = Toast.makeText(this, "Debug mode", Toast.LENGTH_SHORT)
                    toast?.show()
                }

            } catch (e: Exception) {
                // ignored
            }
        }
        // The task runs setup() once, then loops until an activity is registered as active.
        val setupTask = TaskDefinition<Unit>({
            this.setup()
            // Waits until an activity becomes active
            while (true) {
                val mLock: Lock = FileBrowserInstance.mLock
                var setup = false
                // mActive is read under the same lock that setup() uses for mSetup, so both flags
                // are seen consistently.
                mLock.lock()
                try {
                    if (FileBrowserInstance.mActive == null) setup = true
                } finally {
                    mLock.unlock()
                }
                if (!setup) break
                // Waits 250 ms between checks. For example, if an activity becomes active at 600
                // ms, the checks at 0, 250 and 500 ms see null and the check at about 750 ms exits
                // the loop.
                runTask { Thread.sleep(250) }
            }
        })
        TaskExecutor.scheduleTask(setupTask)
    }

    fun backgroundThreads(): ThreadPoolExecutor {
        return TaskExecutor.backgroundExecutor
    }

    fun normalThreads(): ThreadPoolExecutor {
        return TaskExecutor.normalExecutor
    }

    fun highThreads(): ThreadPoolExecutor {
        return TaskExecutor.highExecutor
    }

    fun queueThreads(): ThreadPoolExecutor {
        return TaskExecutor.queueExecutor
    }

    /**
     * The path goes uri, then extension, then MIME type, then that type's iconR, so files with the
     * same extension share an icon.
     */
    fun getFileIconResOrd(uri: String): Int {
        val ext = MimeTypeRegistry.getFileExtension(uri)
        val mimeType = MimeTypeRegistry.getMimeTypeForExtension(ext)
        return mimeType.iconR
    }

    fun getId(idResOrd: Int): Int {
        return FileBrowserInstance.getId(idResOrd)
    }

    fun getStr(stringResOrd: Int): String {
        return FileBrowserInstance.getString(stringResOrd)
    }

    fun getColorOrd(colorResOrd: Int): Int {
        return FileBrowserInstance.getColor(colorResOrd)
    }

    fun getDrawableOrd(drawableResOrd: Int): Drawable {
        // Size -1 is forwarded to select FileBrowserInstance's default size.
        return FileBrowserInstance.getDrawable(drawableResOrd, -1)
    }

    fun getDrawable(drawableResOrd: Int, size: Int): Drawable {
        return FileBrowserInstance.getDrawable(drawableResOrd, size)
    }

    fun getDimension(dimensionResOrd: Int): Int {
        return FileBrowserInstance.getDimension(dimensionResOrd)
    }

    fun getLayout(layoutResOrd: Int, container: ViewGroup?): View {
        return FileBrowserInstance.getLayout(layoutResOrd, container)
    }

    fun getLayoutId(layoutResOrd: Int): Int {
        return FileBrowserInstance.getLayoutId(layoutResOrd)
    }

    fun getTypeface(typefaceResOrd: Int): Typeface {
        return FileBrowserInstance.getTypeface(typefaceResOrd)
    }

    fun getColorStateListOrd(colorsResOrd: Int): ColorStateList {
        return FileBrowserInstance.getColorStateList(colorsResOrd)
    }

    fun handle(): Handler {
        return FileBrowserInstance.getHandler()
    }

    fun getActivity(): Activity? {
        // The cast is unchecked, so a non-null mActive that is not an Activity throws
        // ClassCastException.
        return FileBrowserInstance.mActive as Activity?
    }

    fun getDefaultPlugin(): Plugin {
        // The !! throws NullPointerException whenever PluginRegistry has no filesystem plugin.
        return PluginRegistry.filesystemPlugin!!
    }

    fun findPlugin(uri: String): Plugin? {
        return PluginRegistry.findPlugin(uri)
    }

    /**
     * The order matters. The registries are initialized before mSetup becomes true, and the proxy
     * decision comes before PluginRegistry.start because its result is passed in. The package
     * receiver is registered last.
     */
    private fun setup() {
        StackManager.init(this)
        RootShell.initialize(this, true)
        MountPointManager.initialize(this)
        MimeTypeRegistry.initialize(this)
        val lock: Lock = FileBrowserInstance.mLock
        lock.lock()
        try {
            FileBrowserInstance.mSetup = true
        } finally {
            lock.unlock()
        }
        proxyLock.lock()
        try {
            // The result is stored while proxyLock is held, so readers that take the lock see
            // either the old value or the final one.
            proxyStarted = startProxyIfInternetPermission()
        } finally {
            proxyLock.unlock()
        }
        PluginRegistry.start(this, proxyStarted, false)
        val packageFilter = IntentFilter()
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED)
        packageFilter.addDataScheme("package")
        val receiver = PackageChangeReceiver(this)
        // Package added, removed and changed broadcasts with the "package" scheme now reach
        // PackageChangeReceiver for the whole application lifetime.
        this.registerReceiver(receiver, packageFilter)
    }

    /**
     * Returns false by default, which starts plugins without a proxy. Subclasses override this to
     * report whether a proxy was started.
     */
    protected open fun startProxyIfInternetPermission(): Boolean {
        return false
    }
}
