/*
 * Holds a process-wide data source and service factory in static fields that initialize fills and
 * other classes read directly.
 */
package com.selrano.portal.views.tasks;

import android.content.Context;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.client.ServiceLocator;

import com.selrano.portal.R;

import java.io.IOException;

public class ConnectionHolder {

	public static LegalDataSource session;

	public static ServiceFactory connector;

	/**
	 * Replaces both fields on each call and applies connect and read timeouts taken from integer
	 * resources.
	 */
	public static void initialize(boolean demo, Context context) throws IOException {
		session = ServiceLocator.getService(demo, context);
		connector = ServiceLocator.getSession(demo, context);
		connector.setTimeouts(context.getResources().getInteger(R.integer.url_connect_timeout),
				context.getResources().getInteger(R.integer.url_read_timeout));
	}

	/**
	 * Clears only session; connector keeps its value until the next initialize.
	 */
	public static void release() {
		session = null;
		ServiceLocator.resetService();
	}

}
