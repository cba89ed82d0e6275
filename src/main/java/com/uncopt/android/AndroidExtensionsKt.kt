/*
 * Extension functions that wrap Android SharedPreferences reads and edits, view lookup, and layout
 * parameter construction. The string-set helpers read the stored set, copy it into a HashSet,
 * change the copy and write it back through an Editor. The caller must still commit or apply that
 * editor for the change to be saved. releaseDrawables walks a view hierarchy recursively, and the
 * layout helpers build typed params for margin, linear, relative and frame containers.
 */
package com.uncopt.android

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import java.util.HashSet

// SharedPreferences extensions
public fun SharedPreferences.getPrefInt(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

public fun SharedPreferences.getPrefLong(key: String, defaultValue: Long): Long = getLong(key, defaultValue)

public fun SharedPreferences.getPrefBoolean(key: String, defaultValue: Boolean): Boolean = getBoolean(key, defaultValue)

public fun SharedPreferences.getPrefString(key: String, defaultValue: String): String = getString(key, defaultValue)

public fun SharedPreferences.getPrefStringSet(key: String, defaultValue: Set<String>): Set<String> = getStringSet(key, defaultValue)

// Returns a modifiable copy, the set handed out by SharedPreferences must not be changed
public fun SharedPreferences.getPrefStringSetCopy(key: String, defaultValues: Set<String>): Set<String> = HashSet<String>(getStringSet(key, defaultValues))

public fun SharedPreferences.getPrefFloat(key: String, defaultValue: Float): Float = getFloat(key, defaultValue)

public fun defaultPreferencesSuffix(): String = "_preferences"

public fun SharedPreferences.Editor.putPrefStringSet(key: String, value: Set<String>) {
    putStringSet(key, value)
}

/**
 * Copies currentStringSet before adding, so the caller's set stays unchanged even if it is the
 * instance SharedPreferences handed out. Adding a value that is already present writes back an
 * equal set.
 */
public fun SharedPreferences.Editor.addToStringSet(key: String, uri: String, currentStringSet: Set<String>) {
    val values = HashSet<String>(currentStringSet)
    values.add(uri)
    putPrefStringSet(key, values)
}

/**
 * Removing a value that is not in the set writes back an unchanged copy.
 */
public fun SharedPreferences.Editor.removeFromStringSet(key: String, uri: String, currentStringSet: Set<String>) {
    val values = HashSet<String>(currentStringSet)
    values.remove(uri)
    putPrefStringSet(key, values)
}

/**
 * Reads the current set with an empty default, so a missing key starts a one-element set. For
 * example, adding "a" to a stored {"b"} puts {"a","b"}. Reads see saved values, not edits pending
 * on this editor. So two calls before a commit both start from the saved set, and only the last
 * one's result is kept.
 */
public fun SharedPreferences.Editor.addToPrefStringSet(prefs: SharedPreferences, key: String, value: String) {
    addToStringSet(key, value, prefs.getPrefStringSet(key, emptySet()))
}

public fun SharedPreferences.Editor.removeFromPrefStringSet(prefs: SharedPreferences, key: String, value: String) {
    removeFromStringSet(key, value, prefs.getPrefStringSet(key, emptySet()))
}

/**
 * Does the whole union on one copy, and values that are already stored collapse into one entry.
 */
public fun SharedPreferences.Editor.addAllToPrefStringSet(prefs: SharedPreferences, key: String, values: Set<String>) {
    val updated = HashSet<String>(prefs.getPrefStringSet(key, emptySet()))
    updated.addAll(values)
    putPrefStringSet(key, updated)
}

/**
 * Values that are not stored are ignored.
 */
public fun SharedPreferences.Editor.removeAllFromPrefStringSet(prefs: SharedPreferences, key: String, values: Set<String>) {
    val updated = HashSet<String>(prefs.getPrefStringSet(key, emptySet()))
    updated.removeAll(values)
    putPrefStringSet(key, updated)
}

// View extensions
public fun View.findView(id: Int): View = findViewById(id)

// Detaches the background drawables of this view and all its children
public fun View.releaseDrawables() {
    // Clearing the callback stops the background drawable from pointing back to this view. Views
    // without a background are skipped by the safe call.
    getBackground()?.setCallback(null)
    if (this is ViewGroup) {
        // When getChildCount() is 0, the range 0..-1 is empty, so a childless group does not
        // recurse.
        for (i in 0..getChildCount() - 1) {
            getChildAt(i).releaseDrawables()
        }
    }
}

// Activity extensions
public fun Activity.findActivityView(id: Int): View = findViewById(id)

// Dialog extensions
public fun Dialog.findDialogView(id: Int): View = findViewById(id)

// Layout param helpers
public fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

public fun wrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

public fun ViewGroup.newMarginLayoutParams(width: Int, height: Int): ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(width, height)

/**
 * Each side left out is set to 0 rather than kept. Returns the same instance so calls can be
 * chained.
 */
public fun ViewGroup.MarginLayoutParams.withMargins(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): ViewGroup.MarginLayoutParams {
    setMargins(left, top, right, bottom)
    return this
}

public fun LinearLayout.newLinearLayoutParams(width: Int, height: Int, weight: Float = 0f): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height, weight)

/**
 * Each value is added with addRule(verb), which sets it with no anchor view. Passing no rules
 * gives plain params.
 */
public fun RelativeLayout.newRelativeLayoutParams(width: Int, height: Int, vararg rules: Int): RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(width, height).apply { rules.forEach { addRule(it) } }

/**
 * Gravity defaults to CENTER when not given.
 */
public fun FrameLayout.newFrameLayoutParams(width: Int, height: Int, gravity: Int = Gravity.CENTER): FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height, gravity)
