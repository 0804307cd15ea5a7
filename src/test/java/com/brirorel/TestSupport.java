/*
 * Shared by the test classes. startServer() gives each test a server with an empty bookmark list,
 * and waitFor() pumps the main looper so that results posted by app threads reach the views.
 */
package com.brirorel;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubs.PoemServer;

/** What several tests share: the stub server on the port the Url_* strings name, and waiting. */
final class TestSupport {
	private TestSupport() {
	}

	/** Starts the stub server with no bookmarks recorded; the caller stops it with stop(0). */
	static HttpServer startServer() throws IOException {
		PoemServer.clearFavorites();
		return PoemServer.start(18080);
	}

	/** Runs the main looper until the condition holds (the app's threads post back to it). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms each, about ten seconds, before the final assert fails.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(condition.getAsBoolean());
	}
}
