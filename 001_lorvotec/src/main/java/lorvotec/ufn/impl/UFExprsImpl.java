/*
 * Implements UFExprsIntf by forwarding every method to the static UFExpressions helpers.
 * tryFindUnusedAttr forwards to findUnusedAttr, and extractEntityAttrRefs swaps its argument
 * order.
 */
package lorvotec.ufn.impl;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityAttrRefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.ufn.intf.UFExprsIntf;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFPotExprs;
import lorvotec.ufn.intf.types.UFSchema;

public class UFExprsImpl implements UFExprsIntf {
   public UFExpr tryGetUFExpr(UFExprs exprs, EntityRef ent, AttrRef attr) {
      return UFExpressions.tryGetUFExpr(exprs, ent, attr);
   }

   public UFSchema removeUFExpr(UFSchema ufs, EntityAttrRef attr) {
      return UFExpressions.removeUFExpr(ufs, attr);
   }

   public UFSchema setUFExpr(UFSchema ufs, UFExpr ufe) {
      return UFExpressions.setUFExpr(ufs, ufe);
   }

   /**
    * True when adding or replacing ufe keeps the expression dependencies free of cycles.
    */
   public boolean checkDAG(UFExprs exprs, UFExpr ufe, ERSchema er) {
      return UFExpressions.checkDAG(exprs, ufe, er);
   }

   public ERSchema addUFExprs(ERSchema er, UFExprs exprs) {
      return UFExpressions.addUFExprs(er, exprs);
   }

   public UFSchema addUFExprs(UFSchema ufs, UFPotExprs exprs) {
      return UFExpressions.addUFExprs(ufs, exprs);
   }

   /**
    * Returns null when the entity is not in the schema; otherwise appends a number to ufName if
    * needed.
    */
   public AttrRef tryFindUnusedAttr(ERSchema er, EntityRef ent, String ufName) {
      return UFExpressions.findUnusedAttr(er, ent, ufName);
   }

   public UFSchema setUFExprFormat(UFSchema ufs, EntityAttrRef attr,
         ExprFormat format) {
      return UFExpressions.setUFExprFormat(ufs, attr, format);
   }

   /**
    * Returns every attribute reference in the expression, resolved against the expression's own
    * entity.
    */
   public EntityAttrRefs extractEntityAttrRefs(ERSchema er, UFExpr expr) {
      return UFExpressions.extractAttrRefs(expr, er);
   }
}
