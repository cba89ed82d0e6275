package com.uncopt.android.filebrowser.callbacks

/**
 * Drops string value consumer callbacks.
 */
internal object ValueConsumer : (String) -> Unit {
    /**
     * Consumes a string callback value.
     */
    fun consume(value: String) = Unit

    /**
     * Invokes the string consumer callback.
     */
    override operator fun invoke(value: String) {
        // consume ignores its argument, so the value is discarded with no effect.
        consume(value)
    }
}
