/*
 * Collects typed candidate expressions from a query tree. extractPotExprs builds a fresh helper
 * for one query and walks the root node and its nested iteration nodes depth-first. Before
 * descending into an iteration's node, it extends the query environment with that iteration's key.
 * Each value expression found in a node's variables goes both to UFPotExprExtractor and to type
 * resolution. A candidate is kept only when both succeed, and the gathered list is then reduced to
 * one entry per expression text.
 */
package lorvotec.ufn.impl;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.TrustedEnvUtilsIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.ufn.intf.types.UFPotExpr;
import lorvotec.ufn.intf.types.UFPotExprs;
import lorvotec.ufn.intf.types.UFPotExprsDict;

import ocean.common.Err;

public class UFExprWizardHelper {
   private final ERSchema er;
   private final RSQuery query;

   private final TrustedEnvUtilsIntf trusted;
   
   /**
    * Accumulator shared by the process methods during one traversal; it is reassigned with the
    * result of each add rather than changed in place.
    */
   private UFPotExprs pots = UFPotExprs.EMPTY;
   
   private UFExprWizardHelper(ERSchema er , RSQuery query) {
      this.er = er;
      this.trusted = ODLFactory.createTrustedEnvUtils(er);
      this.query = query;
   }
   
   public static UFPotExprs extractPotExprs(RSQuery query , ERSchema er) {
      // A new helper per call means pots never carries candidates over from an earlier query.
      UFPotExprs exprs = new UFExprWizardHelper(er , query).doExtract(query);
      exprs = makeUnique(exprs);
      return exprs;
   }
   
   // Drops duplicates, keyed by the textual form of the expression.
   private static UFPotExprs makeUnique(UFPotExprs exprs) {
      UFPotExprsDict exprsDict = UFPotExprsDict.EMPTY;
      int size = exprs.size();
      for (int i = 0; i < size; ++i) {
         UFPotExpr expr = exprs.get(i);
         
         // The key is the expression's toString, so two candidates with the same text but
         // different types or names collapse into a single entry.
         exprsDict = exprsDict.put(expr.getExpr().toString() , expr);
      }
      UFPotExpr[] exprsTab = exprsDict.getAllValues();
      size = exprsTab.length;
      exprs = UFPotExprs.EMPTY;
      for (int i = 0; i < size; ++i) {
         exprs = exprs.add(exprsTab[i]);
      }
      return exprs;
   }
   
   private UFPotExprs doExtract(RSQuery query) {
      // Every environment used below is derived from this root one, either directly or through
      // extendEnv on an iteration.
      QueryEnv env = ODLFactory.createEnvHelpers().mkRootEnv(query);
      process(query.getRoot() , env);
      return this.pots;
   }

   private void process(RSQueryNode node, QueryEnv env) {
      QueryVars vars = node.getVars();
      // Variables of a node are handled first in the node's own environment; each iteration's
      // subtree then gets an environment extended with that iteration's key as identifier.
      for (int i = 0; i < vars.size(); ++i) {
         process(vars.get(i).getExpr() , env);
      }
      QueryIters iters = node.getIters();
      for (int i = 0; i < iters.size() ; ++i) {
         QueryIter iter = iters.get(i);
         process(iter.getNode() , 
               trusted.extendEnv(env , iter.getExpr().getIter() , EnvIdent.createIdent(iter.getKey())));
      }
   }

   private void process(QueryVarExpr expr, QueryEnv env) {
      if (expr.isValueExpr()) {
         process(expr.asValueExpr(), env);
      } else {
         // Identifier expressions yield no candidate and are silently skipped; any kind that is
         // neither value nor identifier raises an error.
         if (!expr.isIdentExpr()) {
            throw Err.errM(expr);
         }
      }
   }

   private void process(ValueExpr expr, QueryEnv env) {
      tryAdd(expr , env);
   }

   private void tryAdd(ValueExpr expr, QueryEnv env) {
      UFPotExpr pot = tryExtractUFPotExpr(expr , env);
      // The type is resolved even when extraction returned null; the candidate is stored only if
      // both are non-null.
      DataType type = ODLFactory.create().tryResolveType(expr, env, er);
      if (type != null && pot != null) {
         // The resolved type is stamped onto the candidate before it is stored.
         pot = pot.setType(type);
         this.pots = this.pots.add(pot);
      }
   }

   private UFPotExpr tryExtractUFPotExpr(ValueExpr expr, QueryEnv env) {
      return new UFPotExprExtractor(er).tryExtract(expr , env);
   }
}
