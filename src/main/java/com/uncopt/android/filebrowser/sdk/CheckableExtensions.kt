/*
 * Merges drawable state arrays and exposes the single checked-state attribute set.
 */
package com.uncopt.android.filebrowser.sdk

private val checkedStateSet = intArrayOf(android.R.attr.state_checked)

// Copies additionalState right after the last non-zero entry of baseState.
fun mergeDrawableStates(baseState: IntArray?, additionalState: IntArray?): IntArray? {
    if (baseState == null) return additionalState
    var i = baseState.size - 1
    while (i >= 0 && baseState[i] == 0) i--
    System.arraycopy(additionalState!!, 0, baseState, i + 1, additionalState.size)
    return baseState
}

val CHECKED_STATE_SET
    get() = checkedStateSet
