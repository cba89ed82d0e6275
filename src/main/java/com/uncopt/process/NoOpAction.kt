/*
 * Private singleton action whose invoke runs an empty run.
 */
package com.uncopt.process

private object NoOpAction : ()-> Unit {

    fun run() {}

    override fun invoke() = run()
}
