/*
 * Maintains the list of derived attribute expressions in a UFSchema and their effect on an ER
 * schema. Lookup, removal and replacement all match on the pair of entity and attribute. Setting
 * an expression first removes the first existing match, so it replaces that entry instead of
 * sitting beside it. checkDAG tentatively installs an expression and runs a depth-first search
 * whose edges are the references each expression makes to other expressions in the list; reaching
 * a node still on the search path reports a cycle. Other methods add expressions as typed fields
 * of their entities, turn candidates into plainly formatted expressions with names, pick a free
 * attribute name and change an expression's format.
 */
package lorvotec.ufn.impl;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityAttrRefs;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.PrevElem;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.ufn.intf.types.BreakSymbolFormat;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.ExprFormatKind;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFPotExpr;
import lorvotec.ufn.intf.types.UFPotExprs;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaElem;

import ocean.common.Err;

public class UFExpressions {
   /**
    * Linear scan returning the first entry whose entity and attribute both match, or null when
    * none does.
    */
   public static UFExpr tryGetUFExpr(UFExprs exprs, EntityRef ent, AttrRef attr) {
      for (int i = 0; i < exprs.size(); ++i) {
         if (matches(exprs.get(i), ent, attr)) {
            return exprs.get(i);
         }
      }
      return null;
   }

   private static boolean matches(UFExpr expr, EntityRef ent, AttrRef attr) {
      return expr.getEntity().eq(ent) && expr.getAttr().eq(attr);
   }

   /**
    * Removes the expression and also its name entry, which is keyed as a UF-expression schema
    * element for the same entity and attribute.
    */
   public static UFSchema removeUFExpr(UFSchema ufs, EntityAttrRef attr) {
      ufs = ufs.setExprs(removeUFExpr(ufs.getExprs(), attr.getEntity(), attr.getAttr()));
      UFNames names = UFNImplHelpers.removeUFName(ufs.getNames(), UFSchemaElem.createUfExpr(attr));
      ufs = ufs.setNames(names);
      return ufs;
   }

   /**
    * Only the first match is removed; when nothing matches the list is returned as given.
    */
   private static UFExprs removeUFExpr(UFExprs exprs, EntityRef ent, AttrRef attr) {
      for (int i = 0; i < exprs.size(); ++i) {
         if (matches(exprs.get(i), ent, attr)) {
            return exprs.remove(i);
         }
      }
      return exprs;
   }

   public static UFSchema setUFExpr(UFSchema ufs, UFExpr ufe) {
      UFExprs exprs = setUFExpr(ufs.getExprs(), ufe);
      return ufs.setExprs(exprs);
   }

   /**
    * Remove then add, so an existing expression for the same entity and attribute is replaced.
    */
   private static UFExprs setUFExpr(UFExprs exprs, UFExpr ufe) {
      exprs = removeUFExpr(exprs, ufe.getEntity(), ufe.getAttr());
      return exprs.add(ufe);
   }

   /**
    * Returns true when the list, as it would be after setting ufe, has no dependency cycle.
    */
   public static boolean checkDAG(UFExprs exprs, UFExpr ufe, ERSchema er) {
      return checkDAG(setUFExpr(exprs, ufe), er);
   }

   private static boolean checkDAG(UFExprs exprs, ERSchema er) {
      // An empty list has no edges and so no cycle.
      if (exprs.size() == 0) {
         return true;
      }
      return new DagChecker(exprs, er).dfs();
   }

   // Depth-first search over expression dependencies; a node met again while on the stack means a cycle.
   private final static class DagChecker {
      private final UFExprs exprs;
      /**
       * mark records nodes ever visited; stack records nodes on the current search path, both
       * indexed like exprs.
       */
      private final boolean[] mark;
      private final boolean[] stack;
      private final ERSchema er;
      public DagChecker(UFExprs exprs, ERSchema er) {
         this.exprs = exprs;
         this.er = er;
         int n = exprs.size();
         this.mark = new boolean[n];
         this.stack = new boolean[n];
      }
      public boolean dfs() {
         // Starting from every index covers expressions not reachable from others; already
         // finished nodes return true at once.
         for (int i = 0; i < exprs.size(); ++i) {
            if (!dfs(i)) {
               return false;
            }
         }
         return true;
      }
      public boolean dfs(int v) {
         // Example: A references B and B references A. dfs(A) sets stack[A], follows to B, B
         // follows back to A, finds stack[A] true and returns false.
         if (this.stack[v]) {
            return false;
         }
         if (this.mark[v]) {
            return true;
         }
         this.stack[v] = this.mark[v] = true;
         // Edges are the attribute references in v's expression, resolved against v's entity.
         EntityAttrRefs attrs = extractAttrRefs(exprs.get(v), er);
         int[] edges = filterUFExprRefs(attrs);
         for (int i = 0; i < edges.length; ++i) {
            if (!dfs(edges[i])) {
               return false;
            }
         }
         // Cleared only after all successors succeed; on failure the whole search stops, so
         // leftover flags are never read.
         this.stack[v] = false;
         return true;
      }
      private int[] filterUFExprRefs(EntityAttrRefs attrs) {
         // References to plain attributes are dropped; only those naming another expression become
         // edges, mapped to its list index.
         attrs = filterUFExprs(attrs, exprs);
         int[] res = new int[attrs.size()];
         for (int i = 0; i < attrs.size(); ++i) {
            res[i] = findIx(attrs.get(i), exprs);
            // filterUFExprs kept only references findIx can locate, so -1 here would mean the list
            // and references disagree.
            Err.ensure(res[i] != -1);
         }
         return res;
      }
   }

   /**
    * Index of the first expression matching the reference's entity and attribute, or -1.
    */
   private static int findIx(EntityAttrRef ref, UFExprs exprs) {
      for (int i = 0; i < exprs.size(); ++i) {
         if (matches(exprs.get(i), ref.getEntity(), ref.getAttr())) {
            return i;
         }
      }
      return -1;
   }

   private static EntityAttrRefs filterUFExprs(EntityAttrRefs attrs, UFExprs exprs) {
      EntityAttrRefs res = EntityAttrRefs.EMPTY;
      for (int i = 0; i < attrs.size(); ++i) {
         EntityAttrRef attr = attrs.get(i);
         if (findIx(attr, exprs) != -1) {
            res = res.add(attr);
         }
      }
      return res;
   }

   public static EntityAttrRefs extractAttrRefs(UFExpr expr, ERSchema er) {
      // The environment is a single stack item for the expression's entity, with an unknown
      // identifier, no previous element and empty parameters, so references in the expression
      // resolve against that entity.
      return ODLFactory.create().extractAttrRefs(expr.getExpr(), 
            QueryEnv.create(EnvStack.EMPTY.add(EnvStackItem.create(EnvItem.mkEntity(EntityRefOption.createEntity(expr.getEntity())
                  , false) , EnvItems.EMPTY, EnvIdent.createUnknown(), PrevElem.createNone() , null))
            , RSQueryParams.EMPTY , RSQueryValueParams.EMPTY) , er);
   }

   public static ERSchema addUFExprs(ERSchema er, UFExprs exprs) {
      for (int i = 0; i < exprs.size(); ++i) {
         er = putUFExpr(er, exprs.get(i));
      }
      return er;
   }

   /**
    * Entities absent from the schema are skipped; otherwise the attribute key is set to a field of
    * the expression's type, overwriting any attribute already under that key.
    */
   private static ERSchema putUFExpr(ERSchema er, UFExpr ufe) {
      String key = ufe.getEntity().getEntityName();
      EntityDefs ents = er.getEntities();
      Entity ent = ents.tryGet(key);
      if (ent == null) {
         return er;
      }
      RecAttrType attrs = ent.getAttr();
      attrs = attrs.put(ufe.getAttr().getKey(), FieldAttrType.create(ufe.getType(), true));
      ent = ent.setAttr(attrs);
      ents = ents.put(key, ent);
      return er.setEntities(ents);
   }

   /**
    * Expressions and names are accumulated locally and written back to the schema once at the end;
    * each candidate gets plain format with no break symbol.
    */
   public static UFSchema addUFExprs(UFSchema ufs, UFPotExprs exprs) {
      UFExprs ufe = ufs.getExprs();
      UFNames ufn = ufs.getNames();
      for (int i = 0 ; i < exprs.size() ; ++i) {
         UFPotExpr expr = exprs.get(i);
         ufe = setUFExpr(ufe , toExpr(expr));
         ufn = UFNImplHelpers.setAttrName(ufn, EntityAttrRef.create(expr.getEntity(), expr.tryGetAttr()) ,
               expr.tryGetName(), ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone()));
      }
      return ufs.setExprs(ufe).setNames(ufn);
   }

   private static UFExpr toExpr(UFPotExpr expr) {
      return UFExpr.create(expr.getEntity(), expr.tryGetAttr(),
            expr.getExpr(), expr.getType(), ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone()));
   }

   /**
    * Returns null when the entity is not in the schema. Example: with "total" and "total1" taken,
    * ufName "total" yields "total2"; the loop has no upper bound and ends at the first free name.
    */
   public static AttrRef findUnusedAttr(ERSchema er, EntityRef ent, String ufName) {
      Entity entity = er.getEntities().tryGet(ent.getEntityName());
      if (entity == null) {
         return null;
      }
      RecAttrType attrs = entity.getAttr();
      if (!attrs.hasKey(ufName)) {
         return AttrRef.create(ufName);
      }
      // Append an increasing number until the name is free.
      for (int i = 1; ; ++i) {
         String name = ufName + i;
         if (!attrs.hasKey(name)) {
            return AttrRef.create(name);
         }
      }
   }

   /**
    * An unknown entity and attribute pair leaves the schema unchanged.
    */
   public static UFSchema setUFExprFormat(UFSchema ufs, EntityAttrRef attr,
         ExprFormat format) {
      UFExpr ufe = tryGetUFExpr(ufs.getExprs(), attr.getEntity(), attr.getAttr());
      if (ufe == null) {
         return ufs;
      }
      ufe = ufe.setFormat(format);
      UFExprs exprs = setUFExpr(ufs.getExprs(), ufe);
      return ufs.setExprs(exprs);
   }
}
