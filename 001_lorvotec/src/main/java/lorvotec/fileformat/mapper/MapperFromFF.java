/*
 * Rebuilds report-schema objects from their file-format twins. Each public map overload reads the
 * parts of one top-level object, converts each part with the matching FromFF helper and passes the
 * results to the target's create factory. Store nodes form a tree, so the private StoreNode and
 * StoreNodes overloads call each other to rebuild it depth-first, and each node's clipboard option
 * goes through the RSClipboardOption overload. Optional parts are read through tryGet accessors
 * and handed to tryMap methods, and the local UFNFilePath tryMap passes null straight through. The
 * class keeps no state, so its methods can be called in any order.
 */
package lorvotec.fileformat.mapper;

import lorvotec.fileformat.mapper.helpers.MapperClipboardFromFF;
import lorvotec.fileformat.mapper.helpers.MapperErschemaFromFF;
import lorvotec.fileformat.mapper.helpers.MapperOdlFromFF;
import lorvotec.fileformat.mapper.helpers.MapperRSFromFF;
import lorvotec.fileformat.mapper.helpers.MapperRSQueryFromFF;
import lorvotec.fileformat.mapper.helpers.MapperRepositoryFromFF;
import lorvotec.fileformat.mapper.helpers.MapperUfnFromFF;
import lorvotec.reportschema.fileFormat.DataReport;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.fileFormat.LorvotecUfn;
import lorvotec.reportschema.fileFormat.RSClipboardOption;
import lorvotec.reportschema.fileFormat.StoreNode;
import lorvotec.reportschema.fileFormat.StoreNodes;
import lorvotec.reportschema.fileFormat.UFNFilePath;
import lorvotec.reportschema.repository.ReportRepositoryFile;

import ocean.common.Err;

/**
 * Converts file-format objects from lorvotec.fileformat into their lorvotec.reportschema counterparts.
 * Each overload is picked by argument type and delegates sub-parts to the helper mappers.
 * MapperToFF goes the other way.
 */
public class MapperFromFF {

    /**
     * Copies the text unchanged and sends the children to the StoreNodes overload, which calls
     * back here for every child, so recursion stops at nodes whose child list is empty.
     */
    private static StoreNode map(lorvotec.fileformat.StoreNode s) {
        return StoreNode.create(s.getText(), map(s.getClipboardOpt()), map(s.getChildren()));
    }

    /**
     * Starts from the shared EMPTY value and reassigns res with the result of each add, keeping
     * the source order (index 0 is added first); an empty source returns EMPTY itself.
     */
    private static StoreNodes map(lorvotec.fileformat.StoreNodes s) {
        StoreNodes res = StoreNodes.EMPTY;
        for (int i = 0; i < s.size(); i++) {
            res = res.add(map(s.get(i)));
        }
        return res;
    }

    /**
     * The oddl and ufs parts come from tryGet accessors and go through the helpers' tryMap, while
     * rpt, data, store and args are read with get and mapped with plain map.
     */
    public static DataReport map(lorvotec.fileformat.DataReport s) {
        return DataReport.create(
                MapperRSFromFF.map(s.getRpt()),
                MapperOdlFromFF.map(s.getData()),
                map(s.getStore()),
                MapperErschemaFromFF.tryMap(s.tryGetOddl()),
                MapperRSQueryFromFF.map(s.getArgs()),
                MapperUfnFromFF.tryMap(s.tryGetUfs()));
    }

    /**
     * Nine arguments in the order LorvotecGrs.create expects; every optional part goes through a
     * tryMap, and only the ufn file uses this class's own tryMap.
     */
    public static LorvotecGrs map(lorvotec.fileformat.LorvotecGrs s) {
        return LorvotecGrs.create(
                MapperRSFromFF.map(s.getRpt()),
                MapperOdlFromFF.map(s.getData()),
                MapperOdlFromFF.tryMap(s.tryGetDataLimits()),
                MapperErschemaFromFF.tryMap(s.tryGetOddl()),
                MapperErschemaFromFF.tryMap(s.tryGetOddlSchema()),
                MapperRSQueryFromFF.map(s.getArgs()),
                MapperRSQueryFromFF.tryMap(s.tryGetDataLimit()),
                MapperUfnFromFF.map(s.getServer()),
                tryMap(s.tryGetUfnFile()));
    }

    public static LorvotecUfn map(lorvotec.fileformat.LorvotecUfn s) {
        return LorvotecUfn.create(MapperUfnFromFF.map(s.getUfn()));
    }

    public static ReportRepositoryFile map(lorvotec.fileformat.ReportRepositoryFile s) {
        return ReportRepositoryFile.create(MapperRepositoryFromFF.map(s.getRep()), MapperUfnFromFF.map(s.getUfn()));
    }

    /**
     * Only the none and clipboard variants are converted; any other variant ends in the exception
     * that Err.errM builds from the option.
     */
    private static RSClipboardOption map(lorvotec.fileformat.RSClipboardOption r) {
        if (r.isNone()) {
            return RSClipboardOption.createNone();
        }
        if (r.isClipboard()) {
            return RSClipboardOption.createClipboard(MapperClipboardFromFF.map(r.asClipboard()));
        }
        throw Err.errM(r);
    }

    private static UFNFilePath map(lorvotec.fileformat.UFNFilePath u) {
        return UFNFilePath.create(u.getUfnPath(), u.getUfnFile());
    }

    /**
     * A null path gives null, because the ufn file of a LorvotecGrs is optional.
     */
    private static UFNFilePath tryMap(lorvotec.fileformat.UFNFilePath pOrNull) {
        if (pOrNull == null) {
            return null;
        }
        return map(pOrNull);
    }
}
