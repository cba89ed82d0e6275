package com.uncopt.android.filebrowser.sdk

internal class PauseUpdateCall(private val service: Any, private val paused: Boolean) : () -> Any? {
    /**
     * The method's own result is discarded; callers always receive Unit.
     */
    override fun invoke(): Any { service.javaClass.getMethod("setPauseUpdate", Boolean::class.javaPrimitiveType).invoke(service, paused); return Unit }
}
