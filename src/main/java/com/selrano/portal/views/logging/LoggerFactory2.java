package com.selrano.portal.views.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's TagLoggers. All of them are children of one root logger, so enabling or
 * disabling the root switches every logger that has no flag of its own.
 */
public class LoggerFactory2 {

    private static final LoggerFactory2 instance = new LoggerFactory2();

    private final TagLogger root = new TagLogger("SelranoPortal", false);
    private final Map<String, TagLogger> loggers = new HashMap<String, TagLogger>();

    public static LoggerFactory2 getInstance() {
        return instance;
    }

    public static TagLogger getRootLogger() {
        return instance.root;
    }

    /**
     * Returns the logger for the name, creating it under the root on first use.
     */
    public synchronized TagLogger createChild(String name) {
        TagLogger logger = loggers.get(name);
        if (logger == null) {
            logger = root.createChild(name);
            loggers.put(name, logger);
        }
        return logger;
    }

    public TagLogger getLogger(String name) {
        return createChild(name);
    }

    public TagLogger getLogger(String name, boolean enabled) {
        TagLogger logger = createChild(name);
        logger.setEnabled(enabled);
        return logger;
    }

    public void setEnabled(String name, boolean enabled) {
        createChild(name).setEnabled(enabled);
    }
}
