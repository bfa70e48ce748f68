package com.it.ncerta11thclass.utils;

/**
 * Helpers for the download paths.
 */
public class Utilities {

    /**
     * The path between a content base URL and a file id: the language's folder, then the content
     * type's folder, for example "english/notes/".
     */
    public static String getMidPath(String language, String type) {
        // No leading slash is added, so the base URL must end with one. For example, ("hindi",
        // "books") gives "hindi/books/".
        return language + "/" + type + "/";
    }
}
