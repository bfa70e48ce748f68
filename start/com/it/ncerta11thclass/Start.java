package com.it.ncerta11thclass;

import org.junit.Test;

/**
 * The start under Robolectric, the app's host here: launches SplashActivity as the launcher does,
 * with the web stand-in serving stubs/web, lets it settle and prints the texts on the screen.
 * Run it with: mvn -q test -Dtest=Start
 */
public class Start extends AppTest {

    @Test
    public void start() {
        launch();
        // Lets the splash finish its work before the texts are read.
        settle();
        System.out.println("The screen shows:");
        for (String text : texts()) {
            System.out.println("  " + text);
        }
    }
}
