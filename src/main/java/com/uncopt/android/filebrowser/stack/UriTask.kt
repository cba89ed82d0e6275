/*
 * Builds a TaskDefinition that pushes a URI onto a stack, makes that stack active in its pre step
 * and records the success URI on it. Callbacks that are left out default to shared no-op objects.
 */
package com.uncopt.android.filebrowser.stack

import android.widget.ListAdapter
import com.uncopt.android.task.TaskDefinition

class UriTask(
    stack: Stack,
    uri: String,
    run: (String) -> ListAdapter,
    pre: () -> Unit = NoopPreAction,
    post: (Runnable) -> Unit = NoopRunnableConsumer,
    success: (String) -> Unit = NoopStringConsumer,
    failure: (Boolean) -> Unit = NoopBooleanConsumer,
    abort: () -> Unit = NoopAbortAction
) : TaskDefinition<String>(
    PushUriAction(stack, uri, run),
    PreRunAction(stack, pre),
    post,
    UriCallback(stack, success),
    BooleanForwarder(failure),
    AbortAdapter(abort)
)
