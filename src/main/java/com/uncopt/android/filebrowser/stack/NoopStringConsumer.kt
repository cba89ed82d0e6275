package com.uncopt.android.filebrowser.stack

/**
 * Default success hook. UriCallback still updates stack.uri before this runs.
 */
object NoopStringConsumer : (String) -> Unit {
    override fun invoke(u: String) {
        // Empty as noop
    }
}
