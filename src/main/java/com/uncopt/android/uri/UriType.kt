/*
 * Integer codes for uri kinds, each reachable under several constant and function names that all
 * return one of four values.
 */
package com.uncopt.android.uri

/**
 * What [UriUtils.classify] tells of a uri. FILE is 0, so "!= 0" reads "a directory or an archive",
 * the two kinds that can be browsed. The other names are the ones callers use for the same values.
 */
object UriType {
    /**
     * NONE is -1, below every browsable value.
     */
    const val NONE = -1
    const val FILE = 0
    const val DIRECTORY = 1
    const val ARCHIVE = 2

    const val none = NONE
    const val DIR = DIRECTORY

    /** An archive is browsed but never written into, nor searched. */
    const val READ_ONLY = ARCHIVE
    /**
     * unsearchable, READ_ONLY and every archive-named function yield 2.
     */
    const val unsearchable = ARCHIVE

    /**
     * Each function returns the same value as a constant; the choice of name changes nothing for
     * the caller.
     */
    fun directory(): Int = DIRECTORY
    fun directoryType(): Int = DIRECTORY

    /** Folders are rescanned as a whole by the media index and get the alternate row background. */
    fun external(): Int = DIRECTORY
    fun alternate(): Int = DIRECTORY

    fun archive(): Int = ARCHIVE
    fun browsable(): Int = ARCHIVE
    fun browsableType(): Int = ARCHIVE
    fun excludedType(): Int = ARCHIVE
}
