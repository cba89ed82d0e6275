/*
 * Each top-level function here forwards one call on an untyped plugin delegate to TaskRunner.run.
 * It wraps the delegate and its arguments in a task object and returns what run yields. Because
 * the delegate is passed as Any, nothing at compile time ties a call to the delegate's real type.
 * Results come back in one of three ways: passed on as nullable, forced with !! so a null throws
 * NullPointerException, or replaced by a caller-supplied default. reflectCreateSearchAdapter alone
 * bypasses TaskRunner and calls the delegate through java.lang.reflect.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.preference.PreferenceScreen
import android.view.View
import android.widget.ListAdapter
import com.uncopt.TaskRunner
import java.io.File

fun reflectConnect(delegate: Any) {
    TaskRunner.run(ConnectAction(delegate))
}

fun reflectDisconnect(delegate: Any) {
    TaskRunner.run(DisconnectAction(delegate))
}

fun reflectUpdate(delegate: Any, map: Map<*, *>?) {
    TaskRunner.run(UpdateCall(map, delegate))
}

fun reflectChanged(delegate: Any) {
    TaskRunner.run(ChangedNotifier(delegate))
}

/**
 * Any null from run, whatever its cause, becomes default, and a non-null result is returned
 * unchanged. For example, reflect(name, d, 0) gives 0 when run returns null, so callers cannot
 * tell a null result from a missing one.
 */
fun reflect(
    methodName: String,
    delegate: Any,
    default: Any?
): Any? {
    return TaskRunner.run(NoArgMethodInvoker(methodName, delegate)) ?: default
}

fun reflectSortList(
    delegate: Any,
    sortByte: Byte
) {
    TaskRunner.run(SetSortByCall(delegate, sortByte))
}

fun reflectDisplayList(
    delegate: Any,
    displayAsByte: Byte
) {
    TaskRunner.run(DisplayModeSetter(displayAsByte, delegate))
}

fun reflectShowHiddenFiles(
    delegate: Any,
    show: Boolean
) {
    TaskRunner.run(ShowHiddenFilesCall(show, delegate))
}

/**
 * The !! turns a null result into NullPointerException, which lets callers get a plain Boolean
 * instead of a nullable one.
 */
fun reflectCanModify(delegate: Any, parent: Any?): Boolean {
    return TaskRunner.run(CanModifyInvoker(delegate, parent))!!
}

fun reflectGetThumbnailDrawable(
    delegate: Any,
    context: Context?,
    key: String,
    pos: Int
): Drawable? {
    return TaskRunner.run(ThumbnailGetter(pos, context, key, delegate))
}

fun reflectAddItem(
    delegate: Any,
    item: Any?
) {
    TaskRunner.run(AddItemInvoker(delegate, item))
}

fun reflectPauseUpdate(
    delegate: Any,
    doPause: Boolean
) {
    TaskRunner.run(PauseUpdateCall(delegate, doPause))
}

/**
 * Forced non-null like reflectCanModify, so the caller always receives an array or sees an
 * exception.
 */
fun reflectGetPluginUris(delegate: Any): Array<String> {
    return TaskRunner.run(PluginUrisGetter(delegate))!!
}

/**
 * Callers that omit displayAs pass Plugin.DISPLAY_AS_LIST. reflectGetViewType uses the same
 * default, so both calls agree when neither names a mode.
 */
fun reflectGetView(
    delegate: Any,
    item: Any,
    position: Int,
    convertView: View?,
    displayAs: Byte = Plugin.DISPLAY_AS_LIST
): View? {
    return TaskRunner.run(ViewGetter(item, convertView, delegate, displayAs, position))
}

fun reflectGetViewType(
    delegate: Any,
    item: Any,
    displayAs: Byte = Plugin.DISPLAY_AS_LIST
): Int? {
    return TaskRunner.run(ViewTypeGetter(displayAs, delegate, item))
}

/**
 * Unlike reflectCanModify and reflectCanSort, a null result is passed on, so callers must handle
 * true, false and null.
 */
fun reflectContains(
    delegate: Any,
    uri: String
): Boolean? {
    return TaskRunner.run(ContainsCheck(delegate, uri))
}

fun reflectExecute(
    delegate: Any,
    view: View,
    item: Any,
    adapter: ListAdapter
) {
    TaskRunner.run(ExecuteAction(view, delegate, item, adapter))
}

/**
 * This overload and the File one below differ by their fourth parameter, String versus File, and
 * Kotlin picks between them by that argument's type. This one takes a cut flag, while the File one
 * takes an optional uri to delete.
 */
fun reflectPaste(
    delegate: Any,
    id: Long,
    stackId: Int,
    sourceUri: String,
    targetParentUri: String,
    filename: String,
    cut: Boolean
): String? {
    // The task constructors take their arguments in a different order than the function declares
    // them, here and elsewhere in the file. Any edit must keep each value in its matching
    // constructor slot, because same-typed slots such as the three Strings would not be caught by
    // the compiler.
    return TaskRunner.run(
        PasteTextCall(
            id,
            sourceUri,
            delegate,
            cut,
            stackId,
            filename,
            targetParentUri
        )
    )
}

fun reflectPaste(
    delegate: Any,
    id: Long,
    stackId: Int,
    file: File,
    targetParentUri: String,
    filename: String,
    sourceUriToDelete: String?
): String? {
    return TaskRunner.run(
        PasteFileCall(
            file,
            targetParentUri,
            delegate,
            sourceUriToDelete,
            stackId,
            id,
            filename
        )
    )
}

fun reflectDelete(
    delegate: Any,
    uris: Collection<*>,
    recursive: Boolean
): Any? {
    return TaskRunner.run(DeleteAction(uris, delegate, recursive))
}

fun reflectSetPermissions(
    delegate: Any,
    files: Set<*>,
    octal: String,
    recursive: Boolean
) {
    TaskRunner.run(SetPermissionsCall(recursive, delegate, octal, files))
}

fun reflectSetOwner(
    delegate: Any,
    files: Set<*>,
    owner: String,
    recursive: Boolean
) {
    TaskRunner.run(SetOwnerCall(delegate, recursive, owner, files))
}

fun reflectSetGroup(
    delegate: Any,
    files: Set<*>,
    group: String,
    recursive: Boolean
) {
    TaskRunner.run(SetGroupCall(delegate, group, recursive, files))
}

fun reflectPipeIn(
    delegate: Any,
    pipe: File,
    uri: String,
    su: Boolean,
    fork: Boolean
) {
    TaskRunner.run(PipeInCall(uri, pipe, fork, delegate, su))
}

fun reflectPipeOut(
    delegate: Any,
    pipe: File,
    uri: String,
    su: Boolean
) {
    TaskRunner.run(PipeOutCall(su, delegate, pipe, uri))
}

fun reflectExists(
    delegate: Any,
    uri: String
): String? {
    return TaskRunner.run(ExistsLookup(delegate, uri))
}

fun reflectCanSort(delegate: Any, uri: String): Boolean {
    return TaskRunner.run(CanSortInvoker(delegate, uri))!!
}

fun reflectExists2(
    delegate: Any,
    parentUri: String,
    fileName: String
): String? {
    // Takes the parent uri and the file name separately, where reflectExists takes one full uri.
    return TaskRunner.run(ExistsInDirLookup(delegate, fileName, parentUri))
}

fun reflectParentUri(
    delegate: Any,
    uri: String
): String? {
    return TaskRunner.run(ParentUriCall(delegate, uri))
}

fun reflectListFiles(
    delegate: Any,
    uri: String,
    sort: Comparator<*>?
): List<*>? {
    return TaskRunner.run(FileLister(sort, uri, delegate))
}

fun reflectGetItem(
    delegate: Any,
    uri: String,
    stackId: Int?,
    fast: Boolean
): Any {
    // stackId may be null and is handed on as is, but the result is forced non-null.
    return TaskRunner.run(ItemGetter(delegate, stackId, fast, uri))!!
}

fun reflectCreateSearchAdapter(
    delegate: Any,
    adapter: ListAdapter?,
    rootUri: String,
    stackId: Int,
    displayAs: Byte,
    sortBy: Byte
): ListAdapter {
    // getMethod looks up a public createSearchAdapter on the delegate's runtime class whose
    // parameters are exactly ListAdapter, String, int, byte, byte, and it throws
    // NoSuchMethodException if there is none. The boxed Int and Byte arguments are unboxed by
    // reflection to match. Exceptions thrown inside the method arrive wrapped in
    // InvocationTargetException. A null return fails the cast to the non-null ListAdapter.
    return delegate.javaClass.getMethod(
        "createSearchAdapter",
        ListAdapter::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Byte::class.javaPrimitiveType,
        Byte::class.javaPrimitiveType
    )
        .invoke(delegate, adapter, rootUri, stackId, displayAs, sortBy) as ListAdapter
}

fun reflectSearch(
    delegate: Any,
    adapter: ListAdapter,
    rootUri: String,
    constraint: String,
    isCaseSensitive: Boolean,
    searchTextInFile: Boolean,
    minSize: Long,
    maxSize: Long,
    from: Long,
    to: Long
): Runnable {
    // The result is a Runnable forced non-null, so the search work is handed back to the caller
    // rather than done inside this call.
    return TaskRunner.run(
        SearchCall(
            from,
            minSize,
            isCaseSensitive,
            constraint,
            to,
            searchTextInFile,
            rootUri,
            adapter,
            maxSize,
            delegate
        )
    )!!
}

fun reflectMkdir(
    delegate: Any,
    root: String,
    name: String
): String? {
    return TaskRunner.run(DirectoryMaker(name, delegate, root))
}

fun reflectMkfile(
    delegate: Any,
    root: String,
    name: String
): String? {
    return TaskRunner.run(FileMaker(name, root, delegate))
}

/**
 * Although declared as Any?, the !! means this function never returns null. A null result throws
 * instead.
 */
fun reflectNewFile(
    delegate: Any,
    root: String,
    name: String
): Any? {
    return TaskRunner.run(NewFileCreator(name, root, delegate))!!
}

fun reflectRm(
    delegate: Any,
    uri: String,
    recursive: Boolean
) {
    // The !! acts on a discarded value, so a null from run still throws NullPointerException even
    // though nothing is returned.
    TaskRunner.run(RemoveCall(recursive, uri, delegate))!!
}

fun reflectLink(
    delegate: Any,
    linkUri: String,
    targetUri: String,
    symbolic: Boolean
) {
    // The same discarded-result !! as reflectRm applies here.
    TaskRunner.run(LinkAction(delegate, targetUri, symbolic, linkUri))!!
}

fun reflectZip(
    delegate: Any,
    id: Long,
    stackId: Int,
    root: String,
    name: String,
    uris: Set<*>
): Any? {
    // Forced non-null despite the Any? return type, as in reflectNewFile.
    return TaskRunner.run(ZipCall(name, id, stackId, uris, delegate, root))!!
}

fun reflectRename(
    delegate: Any,
    root: String,
    name: String
): Any? {
    // No !! here, so a null result reaches the caller.
    return TaskRunner.run(RenameCall(delegate, root, name))
}

fun reflectCreatePreferences(
    delegate: Any,
    uri: String,
    preferenceScreen: PreferenceScreen?
): List<*>? {
    return TaskRunner.run(PreferenceCreator(delegate, preferenceScreen, uri))
}

fun reflectBrowseItem(
    delegate: Any,
    item: Any,
    displayAs: Byte,
    sortBy: Byte,
    stackId: Int,
    adapter: ListAdapter?
): ListAdapter? {
    return TaskRunner.run(
        BrowseWithAdapterInvoker(
            delegate,
            stackId,
            item,
            adapter,
            displayAs,
            sortBy
        )
    )
}

fun reflectBrowse(
    delegate: Any,
    displayAs: Byte,
    sortBy: Byte,
    stackId: Int
): ListAdapter? {
    // Unlike reflectBrowseItem, no item or existing adapter is passed, and a null result is
    // returned as is.
    return TaskRunner.run(BrowseInvoker(stackId, sortBy, displayAs, delegate))
}

fun reflectToString(
    delegate: Any,
    pluginUri: String
): String {
    // Forced non-null, so callers always get a String or an exception.
    return TaskRunner.run(ToStringCall(pluginUri, delegate))!!
}
