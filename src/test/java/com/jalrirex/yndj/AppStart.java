/*
 * Walks the app from its launcher through at most five screens, printing each screen's name, the
 * result of drawing it and its texts. The stub server's address is read from the yndj.server
 * system property and only printed here.
 */
package com.jalrirex.yndj;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stub server, then the app from its launcher under Robolectric. Each screen it
 * reaches is drawn to target/screens/ and its texts are printed. Run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("stub server at " + System.getProperty("yndj.server"));
		AppRun run = AppRun.launch();
		// The counter caps the walk at five screens and also numbers the screenshot names, for
		// example 1- followed by the activity's simple class name; a null current screen stops it
		// as well.
		for (int screen = 1; run.current != null && screen <= 5; screen++) {
			String name = screen + "-" + run.current.getClass().getSimpleName();
			// Half a second of running lets the screen settle before it is drawn and read.
			run.run(500);
			System.out.println("== " + name + " (" + run.screenshot(name) + ")");
			for (String text : run.texts()) {
				System.out.println("   " + text);
			}
			// A null from follow ends the walk before the five-screen cap is reached.
			if (run.follow(20000) == null) {
				break;
			}
		}
	}
}
