// Stand-in for the phone's DoJa platform: only the members this app calls.
package com.nttdocomo.ui;

public abstract class MApplication {
	public abstract void start();
	public void resume() {}
	/** The folder the app was downloaded from: here the system property source.url. */
	public String getSourceURL() { return System.getProperty("source.url"); }
}
