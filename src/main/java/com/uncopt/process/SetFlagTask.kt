/*
 * Task that sets the shared AtomicBoolean to true when invoked.
 */
package com.uncopt.process

import java.util.concurrent.atomic.AtomicBoolean

class SetFlagTask(
    private val flag : AtomicBoolean
): ()-> Unit {

    fun set() { flag.set(true) }

    override fun invoke() = set()
}
