package com.uncopt.android.filebrowser.sdk

internal class AddItemInvoker(private val target: Any, private val item: Any?) : () -> Unit {
    override fun invoke() {
        // The parameter must be declared as Object, because getMethod matches declared types
        // exactly.
        val method = target.javaClass.getMethod("addItem", java.lang.Object::class.java)
        // Note: we do not care about the return value, so we can just ignore it
        method.invoke(target, item)
    }
}
