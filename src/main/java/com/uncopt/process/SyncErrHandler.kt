/*
 * Folds stderr lines into one list: a call handed no SyncLines starts a new one flagged err, and
 * each call appends its line and returns that list for the next call.
 */
package com.uncopt.process

/**
 * Collects the stderr lines of [Shell.runUntilAbort]; the list is handed from line to line.
 */
object SyncErrHandler : (String, Any?) -> Any? {
    override fun invoke(line: String, lines: Any?): Any? {
        val err = lines as? SyncLines ?: SyncLines(true)
        err.add(line)
        return err
    }
}
