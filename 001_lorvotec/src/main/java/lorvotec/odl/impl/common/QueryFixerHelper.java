/*
 * Builds the QueryFixerMsg values reported when a query fails checking: each factory wraps one
 * specific problem kind in its category (types, privileges, functions, entities, relationships,
 * attributes, expressions, parameters or stack), copying the given names and positions into it.
 * The three constants hold detail-free messages shared by all callers, while the other problems
 * are built per call because they carry the offending name or position. No method here checks its
 * input or logs anything.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.types.fixer.AttributeFixerMsg;
import lorvotec.odl.intf.types.fixer.AttributesFixerMsgType;
import lorvotec.odl.intf.types.fixer.EntitiesFixerMsgType;
import lorvotec.odl.intf.types.fixer.ExpressionsFixerMsgType;
import lorvotec.odl.intf.types.fixer.FunctionsFixerMsgType;
import lorvotec.odl.intf.types.fixer.ItemPosFixerMsg;
import lorvotec.odl.intf.types.fixer.JoinFixerMsg;
import lorvotec.odl.intf.types.fixer.ParamFixerMsg;
import lorvotec.odl.intf.types.fixer.ParamFixerMsgType;
import lorvotec.odl.intf.types.fixer.PrivilegesFixerMsgType;
import lorvotec.odl.intf.types.fixer.QueryFixerMsg;
import lorvotec.odl.intf.types.fixer.RelationshipFixerMsg;
import lorvotec.odl.intf.types.fixer.RelationshipsFixerMsgType;
import lorvotec.odl.intf.types.fixer.StackFixerMsgType;
import lorvotec.odl.intf.types.fixer.TypesFixerMsgType;
import lorvotec.odl.intf.types.query.LocalEnvRef;

/** Класс для генерации сообщений об ошибках **/
public class QueryFixerHelper {
    /**
     * Carries no detail, so one shared instance serves every report of incorrect types.
     */
    public static final QueryFixerMsg INCORRECT_TYPES = QueryFixerMsg.createTypes(TypesFixerMsgType.createIncorrect());

    // Нет доступа к выражению WHERE
    public static final QueryFixerMsg NO_SQL_WHERE_ACCESS = QueryFixerMsg.createPrivileges(PrivilegesFixerMsgType.createNoSQLWhereAccess());

    // Нет доступа к синтаксису SQL
    public static final QueryFixerMsg NO_SQL_ACCESS = QueryFixerMsg.createPrivileges(PrivilegesFixerMsgType.createNoSQLAccess());

    /**
     * Names of missing functions, entities, references and relationships are passed through
     * unchanged as the message's only detail.
     */
    public static QueryFixerMsg mkNoFunction (String function) {
        return QueryFixerMsg.createFunctions(FunctionsFixerMsgType.createNoFunction(function));
    }

    public static QueryFixerMsg mkNoEntity (String entity) {
        return QueryFixerMsg.createEntities(EntitiesFixerMsgType.createNoEntity(entity));
    }

    public static QueryFixerMsg mkNoEntityReference (String reference) {
        return QueryFixerMsg.createEntities(EntitiesFixerMsgType.createNoReference(reference));
    }

    public static QueryFixerMsg mkNoRelationship (String relationship) {
        return QueryFixerMsg.createRelationships(RelationshipsFixerMsgType.createNoRelationship(relationship));
    }

    /**
     * Attribute details are stored entity first, attribute second.
     */
    public static QueryFixerMsg mkNoAttr (String entity, String attr) {
        return QueryFixerMsg.createAttributes(AttributesFixerMsgType.createNoAttribute(AttributeFixerMsg.create(entity, attr)));
    }

    /**
     * A relationship that is not known for the given entity keeps both names together in one
     * detail.
     */
    public static QueryFixerMsg mkUnkRelationship (String entity, String relationship) {
        return QueryFixerMsg.createRelationships(RelationshipsFixerMsgType.createUnkRelationship(RelationshipFixerMsg.create(entity, relationship)));
    }

    /**
     * Hierarchy messages sit in different categories: the link-level one is a relationship message
     * carrying the link name, while the expression and environment ones carry no detail.
     */
    public static QueryFixerMsg mkNoHierarchyLink (String link) {
        return QueryFixerMsg.createRelationships(RelationshipsFixerMsgType.createNoHierarchySupported(link));
    }

    public static QueryFixerMsg mkNoHierarchyExpr() {
        return QueryFixerMsg.createExpressions(ExpressionsFixerMsgType.createNoHierarchySupported());
    }

    public static QueryFixerMsg mkNoHierarchyEnv() {
        return QueryFixerMsg.createExpressions(ExpressionsFixerMsgType.createNoHierarchyEnv());
    }

    /**
     * A non-singular link is reported under attributes, not relationships.
     */
    public static QueryFixerMsg mkNoSingularLink (String link) {
        return QueryFixerMsg.createAttributes(AttributesFixerMsgType.createNoSingularLink(link));
    }

    /**
     * Each parameter message pairs the parameter name with a specific kind; only the
     * unknown-entity kind also names the entity.
     */
    public static QueryFixerMsg mkUnkParamEntity (String param, String entity) {
        return QueryFixerMsg.createParameters(ParamFixerMsg.create(param, ParamFixerMsgType.createUnknownEntity(entity)));
    }

    public static QueryFixerMsg mkUnkEntityParam (String param) {
        return QueryFixerMsg.createParameters(ParamFixerMsg.create(param, ParamFixerMsgType.createUnknownEntityParam()));
    }

    public static QueryFixerMsg mkUnkValueParam(String param) {
        return QueryFixerMsg.createParameters(ParamFixerMsg.create(param, ParamFixerMsgType.createUnknownValueParam()));
    }

    /**
     * Stack messages identify a bad position by stack index, and item positions by an
     * ItemPosFixerMsg of stack and item index, the same coordinates a LocalEnvRef holds.
     */
    public static QueryFixerMsg mkPosOutsideStack(int stackIx) {
        return QueryFixerMsg.createStack(StackFixerMsgType.createPosOutsideStack(stackIx));
    }

    public static QueryFixerMsg mkPosOutsideItems(ItemPosFixerMsg msg) {
        return QueryFixerMsg.createStack(StackFixerMsgType.createPosOutsideItems(msg));
    }

    /**
     * Only the stack index is reported for a missing group.
     */
    public static QueryFixerMsg mkNoGroupAtStackPos(int stackIx) {
        return QueryFixerMsg.createStack(StackFixerMsgType.createNoGroupAtPos(stackIx));
    }

    /**
     * Wraps both indices in an ItemPosFixerMsg, unlike mkUnkEntityItemAtPos, which passes them
     * straight through.
     */
    public static QueryFixerMsg mkNoEntityItemAtItemsPos(int stackIx, int itemIx) {
        ItemPosFixerMsg msg = ItemPosFixerMsg.create(stackIx, itemIx);
        return QueryFixerMsg.createStack(StackFixerMsgType.createNoEntityItemAtPos(msg));
    }

    public static QueryFixerMsg mkNoExpressionReference (String reference) {
        return QueryFixerMsg.createExpressions(ExpressionsFixerMsgType.createNoReference(reference));
    }

    public static QueryFixerMsg mkEntityExpressionNotAllowed() {
        return QueryFixerMsg.createEntities(EntitiesFixerMsgType.createEntityExpressionNotAllowed());
    }

    public static QueryFixerMsg mkCannotParamForHierarchy (String param) {
        return QueryFixerMsg.createStack(StackFixerMsgType.createCannotParamForHierarchy(param));
    }
    public static QueryFixerMsg mkNoPrivilegeGroup(String group) {
        return QueryFixerMsg.createPrivileges(PrivilegesFixerMsgType.createNoGroupDefinition(group));
    }

    /**
     * Combines the entity name with the item position in one stack message.
     */
    public static QueryFixerMsg mkNoPkEntityItemAtPos(String ent, int stackIx, int itemIx) {
        return QueryFixerMsg.createStack(StackFixerMsgType.mkNoPkEntityItemAtPos(ent, ItemPosFixerMsg.create(stackIx, itemIx)));
    }

    public static QueryFixerMsg mkUnkEntityItemAtPos(int stackIx, int itemIx) {
        return QueryFixerMsg.createStack(StackFixerMsgType.mkUnkEntityItemAtPos(stackIx, itemIx));
    }

    public static QueryFixerMsg mkNoAttrAcess(String ent, String attribute) {
        return QueryFixerMsg.createPrivileges(PrivilegesFixerMsgType.mkNoAttrAccess(ent,attribute));
    }

    public static QueryFixerMsg mkNoEntityAccess(String entityName) {
        return QueryFixerMsg.createPrivileges(PrivilegesFixerMsgType.createNoEntityAccess(entityName));
    }

    public static QueryFixerMsg mkNoFuncAccess(String func) {
        return QueryFixerMsg.createPrivileges(PrivilegesFixerMsgType.createNoFuncAccess(func));
    }

    /**
     * Produces the same message kind as mkPosOutsideItems, taking the coordinates from a local
     * reference.
     */
    public static QueryFixerMsg mkLocalPositionOutside(LocalEnvRef giRef){
        ItemPosFixerMsg msg = ItemPosFixerMsg.create(giRef.getStackIx(), giRef.getItemIx());
        return QueryFixerMsg.createStack(StackFixerMsgType.createPosOutsideItems(msg));
    }

    /**
     * The VR variants are separate stack message kinds from their plain counterparts, though they
     * carry the same position data.
     */
    public static QueryFixerMsg mkVRLocalPositionOutside(LocalEnvRef ref){
        ItemPosFixerMsg msg = ItemPosFixerMsg.create(ref.getStackIx(), ref.getItemIx());
        return QueryFixerMsg.createStack(StackFixerMsgType.createVRPosOutsideItems(msg));
    }

    public static QueryFixerMsg mkVrNoValueItemAtItemsPos(int stackIx, int itemIx){
        ItemPosFixerMsg msg = ItemPosFixerMsg.create(stackIx, itemIx);
        return QueryFixerMsg.createStack(StackFixerMsgType.createVRNoValueItemAtPos(msg));
    }

    public static QueryFixerMsg mkVRPosOutsideStack(int stackIx){
        return QueryFixerMsg.createStack(StackFixerMsgType.createVRPosOutsideStack(stackIx));
    }

    /**
     * Arguments come attribute then entity for each side, but each AttributeFixerMsg is built
     * entity first, as in mkNoAttr; the from side becomes the first member of the JoinFixerMsg.
     */
    public static QueryFixerMsg mkIncorrectJoinColumnsType(String attr1, String fromName, String attr2, String toName){
        AttributeFixerMsg afm1 = AttributeFixerMsg.create(fromName,attr1);
        AttributeFixerMsg afm2 = AttributeFixerMsg.create(toName,attr2);
        JoinFixerMsg jfm = JoinFixerMsg.create(afm1,afm2);
        return QueryFixerMsg.createRelationships(RelationshipsFixerMsgType.createIncorrectJoinColumnsType(jfm));
    }
}
