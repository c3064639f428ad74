package com.selrano.portal.views.action;

/**
 * An enum used to signal thread mode when an event is fired.
 * 
 * @see EventDispatcher
 */
public enum ThreadMode {
	/** Dispatch on UI thread asynchronously */
	AsyncUI,

	/** Dispatch on a new thread */
	SeparatedThread,

	/** Dispatch call on current thread */
	Direct
}
