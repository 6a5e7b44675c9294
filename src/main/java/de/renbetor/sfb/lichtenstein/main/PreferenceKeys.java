/*
 * Keeps the single user preference node the program uses, under the program name, together with
 * the key strings stored in it.
 */
package de.renbetor.sfb.lichtenstein.main;

import java.util.prefs.Preferences;

/**
 * userPrefs reads MonaSearch.PROGRAM_NAME, a compile-time constant, so loading this class does not
 * start MonaSearch's static initialization, which itself reads userPrefs while building
 * baseFileDir.
 */
public class PreferenceKeys {
    /**
     * Java preferences
     */
    public static final Preferences userPrefs = Preferences.userRoot().node(MonaSearch.PROGRAM_NAME);

    // /////////////////////////// //
    // KEYS FOR THE PREFERENCES //
    // /////////////////////////// //

    public static final String welcomePrefKey           = "welcome";
    public static final String widthPrefKey             = "width";
    public static final String heightPrefKey            = "height";
    public static final String xPrefKey                 = "x";
    public static final String yPrefKey                 = "y";
    /**
     * Read by MonaSearch.initBaseFileDir; when it is absent, the home-directory default is used.
     */
    public static final String baseFileDirPrefKey       = "save-dir";
    /**
     * Read by getTreebank when no --treebank option is given.
     */
    public static final String treebankPrefKey          = "treebank";
    public static final String queriesFilePrefKey       = "queries-file";
    public static final String resultWidthPrefKey       = "result-width";
    public static final String resultHeightPrefKey      = "result-height";
    public static final String resultXPrefKey           = "result-x";
    public static final String resultYPrefKey           = "result-y";
    public static final String resultsDirPrefKey        = "results-dir";

}
