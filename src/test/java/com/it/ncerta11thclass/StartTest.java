package com.it.ncerta11thclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheBooksOfTheShippedDatabase() {
        launch();
        waitFor(() -> find("Physics") != null);
        assertTrue(texts().containsAll(Arrays.asList(" All Books", "Accountancy", "Biology", "Chemistry", "English", "Mathematics", "Physics")));
    }
}
