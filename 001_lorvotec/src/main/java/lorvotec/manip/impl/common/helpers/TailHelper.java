/*
 * Follows an environment stack back from a position and joins the link paths found on the way into
 * one path. getRootPath asks tryGetNextRef about the item at pos. A link-expression item adds its
 * LinkPath in front of the path built so far and names the next stack position through
 * tryGetNextPos. The walk stops at an item with no previous element or at a parameter reference.
 * Two accessors read the entity reference and the value type from an EnvItem.
 */
package lorvotec.manip.impl.common.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.RootSearchRes;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.PrevElem;

public class TailHelper{

  /**
   * Example: if the item at 2 links by path B to local stack index 0, the walk moves to position
   * 3; if that item links by path A to a parameter, the result is A.concat(B), so earlier-stack
   * paths come first.
   */
  public static LinkPath getRootPath( EnvStack envStack, int pos){

    LinkPath rootPath = LinkPath.EMPTY;

    while(true){
      RootSearchRes searchRes = tryGetNextRef(envStack, pos);
      if( searchRes == null ) return rootPath;

      rootPath = searchRes.getNextPath().concat(rootPath);
      if( searchRes.tryGetNextStackPos() == null ) return rootPath;

      pos = searchRes.tryGetNextStackPos();
    }
  }

  /**
   * Gives null when the item has no previous element. Otherwise it gives the item's link path and
   * the next position, which is null for a parameter reference.
   */
  private static RootSearchRes tryGetNextRef( EnvStack envStack, int pos ){
    EnvStackItem item = envStack.get(pos);
    PrevElem prevElem = item.getPrevElem();

    if( prevElem.isLinkExpr() ){
      LinkExpr lExpr = prevElem.asLinkExpr();

      Integer newPos = tryGetNextPos( lExpr.getEnvRef().getRef(), pos);

      return RootSearchRes.create(lExpr.getLinkPath(), newPos);
    }else if( prevElem.isNone() ){
      return null;
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  // A local reference's stack index is relative to the position after the current one.
  private static Integer tryGetNextPos(EnvRefKind ek, int prevPos ){
    if( ek.isParam() ) return null;

    if( ek.isLocal() ){
      // Example: stack index 0 seen from position 2 gives position 3.
      return new Integer( ek.asLocal().getStackIx() + prevPos + 1);
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * An entity item gives its entity reference, and a value item gives its detail type.
   */
  public static EntityRefOption getEntity( EnvItem envItem ){
    if( envItem.isEntity() ){
      return envItem.asEntity().getEntity();
    }else if( envItem.isValue() ){
      return envItem.asValue().getDetailType();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * Entities have no value type, so they give null.
   */
  public static DataType tryGetValueType( EnvItem envItem ){
    if( envItem.isEntity() ){
      return null;
    }else if( envItem.isValue() ){
      return envItem.asValue().getType();
    }else{
      throw ManipErrors.inconsistentSchema();
    }
  }


}
