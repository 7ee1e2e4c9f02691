/*
 * Gathers the ODL operations behind one interface, mostly by forwarding each call to a static
 * utility class and returning its result. The only logic of its own is in the addMissingInfo pair,
 * which chains appenders so that each one works on the schema produced by the previous. No fields
 * are held, so calls share no state and need no order.
 */
package lorvotec.odl.impl;

import lorvotec.odl.impl.common.QueryPP;
import lorvotec.odl.impl.common.TypeChecker;
import lorvotec.odl.impl.utils.AttrRefsExtractor;
import lorvotec.odl.impl.utils.CollatorPolish;
import lorvotec.odl.impl.utils.DatetimeHelpers;
import lorvotec.odl.impl.utils.ERSchemaToMappingSynch;
import lorvotec.odl.impl.utils.GroupItemInliner;
import lorvotec.odl.impl.utils.KeyAppender;
import lorvotec.odl.impl.utils.MappingChecker;
import lorvotec.odl.impl.utils.ODDLAppender;
import lorvotec.odl.impl.utils.ODDLCompactifier;
import lorvotec.odl.impl.utils.ODDLIndexUtils;
import lorvotec.odl.impl.utils.ODDLNarrower;
import lorvotec.odl.impl.utils.ProcResAppender;
import lorvotec.odl.impl.utils.RelAppender;
import lorvotec.odl.impl.utils.SupportExtractor;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.ODLIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.Datetime;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityAttrRefs;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.XMLMapping;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.ValueExpr;

public class ODLImpl implements ODLIntf
{
    public DataType tryResolveType(ValueExpr expr, QueryEnv env, ERSchema er) {
        return TypeChecker.resolveType(expr, env, er);
    }

    public int compareLocalePL(String s1, String s2) {
        return CollatorPolish.cmpStringPolish(s1, s2);
    }

    public ODDLIndex getIndex(ODDLSchema oddl) {
        return ODDLIndexUtils.getIndex(oddl);
    }

    public EntityAttrRefs extractAttrRefs(ValueExpr expr, QueryEnv env, ERSchema er) {
        return AttrRefsExtractor.extractAttrRefs(expr, env, er);
    }

    /**
     * Both inlineGroupItem overloads take the same stackRef, itemRef and replacement group item;
     * one rewrites a whole query node, the other a single group item.
     */
    public RSQueryNode inlineGroupItem(RSQueryNode node, int stackRef, int itemRef, GroupItem grpItem) {
        return GroupItemInliner.inlineGroupItem(node, stackRef, itemRef, grpItem);
    }

    public GroupItem inlineGroupItem(GroupItem expr, int stackRef, int itemRef, GroupItem grpItem) {
        return GroupItemInliner.inlineGroupItem(expr, stackRef, itemRef, grpItem);
    }

    public ODDLCompact compactify(ODDLSchema oddl) {
        return ODDLCompactifier.compactify(oddl);
    }

    public ODDLSchema expand(ODDLCompact oddl) {
        return ODDLCompactifier.expand(oddl);
    }

    public SQLMapping narrowSql(SQLMapping sql, ERSchema er) {
        return ODDLNarrower.narrowSql(sql, er);
    }

    public XMLMapping narrowXml(XMLMapping xml, ERSchema er) {
        return ODDLNarrower.narrowXml(xml, er);
    }

    public ERSchema extractSupport(RSQuery query, ODDLSchema oddl) {
        return SupportExtractor.extractSupport(query, oddl);
    }

    public String print(ForExpr fexpr) {
        return QueryPP.print(fexpr);
    }

    public String print(RSQuery query) {
        return QueryPP.print(query);
    }

    /**
     * Runs the appenders in a fixed order, each taking the previous result: procedure results
     * first (with the flag true), then keys, then relations only when addRels is true. appOddl is
     * the source passed to every step.
     */
    private ODDLSchema addMissingInfo(ODDLSchema baseOddl, ODDLSchema appOddl, boolean addRels) {
        ODDLSchema newOdl;
        newOdl = ProcResAppender.append(baseOddl, appOddl, true);
        newOdl = KeyAppender.append(newOdl, appOddl);
        if (addRels) {
            newOdl = RelAppender.append(newOdl, appOddl);
        }

        return newOdl;
    }

    @Override public Datetime tryParseDatetime(String datetime) {
        return DatetimeHelpers.tryParseDatetime(datetime);
    }

    /**
     * Only the local parameter is reassigned to the synchronised result, so the caller's reference
     * is unchanged and callers must use the returned schema.
     */
    @Override
    public ODDLSchema synchERSchemaToMapping(ODDLSchema oddl, boolean strict) {
        oddl = ERSchemaToMappingSynch.process(oddl, strict);
        return oddl;
    }

    /**
     * The doc schema is merged first without relations, then the grs schema with relations, and
     * finally ODDLAppender appends the grs schema, passing sameServer. Each step consumes the
     * previous step's output, so reordering these lines changes what the later steps see.
     */
    @Override
    public ODDLSchema addMissingInfo(ODDLSchema dataSourceOddl,
                                     ODDLSchema docOddl,
                                     ODDLSchema grsOddl,
                                     boolean sameServer)
    {
        ODDLSchema oddl = addMissingInfo(dataSourceOddl, docOddl, false);
        oddl = addMissingInfo(oddl, grsOddl, true);
        oddl = ODDLAppender.append(oddl, grsOddl, sameServer);

        return oddl;
    }

    /**
     * As with synchERSchemaToMapping, the returned schema is MappingChecker's result, with
     * validate passed through.
     */
    @Override
    public ODDLSchema checkMapping(ODDLDataSource dataSource, ODDLSchema oddlSchema, boolean validate) {
        oddlSchema = MappingChecker.check(dataSource, oddlSchema, validate);

        return oddlSchema;
    }
}
