/*
 * Builds the typing environment of a query: each for-clause adds one stack item to the QueryEnv,
 * whose entity is resolved from the ER schema through its domain (all, where, user function or
 * link path), through a parameter, or through an earlier stack item. New items are inserted at
 * index 0, so local references count from the innermost clause outward. Resolution failures do not
 * throw; they push an item with an unknown entity so checking can go on, while unrecognised
 * expression variants throw. Group-by clauses replace their iteration item by one stack item
 * carrying the grouped fields and a GroupEnv that later group iterations read back.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupEnv;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.PrevElem;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

/** Вспомогательный класс для работы с окружением выражения **/
public class QueryEnvManip {

    /**
     * Unknown entity option used wherever an entity could not be resolved, so a failed lookup
     * still yields a stack item at the expected position.
     */
    private static final EntityRefOption NO_ENTITY_FOUND = EntityRefOption.createUnknown();

    /** Добавить соответствующий сущности элемент в окружение **/
    public static QueryEnv push(ERSchema schema, QueryEnv env, ForEntity forEntity, EnvIdent ident) {
        // Пытаемся определить сущность (если не получилось - пустую)
        EntityType ent = tryResolveEntity(schema, forEntity, env);
        // The prev-element kind depends only on the domain, so a link domain keeps its link prev
        // element even when the entity behind it could not be resolved.
        PrevElem prev = getPrevElem(forEntity);
        if (ent != null)
            env = pushElem(env, ent, ident, prev);
        else
            env = pushElem(env, EntityType.create(EntityRefOption.createUnknown(), false), ident, prev);
        return env;
    }

    /* Проталкивание в окружение нового выражения */
    public static QueryEnv push(ERSchema schema, QueryEnv env, ForExpr forExpr, EnvIdent ident) {
        // for forEntity
        if (forExpr.isForEntity()) {
            return push(schema, env, forExpr.asForEntity(), ident);
        }

        // for entities
        if (forExpr.isForJoin()) {
            // Each joined entity gets its own stack item under the same ident; since every push
            // inserts at the top, the last entity of the join ends up at index 0. An empty join
            // returns env unchanged.
            ForEntities ents = forExpr.asForJoin();
            int size = ents.size();
            for (int i=0;i<size;i++)
                env = push(schema, env, ents.get(i), ident);
            return env;
        }

        // group expression
        if (forExpr.isGroupBy()) {
            return pushGroupBy(schema, env, forExpr.asGroupBy(), ident);
        }

        // итерация по группе
        if (forExpr.isIterGroup())
            return pushIterGroup(env, ident, forExpr.asIterGroup());

        // error
        if (forExpr.isError())
            throw ODLErr.err();
        // Reached only for a variant none of the checks above recognise; error expressions throw
        // through ODLErr instead.
        throw Err.errM(forExpr);
    }


    /**
     * Re-iterates a group recorded earlier: the group's entity and prev element are pushed as a
     * new plain item, and a reference to a missing group pushes an unknown entity with no prev
     * element.
     */
    private static QueryEnv pushIterGroup(QueryEnv env, EnvIdent ident, IterGroupExpr expr) {
        GroupEnv item = tryGetGroup(env, expr.getRef());
        if (item == null) //error - добавляем без сущности
            env = pushElem(env, EntityType.create(NO_ENTITY_FOUND, false), ident,PrevElem.createNone());
        else  // нормальное добавление
            env = pushElem(env, item.getEntity(), ident,item.getPrevElem());
        return env;
    }

    private static GroupEnv tryGetGroup(QueryEnv env, int ref) {
        // Only the upper bound is checked here; when the position exists, the result is whatever
        // that stack item's own tryGetGroup returns.
        if (ref >= env.getStack().size())
            // error - нет такой группы в стеке
            return null;
        return env.getStack().get(ref).tryGetGroup();
    }

    /* Вид : [for i : E1, for j : Expr, group by i,j ] */
    private static QueryEnv pushGroupBy(ERSchema schema, QueryEnv env, GroupByExpr expr, EnvIdent ident) {
        // Вид : for i : E1 , основа для группы
        EntityType ent = tryResolveEntity(schema, expr.getIter(), env);
        if (ent == null)
            // error - добавляем пустую сущность
            ent = EntityType.create(NO_ENTITY_FOUND, false);
        PrevElem prev = getPrevElem(expr.getIter()); // вид пред.элемента
        // pushedEnv, with the iteration item on top, is used only to type the group fields, so
        // they can refer to it at local position (0,0). The final item is pushed onto the original
        // env: the iteration item is dropped and replaced by one item whose main element is the
        // first group field and whose sub-items are the rest, e.g. group by i,j gives main i and
        // items [j]. get(0) relies on at least one group field.
        QueryEnv pushedEnv = pushElem(env, ent, ident, prev);
        // получить группу (при необходимости - и с ошибками)
        EnvItems groupItems = getGroupItems(pushedEnv, ent.getEntity(), expr.getGroupItems(), schema);
        // создание группы : для i : E1; grp env : по всем item после?
        GroupEnv groupEnv = GroupEnv.create(EntityType.create(ent.getEntity(), ent.getIterate()), prev);
        // выкинуть основной + первый из группы, добавив первый из группы парой (group=i,scalar=группировка i по E1,j...)
        env = pushStackItem(env, groupItems.get(0), groupItems.remove(0), prev, groupEnv,ident);
        return env;
    }

    /**
     * A for-entity base takes its prev element from its domain; a group iteration base has none.
     */
    private static PrevElem getPrevElem(GroupByForExpr iter) {
        if (iter.isForEntity())
            return getPrevElem(iter.asForEntity());
        if (iter.isIterGroup())
            return PrevElem.createNone();
        throw Err.errM(iter);
    }

    // попытаться определить сущность основы
    private static EntityType tryResolveEntity(ERSchema schema, GroupByForExpr expr, QueryEnv env) {
        if (expr.isForEntity())
            return tryResolveEntity(schema, expr.asForEntity(), env);
        // For a group iteration the base entity is the one stored in the referenced GroupEnv, or
        // null when the reference does not reach a group.
        if (expr.isIterGroup()) {
            GroupEnv grpEnv = tryGetGroup(env,expr.asIterGroup().getRef());
            if (grpEnv == null)
                // error - нет такой группы в стеке
                return null;
            else
                return grpEnv.getEntity();
        }
        throw Err.errM(expr);
    }

    // получить вид пред.элемента по ForEntity
    private static PrevElem getPrevElem(ForEntity iter) {
        // Only link domains carry a prev element; an unknown domain kind throws.
        DomainExpr domain = iter.getDomain();
        if (domain.isLink())
            return PrevElem.createLinkExpr(domain.asLink());
        else if (domain.isAll() || domain.isWhere() || domain.isUserFunct())
            return PrevElem.createNone();
        throw Err.errM(domain);
    }

    // получение полей группы со всей их проверкой
    private static EnvItems getGroupItems(QueryEnv env, EntityRefOption ref, GroupItems groupItems, ERSchema schema) {
        // Fields are checked and appended in clause order, so position 0 holds the first group
        // field.
        EnvItems res = EnvItems.EMPTY;
        for (int i=0;i<groupItems.size();i++)
            res = res.add(getGroupItem(env, ref, groupItems.get(i),schema));
        return res;
    }

    private static EnvItem getGroupItem(QueryEnv env, EntityRefOption ref, GroupItem item, ERSchema schema) {
        // Вид : выражение
        if (item.isExpr()) {
            // An expression field becomes a value item with its resolved type, a list flag and the
            // iteration entity it groups, all checked against the env that already holds the
            // iteration item.
            ValueExpr expr = item.asExpr();
            DataType type = TypeChecker.resolveType(expr, env, schema);
            boolean isList = TypeChecker.checkIsList(expr, env, schema);
            return EnvItem.mkValue(type, isList, ref);
        }
        // Вид : entity
        if (item.isEntity()) {
            // An entity field is resolved as a link path starting at local position (0,0), the
            // main element of the top stack item, which here is the iteration entity; an
            // unresolvable path yields the unknown entity.
            LinkExpr linkExpr = LinkExpr.create(EnvRef.create(EnvRefKind.mkLocal(0,0), EntityRef.create("")), item.asEntity());
            EntityType ent = tryResolveTargetEntity(linkExpr, env, schema);
            if (ent == null)  // пустая сущность
                ent = EntityType.create(NO_ENTITY_FOUND, false);
            return EnvItem.createEntity(ent);
        }
        throw Err.errM(item);
    }

    /**
     * A plain stack item: the entity is the main element, with no sub-items and no group.
     */
    private static QueryEnv pushElem(QueryEnv env, EntityType ent, EnvIdent ident, PrevElem prevElem) {
        return pushStackItem(env, EnvItem.createEntity(ent), EnvItems.EMPTY,prevElem,ident);
    }

    private static QueryEnv pushStackItem(QueryEnv env, EnvItem item, EnvItems items, PrevElem prevElem, EnvIdent ident) {
        return pushElem(env,EnvStackItem.create(item, items,ident, prevElem, null));
    }

    private static QueryEnv pushStackItem(QueryEnv env, EnvItem item, EnvItems items, PrevElem prevElem, GroupEnv groupEnv,EnvIdent ident) {
        return pushElem(env,EnvStackItem.create(item, items,ident, prevElem, groupEnv));
    }

    private static QueryEnv pushElem(QueryEnv env, EnvStackItem elem) {
        EnvStack stack = env.getStack();
        // Inserting at 0 makes the newest item index 0, which is where LocalEnvRef stack indices
        // and group references count from.
        stack = stack.insert(0, elem);
        return env.setStack(stack);
    }

    /* Попытаться разрешить сущность как сущность */
    private static EntityType tryResolveEntity(ERSchema schema, ForEntity entity, QueryEnv env) {
        // ALL
        DomainExpr dexpr = entity.getDomain();
        // All, where and user-function domains name the entity directly and are never iterated; a
        // user-function domain uses the function's name as the entity name. Only link domains can
        // return null.
        if (dexpr.isAll())
            return EntityType.create(EntityRefOption.createEntity(dexpr.asAll()), false);
        // LINK
        if (dexpr.isLink())
            return tryResolveTargetEntity(dexpr.asLink(), env, schema);
        // WHERE
        if (dexpr.isWhere())
            return EntityType.create(EntityRefOption.createEntity(dexpr.asWhere().getEntity()), false);
        // User func call
        if (dexpr.isUserFunct())
            return EntityType.create(EntityRefOption.createEntity(EntityRef.create(dexpr.asUserFunct().getName().getFn())), false);
        throw Err.errM(dexpr);
    }

    /**
     * Returns null rather than throwing when the path's start is missing: unknown parameter, stack
     * or item index out of range, a value instead of an entity, or an entity with no concrete
     * reference.
     */
    private static EntityType tryResolveTargetEntity(LinkExpr linkExpr, QueryEnv env, ERSchema schema) {
        EnvRefKind ref = linkExpr.getEnvRef().getRef();

        // параметр
        if (ref.isParam()) {
            EntityRef entRef = env.getParams().tryGet(ref.asParam());
            if (entRef == null)
                // error - таких параметров нет
                return null;
            return tryGetEntityFromPath(schema, entRef.getEntityName(), linkExpr.getLinkPath());
        }

        //ссылка
        if (ref.isLocal()) {
            LocalEnvRef giRef = ref.asLocal();
            EnvStackItem item = tryGetItem(env.getStack(), giRef.getStackIx());
            if (item == null)
                // error - нет такой позиции ( >= Stack.size)
                return null;
            EnvItem subItem = tryGetSubItem(item, giRef.getItemIx());
            if (subItem == null)
                // error - нет такой позиции ( >= Items.size)
                return null;
            EntityType entity = tryAsEntity(subItem);
            // A value item, or an entity for which EntityRefHelpers gives no reference, stops
            // resolution here.
            EntityRef entRef = entity == null ? null :EntityRefHelpers.tryGetEntity(entity);
            return entRef == null ? null : tryGetEntityFromPath(schema, entRef.getEntityName(), linkExpr.getLinkPath());
        }

        throw Err.errM(ref);
    }

    private static EnvStackItem tryGetItem(EnvStack stack, int ix) {
        if (ix < 0 || ix >= stack.size())
            return null;
        return stack.get(ix);
    }

    private static EnvItem tryGetSubItem(EnvStackItem item, int itemIx) {
        // Index 0 addresses the main element and index k the sub-item k-1, so valid indices run
        // from 0 to items.size(); with two sub-items, index 2 returns items.get(1).
        if (itemIx < 0 || itemIx >= item.getItems().size() + 1)
            return null;
        return itemIx == 0 ? item.getItem() // сама сущность в стеке
                : item.getItems().get(itemIx-1); // поле/другая сущность
    }

    private static EntityType tryAsEntity(EnvItem item) {
        if (item.isEntity())
            return item.asEntity();
        if (item.isValue())
            return null;
        throw Err.errM(item);
    }

    // Получение сущности по пути
    public static EntityType tryGetEntityFromPath(ERSchema schema, String entity, LinkPath linkPath) {
        // With an empty path the start entity is returned non-iterated, provided the schema has
        // it.
        EntityType res = EntityType.create(EntityRefOption.createEntity(EntityRef.create(entity)), false);
        //проверка на существование исходной сущности
        if (!schema.getEntities().hasKey(entity))
            return null;
        // движение по элементам пути
        for (int i=0;i<linkPath.size();i++) {
            // Each step starts from the entity reached by the previous one and the result is the
            // last step's EntityType, which may be iterated. A missing relationship or a step with
            // no concrete entity makes the whole path null.
            res = tryGoPath(schema.getRels(), entity, linkPath.get(i));
            if (res == null)
                // error - нет такого линка
                return null;
            EntityRef entRef = EntityRefHelpers.tryGetEntity(res);
            if (entRef == null)
                // error - нет сущности
                return null;
            entity = entRef.getEntityName();
        }
        return res;
    }

    /**
     * Links come out in reverse order with each direction flipped, e.g. [r1 forward, r2 backward]
     * becomes [r2 forward, r1 backward].
     */
    public static LinkPath reversePath(LinkPath linkPath) {
        LinkPath newPath = LinkPath.EMPTY;
        int size = linkPath.size();
        for (int i=0;i < size;i++) {
            RelLink rel = linkPath.get(i);
            rel = rel.setForward(!rel.getForward());
            newPath = newPath.insert(0, rel);
        }
        return newPath;
    }

    /* Движение по линку */
    private static EntityType tryGoPath(RelationshipDefs rels, String entity, RelLink link) {
        String ent = "";
        // The current entity must be the relationship's from-end when moving forward or its to-end
        // when moving backward; the result is the opposite end.
        Relationship rel = RelLinkHelper.tryGetRelationship(link, rels);
        if (rel == null)
            // error - нет в таблице такого relationship
            return null;
        if (link.getForward() && rel.getEntFrom().getEntityName().equals(entity))
            ent = rel.getEntTo().getEntityName();
        else if (!link.getForward() && rel.getEntTo().getEntityName().equals(entity))
            ent = rel.getEntFrom().getEntityName();
        else
            // error - relationship не связан с текущей сущностью
            return null;
        // An iterating link is accepted only when both ends are the same entity, as in a
        // relationship from an entity to itself; the result is then marked iterated, otherwise
        // null.
        if (link.getIterate()) {
            if (ent.equals(entity))
                return EntityType.create(EntityRefOption.createEntity(EntityRef.create(ent)),true);
            else {
                // error - пытаемся импортировать итерируемый relationship для другой сущности
                return null;
            }
        }
        return EntityType.create(EntityRefOption.createEntity(EntityRef.create(ent)),false);
    }
}
