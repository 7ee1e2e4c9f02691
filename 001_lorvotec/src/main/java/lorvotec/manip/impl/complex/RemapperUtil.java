/*
 * Works out the data remappers a paste needs, according to the clipboard kind, and hands the work
 * to DataContextUtil. An empty clipboard needs none, content passes its own data context and
 * content, and an entity part is reduced to an entity tail and an attribute flag. A value
 * clipboard uses the value-specific call, which receives no UFNames. It also exposes the value
 * parameter name that Paste uses, so the remappers and the pasted expression agree on one name.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.clipboard.EntityPart;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.Qty;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.clipboard.TailIdent;
import lorvotec.reportschema.clipboard.TailKind;
import lorvotec.reportschema.clipboard.ValueClipboardExt;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.ufn.intf.types.UFNames;

public class RemapperUtil
{
  /**
   * Public entry point; it forwards every argument unchanged to getRemappers.
   */
  public static DataRemapperArray getPasteRemappers(UserdefERSchema schema, 
                                                    ReportSchema report,
                                                    RSPlace place, 
                                                    RSClipboard clipboard,
                                                    boolean special,
                                                    UFNames ufn) {
    return getRemappers(schema, report, place, clipboard, special, ufn);    
  }
  
  /**
   * Add-param, optional add-param and V-param actions count as adding a parameter; link,
   * link-to-value, domain-all, iteration-group and function actions do not; any other action kind
   * throws.
   */
  private static boolean isAddParam(RemapperAction act) {
    if ( act.isAddParam() || act.isAddOptParam() || act.isAddVParam() ) {
      return true;
    } else if ( act.isLinkTo() || act.isDomainAll() || act.isIterGroup() || act.isLinkToValue() || act.isFunction()) {
      return false;
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }
  
  /**
   * Returns true only for a value clipboard; empty, content and entity-part clipboards give false,
   * and an unknown kind throws.
   */
  private static boolean isValueClipboard(RSClipboard clipboard) {
    if ( clipboard.isEmpty() || clipboard.isContent() || clipboard.isEntityPart() ) {
      return false;
    } else if ( clipboard.isValue() ) {
      return true;
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }
  
  
  
  /**
   * The checks run in the same order as in Paste.paste, so each clipboard kind maps to one
   * remapper computation; an empty clipboard yields DataRemapperArray.EMPTY without calling
   * DataContextUtil.
   */
  private static DataRemapperArray getRemappers(UserdefERSchema schema, 
                                      ReportSchema report, 
                                      RSPlace place,
                                      RSClipboard clipboard,
                                      boolean special,
                                      UFNames ufn) {
    if ( clipboard.isEmpty() ) {
      return createEmptyRemappers();
    } else if ( clipboard.isContent() ) {
      return getRemappersForContent(schema, report, place, clipboard.asContent(), special, ufn);
    } else if ( clipboard.isEntityPart() ) {
      return getRemappersForEntity(schema, report, place, clipboard.asEntityPart(), special, ufn);
    } else if ( clipboard.isValue() ) {
      return getRemappersForValue(schema, report, place, clipboard.asValue(), special);
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }
  
  private static DataRemapperArray getRemappersForEntity(UserdefERSchema schema, 
                                               ReportSchema report, 
                                               RSPlace place,
                                               EntityPart ref,
                                               boolean special,
                                               UFNames ufn) {
    DataRemapperArray arr = DataRemapperArray.EMPTY;
    // The tail and the attribute flag both come from the entity part, and both helpers throw on a
    // kind that is neither entity, attribute nor function.
    arr = DataContextUtil.getRemappersForEntity(schema, getTail(ref), report, place, special, isAttribute(ref), ufn);
    return arr;
  }
  
  /**
   * Only an attribute part counts as an attribute; entity and function parts give false.
   */
  private static boolean isAttribute(EntityPart ref) {
    if ( ref.isEntity() || ref.isFun() ) {
      return false;
    } else if ( ref.isAttr() ) {
      return true;
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }
  
  /**
   * Entity and attribute parts already carry a tail, but a function part does not, so one is built
   * for it.
   */
  private static EntityTail getTail(EntityPart ref) {
    if ( ref.isEntity() ) {
      return ref.asEntity().getTail();
    } else if ( ref.isAttr() ) {
      return ref.asAttr().getTail();
    } else if ( ref.isFun() ) {
      // The element type is the entity named after the function, and its entity name is also
      // passed as the tail's last argument.
      EntityRef elemType = EntityRef.create(ref.asFun().getRef().getFn());
      // The synthetic tail has the function kind, no identifier, empty link paths and a quantity
      // of many.
      return EntityTail.create(TailKind.createFunction(),
                               TailIdent.createNone(),
                               elemType,
                               LinkPath.EMPTY,
                               false,
                               LinkPath.EMPTY,
                               Qty.createMany(),
                               true,
                               elemType.getEntityName());   
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }
  
  
  private static DataRemapperArray getRemappersForContent(UserdefERSchema schema, 
                                                ReportSchema report, 
                                                RSPlace place,
                                                ContentClipboardExt clipboard,
                                                boolean special,
                                                UFNames ufn) {
    return DataContextUtil.getRemappers(
                        schema, 
                        clipboard.getContext(), 
                        clipboard.getContent(), 
                        report, 
                        place,
                        special,
                        ufn);
  }
  
  private static DataRemapperArray getRemappersForValue(UserdefERSchema schema, 
                                                        ReportSchema report, 
                                                        RSPlace place,
                                                        ValueClipboardExt clipboard,
                                                        boolean special) {
    // Unlike the entity and content paths, no UFNames are passed for a value clipboard.
    return DataContextUtil.getRemappersForValue(schema, report, place, clipboard, special);
  }
  
  private static DataRemapperArray createEmptyRemappers() {
    return DataRemapperArray.EMPTY;
  }
  
  public static String getValueClipParamName() {
    return DataContextUtil.getValueClipParamName();
  }
  
}
