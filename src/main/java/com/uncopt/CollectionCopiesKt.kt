package com.uncopt

import java.util.LinkedList
import java.util.TreeMap
import java.util.TreeSet

/**
 * @param   -  immutable set or null
 * @return mutable copy of immutable Set (or empty Set if null param passed),
 * re-use existing mutable Set<T> if possible.
 */
inline fun<reified T:Any> Set<T>?.mutableSetCopy():Set<T>  =
        when (this){
            // HashSet and TreeSet instances, including LinkedHashSet, are returned as is, not
            // copied.
            null -> LinkedHashSet<T>(0)
            is HashSet<*> -> this
            is TreeSet<*> -> this
            else -> LinkedHashSet<T>(this.size).apply{
                this.addAll(this@mutableSetCopy)
            }
        }
/**
 * @return mutable copy of immutable list (or empty list if null param passed),
 * re-use existing mutable List<T> if possible.
 */
inline fun<reified T:Any> List<T>?.mutableListCopy():List<T>  = when (this){
    // ArrayList and LinkedList receivers are returned as is, so changes made through them reach
    // the caller.
    null -> ArrayList<T>(0)
    is ArrayList<*>  -> this
    is LinkedList<*> -> this
    else -> ArrayList<T>(this.size).apply{
        this.addAll(this@mutableListCopy)
    }
}
/**
 * @param  -  immutable map or null
 * @return mutable copy of immutable map (or empty map if null param passed),
 * re-use existing mutable Map<T> if possible.
 */
inline fun<reified K:Any,reified V:Any> Map<K,V>?.mutableMapCopy():Map<K,V> = when (this){
    // HashMap, LinkedHashMap and TreeMap receivers are returned as is; other maps are copied in
    // iteration order.
    null -> LinkedHashMap<K,V>(0)
    is HashMap<*,*>   -> this
    is TreeMap<*,*>   -> this
    else -> LinkedHashMap<K,V>(this.size).apply{
        this.putAll(this@mutableMapCopy)
    }
}
