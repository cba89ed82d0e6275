/*
 * Exposes, through plain getters, what the host needs to address a plugin; getId yields an
 * AtomicInteger counter rather than an id value, so threads can increment it without a lock.
 */
package com.uncopt.android.filebrowser.sdk;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What identifies a plugin to the host: the host application, the plugin's own (package) context,
 * the shared id counter, its display name and its package. Declared as Java getters so callers may
 * read them either as properties (plugin.name) or as calls (plugin.getName()).
 */
public interface PluginIdentity {
    Application getApplication();

    Context getContext();

    AtomicInteger getId();

    String getName();

    String getPackageName();
}
