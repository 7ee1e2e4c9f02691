/*
 * Pairs the planner's CEnv with the ODL query environment it carries and keeps their scope stacks
 * in step as nested scopes are entered. Lookups turn an EnvRef or LocalEnvRef into the core table
 * or core value bound at a stack position, or ask the ODL helpers for types. pushEntity and
 * pushGBItems insert a new stack element at index 0, extend the query environment and return a new
 * Env. increaseCoreRefs adds one to every stored core ref, which matches CoreStack counting
 * coreRef from the top, and cut drops the inner scopes.
 */
package lorvotec.odl_sql.engine.planner.common;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.TrustedEnvUtilsIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.planner.types.CEnv;
import lorvotec.odl_sql.engine.planner.types.CEnvExprGBItem;
import lorvotec.odl_sql.engine.planner.types.CEnvFullGroupInfo;
import lorvotec.odl_sql.engine.planner.types.CEnvGBItem;
import lorvotec.odl_sql.engine.planner.types.CEnvGBItems;
import lorvotec.odl_sql.engine.planner.types.CEnvGroupInfo;
import lorvotec.odl_sql.engine.planner.types.CEnvItem;
import lorvotec.odl_sql.engine.planner.types.CEnvItems;
import lorvotec.odl_sql.engine.planner.types.CEnvLinkGBItem;
import lorvotec.odl_sql.engine.planner.types.CEnvParams;
import lorvotec.odl_sql.engine.planner.types.CEnvStack;
import lorvotec.odl_sql.engine.planner.types.CEnvStackElem;
import lorvotec.odl_sql.engine.planner.types.CoreTblRef;
import lorvotec.odl_sql.engine.planner.types.CoreValRef;
import lorvotec.odl_sql.engine.planner.types.GBItemRefs;

import ocean.common.Err;

public class Env {

  private final ERSchema er;
  private final CEnv env;
  private final TrustedEnvUtilsIntf trusted;

  private Env(CEnv env, ERSchema er) {
    this.env = env;
    this.er = er;
    // The trusted helper is built from the schema for every Env, including each one that mkEnv
    // derives.
    this.trusted = ODLFactory.createTrustedEnvUtils(er);
  }

  public static Env create(ERSchema er, CEnv cenv) {
    return new Env(cenv, er);
  }

  public CEnv getEnv() {
    return env;
  }

  @Override
  public String toString() {
    return CEnvPP.print(env);
  }

  /**
   * Params are looked up by name with tryGet. Local refs select a stack element and then an item
   * inside it, and that item must be an entity.
   */
  public CoreTblRef translateEntity(EnvRef ref) {
    EnvRefKind r = ref.getRef();
    if(r.isParam()) {
      return env.getParams().tryGet(r.asParam());
    }
    else if(r.isLocal()) {
      LocalEnvRef giRef = r.asLocal();
      return asEntity(env.getStack().get(giRef.getStackIx())
                                    .getItems().get(giRef.getItemIx()));
    }
    else throw Err.errM(r);
  }

  /**
   * A value in place of an entity raises ODLSqlErr, while any other item kind raises through
   * Err.errM.
   */
  private CoreTblRef asEntity(CEnvItem item) {
    if(item.isEntity()) return item.asEntity();
    else
    if(item.isValue()) throw ODLSqlErr.err();
    else throw Err.errM(item);
  }

  public EntityType resolveEntity(EnvRef ref) {
    return ODLFactory.createEnvHelpers()
      .resolveEntityRef(ref, env.getQenv());
  }

  public CoreValRef translateValRef(LocalEnvRef giRef) {
    CEnvItem envItem = env.getStack().get(giRef.getStackIx())
            .getItems().get(giRef.getItemIx());
    return asValue(envItem);
  }

  /**
   * Mirror of asEntity: an entity in place of a value raises ODLSqlErr.
   */
  private CoreValRef asValue(CEnvItem item) {
    if(item.isEntity()) throw ODLSqlErr.err();
    else
    if(item.isValue()) return item.asValue();
    else throw Err.errM(item);
  }

  public DataType resolveAttrType(AttrValueExpr expr) {
    return trusted.resolveAttrType(expr, env.getQenv()).getType();
  }

  public DataType tryResolveValType(LocalEnvRef giRef) {
    return ODLFactory.createEnvHelpers().tryResolveValueRef(giRef, env.getQenv());
  }

  /**
   * An unknown value param raises ODLSqlErr instead of returning null.
   */
  public DataType resolveValParamType(String param) {
    ParamDataType type = env.getQenv().getVParams().tryGet(param);
    if(type != null) return type.getSimpleType();
    else throw ODLSqlErr.err();
  }

  public Env pushEntity(EntityType ent, int coreRef, String tblRef) {
    return mkEnv(pushEntity(env, ent, coreRef, tblRef));
  }

  private Env mkEnv(CEnv newEnv) {
    return new Env(newEnv, this.er);
  }

  /**
   * The new scope goes in at index 0, so index 0 is the innermost scope and every existing
   * LocalEnvRef stack index shifts up by one.
   */
  private static CEnv pushEntity(CEnv env, EntityType ent, int coreRef, String tblRef) {
    QueryEnv qenv = env.getQenv();
    qenv = ODLFactory.createEnvHelpers().pushEntity(
      env.getQenv(), ent, EnvIdent.createUnknown());

    CEnvStack stack = env.getStack();
    // The element holds one entity item and no group info.
    stack = stack.insert(0, CEnvStackElem.create(
      CEnvItems.EMPTY.add(CEnvItem.mkEntity(coreRef, tblRef)), null));

    return env.setQenv(qenv).setStack(stack);
  }

  /**
   * Builds an env in which every CoreTblRef and CoreValRef points one core further, covering stack
   * items, group info and params. The query environment is reused unchanged. For example, an item
   * bound at core 0 ends up at core 1.
   */
  public Env increaseCoreRefs() {
    return mkEnv(CEnv.create(
      env.getQenv(),
      incCR(env.getStack()),
      incCR(env.getParams())
    ));
  }

  /**
   * A null group info passes through as null.
   */
  private static CEnvGroupInfo tryIncCr(CEnvGroupInfo infoOrNull) {
    return infoOrNull == null ? null : incCR(infoOrNull);
  }

  private static CEnvGroupInfo incCR(CEnvGroupInfo info) {
    info = info.setDetailsEntityTblRef(
      incCR(info.getDetailsEntityTblRef())
    );
    info = info.setFullInfo(incCR(info.getFullInfo()));
    return info;
  }

  /**
   * Group-by items are either expression items or link items, and each has its core ref raised by
   * one. Any other kind raises an error.
   */
  private static CEnvFullGroupInfo incCR(CEnvFullGroupInfo grpInfo) {
    CEnvGBItems items = grpInfo.getGbItems();
    for(int i = 0; i < items.size(); i++) {
      CEnvGBItem item = items.get(i);
      if(item.isExpr()) {
        CEnvExprGBItem exprItem = item.asExpr();
        item = CEnvGBItem.createExpr(exprItem.setCore(
          exprItem.getCore() + 1
        ));
      }
      else if(item.isLink()) {
        CEnvLinkGBItem linkItem = item.asLink();
        item = CEnvGBItem.createLink(linkItem.setCore(
          linkItem.getCore() + 1
        ));
      }
      else throw Err.errM(item);
      items = items.put(i, item);
    }
    return grpInfo.setGbItems(items);
  }

  private static CEnvStack incCR(CEnvStack stack) {
    for(int i = 0; i < stack.size(); i++) {
      stack = stack.put(i, incCR(stack.get(i)));
    }
    return stack;
  }

  private static CEnvStackElem incCR(CEnvStackElem elem) {
    CEnvItems items = elem.getItems();
    for(int i = 0; i < items.size(); i++) {
      items = items.put(i, incCR(items.get(i)));
    }
    elem = elem.setItems(items);
    elem = elem.setGroup(tryIncCr(elem.tryGetGroup()));
    return elem;
  }

  private static CEnvItem incCR(CEnvItem item) {
    if(item.isEntity()) {
      return CEnvItem.createEntity(incCR(item.asEntity()));
    }
    else if(item.isValue()) {
      return CEnvItem.createValue(incCR(item.asValue()));
    }
    else throw Err.errM(item);
  }

  private static CoreValRef incCR(CoreValRef ref) {
    return ref.setCore(ref.getCore() + 1);
  }

  private static CoreTblRef incCR(CoreTblRef ref) {
    return ref.setCore(ref.getCore() + 1);
  }

  /**
   * Each param key is put again with its shifted table ref, so the set of keys stays the same.
   */
  private static CEnvParams incCR(CEnvParams params) {
    CEnvParams.Entry[] entries = params.getAll();
    for(int i = 0; i < entries.length; i++) {
      params = params.put(entries[i].key, incCR(entries[i].value));
    }
    return params;
  }

  /**
   * With an empty link path the target is the entity the env ref names. Otherwise it is the target
   * of the last link step.
   */
  public EntityType resolveTarget(LinkExpr linkExpr) {
    LinkPath path = linkExpr.getLinkPath();
    if(path.size() == 0) {
      return resolveEntity(linkExpr.getEnvRef());
    }
    else {
      return ODDL.getTargetEntity(er, path.get(path.size() - 1));
    }
  }

  /**
   * Requires exactly one ref for each group item, which Err.ensure checks. Items are paired with
   * refs by position and bound at core 0: expression items become values and entity items become
   * entities. The query environment is extended with the group-by first. The new element, which
   * carries gbInfo, is then inserted at stack index 0.
   */
  public Env pushGBItems(GroupByExpr iter, GBItemRefs refs, CEnvGroupInfo gbInfo) {
    GroupItems grpItems = iter.getGroupItems();
    Err.ensure(grpItems.size() == refs.size());

    QueryEnv qenv = env.getQenv();
    qenv = trusted.extendEnv(qenv, ForExpr.createGroupBy(iter), EnvIdent.createUnknown());

    CEnv extEnv = env.setQenv(qenv);

    CEnvStack stack = extEnv.getStack();
    CEnvItems envItems = CEnvItems.EMPTY;
    for(int i = 0; i < refs.size(); i++) {
      GroupItem item = grpItems.get(i);

      CEnvItem elemItem;
      if(item.isExpr()) {
        elemItem = CEnvItem.mkValue(0, refs.get(i));
      }
      else if(item.isEntity()) {
        elemItem = CEnvItem.mkEntity(0, refs.get(i));
      }
      else throw Err.errM(item);

      envItems = envItems.add(elemItem);
    }

    stack = stack.insert(0, CEnvStackElem.create(
      envItems, gbInfo)
    );
    extEnv = extEnv.setStack(stack);

    return mkEnv(extEnv);
  }

  private GroupItems mkArr(GroupItem group) {
    return GroupItems.EMPTY.add(group);
  }

  /**
   * Fails unless the planner stack and the query environment's stack have the same depth.
   */
  public int getStackDepth() {
    ODLSqlErr.ensure(env.getStack().size() == env.getQenv().getStack().size());
    return env.getStack().size();
  }

  /**
   * Drops the elements in front of the referenced one, so it becomes index 0. The query
   * environment is cut in step, keeping both stacks the same depth; params stay unchanged.
   */
  public Env cut(EnvRef envRef) {
    // For example, a ref at stack index 2 on a stack of depth 5 keeps old elements 2, 3 and 4 as
    // the new elements 0, 1 and 2.
    int pos = asLocal(envRef);

    CEnvStack stack = env.getStack();
    CEnvStack newStack = CEnvStack.EMPTY;
    int size = stack.size();
    for(int i = pos; i < size; i++) {
      newStack = newStack.add(stack.get(i));
    }
    return mkEnv(env.setQenv(ODLFactory.createEnvUtils(er).tryCutEnv(env.getQenv(), envRef))
      .setStack(newStack));
  }

  /**
   * Params have no stack position, so a param ref cannot serve as a cut point and raises
   * ODLSqlErr.
   */
  private int asLocal(EnvRef envRef) {
    EnvRefKind kind = envRef.getRef();
    if(kind.isParam()) throw ODLSqlErr.err();
    else
    if(kind.isLocal()) return kind.asLocal().getStackIx();
    else throw Err.errM(kind);
  }
}
