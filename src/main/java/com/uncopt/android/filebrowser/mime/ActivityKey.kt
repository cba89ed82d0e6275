/*
 * Identifies an activity by package and activity name for use as a map or set key, and acts as its
 * own Comparator; the mime type is only carried along.
 */
package com.uncopt.android.filebrowser.mime

import java.util.Comparator

class ActivityKey(val packageName: String, val activityName: String, val mime: String?)
    : Comparator<ActivityKey>
{
    fun compareKeys(j1: ActivityKey, j2: ActivityKey): Int {
        return j1.key().compareTo(j2.key())
    }

    override fun equals(other: Any?): Boolean
    {
        if (other !is ActivityKey)
            return false

        return key() == other.key()
    }

    override fun hashCode(): Int
    {
        return key().hashCode()
    }

    // Equality, hashing and ordering use only the package and activity names, not the mime type
    private fun key(): String {
        // For package a.b and activity Main this gives [a.b]Main, which sorts mainly by package.
        return "[$packageName]$activityName"
    }

    override fun compare(o1: ActivityKey, o2: ActivityKey): Int
    {
        return compareKeys(o1, o2)
    }
}
