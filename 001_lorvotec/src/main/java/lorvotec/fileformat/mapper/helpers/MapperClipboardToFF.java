/*
 * Writes report-schema clipboard contents into the file-format clipboard types. It mirrors
 * MapperClipboardFromFF, recognising the same six cases, so a saved clipboard can be read back as
 * the same case. Payloads go to MapperRSToFF, MapperRSQueryToFF, MapperErschemaToFF and
 * MapperOdlToFF.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.clipboard.AttributeClipboard;
import lorvotec.fileformat.types.clipboard.ClipboardDataContextOld;
import lorvotec.fileformat.types.clipboard.ContentClipboard;
import lorvotec.fileformat.types.clipboard.CutParClipboard;
import lorvotec.fileformat.types.clipboard.RSClipboardOld;

import ocean.common.Err;

public class MapperClipboardToFF {
  private static ClipboardDataContextOld map(
      lorvotec.reportschema.clipboard.ClipboardDataContextOld c) {
    // Params go through the schema mapper and vparams through the query mapper, matching the read
    // direction.
    return ClipboardDataContextOld.create(
        MapperRSToFF.map(c.getParams()), MapperRSQueryToFF.map(c.getVparams()));
  }

  /**
   * The case checks run in the same order as the reading mapper. A case not listed here throws
   * instead of being saved.
   */
  public static RSClipboardOld map(lorvotec.reportschema.clipboard.RSClipboardOld r) {
    if (r.isEmpty()) {
      return RSClipboardOld.createEmpty();
    }
    if (r.isContent()) {
      return RSClipboardOld.createContent(map(r.asContent()));
    }
    if (r.isCutPar()) {
      return RSClipboardOld.createCutPar(map(r.asCutPar()));
    }
    if (r.isEntity()) {
      return RSClipboardOld.createEntity(MapperErschemaToFF.map(r.asEntity()));
    }
    if (r.isAttribute()) {
      return RSClipboardOld.createAttribute(map(r.asAttribute()));
    }
    if (r.isValue()) {
      return RSClipboardOld.createValue(MapperOdlToFF.map(r.asValue()));
    }
    throw Err.errM(r);
  }

  /**
   * Cut-paragraph and content entries share the data-context conversion and differ only in the
   * factory they call.
   */
  private static CutParClipboard map(lorvotec.reportschema.clipboard.CutParClipboard c) {
    return CutParClipboard.create(map(c.getContext()), MapperRSToFF.map(c.getContent()));
  }

  private static ContentClipboard map(lorvotec.reportschema.clipboard.ContentClipboard c) {
    return ContentClipboard.create(map(c.getContext()), MapperRSToFF.map(c.getContent()));
  }

  private static AttributeClipboard map(lorvotec.reportschema.clipboard.AttributeClipboard a) {
    return AttributeClipboard.create(
        MapperErschemaToFF.map(a.getEntity()), MapperErschemaToFF.map(a.getAttribute()));
  }
}
