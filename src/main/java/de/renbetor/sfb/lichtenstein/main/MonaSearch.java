/*
 * Starts the program either as a Swing window, when no arguments are given, or as a command-line
 * run that prints the sentences matching a query. At class load the static fields take a base
 * directory from the user preferences or from the home directory, and they create its corpora and
 * mona-files subdirectories. Later calls read these through the getters. On the command line, main
 * parses the options and applies verbosity, base directory and log file. It then picks the
 * treebank, converting it if needed, parses the query with the generated fsq lexer and parser, and
 * hands both to Query.
 */
package de.renbetor.sfb.lichtenstein.main;

import de.renbetor.sfb.lichtenstein.UI.UIBuilder;
import de.renbetor.sfb.lichtenstein.binarytrees.Query;
import de.renbetor.sfb.lichtenstein.exceptions.FormatException;
import de.renbetor.sfb.lichtenstein.formulas.Formula;
import de.renbetor.sfb.lichtenstein.formulas.parsing.fsqLexer;
import de.renbetor.sfb.lichtenstein.formulas.parsing.fsqParser;
import de.renbetor.sfb.lichtenstein.treebanks.Sentence;
import de.renbetor.sfb.lichtenstein.treebanks.TreebankConverter;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.RecognitionException;
import org.apache.commons.cli2.CommandLine;
import org.apache.commons.cli2.DisplaySetting;
import org.apache.commons.cli2.Group;
import org.apache.commons.cli2.Option;
import org.apache.commons.cli2.builder.ArgumentBuilder;
import org.apache.commons.cli2.builder.DefaultOptionBuilder;
import org.apache.commons.cli2.builder.GroupBuilder;
import org.apache.commons.cli2.commandline.Parser;
import org.apache.commons.cli2.util.HelpFormatter;

/**
 * Holds only static state and static methods. The static field initializers run in text order, so
 * baseFileDir must stay declared before logFile, corporaDirectory and monaFileDirectory, whose
 * initializers read it through getBaseFileDir and would otherwise see null.
 */
public final class MonaSearch {

    /**
     * Some general information
     */
    public static final String PROGRAM_NAME = "MonaSearch";
    public static final String VERSION = "visualization";
    public static final String COPYRIGHT = "© 2007 – 2008  Alex Example";

    /**
     * Set by handleOptions only when the verbosity group appears on the command line; otherwise
     * both flags keep their default of false.
     */
    public static boolean verbose;
    public static boolean quiet;

    // ///////////////////// //
    // DIRECTORIES AND FILES //
    // ///////////////////// //

    /**
     * Directory where MonaSearch files (besides Java preferences, if any) reside.
     */
    private static File baseFileDir = initBaseFileDir();

    /**
     * Uses the stored preference when there is one, else a hidden folder in the home directory,
     * for example /home/u/.MonaSearch when user.home is /home/u.
     */
    private static File initBaseFileDir() {
        String saveDirectory = getUserPrefs().get(PreferenceKeys.baseFileDirPrefKey, null);
        if (saveDirectory == null)
            saveDirectory = System.getProperty("user.home") + File.separator + "." + PROGRAM_NAME;
        File result = new File(saveDirectory);
        // mkdir creates only the last path level, unlike the mkdirs calls used for the
        // subdirectories.
        if (!result.exists())
            result.mkdir();
        return result;
    }

    public static File getBaseFileDir() {
        return baseFileDir;
    }

    /**
     * Rebuilds the corpora and mona-files directories under the new base, creating them when
     * missing, so the later getters and conversions point there.
     */
    public static void setBaseFileDir(File baseFileDir) {
        MonaSearch.baseFileDir = baseFileDir;
        corporaDirectory = initCorporaDirectory();
        monaFileDirectory = initMonaFileDirectory();
    }

    /**
     * Name of logfile.
     */
    private static String logFile = getBaseFileDir().getPath() + "/" + PROGRAM_NAME + "%u%g.log";

    public static String getLogFile() {
        return logFile;
    }

    /**
     * Called from handleOptions with the --logfile value, which is stored exactly as given.
     */
    public static void setLogFile(String logFile) {
        MonaSearch.logFile = logFile;
    }

    /**
     * Directory where corpora and parse trees reside.
     */
    private static File corporaDirectory = initCorporaDirectory();

    private static File initCorporaDirectory() {
        // For example, a base of /home/u/.MonaSearch gives /home/u/.MonaSearch/corpora, which is
        // passed to Query and TreebankConverter.
        File corporaDir = new File(getBaseFileDir().getPath() + File.separator + "corpora");
        if (!corporaDir.exists())
            corporaDir.mkdirs();
        return corporaDir;
    }

    public static File getCorporaDirectory() {
        return corporaDirectory;
    }

    /**
     * Directory where work files for the mona program reside.
     */
    private static File monaFileDirectory = initMonaFileDirectory();

    private static File initMonaFileDirectory() {
        // Passed to Query as its mona work directory; mkdirs also creates any missing parent
        // levels.
        File monaFileDir = new File(getBaseFileDir().getPath() + File.separator + "mona-files");
        if (!monaFileDir.exists())
            monaFileDir.mkdirs();
        return monaFileDir;
    }

    public static File getMonaFileDirectory() {
        return monaFileDirectory;
    }

    /**
     * Java preferences
     */
    private static Preferences getUserPrefs() {
        // All preference reads in this class go through the one shared node in PreferenceKeys.
        return PreferenceKeys.userPrefs;
    }

    /**
     * Command line options
     */

    private static Option helpOption, versionOption;
    /**
     * These fields are filled by buildOptions and read afterwards by main, handleOptions,
     * getTreebank and parseQueryString, so buildOptions must run before any of them.
     */
    private static Option quietOption, verboseOption;
    private static Group verbosity;
    private static Option logfileOption;
    private static Option treebankOption;
    private static Option baseFileDirOption;
    private static Option queryOption;

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws ParseException {
        // With no arguments at all, the Swing interface is opened and main returns at once; any
        // other case follows the command-line path.
        if (args.length == 0)
            createGUI();
        else {
            Group options = buildOptions();
            HelpFormatter helpFormatter = initHelpFormatter(options);
            CommandLine cl = parseCommandLine(args, options, helpFormatter);
            // A null result means parseAndHelp produced no command line, as after the help option
            // or a parse error, so there is nothing left to run.
            if (cl == null)
                return;
            // Version is checked before the query so that it works without a query argument.
            if (cl.hasOption(versionOption)) {
                displayVersion();
                return;
            }
            // The parser treats the query as optional, so its absence is caught here and answered
            // with the usage text.
            if (!cl.hasOption(queryOption)) {
                helpFormatter.print();
                return;
            }
            // handleOptions must run before getTreebank, because a --baseFileDir value moves the
            // corpora directory that conversion writes into.
            handleOptions(cl);
            String treebank = getTreebank(cl);
            Formula queryFormula = parseQueryString(cl);
            doQuery(treebank, queryFormula);
        }
    }

    private static void createGUI() {
        // The window is built on the Swing event dispatch thread, where Swing expects components
        // to be created.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                UIBuilder monaSearch = new UIBuilder();
                monaSearch.show();
            }
        });
    }

    private static Group buildOptions() {
        // One builder of each kind is reused for every option and argument below.
        DefaultOptionBuilder obuilder = new DefaultOptionBuilder();
        ArgumentBuilder abuilder = new ArgumentBuilder();
        GroupBuilder gbuilder = new GroupBuilder();

        // help
        helpOption = obuilder.withLongName("help")
                             .withShortName("h")
                             .withShortName("?")
                             .withDescription("print this message")
                             .create();

        versionOption = obuilder.withLongName("version")
                                .withDescription("print the version information and exit")
                                .create();

        quietOption = obuilder.withLongName("quiet")
                              .withShortName("q")
                              .withDescription("be extra quiet")
                              .create();
        verboseOption = obuilder.withLongName("verbose")
                                .withShortName("v")
                                .withDescription("be extra verbose")
                                .create();

        verbosity = gbuilder.withDescription("determines how much information is written to the command line")
                            .withName("verbosity")
                            .withOption(quietOption)
                            .withOption(verboseOption)
                            .create();

        logfileOption = obuilder.withLongName("logfile")
                                .withShortName("l")
                                .withDescription("use given file for log")
                                .withArgument(abuilder.withName("file")
                                                      .withMinimum(1)
                                                      .withMaximum(1)
                                                      .create())
                                .create();

        treebankOption = obuilder.withLongName("treebank")
                               .withShortName("t")
                               .withDescription("use the given treebank (identified by its name)")
                               .withArgument(abuilder.withName("name")
                                                     .withMinimum(1)
                                                     .withMaximum(1)
                                                     .create())
                               .create();

        baseFileDirOption = obuilder.withLongName("baseFileDir")
                                    .withDescription("directory where additional metadata, such as preprocessed treebanks" +
                                                     " and precompiled queries reside")
                                    .withArgument(abuilder.withName("dir")
                                                          .withMinimum(1)
                                                          .withMaximum(1)
                                                          .create())
                                    .create();

        // The query is a bare positional argument, not a named option. Exactly one is required
        // unless the version is asked for; main checks that.
        queryOption = abuilder.withName("query")
                              .withDescription("the query to be executed on the treebank")
                              .withMinimum(0)
                              .withMaximum(1)
                              .create();

        // queryOption goes into the group as a plain argument, which makes it positional, and the
        // verbosity subgroup is nested as a single member.
        Group options = gbuilder.withName("options")
                                .withOption(helpOption)
                                .withOption(versionOption)
                                .withOption(verbosity)
                                .withOption(logfileOption)
                                .withOption(treebankOption)
                                .withOption(baseFileDirOption)
                                .withOption(queryOption)
                                .create();
        return options;
    }

    private static HelpFormatter initHelpFormatter(Group options) {
        HelpFormatter helpFormatter = new HelpFormatter();
        helpFormatter.setShellCommand(PROGRAM_NAME);
        helpFormatter.setGroup(options);
        // The full usage line shows group names and arguments without expanding groups, and the
        // option list omits group arguments.
        helpFormatter.getFullUsageSettings().add(DisplaySetting.DISPLAY_GROUP_NAME);
        helpFormatter.getFullUsageSettings().add(DisplaySetting.DISPLAY_GROUP_ARGUMENT);
        helpFormatter.getFullUsageSettings().remove(DisplaySetting.DISPLAY_GROUP_EXPANDED);
        helpFormatter.getDisplaySettings().remove(DisplaySetting.DISPLAY_GROUP_ARGUMENT);
        helpFormatter.getLineUsageSettings().add(DisplaySetting.DISPLAY_PROPERTY_OPTION);
        helpFormatter.getLineUsageSettings().add(DisplaySetting.DISPLAY_PARENT_ARGUMENT);
        helpFormatter.getLineUsageSettings().add(DisplaySetting.DISPLAY_ARGUMENT_BRACKETED);
        return helpFormatter;
    }

    private static CommandLine parseCommandLine(String[] args, Group options, HelpFormatter helpFormatter) {
        Parser parser = new Parser();
        parser.setGroup(options);
        parser.setHelpOption(helpOption);
        parser.setHelpFormatter(helpFormatter);
        // parseAndHelp prints the usage through helpFormatter when help is requested or parsing
        // fails, and returns null in those cases.
        return parser.parseAndHelp(args);
    }

    private static void displayVersion() {
        System.out.println(PROGRAM_NAME + " " + VERSION + "\n" + COPYRIGHT);
    }

    private static void handleOptions(CommandLine cl) {
        if (cl.hasOption(verbosity)) {
            // Both flags are read separately from the same group, so each is set from whichever of
            // its options appears.
            verbose = cl.hasOption(verboseOption);
            quiet = cl.hasOption(quietOption);
        }
        if (cl.hasOption(baseFileDirOption)) {
            // The argument allows exactly one value, so getValue returns that single string.
            String baseFileDirName = (String) cl.getValue(baseFileDirOption);
            setBaseFileDir(new File(baseFileDirName));
        }
        if (cl.hasOption(logfileOption)) {
            setLogFile((String) cl.getValue(logfileOption));
        }
    }

    private static String getTreebank(CommandLine cl) {
        String treebank;
        if (cl.hasOption(treebankOption)) {
            treebank = (String) cl.getValue(treebankOption);
        } else {
            // Without --treebank, the value stored under the treebank preference is used; this
            // method only reads that preference and never writes it.
            treebank = getUserPrefs().get(PreferenceKeys.treebankPrefKey, null);
            if (treebank == null) {
                System.err.println("You have to specify a treebank at first execution (or when the Java properties" +
                                   " file is deleted).");
                // Exit status 2 marks a missing treebank, while the conversion failures below use
                // status 3.
                System.exit(2);
            }
        }
        // Only a name ending in .export triggers conversion; other names go straight to
        // stripExtension.
        if (treebank.endsWith(".export"))
            try {
                convertTreebank(new File(treebank));
            } catch (IOException exc) {
                System.err.println("Something went wrong in preprocessing the tree bank file:\n" +
                                   "Is the directory writable?\n" +
                                   "Maybe the tree bank file is corrupt.");
                System.exit(3);
            } catch (FormatException exc) {
                System.err.println("Something went wrong in preprocessing the tree bank file:\n" +
                                   "The format of the tree bank could not be determined; for now, " +
                                   "only corpora in NEGRA export format can be processed.");
                System.exit(3);
            } catch (OutOfMemoryError exc) {
                System.err.println("I didn’t manage to preprocess the tree bank file, since it is too big.\n" +
                                   "Try giving java more memory by using the -Xmx option.");
                System.exit(3);
            }

        // For example, negra.export is converted first and then returned as negra, the name that
        // Query receives.
        treebank = stripExtension(treebank);
        return treebank;
    }

    private static Formula parseQueryString(CommandLine cl) throws ParseException {
        // main has already checked that the query argument is present, so a value exists here.
        String queryString = (String) cl.getValue(queryOption);
        Formula queryFormula;
        try {
            CharStream antlrInput = new ANTLRStringStream(queryString);
            Lexer lexer = new fsqLexer(antlrInput);
            CommonTokenStream tokens = new CommonTokenStream(lexer);
            fsqParser parser = new fsqParser(tokens);
            // formula() is the entry rule of the generated parser and yields the Formula for the
            // whole string.
            queryFormula = parser.formula();
        } catch (RecognitionException e) {
            // The index stored in the RecognitionException becomes the error offset of the
            // ParseException, which main passes on to its caller.
            int pos = e.index;
            throw new ParseException(queryString, pos);
        }
        return queryFormula;
    }

    private static void doQuery(String treebank, Formula queryFormula) {
        // Query receives the stripped treebank name together with both directories from the
        // getters.
        Query query = new Query(queryFormula, treebank, getCorporaDirectory(), getMonaFileDirectory());
        try {
            List<Sentence> result = query.query();
            printResults(result);
        } catch (IOException e) {
            // Failures here are printed with a stack trace, but main then returns normally, unlike
            // the System.exit calls in getTreebank.
            System.err.println("An I/O error occurred, this can be due to various reasons:\n" +
                               "\t-The tree bank is not preprocessed or in an old preprocessing format.  Try loading it again.\n" +
                               "\t-Mona is not installed; get it from http://www.brics.dk/mona.");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            System.err.println("Unable to create binary tree.  Try recompiling the treebank.");
            e.printStackTrace();
        }
    }

    public static void convertTreebank(File treebankFile) throws IOException, FormatException {
        // For example, /data/negra.export becomes corpora/negra followed by a dot and the
        // converter's object ending, since getName drops the directory part first.
        String objFileName = getCorporaDirectory().getPath() + File.separator +
                             stripExtension(treebankFile.getName()) + "." +
                             TreebankConverter.OBJECT_FILE_ENDING;
        // Conversion runs only when that object file is absent; an existing one is reused as it
        // is.
        if (!new File(objFileName).exists())
            TreebankConverter.convert(treebankFile, getCorporaDirectory());
    }

    private static void printResults(List<Sentence> results) {
        // Each sentence is printed on its own line through its toString.
        for (Sentence result : results)
            System.out.println(result);
    }

    /**
     * Cuts the extension from a treebank or object file name, if it is one of ".export", ".tobj" or ".jung".
     * @param corps a treebank or object file name
     * @return the name without the extension
     */
    public static String stripExtension(String corps) {
        String result = corps;
        // lastIndexOf cuts only the final extension, so a.b.export becomes a.b, while a name such
        // as notes.txt comes back unchanged.
        if (corps.endsWith(".export") || corps.endsWith(".tobj") || corps.endsWith(".jung")) {
            int dot = corps.lastIndexOf(".");
            result = corps.substring(0, dot);
        }
        return result;
    }
}
