/*
 * Turns the flat SQL rowsets of a query plan into one nested tree of records. Each plan node gets
 * its own merger, which sorts the node's rowset and builds one record per row from its plan
 * variables, ident variables and errors. It then collapses each child iterator node recursively
 * and joins the child records into array fields of the parent records. The join matches each child
 * row's parent reference against the parent's id index. Limits are tracked alongside the records,
 * one entry per record.
 */
package lorvotec.odl_sql.engine.impl;

import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.ArrDataLimits;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.datatypes.TreeDataLimitsArray;
import lorvotec.odl_sql.engine.sqlplan.ArrIndex;
import lorvotec.odl_sql.engine.sqlplan.IdentArr;
import lorvotec.odl_sql.engine.sqlplan.LevelId;
import lorvotec.odl_sql.engine.sqlplan.PlanError;
import lorvotec.odl_sql.engine.sqlplan.PlanErrors;
import lorvotec.odl_sql.engine.sqlplan.PlanIdentVar;
import lorvotec.odl_sql.engine.sqlplan.PlanIdentVars;
import lorvotec.odl_sql.engine.sqlplan.PlanIter;
import lorvotec.odl_sql.engine.sqlplan.PlanIters;
import lorvotec.odl_sql.engine.sqlplan.PlanNode;
import lorvotec.odl_sql.engine.sqlplan.PlanVar;
import lorvotec.odl_sql.engine.sqlplan.PlanVars;
import lorvotec.odl_sql.engine.sqlplan.QuerySqlPlan;
import lorvotec.odl_sql.engine.sqlplan.SqlRowsetDict;
import lorvotec.odl_sql.sql.types.LimitedSqlRowset;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;

import ocean.common.Err;

public class RowsetMerger {
	
	/**
	 * Index key and parent reference used for a level whose query returned no rows; a child ref
	 * equal to it attaches the child record to every parent record.
	 */
	private static final String AMBIGUOUS_ID = "all";
	private static final String DISTINCT_ID = "id";
	
	/**
	 * Only the root level's first record and its limits are returned; an empty root yields empty
	 * data and empty limits.
	 */
	public static LimitedTreeData mergeSqlResults(QuerySqlPlan plan, SqlRowsetDict sqlResults){
		return getFirstElem(collapseNode(plan.getRoot(), true, sqlResults));
	}

	/**
	 * Records of this level in sorted row order; arr and limitArr, and parentRefs on non-root
	 * levels, gain one entry per added row, so position ix refers to the same row in each.
	 */
	private ArrData arr = ArrData.EMPTY; 
	/**
	 * Maps a row id to the arr position of the first row with that id; a duplicate id keeps the
	 * first position, so its children attach there.
	 */
	private ArrIndex index = ArrIndex.EMPTY;
	private IdentArr parentRefs = IdentArr.EMPTY;
	private TreeDataLimitsArray limitArr = TreeDataLimitsArray.EMPTY;
	
	private final SqlRowsetDict dict;
	
	/**
	 * A fresh merger per node keeps the mutable fields of different levels apart.
	 */
	private static LevelData collapseNode(PlanNode node, boolean isRoot, SqlRowsetDict dict) {
		return new RowsetMerger(dict).doCollapseNode(node, isRoot);
	}
	
	private RowsetMerger(SqlRowsetDict dict) { // constructor
		this.dict = dict;
	}
	
	
	/**
	 * Rows are added before iterators run because joinData looks parents up in index and writes
	 * into arr and limitArr.
	 */
	private LevelData doCollapseNode(PlanNode node, boolean isRoot) {
		LimitedSqlRowset limitedRowset = dict.tryGet(node.getDictRef()); Err.errN(limitedRowset);
		
		SqlRowset rowset = limitedRowset.getRows();
		rowset = RowsetSorter.sort(rowset, node.getSortOrder());
		
		if( rowset.size() == 0) {
			// An empty result still yields one record carrying only the node's errors, so the
			// errors reach the parent.
			addErrorSqlRow(node.getErrors(), isRoot);
		} else {
			for( int ix=0; ix<rowset.size(); ix++) {
				addSqlRow(node, isRoot, rowset.get(ix));
			}
		}
		
		PlanIters iters = node.getIters();
		
		for( int i=0; i<iters.size(); i++) {
			addIter(iters.get(i));
		}
		
		// moreData from the rowset describes this level's array as a whole, while limitArr holds
		// the limits of each record.
		return new LevelData(arr, parentRefs, ArrDataLimits.create(limitedRowset.getMoreData(), limitArr));
	}

	
	private void addErrorSqlRow(PlanErrors errors, boolean isRoot) {
		if(!isRoot) {
			parentRefs = parentRefs.add(AMBIGUOUS_ID);
		}
		
		// Position 0 is the error record, which is the only record on this level.
		index = index.put(AMBIGUOUS_ID, 0);
		
		limitArr = limitArr.add(TreeDataLimits.EMPTY);
		
		TreeData rec = TreeData.EMPTY;
		rec = putErrors(errors, rec);
		
		arr = arr.add(rec);
	}

	
	private void addSqlRow(PlanNode node, boolean isRoot, SqlRow row) {
		if(!isRoot) {
			// The parent id is read from this child row's own columns with the same formatting as
			// the parent's getRowId, so joinData can find it in the parent's index.
			parentRefs = parentRefs.add(getRowId(row, node.tryGetParentId()));
		}
		
		String rowId = getRowId(row, node.getLevelId());
		if( !index.hasKey(rowId) ) { 
			index = index.put(rowId, arr.size());
		}
		
		limitArr = limitArr.add(TreeDataLimits.EMPTY);
		
		TreeData rec = TreeData.EMPTY;
		rec = putVars(node.getVars(), row, rec);
		rec = putIdentVars(node.getIdentVars(), row, rec);
		rec = putErrors(node.getErrors(),rec);
		
		arr = arr.add(rec);		
	}


	private static TreeData putIdentVars(PlanIdentVars vars, SqlRow row, TreeData rec) {
		for(int i=0; i<vars.size(); i++) {
			PlanIdentVar var = vars.get(i);
			
			DataValueArray ids = DataValueArray.EMPTY;
			// Inclusive column range; each value is appended to the ident array in column order.
			for(int colIx=var.getBeg(); colIx<=var.getEnd(); colIx++) {
				String value = row.get(colIx).tryGetValue();
				if(value == null) { value = ""; } // missing values become empty strings
				ids = ids.add(value);
			}
			
			rec = rec.put(var.getKey(), FieldData.createIdent(ids));
		}
		
		return rec;
	}


	private void addIter(PlanIter iter) {
		String key = iter.getKey();
		LevelData data = collapseNode(iter.getNode(), false, dict); 
		
		// The child's refs are matched against this level's index: child record ix belongs to the
		// parent whose id equals refs[ix].
		joinData(index, key, data.arr, data.refs, data.limits);
	}

	
	private void joinData(ArrIndex index, String key, ArrData childArr, IdentArr refs, ArrDataLimits limits) {
		boolean moreData = limits.getMoreData();
		for(int ix=0; ix<refs.size(); ix++) {

			String refId = refs.get(ix);

			// Refs without a matching parent row are skipped unless they equal the marker.
			Integer pIxOrNull = index.tryGet(refId); 
			if( pIxOrNull != null) { 
				
				int pIx = pIxOrNull.intValue();
				TreeData data = tryGet(childArr, ix);
				
				if(data != null) {
					TreeDataLimits limit = getLimit(limits, ix);
					
					putElemField(pIx, key, data, moreData, limit);
				}
				
			} else if(refId == AMBIGUOUS_ID) {
				
				// A child level without rows refers to the marker, so its error record is appended
				// to every record of this level.
				TreeData data = tryGet(childArr, ix);
				
				if( data != null) {
					TreeDataLimits limit = getLimit(limits, ix);
					
					fillArr(key, data, moreData, limit);	
				}
				
			} 
			
		}
	}

	
	/**
	 * An index past the child limits yields empty limits instead of failing.
	 */
	private static TreeDataLimits getLimit(ArrDataLimits limits, int ix) {
		if(ix >= 0 && ix < limits.getChildren().size()) {
			return limits.getChildren().get(ix);
		} else {
			return TreeDataLimits.EMPTY;
		}
	}

	
	private static TreeData tryGet(ArrData childArr, int ix) {
		if(ix >= 0 && ix < childArr.size()) {
			return childArr.get(ix);
		} else {
			return null;
		}
	}

	
	private void fillArr(String key, TreeData data, boolean moreData, TreeDataLimits limit) {
		for(int i=0; i<arr.size(); i++) {
			putElemField(i, key, data, moreData, limit);
		}
	}
	
	
	/**
	 * Appends rec to the array field under key in record ix and, in step, appends limit to the
	 * element limits under that key. moreData is applied only when this key's limits are first
	 * created for the record.
	 */
	private void putElemField(int ix, String key, TreeData rec, boolean moreData, TreeDataLimits limit) {
		TreeData data = arr.get(ix);
		
		// Data array
		
		FieldData slot = data.tryGet(key);
		// A scalar, null, ident or error slot is replaced by a new array; an unknown slot kind
		// throws.
		ArrData elems = getElems(slot);
		
		elems = elems.add(rec);
		
		data = data.put(key, FieldData.createArr(elems));
		
		arr = arr.put(ix, data);
		
		// Limits
		
		TreeDataLimits limits = limitArr.get(ix); 
		
		ArrDataLimits arrLimits = limits.tryGet(key);
		if(arrLimits == null) { 
			arrLimits = ArrDataLimits.create(moreData, TreeDataLimitsArray.EMPTY );
		}
		
		TreeDataLimitsArray elemLimits = arrLimits.getChildren();
		elemLimits = elemLimits.add(limit);
		
		arrLimits = arrLimits.setChildren(elemLimits);
		
		limits = limits.put(key, arrLimits);
		
		limitArr = limitArr.put(ix, limits);
	}

	
	private static ArrData getElems(FieldData slotOrNull) {
		ArrData data;
		if( slotOrNull == null) { 
			data = ArrData.EMPTY; 
		} else if( slotOrNull.isScalar() || slotOrNull.isNull() || slotOrNull.isIdent() || slotOrNull.isError()) { 
			data = ArrData.EMPTY; 
		} else if( slotOrNull.isArr() ) { 
			data = slotOrNull.asArr(); 
		} else { throw Err.errM(slotOrNull); } 
		return data;
	}


	private static TreeData putVars(PlanVars vars, SqlRow row, TreeData rec) {
		for( int i=0; i<vars.size(); i++) {
			PlanVar var = vars.get(i);
			
			String value = row.get(var.getSqlCol()).tryGetValue();
			FieldData fd;
			// A missing column value becomes a null field rather than an empty scalar.
			if(value == null) {
				fd = FieldData.createNull();
			} else {
				fd = FieldData.createScalar(value);
			}
			
			rec = rec.put(var.getKey(), fd);
		}
		return rec;
	}

	
	private static TreeData putErrors(PlanErrors errors, TreeData rec) {
		for( int i=0; i<errors.size(); i++) {
			PlanError error = errors.get(i);
			rec = rec.put(error.getKey(), FieldData.createError(error.getError()));
		}
		return rec;
	}
	
	private static LimitedTreeData getFirstElem(LevelData data) {
		ArrData arrData = data.arr;
		if(arrData.size() == 0) { return LimitedTreeData.create(TreeData.EMPTY, TreeDataLimits.EMPTY); }
		return LimitedTreeData.create(arrData.get(0), getFirstLimit(data) );
	}
	
	
	private static TreeDataLimits getFirstLimit(LevelData data) {
		if(data.limits.getChildren().size() == 0) { return TreeDataLimits.EMPTY; }
		return data.limits.getChildren().get(0);
	}
	
	// Utility 
	
	private static final class LevelData {
		public final ArrData arr;
		public final IdentArr refs;
		public final ArrDataLimits limits;
		
		public LevelData(ArrData arr, IdentArr refs, ArrDataLimits limits) {
			this.arr = arr;
			this.refs = refs;
			this.limits = limits;
		}
	}
	
	/**
	 * Calculates recId in sql result to use a id string in maps
	 * 
	 * @param row row in select result
	 * @param id identity column numbers in select
	 */
	private static String getRowId(SqlRow row, LevelId id) {
		// Example: columns holding a'b and a missing value give id'a\'b',null.
		int beg = id.getBeg();
		int end = id.getEnd();
		
		StringBuffer sb = new StringBuffer();
		sb.append(DISTINCT_ID);
		for(int i=beg; i<=end; i++) {
			if(i > beg) { sb.append(","); } 
			String value = row.get(i).tryGetValue();
			
			// A missing value and the text null both append unquoted null; NULL stays distinct;
			// anything else is quoted.
			if(value == null || value.equals("null")) { sb.append("null"); continue; }
			
			if(value.equals("NULL")) { sb.append("NULL"); continue; }
			
			appendQuoted(sb, value);
		}
		return sb.toString();		
	}
	
	
	/**
	 * Example: ab'c\ becomes 'ab\'c\\'; escaping keeps ids of different values distinct.
	 */
	private static void appendQuoted(StringBuffer sb, String str) {
		sb.append("'");
		for(int j=0; j<str.length(); j++) {
			char c = str.charAt(j);
			if( c == '\\' || c == '\'' ) { sb.append('\\'); }
			sb.append( c );
		}
		sb.append("'");		
	}	
}
