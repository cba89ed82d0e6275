/*
 * Singleton exception handler that ignores every exception passed to it.
 */
package com.uncopt.process

internal object NoOpExceptionHandler : (Exception) -> Unit {

    fun handle(e: java.lang.Exception) {}

    override fun invoke(e: Exception) = handle(e)
}
