/*
 * Singleton exception handler that discards whatever it receives and always returns null.
 */
package com.uncopt.android.filebrowser

internal class NullExceptionHandler private constructor() : (Exception?) -> Void? {
    companion object {
        val instance: NullExceptionHandler = NullExceptionHandler()
    }

    override fun invoke(connected: Exception?): Void? {
        return ignore(connected)
    }

    fun ignore(connected: Exception?): Void? {
        return null
    }
}
