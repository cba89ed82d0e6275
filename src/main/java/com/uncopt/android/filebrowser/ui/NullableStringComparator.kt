/*
 * Compares strings, treating two nulls or equal strings as 0: compare(null, "a") gives 1 and
 * compare("a", null) gives -1. Two comparators are equal only when they are the same instance.
 */
package com.uncopt.android.filebrowser.ui

// Natural string order with nulls placed last.
class NullableStringComparator : Comparator<String?> {
    fun compareNullable(lhs: String?, rhs: String?): Int {
        var i = 0
        if (lhs != rhs) {
            if (lhs == null) {
                i = 1
            } else {
                if (rhs == null) {
                    i = 1
                }
                if (i != 0) {
                    i = -1
                } else {
                    i = lhs.compareTo(rhs!!)
                }
            }
        }
        return i
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun compare(o: String?, o1: String?): Int {
        return compareNullable(o, o1)
    }
}
