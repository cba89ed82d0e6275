/*
 * Stores string sets as one joined string per key and offers helpers to read and edit those sets.
 * The load functions hand a loader object to TaskRunner.run and fall back to the default when it
 * returns null. The add and remove functions change the editor only; the caller must still commit
 * or apply, except addUri and removeUri, whose tasks apply themselves.
 */
package com.uncopt.android

import android.content.SharedPreferences
import android.text.TextUtils
import com.uncopt.TaskRunner
import java.util.TreeSet
import java.util.regex.Pattern

// A set is stored as a single string whose items are joined by WEIRD_CHAR
fun SharedPreferences.decodeStringSet(key: String, defaultSet: Set<String>): Set<String> {
    val string = getString(key, null)
    return if (string != null) {
        // An empty stored string means an empty set, not a set holding one empty item; otherwise
        // "a¤b" splits into {a, b}.
        val ss = if (string.isEmpty()) emptyArray() else Pattern.compile(Pattern.quote(WEIRD_CHAR)).split(string)
        val set = HashSet<String>(ss.size)
        for (s in ss) {
            set.add(s)
        }
        set
    } else {
        // The default is returned as given, not copied.
        defaultSet
    }
}

fun SharedPreferences.Editor.putEncodedStringSet(key: String, values: Set<String>) {
    // An empty set joins to "", which decodeStringSet reads back as an empty set.
    putString(key, TextUtils.join(WEIRD_CHAR, values))
}

// Hash and tree sets are reused as they are, any other set is copied
private fun Set<String>.asMutableSet(): MutableSet<String> = when (this) {
    is HashSet<String> -> this
    is TreeSet<String> -> this
    else -> LinkedHashSet(this)
}

/**
 * Writes even when every value was already present, unlike addToStringSet.
 */
fun SharedPreferences.Editor.addAllToStringSet(prefs: SharedPreferences, key: String, values: Set<String>) {
    // The fresh HashSet default, or the HashSet built by decoding, is reused here without a copy.
    val set = prefs.decodeStringSet(key, HashSet<String>(0)).asMutableSet()
    set.addAll(values)
    putEncodedStringSet(key, set)
}

fun SharedPreferences.Editor.addToStringSet(prefs: SharedPreferences, key: String, value: String) {
    val set = prefs.decodeStringSet(key, HashSet<String>(0)).asMutableSet()
    if (set.add(value)) {
        putEncodedStringSet(key, set)
    }
}

fun SharedPreferences.Editor.removeFromStringSet(prefs: SharedPreferences, key: String, value: String) {
    val set = prefs.decodeStringSet(key, HashSet<String>(0)).asMutableSet()
    if (set.remove(value)) {
        putEncodedStringSet(key, set)
    }
}

fun SharedPreferences.Editor.removeAllFromStringSet(prefs: SharedPreferences, key: String, values: Set<String>) {
    val set = prefs.decodeStringSet(key, HashSet<String>(0)).asMutableSet()
    set.removeAll(values)
    putEncodedStringSet(key, set)
}

fun SharedPreferences.loadBoolean(key: String, defaultValue: Boolean): Boolean {
    // The loader reads with the same default, so both paths give the same value for an absent key.
    return TaskRunner.run(BooleanPrefLoader(this, defaultValue, key)) ?: defaultValue
}

fun SharedPreferences.loadString(key: String, defaultValue: String): String {
    return TaskRunner.run(StringPrefLoader(this, key, defaultValue)) ?: defaultValue
}

fun SharedPreferences.loadStringSet(key: String, defaultSet: Set<String>): Set<String> {
    return TaskRunner.run(StringSetPrefLoader(this, defaultSet, key)) ?: defaultSet
}

fun SharedPreferences.loadInt(key: String, defaultValue: Int): Int {
    return TaskRunner.run(IntPrefLoader(this, key, defaultValue)) ?: defaultValue
}

fun SharedPreferences.loadLong(key: String, defaultValue: Long): Long {
    return TaskRunner.run(LongPrefLoader(this, key, defaultValue)) ?: defaultValue
}

fun SharedPreferences.loadFloat(key: String, defaultValue: Float): Float {
    return TaskRunner.run(FloatPrefLoader(this, defaultValue, key)) ?: defaultValue
}

/**
 * Works on the set the caller passes in, not on the stored value, so a stale set overwrites newer
 * stored items.
 */
fun SharedPreferences.Editor.addUri(key: String, uri: String, currentSet: Set<String>) {
    TaskRunner.run(AddUriTask(this, uri, key, currentSet))
}

fun SharedPreferences.Editor.removeUri(key: String, uri: String, currentSet: Set<String>) {
    TaskRunner.run(RemoveUriTask(this, key, currentSet, uri))
}

/**
 * Items containing this separator are split into several items when read back.
 */
private const val WEIRD_CHAR = "¤"
val status: String = "Not set"
