package com.uncopt.android.filebrowser.sdk

internal class PauseUpdateCall(private val service: Any, private val paused: Boolean) : da() {
    /**
     * The method's own result is discarded; callers always receive mu.a.
     */
    override fun invoke(): Any { service.javaClass.getMethod("setPauseUpdate", Boolean::class.javaPrimitiveType).invoke(service, paused); mu.b.a(); return mu.a }
}
