/*
 * Orders MIME types for display: types without a category sort first, the rest sort by their
 * category's display name for the given context, and equal categories fall back to each type's own
 * display name.
 */
package com.uncopt.android.filebrowser.mime

import android.content.Context

class MimeTypeComparator(private val context: Context)
    :java.util.Comparator<MimeType>
{

    override fun compare(o1: MimeType, o2: MimeType) = when {
        o1.category == null -> when {
                o2.category != null -> -1
                else -> 0
            }
        else ->  when {
                o2.category == null -> 1
                else -> {
                    // String.compareTo compares UTF-16 code units, so this order is case-sensitive
                    // and ignores locale rules.
                    val comp = o1.category!!.getDisplayName(context)
                    .compareTo(o2.category!!.getDisplayName(context))
                    when {
                        comp != 0 -> comp
                        else -> o1.getDisplayName(context).compareTo(o2.getDisplayName(context))
                    }
                }
            }
    }
}
