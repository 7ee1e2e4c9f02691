/*
 * Reads clipboard contents stored in file format back into report-schema clipboard objects. The
 * public map(RSClipboardOld) dispatches on the clipboard case and converts the payload through the
 * matching helper: MapperRSFromFF, MapperRSQueryFromFF, MapperErschemaFromFF or MapperOdlFromFF.
 * Content and cut-paragraph entries share one data-context conversion. A second public map
 * converts scalar link paths.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.odl.intf.types.query.AggrLinkPath;
import lorvotec.odl.intf.types.query.ScalarLinkPath;
import lorvotec.reportschema.clipboard.AttributeClipboard;
import lorvotec.reportschema.clipboard.ClipboardDataContextOld;
import lorvotec.reportschema.clipboard.ContentClipboard;
import lorvotec.reportschema.clipboard.CutParClipboard;
import lorvotec.reportschema.clipboard.RSClipboardOld;

import ocean.common.Err;

public class MapperClipboardFromFF {
  /**
   * Params and vparams are converted by different mappers: the schema mapper and the query mapper.
   */
  private static ClipboardDataContextOld map(
      lorvotec.fileformat.types.clipboard.ClipboardDataContextOld c) {
    return ClipboardDataContextOld.create(
        MapperRSFromFF.map(c.getParams()), MapperRSQueryFromFF.map(c.getVparams()));
  }

  /**
   * Tests empty, content, cut paragraph, entity, attribute and value in that order. A case
   * matching none of these throws.
   */
  public static RSClipboardOld map(lorvotec.fileformat.types.clipboard.RSClipboardOld r) {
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
      return RSClipboardOld.createEntity(MapperErschemaFromFF.map(r.asEntity()));
    }
    if (r.isAttribute()) {
      return RSClipboardOld.createAttribute(map(r.asAttribute()));
    }
    if (r.isValue()) {
      return RSClipboardOld.createValue(MapperOdlFromFF.map(r.asValue()));
    }
    throw Err.errM(r);
  }

  private static CutParClipboard map(lorvotec.fileformat.types.clipboard.CutParClipboard c) {
    return CutParClipboard.create(map(c.getContext()), MapperRSFromFF.map(c.getContent()));
  }

  private static ContentClipboard map(lorvotec.fileformat.types.clipboard.ContentClipboard c) {
    return ContentClipboard.create(map(c.getContext()), MapperRSFromFF.map(c.getContent()));
  }

  /**
   * Both the entity and the attribute are converted through the entity-relationship schema mapper.
   */
  private static AttributeClipboard map(lorvotec.fileformat.types.clipboard.AttributeClipboard a) {
    return AttributeClipboard.create(
        MapperErschemaFromFF.map(a.getEntity()), MapperErschemaFromFF.map(a.getAttribute()));
  }

  /**
   * An aggregated path is rebuilt from its link path and aggregate kind. A simple path is handed
   * whole to MapperRSQueryFromFF.
   */
  public static ScalarLinkPath map(lorvotec.fileformat.types.query.ScalarLinkPath s) {
    if (s.isAggr()) return ScalarLinkPath.createAggr(map(s.asAggr()));
    if (s.isSimple()) return ScalarLinkPath.createSimple(MapperRSQueryFromFF.map(s.asSimple()));
    throw Err.errM(s);
  }

  private static AggrLinkPath map(lorvotec.fileformat.types.query.AggrLinkPath a) {
    return AggrLinkPath.create(
        MapperRSQueryFromFF.map(a.getLinkPath()), MapperRSQueryFromFF.map(a.getAggrKind()));
  }
}
