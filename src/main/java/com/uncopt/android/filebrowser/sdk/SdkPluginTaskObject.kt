/*
 * Leaves TaskObject's run unimplemented and gives the other five hooks empty bodies, so a subclass
 * writes only run, though it may still override any hook.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

/**
 * A task of an sdk plugin: only its run does work. The host reports progress, success and failure
 * itself, so the plugin side has nothing to add before or after it, and nothing to stop on abort.
 */
abstract class SdkPluginTaskObject : TaskObject {
    override fun pre() = Unit

    override fun post(abort: Runnable?) = Unit

    override fun success(s: String) = Unit

    override fun failure(canceled: Boolean) = Unit

    override fun abort() = Unit
}
