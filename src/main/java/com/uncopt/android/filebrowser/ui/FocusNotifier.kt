package com.uncopt.android.filebrowser.ui

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Global focus notification system for propagating focus state changes.
 *
 * This singleton coordinates focus updates across all UI components when
 * the focused container changes. Components implementing FocusListener
 * receive callbacks when the focus state is set or notifyListeners() is called.
 *
 * Registration is thread-safe via locking.
 */
object FocusNotifier {
    /**
     * Insertion order is kept, so listeners are notified in registration order.
     */
    private val listeners = LinkedHashSet<FocusListener>(14)
    private val lock = ReentrantLock()

    /** The stack that currently has focus. */
    var focusedStack: Int = 0

    /** The category of container that currently has focus. */
    var focusedCategory: FocusContainerCategory = FocusContainerCategory.ADAPTER_VIEW

    /** Indicates that focus state has changed and listeners need notification. */
    var dirty: Boolean = false

    /** Focus is shown from setFocusState until notifyListeners() clears the dirty flag. */
    fun isActive(): Boolean = dirty

    fun isEnabled(): Boolean = dirty

    fun getCategory(): FocusContainerCategory = focusedCategory

    fun activeCategory(): FocusContainerCategory = focusedCategory

    fun getStackId(): Int = focusedStack

    fun activeStackId(): Int = focusedStack

    fun getStack(): Int = focusedStack

    /**
     * Registers a listener for focus state change notifications.
     * The listener is immediately notified of the current focus state upon registration.
     */
    fun addListener(listener: FocusListener) {
        // The first callback runs under the lock; being reentrant, it lets that callback add or
        // remove listeners on the same thread.
        lock.withLock {
            listeners.add(listener)
            listener.focusChanged()
        }
    }

    /**
     * Unregisters a listener from focus state change notifications.
     */
    fun removeListener(listener: FocusListener) {
        lock.withLock {
            listeners.remove(listener)
        }
    }

    /**
     * Updates the global focus state, marks the system as dirty and
     * notifies all registered listeners.
     *
     * @param stack the stack that has focus
     * @param category the type of container that has focus
     */
    fun setFocusState(stack: Int, category: FocusContainerCategory) {
        // Dirty stays set after notifying here, so the next notifyListeners() call notifies
        // everyone again.
        dirty = true
        focusedStack = stack
        focusedCategory = category
        
        // Snapshot listeners under lock to avoid concurrent modification
        val listenersSnapshot = lock.withLock { listeners.toList() }
        // Iterate over snapshot without holding the lock
        for (listener in listenersSnapshot) listener.focusChanged()
    }

    /**
     * Notifies all registered listeners of the current focus state if the state has changed.
     * Resets the dirty flag to prevent redundant calls.
     */
    fun notifyListeners() {
        if (dirty) {
            // Cleared before notifying, so a setFocusState call from a callback marks it dirty
            // again.
            dirty = false

            // Snapshot listeners under lock to avoid concurrent modification
            val listenersSnapshot = lock.withLock { listeners.toList() }
            // Iterate over snapshot without holding the lock
            for (listener in listenersSnapshot) listener.focusChanged()
        }
    }

}
