/*
 * Contract gathering core operations on ODDL schemas and parsed queries. Value expressions get
 * type resolution and attribute-reference extraction within a query environment and ER schema.
 * Schemas can be indexed, compacted and expanded, and can have mappings narrowed, merged,
 * synchronised or checked against a data source. It also offers printing of queries and
 * for-expressions, datetime parsing and locale-aware string comparison.
 */
package lorvotec.odl.intf;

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

public interface ODLIntf {
	public abstract int compareLocalePL(String string, String string2);
	public DataType tryResolveType(ValueExpr valueExpr, QueryEnv env, ERSchema erSchema);
	public ODDLIndex getIndex(ODDLSchema oddlPrep);
	public EntityAttrRefs extractAttrRefs(ValueExpr valueExpr, QueryEnv env, ERSchema erSchema);
	/**
	 * The two inlineGroupItem overloads take the same from ref, owner ref and group item, one
	 * applied to a whole query node and the other to another group item.
	 */
	public RSQueryNode inlineGroupItem(RSQueryNode node, int fromRef, int ownerRef, GroupItem groupItem);
	public GroupItem inlineGroupItem(GroupItem item,int fromRef, int ownerRef, GroupItem groupItem);
	public ODDLCompact compactify(ODDLSchema oddlPrep);
	/**
	 * The reverse of compactify by signature: it takes an ODDLCompact and returns an ODDLSchema.
	 */
	public ODDLSchema expand(ODDLCompact compact);
	public SQLMapping narrowSql(SQLMapping ref, ERSchema erSchema);
	public XMLMapping narrowXml(XMLMapping ref, ERSchema erSchema);
	public abstract ERSchema extractSupport(RSQuery parsedQuery, ODDLSchema oddlPrep);
	
	public abstract ODDLSchema addMissingInfo(ODDLSchema oddlSchema, ODDLSchema oddlServer, ODDLSchema errPublicOddl, boolean trustedMode);
	public String print(RSQuery query);
	public abstract String print(ForExpr forExpr);
	public Datetime tryParseDatetime(String value);
	public abstract ODDLSchema synchERSchemaToMapping(ODDLSchema public_oddl, boolean trustedMode);
	/**
	 * The only operation here that is given a data source alongside the schema.
	 */
	public abstract ODDLSchema checkMapping(ODDLDataSource odDataSource, ODDLSchema oddlIn, boolean trustedMode);
}
