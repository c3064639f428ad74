/*
 * Builds a tree of loggers whose tags join ancestor tags with dots, so child "db" of root "app"
 * logs as "app.db". A child with no flag of its own takes its enabled state from the nearest
 * ancestor. The output methods write to the Android log under the tag without checking that state.
 */
package com.selrano.portal.views.logging;

import android.util.Log;

public class TagLogger {
    private final TagLogger parent;
    private final String tag;
    private Boolean enabled;

    TagLogger(String tag, boolean enabled) {
        this.parent = null;
        this.tag = tag;
        this.enabled = enabled;
    }

    private TagLogger(TagLogger parent, String name) {
        this.parent = parent;
        this.tag = (parent != null ? parent.tag + "." : "") + name;
    }

    public TagLogger createChild(String name) {
        return new TagLogger(this, name);
    }

    public TagLogger createEnabledChild(String name, boolean v) {
        TagLogger tagLogger = new TagLogger(this, name);
        tagLogger.setEnabled(v);
        return tagLogger;
    }

    public boolean isEnabled() {
        // Walks up the parent chain to the first logger with an explicit flag. A child made by
        // createEnabledChild answers from its own flag, and a child made by createChild asks its
        // parent.
        return this.enabled != null ? this.enabled.booleanValue() : this.parent != null ? this.parent.isEnabled() : false;
    }

    public String toString() {
        return this.tag;
    }

    public void error(String msg) {
        // Appending an empty string turns a null msg into the text "null", so Log always receives
        // a non-null message.
        Log.e(this.tag, msg + "");
    }

    public void logError(String msg, Throwable err) {
        Log.e(this.tag, msg + "", err);
    }

    public void info(String msg) {
        Log.i(this.tag, msg + "");
    }

    public void debug(String msg) {
        Log.d(this.tag, msg + "");
    }

    public boolean setEnabled(boolean value) {
        return this.enabled = value;
    }
}
