/*
 * Derives an ER schema from the metadata of parallel table and master arrays. Each table becomes
 * an entity whose first attribute is a generated integer id, followed by one attribute per column.
 * Each table that has a master adds a one-to-many relationship from the master's name to the
 * table's name. Attribute names come from createColumnNames, which TreeDataComputer also uses, so
 * schema and row data share the same names.
 */
package lorvotec.odl_xml.resultSets.impl;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ChangedEntities;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesAsRels;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl_xml.helpers.XMLSchemaHelper;
import lorvotec.odl_xml.resultSets.intf.ResultSet;
import lorvotec.odl_xml.resultSets.intf.ResultSetMetaData;

import ocean.common.Err;

public class ODDLSchemaComputer {
	private final ResultSet[] tables;
	private final String[] masters;
	
	public ODDLSchemaComputer(ResultSet[] tables, String[] masters) {
		this.tables = tables;
		this.masters = masters;
	}
	
	public ODDLSchema getODDLSchema() {
		RelationshipDefs rels=new RelationshipDefs();
		EntityDefs defs=new EntityDefs();
		
		int L;
		// tables[i] and masters[i] describe the same table, so the arrays must have the same
		// length; otherwise an error is thrown before anything is built.
		if((L = tables.length) != masters.length)
			throw Err.err();
		
		for(int i=0;i<L;i++)
		{
			String masterOrNull = masters[i];
			ResultSet resultSet = tables[i];
			Err.errN(resultSet);
			ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
			rels = putRelation(rels, resultSetMetaData, masterOrNull);
			defs = putEntity(defs, resultSetMetaData);
		}
		ERSchema schema=ERSchema.create(defs, rels, new FunctionDefs());
		return ODDLSchema.create(schema, Mapping.mkXml(new EntitiesAsRels(), new ChangedEntities(),EntitiesXMLMapping.EMPTY,null));
	}
	
	/**
	 * A null master marks a root table, which adds no relationship. The relationship name is
	 * formed by XMLSchemaHelper from the master and child names.
	 */
	private static RelationshipDefs putRelation(RelationshipDefs rels, ResultSetMetaData data, String masterOrNull) {
		if(masterOrNull != null)
		{
			String tableName = data.getTableName();
			rels=rels.put(XMLSchemaHelper.getRelName(masterOrNull, tableName), createOneToMany(masterOrNull, tableName));
		}
		return rels;
	}
	
	private static Relationship createOneToMany(String masterName, String childName) {
		return Relationship.create(EntityRef.create(masterName), EntityRef.create(childName), RelQty.createOne(), RelQty.createMany());
	}

	@SuppressWarnings("unused")
	private static Relationship createManyToOne(String childName, String masterName) {
		return Relationship.create(EntityRef.create(childName), EntityRef.create(masterName), RelQty.createMany(), RelQty.createOne());
	}

	private static EntityDefs putEntity(EntityDefs defs, ResultSetMetaData data) {
		RecAttrType rec = new RecAttrType();
		UniqueNames uni = createColumnNames(data);
		
		int L=uni.getSize();
		for(int i=0;i<L;i++)
			rec = add(data, uni, rec, i);
		return defs.put(data.getTableName(), Entity.create(rec,false));
	}
	
	// index 0 is the generated integer id, the rest are the result set's columns
	private static RecAttrType add (ResultSetMetaData data, UniqueNames uni, RecAttrType rec, int i){
		// Column attributes take the metadata type and nullability at the same index i, so name
		// index i and metadata column i must line up; createColumnNames keeps this by numbering
		// columns from 1.
		if(i == 0)
			return rec.put(uni.get(0), FieldAttrType.create(DataType.createInteger(),false));
		else
			return rec.put(uni.get(i), FieldAttrType.create(data.getColumnDataType(i), data.getIsNullable(i)));
	}
	
	/**
	 * Capacity is the column count plus one for the id slot. For example, three columns give four
	 * names: the id at 0 and the columns at 1 to 3. Clashing names are renamed in the order they
	 * are added.
	 */
	public static UniqueNames createColumnNames(ResultSetMetaData meta){
		UniqueNames uni = new UniqueNames(meta.getColumnCount() + 1);
		uni.add(XMLSchemaHelper.getID(meta.getTableName(), EntitiesXMLMapping.EMPTY));
		for(int i=0;i < meta.getColumnCount(); i++)
			uni.add(meta.getColumnName(i+1));
		return uni;
	}
}
