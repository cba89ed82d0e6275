/*
 * Folds stdout lines the same way as the stderr fold, except that a new SyncLines starts with err
 * false; each call appends its line and returns the same list.
 */
package com.uncopt.process

/**
 * Collects the stdout lines of [Shell.runUntilAbort]; the list is handed from line to line.
 */
object SyncOutHandler : (String, Any?) -> Any? {
    override fun invoke(line: String, lines: Any?): Any? {
        val out = lines as? SyncLines ?: SyncLines(false)
        out.add(line)
        return out
    }
}
