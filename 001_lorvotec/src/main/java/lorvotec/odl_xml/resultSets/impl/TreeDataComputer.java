/*
 * Converts the result sets into nested TreeData. RSTreeComputer supplies the table forest, and
 * each root becomes an entry keyed by its table name that holds an array of row records. Each row
 * record holds the id, the column values and, for each child table, a nested array built the same
 * way. Names come from ODDLSchemaComputer.createColumnNames, so they match the schema.
 */
package lorvotec.odl_xml.resultSets.impl;

import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl_xml.resultSets.intf.ResultSet;
import lorvotec.odl_xml.resultSets.intf.ResultSetMetaData;

import ocean.common.Err;

public class TreeDataComputer {
	private final ResultSet[] tables;
	private final String[] masters;
	private final DataLimit limit;

	public TreeDataComputer(ResultSet[] tables, String[] masters,
			DataLimit limit) {
		this.tables = tables;
		this.masters = masters;
		this.limit = limit;
	}

	public TreeData computeTreeData() {
		ResultSetTreeNode[] nodes = new RSTreeComputer(tables, masters).computeRSTrees();

		TreeData res = new TreeData();
		for (int i = 0; i < nodes.length; i++) {
			ResultSetTreeNode node = nodes[i];
			Err.errN(node);
			res = add(res, computeTreeDataForNode(node, limit));
		}
		return res;
	}
	
	private static TreeData add(TreeData target, TreeData source){
		TreeData.Entry[] all = source.getAll();
		for(int i=0;i<all.length;i++){
			TreeData.Entry entry = all[i];
			Err.errN(entry);
			target = target.put(entry.key, entry.value);
		}
		return target;
	}
	
	private static TreeData computeTreeDataForNode(ResultSetTreeNode node, DataLimit limit) {
		ResultSet master = node.getThis();
		ResultSetMetaData meta = master.getMetaData();
		return new TreeData().put(meta.getTableName(), FieldData.createArr(computeArrData(node, limit)));
	}

	private static ArrData computeArrData(ResultSetTreeNode node, DataLimit limit) {
		ResultSet master = node.getThis();
		ResultSetMetaData meta = master.getMetaData();
		ArrData res = new ArrData();

		UniqueNames uni = ODDLSchemaComputer.createColumnNames(meta);
		
		// The cursor moves before the limit is checked. With a row limit of 2, rows 0 and 1 are
		// read, then next() is called once more and the loop stops. A limit of 0 still calls
		// first().
		for(int i=0; firstOrNext(i, master) && less(i, limit);i++)
		{
			TreeData tree = new TreeData();
			tree = addThis(node, master, tree, uni);
            // A child table is rewound with first() for every row of its parent, so each parent
            // row receives the child's rows from the start.
            tree = addChildren(node, tree, limit);
            res = res.add(tree);
		}

		return res;
	}

	private static boolean firstOrNext(int i, ResultSet master) {
		return (i == 0) ? master.first() : master.next();
	}
	
	/**
	 * Only the fetch-all and row-limit kinds are handled; any other limit throws.
	 */
	private static boolean less(int i, DataLimit limit){
		if(limit.isFetchAll())
			return true;
		else if(limit.isRowLimit())
			return i < limit.asRowLimit();
		else
			throw Err.errM(limit);
	}

	private static TreeData addChildren(ResultSetTreeNode node, TreeData tree, DataLimit limit) {
		for(int i=0;i < node.getChildCount(); i++) {
			ResultSetMetaData childMeta = node.getChild(i).getThis().getMetaData();
			
			ArrData arrData = computeArrData(node.getChild(i),limit);
			tree = tree.put(childMeta.getTableName(), FieldData.createArr(arrData));
		}
		return tree;
	}

	private static TreeData addThis(ResultSetTreeNode node, ResultSet master, TreeData res, UniqueNames uni) {
		// The id is the node's counter as text. For example, a child with 3 rows under a parent
		// with 2 rows gets ids 0 to 2, then 3 to 5.
		res = res.put(uni.get(0), FieldData.createScalar("" + node.getUniqueId()));
		
		for(int i=1;i < uni.getSize(); i++){
			String s =  master.tryGetString(i);
			res = res.put(uni.get(i), convert(s));
		}
		return res;
	}
	
	private static FieldData convert(String sOrNull) {
		if(sOrNull==null)
			return FieldData.createNull();
		else
			return FieldData.createScalar(sOrNull);
	}
}
