/*
 * Interprets command-line arguments. getArgsType classifies each string either by its file
 * extension or by an exact flag, and the public methods scan the array to pull out a repository
 * switch, a database name, a language name, font directories, user-mode and SQL-logging switches,
 * and config-file settings. The value-taking flags -d, -l and -ttfs are read in pairs, with the
 * flag at i and its value at i + 1. Such a value only counts when it is not itself a recognized
 * argument. Null array entries are skipped everywhere. The long else-if lists in the private
 * helpers name each ArgsType kind this class produces, so a new kind must be added to every list
 * or it reaches throw Err.err().
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.ui.appLogic.appargs.types.ArgsDirs;
import lorvotec.ui.appLogic.appargs.types.ArgsType;
import lorvotec.ui.appLogic.appargs.types.ArgsValue;
import lorvotec.ui.appLogic.appargs.types.ConfigInfo;
import lorvotec.ui.appLogic.appargs.types.ConfigMode;

import ocean.common.Err;

public class ArgsHelper {
    /**
     * An argument with a dot after its first character is classified only by its extension,
     * ignoring case: "Report.GRS" is grs, "data.rep" is repository and "notes.txt" is unknown. Any
     * other argument must equal a flag exactly, so "-D" or "-d " stays unknown.
     */
    public static ArgsType getArgsType(final String args) {
        ArgsType type = ArgsType.createUnknown();
        final String extOrNull = tryGetExtension(args);
        if (extOrNull != null) {
            if (extOrNull.equalsIgnoreCase("grs")) {
                type = ArgsType.createGrs();
            } else if (extOrNull.equalsIgnoreCase("ufn")) {
                type = ArgsType.createUfn();
            } else if (extOrNull.equalsIgnoreCase("rep")) {
                type = ArgsType.createRepository();
            } else if (extOrNull.equalsIgnoreCase("conf")) {
                type = ArgsType.createConfig();
            }
        } else {
            // Flags are compared case-sensitively, and both "-r" and a *.rep file name yield the
            // repository type.
            if (args.equals("-d")) {
                type = ArgsType.createDb();
            } else if (args.equals("-l")) {
                type = ArgsType.createLang();
            } else if (args.equals("-r")) {
                type = ArgsType.createRepository();
            } else if (args.equals("-u")) {
                type = ArgsType.createUserMode();
            } else if (args.equals("-confReadOnly")) {
                type = ArgsType.createConfReadOnly();
            } else if (args.equals("-logSql")) {
                type = ArgsType.createLogSql();
            } else if (args.equals("-ttfs")) {
                type = ArgsType.createTtfs();
            }

            // This test sits after the chain, but "-q" matches none of the earlier flags, so the
            // result is the same as one more else-if.
            if (args.equals("-q")) {
                type = ArgsType.createQuietMode();
            }
        }
        return type;
    }

    /**
     * Returns the text after the last dot, or null when there is no dot or the only dot is at
     * index 0. For example, "a.b.conf" gives "conf", ".conf" gives null, and "name." gives an
     * empty extension that matches no file type.
     */
    private static String tryGetExtension(final String fileName) {
        final int pos = fileName.lastIndexOf(".");
        if (pos > 0) {
            return fileName.substring(pos + 1);
        }
        return null;
    }

    /**
     * True for any name with an extension, including names that getArgsType reports as unknown,
     * such as "x.txt".
     */
    public static boolean isFileName(final String args) {
        return tryGetExtension(args) != null;
    }

    /**
     * Stops at the first non-null argument classified as repository, either "-r" or a *.rep file.
     * An empty array gives false.
     */
    public static boolean getRepositoryStatus(final String args[]) {
        boolean ret = false;
        for (int i = 0; i < args.length; ++i) {
            final String argCur = args[i];
            if (argCur != null) {
                if (isRepository(argCur)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Any kind other than repository is accepted quietly only if it appears in the list. A kind
     * missing from the list ends in throw Err.err().
     */
    private static boolean isRepository(final String argCur) {
        boolean ret = false;
        final ArgsType type = ArgsHelper.getArgsType(argCur);
        if (type.isRepository()) {
            ret = true;
        } else if (type.isGrs() || type.isUfn() || type.isDb() || type.isLang() ||
                   type.isUnknown() || type.isUserMode() || type.isLogSql() ||
                   type.isTtfs() || type.isConfig() || type.isQuietMode() ||
                   type.isConfReadOnly()) {
        } else {
            throw Err.err();
        }
        return ret;
    }

    /**
     * Scans adjacent pairs and returns the argument right after the first "-d" whose follower
     * classifies as unknown. The loop stops at length - 1, so a trailing "-d" has no value and is
     * ignored. For example, {"-d", "-u", "-d", "main"} skips the first pair because "-u" is a
     * flag, and returns "main". A value with an unlisted extension, such as "main.db", also counts
     * as unknown and is returned.
     */
    public static String tryGetDbNameFromArgs(final String[] args) {
        for (int i = 0; i < args.length - 1; ++i) {
            final String argCur = args[i];
            if (argCur != null) {
                final ArgsType type = ArgsHelper.getArgsType(argCur);
                final String argNext = args[i + 1];
                final String ret = tryGetDbNameFromArgs(argNext, type);
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * Returns argNextOrNull only when type is db and the next argument classifies as unknown.
     * Otherwise it returns null, which includes every call where argNextOrNull is null.
     */
    private static String tryGetDbNameFromArgs(final String argNextOrNull,
                                               final ArgsType type) {
        String ret = null;

        if (argNextOrNull != null) {
            final ArgsType argsType = ArgsHelper.getArgsType(argNextOrNull);
            if (type.isDb() && argsType.isUnknown()) {
                ret = argNextOrNull;
            } else if (type.isGrs() || type.isUfn() || type.isDb() ||
                       type.isLang() || type.isUnknown() ||
                       type.isRepository() || type.isUserMode() ||
                       type.isLogSql() || type.isTtfs() || type.isConfig() ||
                       type.isQuietMode() || type.isConfReadOnly()) {
            } else {
                throw Err.err();
            }
        }

        return ret;
    }

    /**
     * Uses the same pair scan as tryGetDbNameFromArgs, keyed on "-l", and returns only the first
     * matching value.
     */
    public static String tryGetLangNameFromArgs(final String[] args) {
        for (int i = 0; i < args.length - 1; ++i) {
            final String argCur = args[i];
            if (argCur != null) {
                final ArgsType type = ArgsHelper.getArgsType(argCur);
                final String argNext = args[i + 1];
                final String ret = tryGetLangNameFromArgs(argNext, type);
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }

    private static String tryGetLangNameFromArgs(final String argNextOrNull,
                                                 final ArgsType type) {
        String ret = null;
        if (argNextOrNull != null) {
            final ArgsType argsType = ArgsHelper.getArgsType(argNextOrNull);
            if (type.isLang() && argsType.isUnknown()) {
                ret = argNextOrNull;
            } else if (type.isGrs() || type.isUfn() || type.isDb() ||
                       type.isUnknown() || type.isLang() || type.isRepository() ||
                       type.isUserMode() || type.isLogSql() || type.isTtfs() ||
                       type.isConfig() || type.isQuietMode() || type.isConfReadOnly()) {
            } else {
                throw Err.err();
            }
        }
        return ret;
    }

    /**
     * Unlike the database and language lookups, every "-ttfs" value is used. The directory lists
     * of all occurrences are concatenated in argument order, so {"-ttfs", "fonts;more", "-ttfs",
     * "extra"} yields fonts, more, extra. With no usable value the result stays ArgsDirs.EMPTY.
     */
    public static ArgsDirs getTtfsFromArgs(final String[] args) {
        ArgsDirs dirs = ArgsDirs.EMPTY;
        for (int i = 0; i < args.length - 1; ++i) {
            final String argCur = args[i];
            if (argCur != null) {
                final ArgsType type = ArgsHelper.getArgsType(argCur);
                final String argNext = args[i + 1];
                final ArgsDirs ret = tryGetTtfsFromArgs(argNext, type);
                if (ret != null) {
                    dirs = dirs.concat(ret);
                }
            }
        }
        return dirs;
    }

    private static ArgsDirs tryGetTtfsFromArgs(final String argNextOrNull,
                                               final ArgsType type) {
        ArgsDirs ret = null;
        if (argNextOrNull != null) {
            final ArgsType argsType = ArgsHelper.getArgsType(argNextOrNull);
            if (type.isTtfs() && argsType.isUnknown()) {
                ret = getArgsDirs(argNextOrNull);
            } else if (type.isGrs() || type.isUfn() || type.isDb() ||
                       type.isTtfs() || type.isLang() || type.isUnknown() ||
                       type.isRepository() || type.isUserMode() || type.isLogSql() ||
                       type.isConfig() || type.isQuietMode() ||
                       type.isConfReadOnly()) {
            } else {
                throw Err.err();
            }
        }
        return ret;
    }

    /**
     * Splits on ';' and keeps only segments longer than one character; for the trailing segment,
     * the test beg < length - 1 likewise needs at least two characters. Tracing "aa;b;ccc": "aa"
     * is added, "b" is dropped because ind - beg is 1, and "ccc" is added after the loop, giving
     * aa, ccc.
     */
    private static ArgsDirs getArgsDirs(final String argsHere) {
        ArgsDirs ret = ArgsDirs.EMPTY;

        int beg = 0;
        int ind = argsHere.indexOf(';', beg);
        while (ind != -1) {
            if (ind - beg > 1) {
                final String arg = argsHere.substring(beg, ind);
                ret = ret.add(arg);
            }
            beg = ind + 1;
            ind = argsHere.indexOf(';', beg);
        }
        if (beg < argsHere.length() - 1) {
            final String arg = argsHere.substring(beg);
            ret = ret.add(arg);
        }

        return ret;
    }

    /**
     * Folds every non-null argument into an ArgsValue whose two flags both start false. Flags are
     * only ever switched on, so the order and repetition of "-u" and "-logSql" do not matter.
     */
    public static ArgsValue getArgValue(final String args[]) {
        ArgsValue res = ArgsValue.create(false, false);
        for (int i = 0; i < args.length; ++i) {
            String argCur = args[i];
            if (argCur != null) {
                res = updateRes(res, getArgsType(argCur));
            }
        }
        return res;
    }

    private static ArgsValue updateRes(ArgsValue res, ArgsType type)
        throws Error {
        if (type.isUserMode()) {
            res = res.setUserMode(true);
        } else if (type.isLogSql()) {
            res = res.setLogSql(true);
        } else if (type.isGrs() || type.isUfn() || type.isDb() ||
                   type.isLang() || type.isUnknown() || type.isRepository() ||
                   type.isTtfs() || type.isConfig() || type.isQuietMode() ||
                   type.isConfReadOnly()) {
        } else {
            throw Err.err();
        }
        return res;
    }

    /**
     * Applies the arguments left to right on top of defConfigPath, read-write mode and a true
     * third create argument, so later arguments win. {"my.conf", "-q"} ends in quiet mode, while
     * {"-q", "my.conf"} does not, because choosing a config file turns quiet mode off.
     * "-confReadOnly" switches to read-only mode and nothing switches it back.
     */
    public static ConfigInfo getConfigInfoFromArgs(final String[] args,
                                                   final String
                                                   defConfigPath) {
        ConfigInfo config = ConfigInfo
                            .create(defConfigPath, ConfigMode.createReadWrite(), true);
        for (int i = 0; i < args.length; ++i) {
            String argCur = args[i];
            if (argCur != null) {
                config = updateConfigInfo(config, argCur);
            }
        }
        return config;
    }

    private static ConfigInfo updateConfigInfo(ConfigInfo config,
                                               String argCur) {
        final ArgsType type = getArgsType(argCur);
        if (type.isConfig()) {
            // The whole argument, not just its extension, becomes the config file path.
            config = config.setConfigFile(argCur).setQuietMode(false);
        } else if (type.isQuietMode()) {
            config = config.setQuietMode(true);
        } else if (type.isConfReadOnly()) {
            config = config.setConfigMode(ConfigMode.createReadOnly());
        } else if (type.isGrs() || type.isUfn() || type.isDb() ||
                   type.isUnknown() || type.isLang() || type.isRepository() ||
                   type.isUserMode() || type.isLogSql() ||
                   type.isTtfs() || type.isLang()) {
        } else {
            throw Err.err();
        }
        return config;
    }
}
