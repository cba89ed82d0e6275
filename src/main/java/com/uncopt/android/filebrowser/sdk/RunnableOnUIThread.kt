package com.uncopt.android.filebrowser.sdk

/** Marks a Runnable returned by SdkPluginInfo.execute that must run on the UI thread. */
interface RunnableOnUIThread : Runnable
