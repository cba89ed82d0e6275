package com.uncopt.android.filebrowser.stack

/**
 * Total of active tasks across the processes of every Stack value.
 */
internal fun countProcesses(parent: ProcessListener): Int {
    return Stack.values().sumBy { it.process.runningTasksProtected.size }
}

internal fun abort(parent: ProcessListener, run: Runnable) {
    // Default implementation does nothing.
}

internal fun abortWithProps(parent: ProcessListener, run: Runnable, props: Map<*, *>) {
    // Default implementation does nothing.
}
