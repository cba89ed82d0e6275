/*
 * Checks against a real sh that runUntilAbort returns standard output and standard error lines as
 * two separate lists.
 */
package com.uncopt.process

import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.file.Files

class ShellTest {

    @Test(timeout = 20000)
    fun runUntilAbortReturnsTheOutAndErrLinesOfARealSh() {
        val folder = Files.createTempDirectory("shell").toFile()
        val shell = Shell(folder.absolutePath, "sh")
        try {
            // The abort predicate always answers false, and the 20 second timeout fails the test
            // if the run never returns.
            val result = shell.runUntilAbort("echo one; echo two; echo oops 1>&2", { false })
            assertEquals(ProcessResult(listOf("one", "two"), listOf("oops")), result)
        } finally {
            shell.close()
            folder.deleteRecursively()
        }
    }
}
