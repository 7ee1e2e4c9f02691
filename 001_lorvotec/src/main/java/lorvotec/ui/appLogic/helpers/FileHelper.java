/*
 * Static helpers for file handling in the UI: display names for optional paths, normalising a
 * typed path, forcing or adding a file extension, and building extension filters for file dialogs.
 * The methods keep no state and do not call each other. The path methods return new FSPath values
 * built from the input's text, and the filter methods build ExtensionFilter values by adding
 * entries, keeping the value each add returns.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.ExtensionFilterEntry;
import lorvotec.ui.compLib.types.Extensions;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.lang.Dictionary;

import java.io.File;
import java.io.IOException;

import ocean.models.Model;

public class FileHelper {

    /**
     * A null path shows as an empty string; otherwise the raw path text is returned unchanged.
     */
    public static String getGrsFileName(FSPath pathOrNull, Dictionary dictionary) {
        if (pathOrNull == null)
            return "";
        return pathOrNull.getPath();
    }

    public static String getUfnFileName(FSPath pathOrNull, Dictionary dictionary) {
        if (pathOrNull == null)
            return "";
        return pathOrNull.getPath();
    }

    /**
     * Unlike the other name getters, a missing path falls back to the dictionary's name for an
     * empty report document, read from its model.
     */
    public static String getRepFileName(FSPath pathOrNull, Dictionary dictionary) {
        if (pathOrNull == null)
            return (String) dictionary.getEmptyDocumentRepName().get();
        return pathOrNull.getPath();
    }

    public static String tryGetFilePath(String filePath) {
        // Strips one character from each end when the text begins with a double quote and is
        // longer than two characters; for example "\"C:\a b.txt\"" becomes C:\a b.txt.
        if (filePath.startsWith("\"") && filePath.length() > 2) {
            filePath = filePath.substring(1, filePath.length() - 1);
        }
        try {
            // The canonical form resolves "." and ".." segments. When that fails with an
            // IOException the plain absolute path is returned instead, so the method does not
            // throw that exception.
            return new File(filePath).getCanonicalPath();
        } catch (IOException e) {
            return new File(filePath).getAbsolutePath();
        }
    }

    /**
     * Returns the path unchanged when its lower-cased text already ends with the dot and
     * extension; otherwise any extension in the last path segment is replaced. With separator "\"
     * and "rep", "C:\docs\plan.txt" gives "C:\docs\plan.rep", while "C:\v1.0\plan" gives
     * "C:\v1.0\plan.rep" because its last dot lies before the last separator.
     */
    public static FSPath fixPathExtension(FSPath fsPath, String extension, String fileSeparator) {
        final String ext = "." + extension;
        StringBuffer sb = new StringBuffer();
        String path = fsPath.getPath();
        if (path.toLowerCase().endsWith(ext)) {
            return fsPath;
        }
        int lastDot = path.lastIndexOf('.');
        int lastSep = path.lastIndexOf(fileSeparator);
        if (lastDot != -1 && lastDot > lastSep) {
            sb.append(path.substring(0, lastDot));
        } else {
            sb.append(path);
        }
        sb.append(ext);
        return FSPath.create(sb.toString());
    }

    public static FSPath appendExtensionIfEmpty(FSPath fsPath, String extension) {
        // sciezka ze względu na system plików
        String filepath = fsPath.getPath();
        // sciezka do testów
        String filepathLC = filepath.toLowerCase();
        int ind = filepathLC.lastIndexOf('.');
        int indSep = filepathLC.lastIndexOf("./");
        StringBuffer sb = new StringBuffer();
        sb.append(filepath);
        // Appends "." plus the extension when there is no dot, when the dot is the final
        // character, or when the last dot is the one starting the last "./". For example
        // "../report" becomes "../report.rep", while "data.xml" is left alone.
        if (ind == -1 || ind > filepathLC.length() - 2 || ind == indSep) {
            sb.append(".");
            sb.append(extension);
        }
        return FSPath.create(sb.toString());
    }

    /**
     * One-entry filter matching a single extension; the Model overload below does the same with
     * the description read from the model as a String.
     */
    public static ExtensionFilter createSingleExtFilter(String filterDescription, String extName) {
        Extensions extensions = new Extensions();
        extensions = extensions.add(extName);
        ExtensionFilterEntry extEntry = ExtensionFilterEntry.create(filterDescription, extensions);
        return ExtensionFilter.EMPTY.add(extEntry);
    }

    public static ExtensionFilter createSingleExtFilter(Model filterDescription, String extName) {
        Extensions extensions = new Extensions();
        extensions = extensions.add(extName);
        String filterDescriptionStr = (String) (filterDescription.get());
        ExtensionFilterEntry extEntry = ExtensionFilterEntry.create(filterDescriptionStr, extensions);
        return ExtensionFilter.EMPTY.add(extEntry);
    }

    public static ExtensionFilter createMultipleExtFilter(String filterDescription, Extensions extensions) {
        ExtensionFilterEntry extEntry = ExtensionFilterEntry.create(filterDescription, extensions);
        return ExtensionFilter.EMPTY.add(extEntry);
    }

    /**
     * Adds a new entry to an existing filter and returns the result of add, so the caller must use
     * the returned filter.
     */
    public static ExtensionFilter addExtension(ExtensionFilter extFilter, String filterDescription, String extName) {
        Extensions extensions = new Extensions();
        extensions = extensions.add(extName);
        ExtensionFilterEntry extEntry = ExtensionFilterEntry.create(filterDescription, extensions);
        extFilter = extFilter.add(extEntry);
        return extFilter;
    }

    public static ExtensionFilter addExtensions(ExtensionFilter extFilter, String filterDescription, Extensions extensions) {
        ExtensionFilterEntry extEntry = ExtensionFilterEntry.create(filterDescription, extensions);
        extFilter = extFilter.add(extEntry);
        return extFilter;
    }
}
