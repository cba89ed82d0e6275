/*
 * Singleton string consumer that discards each string it receives.
 */
package com.uncopt.process

internal object NoOpStringConsumer : (String) -> Unit{

    fun consume(s: String) {}

    override fun invoke(s: String) = consume(s)
}
