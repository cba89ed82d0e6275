/*
 * Gives the host typed entry points into a plugin delegate that it only knows as Any. Most
 * functions put their arguments into a small call object and hand it to safely. They then cast the
 * Any? that safely returns to the declared result type. reflectCreateSearchAdapter is the one
 * exception: it finds and invokes the delegate's method through Java reflection itself. The
 * functions keep no shared state, so each call stands alone and the delegate is passed through
 * unchanged.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.preference.PreferenceScreen
import android.view.View
import android.widget.ListAdapter
import java.io.File
import com.uncopt.safely

fun reflectConnect(delegate: Any) {
    // Any value that safely returns is dropped here, as in every wrapper below that returns Unit.
    safely(Connect(delegate));
}

fun reflectDisconnect(delegate: Any) {
    safely(Disconnect(delegate));
}

fun reflectUpdate(delegate: Any, map: Map<Int, Any>?) {
    safely(Update(map, delegate));
}

fun reflectChanged(delegate: Any) {
    safely(Changed(delegate));
}

// Falls back to the given default when the call yields null.
fun reflect(methodName:String, delegate: Any, default: Any?) : Any? {
    // The elvis operator also replaces a real null result. For example, reflect("x", d, 0) returns
    // 0 whenever safely yields null, so callers cannot tell a null return from a missing value.
    return safely(Reflect(delegate, methodName)) ?: default;
}

fun reflectSortList(delegate: Any, sortByte:Byte) {
    safely(SortList(sortByte, delegate))
}

fun reflectDisplayList(delegate: Any, displayAsByte:Byte) {
    safely(DisplayList(delegate, displayAsByte));
}

fun reflectShowHiddenFiles(delegate: Any, show: Boolean) {
    safely(ShowHiddenFiles(delegate, show));
}

fun reflectCanModify(delegate: Any, parent: Any?) : Boolean {
    // The !! turns a null from safely into a NullPointerException instead of false, and a result
    // that is not a Boolean throws ClassCastException.
    return safely(CanModify(delegate, parent))!! as Boolean;
}

fun reflectGetThumbnailDrawable(delegate: Any, context: Context?, key: String, pos: Int) : Drawable? {
    // Casting to the nullable type lets null pass through, but a non-null result of another type
    // still throws ClassCastException.
    return safely(GetThumbnailDrawable(key, pos, delegate, context)) as Drawable?;
}

fun reflectAddItem(delegate: Any, item: Any?) {
    safely(AddItem(item, delegate));
}

fun reflectPauseUpdate(delegate: Any, doPause: Boolean) {
    safely(PauseUpdate(delegate, doPause));
}

fun reflectGetPluginUris(delegate: Any) : Array<String> {
    // Arrays keep their element type at runtime, so a null result or an array that is not a String
    // array throws here instead of giving an empty array.
    return safely(GetPluginUris(delegate))!! as Array<String>;
}

fun reflectGetView(delegate: Any, item: Any, position: Int, convertView: View?
                   ,displayAs: Byte = Plugin.DISPLAY_AS_LIST
): View? {
    // Callers that leave out displayAs get Plugin.DISPLAY_AS_LIST, and a null View is returned as
    // is.
    return safely(GetView(item, displayAs, position, convertView, delegate)) as View?;
}

fun reflectGetViewType(delegate: Any, item: Any, displayAs: Byte = Plugin.DISPLAY_AS_LIST): Int? {
    return safely(GetViewType(item, delegate, displayAs)) as Int?;
}

fun reflectContains(delegate: Any, uri: String) : Boolean? {
    return safely(Contains(uri, delegate)) as Boolean?;
}

fun reflectExecute(delegate: Any, view: View, item: Any, adapter: ListAdapter) {
    safely(Execute(adapter, view, delegate, item));
}

fun reflectPaste(delegate: Any, id: Long, stackId: Int, sourceUri: String,
                targetParentUri: String, filename: String, cut: Boolean
) : String? {
    // Kotlin picks this overload when the source is a String uri. The File overload below takes a
    // local file and an optional uri to delete, and it has no cut flag.
    return safely(PasteUri(id, sourceUri, delegate, filename, targetParentUri, stackId, cut)) as String?;
}

fun reflectPaste(delegate: Any, id: Long, stackId: Int, file: File, targetParentUri: String,
                   filename: String, sourceUriToDelete: String?
) : String? {
    return safely(PasteFile(sourceUriToDelete, filename, file, id, stackId, targetParentUri, delegate)) as String?;
}

fun reflectDelete(delegate: Any, uris: Collection<String>, recursive: Boolean) : Any? {
    return safely(Delete(delegate, recursive, uris));
}

fun reflectSetPermissions(delegate: Any, files: Set<String>, octal: String, recursive: Boolean) {
    safely(SetPermissions(delegate, octal, recursive, files));
}

fun reflectSetOwner(delegate: Any, files: Set<String>, owner: String, recursive: Boolean) {
    safely(SetOwner(files, owner, delegate, recursive));
}

fun reflectSetGroup(delegate: Any, files: Set<String>, group: String, recursive: Boolean) {
    safely(SetGroup(recursive, delegate, files, group));
}

fun reflectPipeIn(delegate: Any, pipe: File, uri:String, su: Boolean) {
    safely(PipeIn(pipe, delegate, uri, su));
}

fun reflectPipeOut(delegate: Any, pipe: File, uri: String, su: Boolean) {
    safely(PipeOut(delegate, su, uri, pipe));
}

fun reflectExists(delegate: Any, uri: String) : String? {
    return safely(Exists(delegate, uri)) as String?;
}

fun reflectCanSort(delegate: Any, uri: String) : Boolean {
    return safely(CanSort(delegate, uri))!! as Boolean;
}


fun reflectExists2(delegate: Any, parentUri: String, fileName: String) : String? {
    return safely(Exists2(parentUri, delegate, fileName)) as String?;
}

fun reflectParentUri(delegate: Any, uri: String) : String? {
    return safely(ParentUri(delegate, uri)) as String?;
}

fun reflectListFiles(delegate: Any, uri: String, sort: Comparator<Any>?) : List<Any?>? {
    // Generic types are erased, so this cast only checks that the result is a List and does not
    // check its elements.
    return safely(ListFiles( sort, uri, delegate)) as List<Any?>?;
}

fun reflectGetItem(delegate: Any, uri: String, stackId: Int?, fast: Boolean) : Any {
    // The !! makes a null item throw. A non-null result is returned as Any with no cast.
    return safely(GetItem(fast, stackId, delegate, uri))!!;
}

fun reflectCreateSearchAdapter(delegate: Any, adapter:ListAdapter?, rootUri: String, stackId:Int, displayAs: Byte, sortBy: Byte)
        : ListAdapter {
    // This call does not go through safely. getMethod needs a public method named
    // createSearchAdapter whose parameters are exactly (ListAdapter, String, int, byte, byte),
    // because javaPrimitiveType selects the primitive types. A missing method throws
    // NoSuchMethodException, and any exception from the method arrives wrapped in
    // InvocationTargetException. The Int and Byte arguments are boxed for invoke and unboxed again
    // by reflection.
    return (delegate.javaClass as Class<Any>).getMethod("createSearchAdapter", ListAdapter::class.java, String::class.java, Int::class.javaPrimitiveType, Byte::class.javaPrimitiveType, Byte::class.javaPrimitiveType)
        .invoke(delegate, adapter, rootUri, stackId, displayAs, sortBy) as ListAdapter;
}

fun reflectSearch(delegate: Any, adapter: ListAdapter, rootUri: String, constraint: String,
                  isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long) : Runnable {
    // The returned Runnable is only cast here and is not run, so the caller decides when and on
    // which thread it runs.
    return safely(Search(to, rootUri, minSize, isCaseSensitive, maxSize, searchTextInFile, from, adapter, delegate, constraint))!! as Runnable;
}

fun reflectMkdir(delegate: Any, root: String, name: String) : String? {
    return safely(Mkdir(delegate, name, root))!! as String;
}

fun reflectMkfile(delegate: Any, root: String, name: String) : String? {
    return safely(Mkfile(delegate, name, root))!! as String;
}

fun reflectNewFile(delegate: Any, root: String, name: String) : Any? {
    return safely(NewFile(root, name, delegate))!!;
}

fun reflectRm(delegate: Any, uri: String, recursive: Boolean) {
    safely(Rm(recursive, delegate, uri));
}

fun reflectLink(delegate: Any, linkUri: String, targetUri: String, symbolic: Boolean) {
    safely(Link(linkUri, targetUri, delegate, symbolic));
}

fun reflectZip(delegate: Any, id: Long, stackId: Int, root: String, name: String, uris: Set<String>) : Any? {
    // Although the return type is Any?, the !! means this function never returns null.
    return safely(Zip(stackId, id, uris, name, root, delegate))!!;
}

fun reflectRename(delegate: Any, root: String, name: String) : Any? {
    return safely(Rename(name, delegate, root))!!;
}

fun reflectCreatePreferences(delegate: Any, uri: String, preferenceScreen: PreferenceScreen?) : List<Any>? {
    // Because of erasure, this cast checks only that the result is a List and does not check its
    // elements.
    return safely(CreatePreferences(preferenceScreen, delegate, uri)) as List<Any>?;
}

fun reflectBrowseItem(delegate: Any, item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?) : ListAdapter? {
    return safely(BrowseItem(adapter, delegate, sortBy, item, displayAs, stackId)) as ListAdapter?;
}

fun reflectBrowse(delegate: Any, displayAs: Byte, sortBy: Byte, stackId: Int) : ListAdapter? {
    return safely(Browse(sortBy, stackId, delegate, displayAs)) as ListAdapter?;
}

fun reflectToString(delegate: Any, pluginUri: String): String {
    // This function never returns null: a null result or one that is not a String throws instead.
    return safely(ToString(pluginUri, delegate))!! as String;
}
