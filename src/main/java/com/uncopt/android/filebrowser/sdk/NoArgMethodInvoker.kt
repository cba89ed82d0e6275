/*
 * Reflectively calls the named public no-argument method on target and returns its raw result;
 * void methods yield null.
 */
package com.uncopt.android.filebrowser.sdk

internal class NoArgMethodInvoker(private val methodName: String, private val target: Any) : () -> Any? {
    override fun invoke(): Any? {
        val method = target.javaClass.getMethod(methodName)
        val result = (method.invoke(target))
        return result
    }
}
