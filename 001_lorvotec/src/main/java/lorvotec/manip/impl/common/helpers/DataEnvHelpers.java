/*
 * Static helpers that read and translate the query environment held by a DataEnv. That environment
 * is a stack of entries, each with a main item and numbered sub-items, plus named entity and value
 * parameters. A local reference picks an entry by stack index and an item by item index: item 0 is
 * the entry's main item and item k is sub-item k-1. getStackEntitiesInfo, isEntity, isValue and
 * tryGetItem all use this scheme. Other helpers build empty environments and parameter maps,
 * rebase local references onto a stack of another height, and compare stacks by their identifiers.
 */
package lorvotec.manip.impl.common.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.AllParams;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.EntityInfo;
import lorvotec.manip.impl.types.EntityInfoArray;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParams;

import ocean.common.Err;

public class DataEnvHelpers {

  public static QueryEnv toQueryEnv(DataEnv env) {
    return env.getEnv();
  }

  public static RSQueryParams getParams(DataEnv env) {
    return env.getEnv().getParams();
  }

  public static int getStackSize(final DataEnv env) {
    return env.getEnv().getStack().size();
  }

  public static EntityType tryGetEntity(final DataEnv env, EnvRef envRef) {
    return ODLFactory.createEnvHelpers().tryResolveEntityRef(envRef, toQueryEnv(env));
  }

  /**
   * Each entity parameter becomes a query parameter under the same key, holding the entry's entity
   * reference; put returns the updated map, so the result is reassigned on each pass.
   */
  private static RSQueryParams toQueryParams(RSEntityParams params) {
    RSEntityParams.Entry[] vs= params.getAll();
    RSQueryParams ret= RSQueryParams.EMPTY;
    for(int i= 0; i < vs.length; i++)
      ret= ret.put(vs[i].key, vs[i].value.getRef());
    return ret;
  }

  public static DataEnv createEmpty(
    RSEntityParams params,
    RSQueryValueParams vparams
  ) {
    // The new environment has no stack entries; only the entity and value parameter sets are
    // filled.
    QueryEnv env= QueryEnv.create(
      EnvStack.EMPTY,
      toQueryParams(params),
      vparams
    );
    return DataEnv.create(env);
  }

  /**
   * Collects entity info for the entity items on the stack, entry by entry and, within an entry,
   * main item first. Each info carries the local reference that addresses it, e.g. the second
   * sub-item of entry 3 gets (3, 2). With iterate true, only iterating entity types are kept.
   */
  public static EntityInfoArray getStackEntitiesInfo(
    final DataEnv env,
    final boolean iterate
  ) {
    EnvStack stack= env.getEnv().getStack();
    EntityInfoArray ret= EntityInfoArray.EMPTY;
    for(int i= 0; i < stack.size(); i++) {
      EnvStackItem elem= stack.get(i);
      EntityInfo info= tryGetStackItemEntityInfo(
        elem.getItem(),
        EnvRefKind.mkLocal(i, 0),
        iterate
      );
      if(info != null)
        ret= ret.add(info);
      for(int j= 0; j < elem.getItems().size(); j++) {
        info= tryGetStackItemEntityInfo(
          elem.getItems().get(j),
          EnvRefKind.mkLocal(i, 1 + j),
          iterate
        );
        if(info != null)
          ret= ret.add(info);
      }
    }
    return ret;
  }

  private static EntityInfo tryGetStackItemEntityInfo(
    final EnvItem item,
    EnvRefKind envRef,
    final boolean iterate
  )
    throws Error {
    // Value items give null, and any item that is neither an entity nor a value throws an
    // inconsistent-schema error.
    EntityInfo info= null;
    if(item.isEntity()) {
      EntityType entType= item.asEntity();
      // The test reduces to getIterate() || !iterate: iterating entities always pass, and
      // non-iterating ones pass only when iterate is false.
      if(
        entType.getIterate()
          || !entType.getIterate() && !iterate
      ) {
        EntityRef ent= EntityRefHelpers.tryGetEntity(entType);
        // An entity type with no concrete entity reference yields null, which the caller skips.
        if(ent != null)
          info= EntityInfo.create(
            ent,
            EnvRef.create(envRef, ent)
          );
      }
    } else if(!item.isValue())
      throw ManipErrors.inconsistentSchema();
    return info;
  }

  /**
   * Builds a parameter map in which entity parameters map to their titles and value parameters map
   * to their own key.
   */
  public static
  AllParams getAllParams(RSEntityParams entParams, RSQueryValueParams vParams) {
    AllParams params= AllParams.EMPTY;
    RSEntityParams.Entry[] allEntParams= entParams.getAll();
    for(int i= 0; i < allEntParams.length; i++)
      params= params.put(
        allEntParams[i].key,
        allEntParams[i].value.getTitle()
      );
    RSQueryValueParams.Entry[] allVParams= vParams.getAll();
    for(int i= 0; i < allVParams.length; i++)
      params= params.put(
        allVParams[i].key,
        allVParams[i].key
      );
    return params;
  }

  public static ExprDict toExprDict(NewExprDict dict) {
    NewExprDict.Entry[] allExprs= dict.getAll();
    ExprDict exprs= ExprDict.EMPTY;
    for(int i= 0; i < allExprs.length; i++) {
      NewExprDict.Entry expr= allExprs[i];
      // A null entry is reported as an internal error instead of being skipped.
      if(expr == null)
        throw ManipErrors.internalError();
      exprs= exprs.put(expr.key, expr.value);
    }
    return exprs;
  }

  /**
   * Get reference to the stack with respect of positions in input stack and output one
   */
  public static EnvRefKind getAbsoluteRef(
    final DataEnv localEnv,
    final EnvRefKind ref,
    final int baseH,
    final int stackOffset
  ) {
    // Parameter references do not depend on stack height and are returned unchanged.
    if(ref.isParam())
      return ref;
    else if(ref.isLocal()) {
      // depth is the stack size minus baseH. A local index below depth cannot be rebased and
      // raises an internal error; otherwise the index is shifted down by depth and up by
      // stackOffset. Example: stack size 5 and baseH 2 give depth 3, so index 4 with offset 1
      // becomes 2, while index 2 throws.
      int depth= getStackSize(localEnv) - baseH;
      LocalEnvRef giRef= ref.asLocal();
      if(giRef.getStackIx() < depth)
        throw ManipErrors.internalError();
      return EnvRefKind.createLocal(
        giRef.setStackIx(
          giRef.getStackIx() - depth + stackOffset
        )
      );
    } else throw ManipErrors.inconsistentSchema();
  }

  public static int asLocal(EnvRef envRef) {
    EnvRefKind kind = envRef.getRef();
    // Parameter references map to 0 and local ones to their stack index; any other kind fails
    // through Err.errM.
    if(kind.isParam()) return 0;
    else if (kind.isLocal()) {
      return kind.asLocal().getStackIx();
    } else throw Err.errM(kind);
  }

  public static boolean isFree(
    final DataEnv localEnv,
    final int ref,
    final int baseH,
    final boolean insideHExpr
  ) {
    // Example: stack size 5 and baseH 2 give diff 3. Index 4 is then free, index 3 is free only
    // when insideHExpr is false, and index 2 is not free.
    int diff= getStackSize(localEnv) - baseH;
    return ref > diff || ref == diff && !insideHExpr;
  }

  public static boolean isValidPrefix(
    EnvStack prefix,
    EnvStack full
  ) {
    int size= prefix.size();
    int fullSize= full.size();
    if(size > fullSize)
      return false;
    // The prefix is matched against the last size entries of full, position by position, so an
    // empty prefix always matches and one longer than full never does.
    int offset= fullSize - size;
    for(int i= 0; i < size; i++) {
      if(!isSameIdent(prefix.get(i).getIdent(), full.get(i + offset).getIdent()))
        return false;
    }
    return true;
  }

  /**
   * Two identifiers match only when both are named and equal; an unknown on either side never
   * matches, and any other kind throws.
   */
  private static boolean isSameIdent(final EnvIdent exprIdent, final EnvIdent envIdent) {
    if(exprIdent.isIdent()) {
      if(envIdent.isIdent())
        return exprIdent.asIdent().equals(
          envIdent.asIdent()
        );
      else if(envIdent.isUnknown())
        return false;
      else throw Err.errM(envIdent);
    } else if(exprIdent.isUnknown())
      return false;
    else throw Err.errM(exprIdent);
  }

  /**
   * Free variables from the prefix
   */
  public static int getAgrEnvSize(EnvStack exprStack, EnvStack envStack) {
    boolean stop= false;
    // Drops leading entries from both stacks while their identifiers match, then returns how many
    // env entries remain. Example: expr [a, b] and env [a, c, d] drop a, stop at b versus c, and
    // return 2.
    while(!stop && envStack.size() > 0 && exprStack.size() > 0) {
      if(isSameIdent(exprStack.get(0).getIdent(), envStack.get(0).getIdent())) {
        exprStack= exprStack.remove(0);
        envStack= envStack.remove(0);
      } else stop= true;
    }
    return envStack.size();
  }

  public static boolean isEntity(
    final DataEnv dataEnv,
    final EnvRefKind envRefKind
  ) {
    QueryEnv env= dataEnv.getEnv();
    // A parameter counts as an entity only if the entity parameter map has an entry under its
    // name.
    if(envRefKind.isParam()) {
      EntityRef entRef= env.getParams().tryGet(envRefKind.asParam());
      if(entRef == null)
        return false;
      return true;
    }
    else if(envRefKind.isLocal()) {
      LocalEnvRef giRef= envRefKind.asLocal();
      EnvItem subItem= tryGetItem(env, giRef);
      // A reference past the stack or past an entry's items is reported as not an entity, not as
      // an error.
      if(subItem == null)
        return false;
      if(subItem.isEntity())
        return true;
      else if(subItem.isValue())
        return false;
      else throw ManipErrors.inconsistentSchema();
    } else throw ManipErrors.inconsistentSchema();
  }

  private static
  EnvItem tryGetItem(final QueryEnv env, final LocalEnvRef giRef) {
    EnvStackItem item= tryGetEnvStackItem(
      env.getStack(),
      giRef.getStackIx()
    );
    if(item == null)
      return null;
    return tryGetSubItem(item, giRef.getItemIx());
  }

  private static EnvItem tryGetSubItem(final EnvStackItem item, int itemIx) {
    if(itemIx == 0)
      return item.getItem();
    EnvItems items= item.getItems();
    // Item index k above 0 addresses sub-item k-1; the bounds check gives null outside the
    // sub-items.
    itemIx--;
    if(itemIx < items.size() && itemIx >= 0)
      return items.get(itemIx);
    else return null;
  }

  private static EnvStackItem tryGetEnvStackItem(EnvStack stack, final int stackIdx) {
    // Indices at or beyond the stack size give null.
    if(stackIdx < stack.size())
      return stack.get(stackIdx);
    return null;
  }

  public static boolean isGroup(DataEnv dataEnv, int stackIdx) {
    QueryEnv env= dataEnv.getEnv();
    EnvStackItem stackItem= tryGetEnvStackItem(env.getStack(), stackIdx);
    // An entry counts as a group when tryGetGroup returns one; a missing entry is not a group.
    if(stackItem == null) return false;
    else return stackItem.tryGetGroup() != null;
  }

  public static boolean isValue(DataEnv dataEnv, LocalEnvRef valueRef) {
    QueryEnv env = dataEnv.getEnv();
    EnvItem subItem = tryGetItem(env, valueRef);
    if(subItem == null) return false;
    if(subItem.isEntity()) return false;
    else if(subItem.isValue()) return true;
    else throw ManipErrors.inconsistentSchema();
  }

  public static EnvIdent getIdent(final EnvRef envRef, final DataEnv env) {
    EnvRefKind ref=envRef.getRef();
    // Parameter references use the parameter name as a named identifier. Local references use
    // their stack entry's identifier, or unknown when the index is past the stack.
    if(ref.isParam())
      return EnvIdent.createIdent(ref.asParam());
    if(ref.isLocal()) {
      int stackIdx=ref.asLocal().getStackIx();
      EnvStackItem stackItem=tryGetEnvStackItem(env.getEnv().getStack(),stackIdx);
      if(stackItem==null) return EnvIdent.createUnknown();
      else return stackItem.getIdent();
    }
    throw Err.errM(ref);
  }

}
