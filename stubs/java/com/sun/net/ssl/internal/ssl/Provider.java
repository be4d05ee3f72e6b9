/*
 * Stand-in for the old JDK TLS provider class of this name, gone from Java 17. It carries the name of
 * the JDK's own TLS provider, so Security.addProvider leaves it out as already installed and the JDK's
 * own provider does the work.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {
	private static final long serialVersionUID = 1L;

	public Provider() {
		super("SunJSSE", "1.0", "Stand-in for the JDK's TLS provider");
	}
}
