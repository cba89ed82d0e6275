/*
 * Wraps a call in a catch of Exception and turns a failure into a value chosen by a handler,
 * falling back to a default. Every named variant delegates to run and differs only in which
 * default and handler it passes. runQuietly swaps in a handler that answers null, and runOnUi
 * defers the guarded call to the main looper. Only Exception is caught, so an Error thrown by f
 * escapes to the caller.
 */
package com.uncopt

import android.os.Handler
import android.os.Looper

/**
 * Runs a function and swallows what it throws. On an exception the handler's answer is returned,
 * or the default when the handler gives null; the default handler logs the failure through
 * [Logger] and gives null.
 */
object TaskRunner {

    fun <T> run(f: () -> T, default: T? = null, handler: (Exception) -> T? = ProtectedCallErrorHandler): T? {
        return try {
            f()
        } catch (e: Exception) {
            // A non-null answer from the handler beats the default. For example, a handler
            // returning 0 gives 0 even with default 5, while a handler answering null gives 5.
            handler(e) ?: default
        }
    }

    fun <T> execute(f: () -> T, default: T? = null, handler: (Exception) -> T? = ProtectedCallErrorHandler): T? {
        return run(f, default, handler)
    }

    fun <T> runSafely(f: () -> T): T? {
        return run(f)
    }

    fun <T> runSafelyOr(f: () -> T, default: T?, handler: (Exception) -> T? = ProtectedCallErrorHandler): T? {
        return run(f, default, handler)
    }

    fun <T> runOrDefault(f: () -> T, default: T?, handler: (Exception) -> T? = ProtectedCallErrorHandler): T? {
        return run(f, default, handler)
    }

    fun <T> runGuarded(f: () -> T, default: T?): T? {
        return run(f, default)
    }

    fun <T> runTask(f: () -> T): T? {
        return run(f)
    }

    fun <T> tryRun(f: () -> T): T? {
        return run(f)
    }

    fun <T> runOrNull(f: () -> T): T? {
        return run(f)
    }

    fun <T> runSupplier(f: () -> T): T? {
        return run(f)
    }

    fun <T> call(f: () -> T): T? {
        return run(f)
    }

    /**
     * Like [run], but the failure is not logged.
     */
    fun <T> runQuietly(f: () -> T): T? {
        return run(f, null, { _: Exception -> null })
    }

    /**
     * Posts f to the main thread, where it runs like [run].
     */
    fun runOnUi(f: () -> Unit) {
        // f runs after this method has returned, so neither its result nor a logged failure is
        // reported back to the caller.
        Handler(Looper.getMainLooper()).post { run(f) }
    }
}
