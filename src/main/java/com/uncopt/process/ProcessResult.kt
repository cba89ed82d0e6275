/*
 * Pair of captured output lines and error lines.
 */
package com.uncopt.process

data class ProcessResult(
    val out: List<String>,
    val err: List<String>,
)
