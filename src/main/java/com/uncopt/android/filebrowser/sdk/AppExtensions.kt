/*
 * Extensions on Application and Context reach features of the host app. Most of them look up a
 * public method by name on the runtime application class and invoke it reflectively, while getId
 * and isPickValid go through TaskRunner with invoker objects. Every reflective lookup or
 * invocation failure is rethrown as a RuntimeException wrapping the cause. The app and activity
 * properties walk a context's wrapper chain to find the owning Application or Activity.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.uncopt.TaskRunner

fun Application.getId(id : Int): Int {
    // The !! makes a null result from TaskRunner throw a NullPointerException, and isPickValid
    // does the same.
    return TaskRunner.run(GetIdInvoker(this, id))!!
}

// The following calls are resolved by reflection on the host application's class.

fun Application.getFileIconResOrd(uri: String): Int {
    return try {
        javaClass.getMethod("getFileIconResOrd", String::class.java).invoke(this, uri) as Int
    } catch (e: Exception) {
        // Errors thrown inside the host method arrive as InvocationTargetException, so the real
        // cause sits two levels down in the wrapped exception.
        throw RuntimeException(e)
    }
}

fun Application.processUpdt(id: Long, props: Map<*, *>, stackId: Int) {
    try {
        // Long::class.java and Int::class.java resolve to primitive long and int, so the host's
        // doProcessUpdate must declare exactly (long, java.util.Map, int). Boxed Long or Integer
        // parameters would not match, and the lookup would throw NoSuchMethodException, rethrown
        // wrapped.
        javaClass.getMethod("doProcessUpdate", Long::class.java, Map::class.java, Int::class.java)
                .invoke(this, id, props, stackId)
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getStr(string: Int): String {
    return try {
        javaClass.getMethod("getStr", Int::class.java).invoke(this, string) as String
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

/**
 * The host names this one getColorOrd, since Context's own getColor(int) takes a resource id; so
 * do getDrawableOrd and getColorStateListOrd.
 */
fun Application.getColorOrd(color: Int): Int {
    return try {
        javaClass.getMethod("getColorOrd", Int::class.java).invoke(this, color) as Int
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getDrawable(ord: Int, dipSize: Int): Drawable {
    return try {
        javaClass.getMethod("getDrawable", Int::class.java, Int::class.java).invoke(this, ord, dipSize) as Drawable
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getDrawableOrd(ord: Int): Drawable {
    return try {
        javaClass.getMethod("getDrawableOrd", Int::class.java).invoke(this, ord) as Drawable
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getDimension(dimension: Int): Int {
    return try {
        javaClass.getMethod("getDimension", Int::class.java).invoke(this, dimension) as Int
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getLayoutId(layout: Int): Int {
    return try {
        javaClass.getMethod("getLayoutId", Int::class.java).invoke(this, layout) as Int
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getLayout(layout: Int, group: ViewGroup?): View {
    return try {
        javaClass.getMethod("getLayout", Int::class.java, ViewGroup::class.java).invoke(this, layout, group) as View
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getTypeface(typeface: Int): Typeface {
    return try {
        javaClass.getMethod("getTypeface", Int::class.java).invoke(this, typeface) as Typeface
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getColorStateListOrd(colors: Int): ColorStateList {
    return try {
        javaClass.getMethod("getColorStateListOrd", Int::class.java).invoke(this, colors) as ColorStateList
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.isPickValid(mimeType: String, uri: String) : Boolean {
    return TaskRunner.run(PickValidInvoker(this, mimeType, uri))!!
}

val Context.app: Application?
    get() = _getApplication(this)
val Context.activity: Activity?
    get() = _getActivity(this)

fun _getApplication(context: Context?): Application? {
    // Activity and Application are both ContextWrapper subclasses, so they are tested before the
    // generic ContextWrapper branch. That branch recurses into baseContext until a match is found
    // or a non-wrapper context ends the walk with null.
    return when (context) {
        null -> null
        is Application -> context
        is Activity -> context.application
        is ContextWrapper -> _getApplication(context.baseContext)
        else -> null
    }
}

// Non-activity contexts may expose their activity through a getActivity() method.
fun _getActivity(context: Context?): Activity? {
    return if (context is Activity) context
    else
        try {
            // A null context throws on !! and lands in the catch, which returns null. A
            // getActivity method that returns a non-Activity gives null here without trying
            // baseContext.
            context!!::class.java.getMethod("getActivity").invoke(context) as? Activity
        } catch (e: Exception) {
            if (context is ContextWrapper) _getActivity(context.baseContext) else null
        }
}
