/*
 * Holds the process-wide main Handler and four thread pools, supplied by Application extension
 * functions, behind the TaskExecutor2 getters. init must run before any getter is used, because
 * each getter unwraps its field with !! and throws NullPointerException while that field is still
 * null.
 */
package com.uncopt.android.task

import android.app.Application
import android.os.Handler
import com.uncopt.android.filebrowser.bridge.getBackgroundThreads
import com.uncopt.android.filebrowser.bridge.getHandler
import com.uncopt.android.filebrowser.bridge.getHighThreads
import com.uncopt.android.filebrowser.bridge.getNormalThreads
import com.uncopt.android.filebrowser.bridge.getQueueThreads
import java.util.concurrent.ThreadPoolExecutor

object TaskExecutors:TaskExecutor2() {


    private var mainHandler:Handler? = null;
    private var cpuExecutor:ThreadPoolExecutor? = null;
    private var ioExecutor:ThreadPoolExecutor? = null;
    private var diskExecutor:ThreadPoolExecutor? = null;
    private var networkExecutor:ThreadPoolExecutor? = null;

    override fun getMainHandler()= mainHandler!!

    override fun getHighExecutor()= cpuExecutor!!

    override  fun getNormalExecutor()= ioExecutor!!

    override  fun getBackgroundExecutor()= diskExecutor!!

    override  fun getQueueExecutor()= networkExecutor!!

    /**
     * process initialization
     */
    fun init(application:Application) {
        // Every field is overwritten on each call, so a repeated init replaces the earlier handler
        // and pools.
        mainHandler = application.getHandler();
        cpuExecutor = application.getHighThreads()
        ioExecutor = application.getNormalThreads()
        diskExecutor =application.getBackgroundThreads()
        networkExecutor = application.getQueueThreads()
    }

    /**
     * Get implementation; falls back to [TaskExecutor] until [init] has run
     */
    fun tryResolve(): TaskExecutor2 {
        // Only mainHandler is checked as the readiness signal; the pool fields are not inspected
        // here.
        if(mainHandler == null){
            return TaskExecutor
        }
        return this;
    }

    val instance: TaskExecutors get() = this

    fun resolve(): TaskExecutor2 = tryResolve()

}
