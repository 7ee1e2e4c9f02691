/*
 * Turns report-schema objects back into file-format objects, the reverse direction of
 * MapperFromFF. Each public overload reads the parts of one top-level object, converts them with
 * the matching ToFF helper and passes them to the file-format create factory in the same argument
 * order used on the FromFF side. Optional parts come through tryGet accessors and go to tryMap
 * methods. The class keeps no state.
 */
package lorvotec.fileformat.mapper;

import lorvotec.fileformat.LorvotecGrs;
import lorvotec.fileformat.LorvotecUfn;
import lorvotec.fileformat.RSClipboardOption;
import lorvotec.fileformat.ReportRepositoryFile;
import lorvotec.fileformat.StoreNode;
import lorvotec.fileformat.StoreNodes;
import lorvotec.fileformat.UFNFilePath;
import lorvotec.fileformat.mapper.helpers.MapperClipboardToFF;
import lorvotec.fileformat.mapper.helpers.MapperErschemaToFF;
import lorvotec.fileformat.mapper.helpers.MapperOdlToFF;
import lorvotec.fileformat.mapper.helpers.MapperRSQueryToFF;
import lorvotec.fileformat.mapper.helpers.MapperRSToFF;
import lorvotec.fileformat.mapper.helpers.MapperRepositoryToFF;
import lorvotec.fileformat.mapper.helpers.MapperUfnToFF;

import ocean.common.Err;

/**
 * Inverse of MapperFromFF: turns lorvotec.reportschema objects back into file-format objects, with
 * the same field order and the same optional fields.
 */
public class MapperToFF {
       
    private static StoreNode map(lorvotec.reportschema.fileFormat.StoreNode s) {
        return StoreNode.create(s.getText(), map(s.getClipboardOpt()), map(s.getChildren()));
    }

    private static StoreNodes map(lorvotec.reportschema.fileFormat.StoreNodes s) {
        StoreNodes res = StoreNodes.EMPTY;
        for (int i = 0; i < s.size(); i++) {
            res = res.add(map(s.get(i)));
        }
        return res;
    }    
    
    /**
     * Argument order must match LorvotecGrs.create; data limits, both oddl parts, the data limit
     * query and the ufn file come from tryGet accessors and go through tryMap, and the rest are
     * read with get and mapped with plain map.
     */
    public static LorvotecGrs map(lorvotec.reportschema.fileFormat.LorvotecGrs s) {
        return LorvotecGrs.create(
                MapperRSToFF.map(s.getRpt()),
                MapperOdlToFF.map(s.getData()),
                MapperOdlToFF.tryMap(s.tryGetDataLimits()),
                MapperErschemaToFF.tryMap(s.tryGetOddl()),
                MapperErschemaToFF.tryMap(s.tryGetOddlSchema()),
                MapperRSQueryToFF.map(s.getArgs()),
                MapperRSQueryToFF.tryMap(s.tryGetDataLimit()),
                MapperUfnToFF.map(s.getServer()),
                tryMap(s.tryGetUfnFile()));
    }

    /**
     * Repository content and its ufn part are converted independently by their own helpers and
     * then combined.
     */
    public static ReportRepositoryFile map(lorvotec.reportschema.repository.ReportRepositoryFile s) {
        return ReportRepositoryFile.create(MapperRepositoryToFF.map(s.getRep()), MapperUfnToFF.map(s.getUfn()));
    }

    
    public static LorvotecUfn map(lorvotec.reportschema.fileFormat.LorvotecUfn s) {
        return LorvotecUfn.create(MapperUfnToFF.map(s.getUfn()));
    }

    private static RSClipboardOption map(lorvotec.reportschema.fileFormat.RSClipboardOption r) {
        if (r.isNone()) {
            return RSClipboardOption.createNone();
        }
        if (r.isClipboard()) {
            return RSClipboardOption.createClipboard(MapperClipboardToFF.map(r.asClipboard()));
        }
        throw Err.errM(r);
    }
    
    /**
     * Both the path and the file strings are passed through unchanged.
     */
    private static UFNFilePath map(lorvotec.reportschema.fileFormat.UFNFilePath u) {
        return UFNFilePath.create(u.getUfnPath(), u.getUfnFile());
    }

    /**
     * Null stays null, so a LorvotecGrs without a ufn file maps to one without it; any other value
     * goes to the UFNFilePath overload.
     */
    private static UFNFilePath tryMap(lorvotec.reportschema.fileFormat.UFNFilePath pOrNull) {
        if (pOrNull == null) {
            return null;
        }
        return map(pOrNull);
    }

}
