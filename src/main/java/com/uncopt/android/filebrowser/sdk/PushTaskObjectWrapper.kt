package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter
import com.uncopt.TaskRunner

/**
 * Wraps a push task whose class may not be a [PushTaskObject] of this class loader; such a delegate is
 * called through reflection.
 */
class PushTaskObjectWrapper(val delegate: Any): PushTaskObject {

    /**
     * A delegate from another class loader fails the is check and is called by method name; a null
     * result throws.
     */
    override val uri: String get() =
            if (delegate is PushTaskObject) delegate.uri
            else (TaskRunner.run { delegate.javaClass.getMethod("getUri").invoke(delegate) } as String?)!!

    override fun getStackId(): Int =
            if (delegate is PushTaskObject) delegate.getStackId()
            else (TaskRunner.run { delegate.javaClass.getMethod("getStackId").invoke(delegate) } as Int?)!!

    override fun run(): ListAdapter =
            if (delegate is PushTaskObject) delegate.run()
            else (TaskRunner.run { delegate.javaClass.getMethod("run").invoke(delegate) } as ListAdapter?)!!

    /**
     * success returns nothing, so the reflective branch yields Unit after the call.
     */
    override fun success() = if (delegate is PushTaskObject) delegate.success()
            else (TaskRunner.run { delegate.javaClass.getMethod("success").invoke(delegate); Unit } as Unit?)!!
}
