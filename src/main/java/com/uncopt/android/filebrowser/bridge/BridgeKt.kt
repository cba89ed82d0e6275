/*
 * Calls public methods on the application object by name through reflection, so callers need no
 * compile-time type for it. Each helper looks the method up on the runtime class, invokes it on
 * the receiver and casts the result. Helpers with non-null return types apply !!, so a null coming
 * out of reflect throws.
 */
package com.uncopt.android.filebrowser.bridge

import android.app.Application
import android.os.Handler
import android.widget.ListAdapter
import com.uncopt.reflect
import java.util.concurrent.ThreadPoolExecutor

// handler

/**
 * 从Bridge对象，获得 Handler。
 */
fun Application.getHandler(): Handler {
    return reflect { javaClass.getMethod("handle").invoke(this) as Handler }!!
}

// plugin

/**
 * 从Bridge中获取默认的插件。
 */
fun Application.getDefaultPlugin(): Any {
    return reflect { javaClass.getMethod("getDefaultPlugin").invoke(this)!! }!!
}

/**
 * 从Bridge中查找指定URI对应的插件。
 */
fun Application.findPlugin(uri: String): Any? {
    // With no !! here, a missing plugin or a null from reflect reaches the caller as null.
    return reflect { javaClass.getMethod("findPlugin", String::class.java).invoke(this, uri) }
}

// threads

/**
 * 从Bridge中，获取高优先级的线程池。
 */
fun Application.getHighThreads(): ThreadPoolExecutor {
    return reflect { javaClass.getMethod("highThreads").invoke(this) as ThreadPoolExecutor }!!
}

/**
 * 从Bridge中，获取正常优先级的线程池。
 */
fun Application.getNormalThreads(): ThreadPoolExecutor {
    return reflect { javaClass.getMethod("normalThreads").invoke(this) as ThreadPoolExecutor }!!
}

/**
 * 从Bridge中，获取后台线程池。
 */
fun Application.getBackgroundThreads(): ThreadPoolExecutor {
    return reflect { javaClass.getMethod("backgroundThreads").invoke(this) as ThreadPoolExecutor }!!
}

/**
 * 从Bridge中，获取队列线程池。
 */
fun Application.getQueueThreads(): ThreadPoolExecutor {
    return reflect { javaClass.getMethod("queueThreads").invoke(this) as ThreadPoolExecutor }!!
}

// fragments

/**
 * 从Bridge中，清除指定Adapter对应的页面。
 */
fun Application.clearFragmentByAdapter(adapter: ListAdapter) {
    // getMethod matches parameter types exactly, so the target must declare ListAdapter, not a
    // subtype.
    reflect { javaClass.getMethod("clearFragment", ListAdapter::class.java).invoke(this, adapter) }
}

/**
 * 从Bridge中，清除指定栈内URI对应的页面。
 */
fun Application.clearFragmentById(stackId: Int, uri: String) {
    reflect {
        // Int::class.java is the primitive int class, so this matches only a clearFragment(int,
        // String) overload.
        javaClass.getMethod("clearFragment", Int::class.java, String::class.java).invoke(this, stackId, uri)
    }
}
