/*
 * Holds three fixed user-facing error messages for processing, parsing and badly formatted
 * response failures.
 */
package com.it.ncerta11thclass.utils;

public interface BaseInterface {
    String EXCEPTION = "Whoops! Something is happen unexpectedly. Exception in data processing.";
    String PARSING_ERROR = "Whoops! Something is happen unexpectedly. Exception in data parsing.";
    String UNEXPECTED_RESPONSE = "Whoops! Something is happen unexpectedly. Response is not in proper format.";
}
