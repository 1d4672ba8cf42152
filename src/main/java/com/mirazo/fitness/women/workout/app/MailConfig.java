/*
 * Holds one public constant address string for other classes to read.
 */
package com.mirazo.fitness.women.workout.app;

public class MailConfig {
    public final static String address = "contact@mail.example";
}
