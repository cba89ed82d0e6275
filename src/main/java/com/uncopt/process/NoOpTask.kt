/*
 * Singleton task whose invoke delegates to an empty run.
 */
package com.uncopt.process

internal object NoOpTask : ()-> Unit {

    fun run() {}

    override fun invoke() = run()
}
