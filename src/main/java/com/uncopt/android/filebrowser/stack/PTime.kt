/*
 * Four fixed delays, from five seconds to one minute, plus the unlimited case.
 */
package com.uncopt.android.filebrowser.stack

/**
 * How long a finished task stays listed as pending, in ms; a negative time keeps it until cleared.
 */
enum class PTime(val time: Long)
{
    FIVE(5000),
    TEN(10000),
    SIXTY(60000),
    /**
     * -1 is the only negative value, so it alone keeps the task listed.
     */
    INFINITE(-1)
}
