/*
 * Starts the stub server once per test run and publishes its base URL as yndj.server. This happens
 * before any app class loads, because the app reads the server from there.
 */
package com.jalrirex.yndj.stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts one stub server for the whole test run, on a free port, and points the app at it with
 * yndj.server before any test loads an app class (surefire's listener, see pom.xml). Tests inside
 * Robolectric's sandbox reach it over HTTP (AppRun.stub).
 */
public class StubRunListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		// A value already set is kept, so a run can point at a server started elsewhere.
		if (System.getProperty("yndj.server") == null) {
			// Port 0 lets the system choose a free port.
			System.setProperty("yndj.server", StubServer.start(0).baseUrl());
		}
	}
}
