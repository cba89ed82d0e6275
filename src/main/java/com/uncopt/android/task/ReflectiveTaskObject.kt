/*
 * Adapts any object to TaskObject: delegates that already implement TaskObject get every call
 * passed on directly, and other delegates are reached by reflection or by notifier objects handed
 * to tryInvoke.
 */
package com.uncopt.android.task

import com.uncopt.tryInvoke

/**
 * Android TaskObject 实现
 */
class ReflectiveTaskObject(val delegate: Any)
    : TaskObject {

    val obj: Any get() = delegate

    override fun run(): String? {
        if (delegate is TaskObject) {
            return delegate.run()
        }
        // For other delegates, a public no-arg run method is called; any exception or a non-String
        // result gives null.
        return try {
            delegate.javaClass.getMethod("run").invoke(delegate) as? String
        } catch (ignored: Exception) {
            null
        }
    }

    override fun pre() {
        if (delegate is TaskObject) {
            delegate.pre()
        } else {
            // The notifier is bound to this wrapper; !! makes a null result from tryInvoke throw
            // NullPointerException.
            tryInvoke(PreNotifier(this))!!
        }
    }

    override fun post(abort: Runnable?) {
        if (delegate is TaskObject) {
            delegate.post(abort)
        } else {
            tryInvoke(PostNotifier(this, abort))!!
        }
    }

    override fun success(s: String) {
        if (delegate is TaskObject) {
            delegate.success(s)
        } else {
            tryInvoke(SuccessNotifier(this, s))!!
        }
    }

    override fun failure(canceled: Boolean) {
        if (delegate is TaskObject) {
            delegate.failure(canceled)
        } else {
            tryInvoke(FailureNotifier(this, canceled))!!
        }
    }

    override fun abort() {
        if (delegate is TaskObject) {
            delegate.abort()
        } else {
            tryInvoke(AbortCallback(this))
        }
    }
}
