/*
 * Singleton string sink that drops each string passed in.
 */
package com.uncopt.process

internal object NoOpStringSink : (String)-> Unit {

    fun sink(s: String) {}

    override fun invoke(s: String) = sink(s)
}
