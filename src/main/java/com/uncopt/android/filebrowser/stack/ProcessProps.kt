/*
 * String constants and accessor functions that all resolve to eight underlying keys, so a map
 * filled under one name reads back under any other name for the same key.
 */
package com.uncopt.android.filebrowser.stack

/**
 * The keys of a task's properties: what launchers pass with a task, what TaskStack adds to them
 * and what the process list shows. StackHelper, StackManager2, ProcessKeys and StackKeys name this
 * same object; each key has one value, whatever name a caller reads it by.
 */
object ProcessProps
{
    /** The label of the task ("Browsing", "Deleting in "...). */
    const val title = "title"
    /** The uri the task works on (as plugins report it under "sourceUri"). */
    const val source = "sourceUri"
    /** The uri the task works into (the adapter pasted into, the item browsed to). */
    const val target = "targetUri"
    /** Put by TaskStack.startTask: the task's id, the time it was launched. */
    const val idKey = "id"
    /** Put by TaskStack when the task ends. */
    const val stopTimeKey = "stopTime"
    // No alias or function maps to this key; it is read only under this name.
    const val stoppedKey = "stopped"
    /** Put by TaskStack.cancelTask. */
    const val cancelledKey = "cancelled"
    // Like stoppedKey, reachable under this name alone.
    const val error = "error"

    // startTime and idKey are the same string, so the launch time stored as the id is also read as
    // the start time.
    const val startTime = idKey
    const val endTime = stopTimeKey
    const val canceled = cancelledKey

    const val titleKey = title
    // processKey and titleKey both resolve to "title"; a value put under one replaces the value
    // under the other.
    const val processKey = title
    const val uriKey = source
    const val pathKey = source
    const val SOURCE_URI = source

    // All nine functions below return "title", whatever their names; none reads a stored value.
    fun titleKey() = title
    fun processNameKey() = title
    fun processLabelKey() = title
    fun statusKey() = title
    fun messageKey() = title
    fun progressKey() = title
    fun getTypeKey() = title
    fun currentStackId() = title
    fun getId() = title

    // These five return "sourceUri".
    fun uriKey() = source
    fun pathKey() = source
    fun getPathKey() = source
    fun currentStackPath() = source
    fun adapterKey() = source

    // Both return "targetUri".
    fun itemKey() = target
    fun processTargetKey() = target

    /** Read as StackManager2.StackHelper. */
    val StackHelper: ProcessProps
        get() = this
}
