/*
 * Keeps a browsing history as three parallel LinkedLists, where index i of each list holds one
 * entry's URI, display mode and sort mode. Push, pop and peek work at the tail and removeOldest
 * works at the head, and every mutator changes all three lists together.
 */
package com.uncopt.android.filebrowser.stack

import java.util.LinkedList

class HistoryStack() {
  /**
   * Its size is the stack size, and the two mode lists must stay index-aligned with it.
   */
  internal val uris: LinkedList<String> = LinkedList<String>()

  internal val displayModes: LinkedList<Byte> = LinkedList<Byte>()

  internal val sortModes: LinkedList<Byte> = LinkedList<Byte>()

  fun removeUri(uri: String): Boolean {
    var yes = false
    var i = 0
    while (i < uris.size) {
      // an entry also matches when only a trailing tab and digits differ
      if (uris[i].equals(uri) ||
          uris[i].replaceFirst("\\t[0-9]*$".toRegex(), "").equals(uri)
      ) {
        // The index is not advanced after a removal, so the element that shifts into i is checked
        // as well; for "/a", both "/a" and "/a" followed by a tab and 3 are removed.
        uris.removeAt(i)
        displayModes.removeAt(i)
        sortModes.removeAt(i)
        yes = true
      } else {
        i++
      }
    }
    return yes
  }

  fun containsUri(uri: String): Boolean {
    for (it in uris) {
      if (it.equals(uri) || it.replaceFirst("\\t[0-9]*$".toRegex(), "").equals(uri)) {
        return true
      }
    }

    return false
  }

  fun push(history: String, displayAs: Byte, sortBy: Byte) {
    uris.addLast(history)
    displayModes.addLast(displayAs)
    sortModes.addLast(sortBy)
  }

  fun pop(): HistoryEntry? {
    return if (uris.size == 0) null else {
        HistoryEntry(uris.removeLast(), displayModes.removeLast(), sortModes.removeLast())
    }
  }

  fun peek(): HistoryEntry? {
    return if (uris.size == 0) null else {
        HistoryEntry(uris.last, displayModes.last, sortModes.last)
    }
  }

  /**
   * Throws NoSuchElementException on an empty history, because LinkedList.removeFirst does.
   */
  fun removeOldest() {
    uris.removeFirst()
    displayModes.removeFirst()
    sortModes.removeFirst()
  }

  fun clear() {
    uris.clear()
    displayModes.clear()
    sortModes.clear()
  }

  fun size(): Int = uris.size

  operator fun iterator(): StackIterator = StackIterator(this)

  companion object {
    fun getUrisOf(`$this`: HistoryStack) = `$this`.uris

    fun getDisplayModesOf(`$this`: HistoryStack) = `$this`.displayModes

    fun getSortModesOf(`$this`: HistoryStack) = `$this`.sortModes
  }
}
