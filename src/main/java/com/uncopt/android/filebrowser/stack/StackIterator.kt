/*
 * Walks HistoryStack's three parallel lists (uris, displayModes, sortModes) by one shared index,
 * letting a caller read or delete the current entry.
 */
package com.uncopt.android.filebrowser.stack

class StackIterator(private val outer:HistoryStack) {
    private var index = -1
    /**
     * True before the first next() and after remove(); the current* getters throw
     * IllegalStateException while it is set.
     */
    private var positionInvalid = true

    fun hasNext(): Boolean {
        return index + 1 < outer.uris.size
    }

    fun next() {
        ++index
        positionInvalid = false
    }

    fun currentPath(): String {
        if (positionInvalid) {
            throw IllegalStateException()
        }
        return outer.uris[index]
    }

    fun currentFlags(): Byte {
        if (positionInvalid) {
            throw IllegalStateException()
        }
        return outer.displayModes[index].toByte()
    }

    fun currentKind(): Byte {
        if (positionInvalid) {
            throw IllegalStateException()
        }
        return outer.sortModes[index].toByte()
    }

    /**
     * Deletes the entry at the same index from all three lists so they stay aligned.
     */
    fun remove() {
        positionInvalid = true
        outer.uris.removeAt(index)
        outer.displayModes.removeAt(index)
        outer.sortModes.removeAt(index)
        // The next entry moved into this slot, so the following next() must land on it again.
        index--
    }
}
