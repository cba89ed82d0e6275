/*
 * Function object that logs a failed protected call and its exception through AppLog, then returns
 * null; runSafelyOr uses it as its default handler.
 */
package com.uncopt

/**
 * For logging only uses AppLog object
 */
internal object ProtectedCallErrorHandler: (Exception?)->Nothing? {
    fun handleError(e: Exception?): Nothing? {
        AppLog.error(null, msg = "Protected call failed.",e=e)
        return null
    }
    override operator fun invoke(e: Exception?): Nothing?  {
        return handleError(e)
    }

}
