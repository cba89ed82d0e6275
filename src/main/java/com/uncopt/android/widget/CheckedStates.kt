package com.uncopt.android.widget

import android.util.SparseArray

/**
 * The checked rows of a [ListAdapterView]: position to item id, kept in position order.
 */
class CheckedStates<E> : SparseArray<E>()
