/*
 * Wraps a chain step's run body as a function returning its result.
 */
package com.uncopt.android.task

internal class RunBodyAction(val chain: ChainedTask<*>) : () -> Any? {
    override fun invoke(): Any? = chain.task.run()
}
