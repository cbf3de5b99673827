package uk.co.calnera.puzzle.wordmash.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
