/*
 * Evaluates ordered iteration expressions against an XML-backed data tree. A for-expression is
 * first turned into a list of records, taken from filtered entity domains, concatenated entity
 * lists, a group held by an enclosing stack frame, or a group-by over source records. Each record
 * is then pushed as a new frame onto the environment stack, and the query root is evaluated once
 * per frame through the XmlQueryComputer. The resulting subtrees are sorted by their order-by
 * values and returned as an array. Group-by results map an encoded key string to member records,
 * and building and looking up groups must use the same encoding. Evaluation errors come back as
 * error values, while unexpected variants throw through Err.
 */
package lorvotec.odl_xml.engine;

import lorvotec.odl.helpers.Sorter;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.XmlErrorInfo;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl_xml.engine.helpers.StringNullOrErrorHelper;
import lorvotec.odl_xml.engine.helpers.XmlEnvRefHelper;
import lorvotec.odl_xml.helpers.XMLSchemaHelper;
import lorvotec.odl_xml.types.BoolOrError;
import lorvotec.odl_xml.types.EnvElemType;
import lorvotec.odl_xml.types.SortKey;
import lorvotec.odl_xml.types.StringNullOrError;
import lorvotec.odl_xml.types.StringOrNull;
import lorvotec.odl_xml.types.StringOrNullArray;
import lorvotec.odl_xml.types.TreePosition;
import lorvotec.odl_xml.types.TreePositionNullOrError;
import lorvotec.odl_xml.types.XmlEnvElem;
import lorvotec.odl_xml.types.XmlEnvElems;
import lorvotec.odl_xml.types.XmlEnvGroup;
import lorvotec.odl_xml.types.XmlEnvStack;
import lorvotec.odl_xml.types.XmlEnvStackElem;
import lorvotec.odl_xml.types.XmlEnvStackRecords;
import lorvotec.odl_xml.types.XmlForResult;
import lorvotec.odl_xml.types.XmlForResultGroup;
import lorvotec.odl_xml.types.XmlForResultOrError;
import lorvotec.odl_xml.types.XmlForSorter;
import lorvotec.odl_xml.types.XmlGroupEntry;
import lorvotec.odl_xml.types.XmlGroups;
import lorvotec.odl_xml.types.XmlRecords;
import lorvotec.odl_xml.types.XmlRecordsOrError;
import lorvotec.odl_xml.types.XmlTypedValue;

import java.util.ArrayList;

import ocean.common.Err;

public class XmlIterExprComputer {
	private final ERSchema er;
	private final RSQueryArgs args;
	private final RSQueryParams params;
	private final RSQueryValueParams valueParams;
	private final TreeData tree;
	private final TreeDataWalker treeWalker;
	/**
	 * Query computer that evaluates the root node once per iteration frame.
	 */
	private final XmlQueryComputer computer;
	/**
	 * Built in the constructor and given this instance, so it shares the same schema, tree,
	 * arguments and parameters.
	 */
	private final XmlValueExprComputer valueComputer;
	private final EntitiesXMLMapping xmlMapping;

	/**
	 * The one error value used whenever an iteration finds no data: an unresolved domain, a
	 * missing group, an unknown entity name or a failed group item.
	 */
	private final static DataErrorInfo ERROR = DataErrorInfo.createXml(XmlErrorInfo.createNoDataForIter());

	public static	FieldData	tryComputeIterExpr(final OrderedForExpr expr,final RSQueryNode root,
													final ERSchema er,final EntitiesXMLMapping xmlMapping,
													final TreeData tree,final RSQueryArgs args,
													final RSQueryParams params,final RSQueryValueParams valueParams,
													final XmlEnvStack stack,final TreeDataWalker treeWalker,
													final XmlQueryComputer computer) {

		// Static entry point that builds a throwaway computer for a single evaluation.
		XmlIterExprComputer comp=new XmlIterExprComputer(er,xmlMapping,tree,args,params,valueParams,treeWalker,computer);
		return	comp.tryComputeIterExpr(expr,stack,root);

	}

	public static XmlIterExprComputer create(final ERSchema er,final EntitiesXMLMapping xmlMapping,
												final TreeData tree,final RSQueryArgs args,
												final RSQueryParams params,final RSQueryValueParams valueParams,
												final TreeDataWalker treeWalker,final XmlQueryComputer computer) {
		return new XmlIterExprComputer(er,xmlMapping,tree,args,params,valueParams,treeWalker,computer);
	}

	private XmlIterExprComputer(final ERSchema er,final EntitiesXMLMapping xmlMapping,
								final TreeData tree,final RSQueryArgs args,final RSQueryParams params,
								final RSQueryValueParams valueParams,final TreeDataWalker treeWalker,
								final XmlQueryComputer computer) {
		this.er=er;
		this.args=args;
		this.params=params;
		this.valueParams=valueParams;
		this.tree=tree;
		this.treeWalker=treeWalker;
		this.computer=computer;
		this.xmlMapping=xmlMapping;
		this.valueComputer=XmlValueExprComputer.create(er,tree,args,params,valueParams,treeWalker,this);

	}

	/**
	 * Any evaluation error ends the whole iteration with an error FieldData, except that an
	 * unknown sort-key data type makes the method return null. Rows are produced in record order
	 * and reordered only when there is at least one sort item.
	 */
	public FieldData tryComputeIterExpr(final OrderedForExpr expr,final XmlEnvStack stack,final RSQueryNode root) {

		final ForExpr forExpr=expr.getIter();
		final SortOrder order=expr.getSortOrder();

		@SuppressWarnings({ "rawtypes", "unchecked" })
		ArrayList<XmlForSorter> results=new ArrayList();

		final XmlForResultOrError forResultOrError=computeForExprRecords(stack,forExpr);
		if (forResultOrError.isOk()) {
			final XmlForResult forResult=forResultOrError.asOk();
			final XmlEnvStackRecords records=forResult.getRecords();
			for (int i=0;i<records.size();i++) {
				final XmlForResultGroup groups=forResult.tryGetGroups();
				final XmlEnvElems record=records.get(i);
				// Only group-by results carry groups. For those, the group for this record is
				// found by re-encoding the record's keys.
				final XmlEnvGroup group= (groups==null) ? null : tryGetGroup(groups,record);

				// The new frame goes to index 0, so stack references count outward from the
				// innermost iteration.
				final XmlEnvStack newStack=pushStack(stack,record,group);

				final TreeData subNode=computer.processRootNode(er,xmlMapping,root,args,params,valueParams,newStack);

				SortKey sortKey=SortKey.EMPTY;
				for (int j=0;j<order.size();j++) {
					// Sort values are computed in the same frame the row was built in. The sort
					// key therefore holds one typed value per order item, in order-by order.
					final StringNullOrError ve=valueComputer.computeValueExpr(order.get(j).getExpr().getExpr(),newStack);

					final StringOrNull val;
					if (ve.isString() || ve.isNull())
						val=StringNullOrErrorHelper.convert(ve);
					else if (ve.isErr()) {
						// A failing sort expression turns the whole iteration into that error
						// rather than skipping the row.
						return FieldData.createError(ve.asErr());
					} else {
						throw Err.errM(ve);
					}

					DataType type=
						XmlDataTypeComputer.tryComputeDataType(order.get(j).getExpr().getExpr(),valueParams,
																er,args,newStack,params);
					if (type==null)
						return null;
					sortKey=sortKey.add(XmlTypedValue.create(val,type,order.get(j).getAscending()));
				}

				results.add(XmlForSorter.create(subNode,sortKey));

			}

			// The array is sorted in place. XmlForSorter pairs each row with its key so the rows
			// move together with their sort values.
			final Object[] sorted=results.toArray();
			Err.errN(sorted);
			if (order.size()>0) {
				Sorter.sort(sorted,new Sorter.Comparator() {
					public int compare(final Object o1,final Object o2) {
						return XmlIterExprComputer.this.doCompare((XmlForSorter)o1,(XmlForSorter)o2);
					}
				});
			}
			ArrData arr=ArrData.EMPTY;
			for (int i=0;i<sorted.length;i++) {
				final XmlForSorter s=(XmlForSorter)sorted[i];
				Err.errN(s);
				arr=arr.add(s.getData());
			}
			return	FieldData.createArr(arr);

		} else if (forResultOrError.isError()) {
			return FieldData.createError(forResultOrError.asError());
		} else {
			throw Err.errM(forResultOrError);
		}

	}

	/**
	 * Frames are held in an XmlEnvStackElem. A group is attached only for group-by records, so
	 * group references can later find it by stack index.
	 */
	private XmlEnvStack pushStack(final XmlEnvStack stack,final XmlEnvElems items,final XmlEnvGroup groupOrNull) {
		return stack.insert(0,XmlEnvStackElem.create(items,groupOrNull));
	}

	private XmlEnvStack pushStack(final XmlEnvStack stack,final XmlEnvElems items) {
		return stack.insert(0,XmlEnvStackElem.create(items,null));
	}

	/**
	 * Wraps a single record as a one-element frame with no group. Filters and group expressions
	 * use this frame to see the current record.
	 */
	private static XmlEnvStack pushElem(final XmlEnvStack stack,final XmlEnvElem item) {
		return stack.insert(0,XmlEnvStackElem.create(XmlEnvElems.EMPTY.add(item),null));
	}

	/**
	 * Returns null when the record's key tuple has no entry. The group carries the grouped entity
	 * name so later frames know what the member records are.
	 */
	public static XmlEnvGroup tryGetGroup(final XmlForResultGroup groups,final XmlEnvElems record) {
		final String key=makeKeyString(getKeys(record));
		final XmlGroupEntry entry=groups.getGroups().tryGet(key);
		if (entry==null)
			return null;
		return XmlEnvGroup.create(entry.getRecords(),groups.getEntity());
	}

	/**
	 * The length prefix keeps the encoding unambiguous. For example, keys ["ab", null] become "/2
	 * ab/null", a single key "a/1 b" becomes "/5 a/1 b", while ["a","b"] becomes "/1 a/1 b". A
	 * null key and the string "null" also differ: "/null" versus "/4 null".
	 */
	private static String makeKeyString(final StringOrNullArray keys) {
		String res="";
		for (int i=0;i<keys.size();i++) {
			final String key=tryAsString(keys.get(i));
			if (key==null)
				res+="/null";
			else
				res+="/"+key.length()+" "+key;
		}
		return res;
	}

	/**
	 * Only the string and null variants are expected here; anything else throws.
	 */
	private static String tryAsString(final StringOrNull str) {
		if (str.isString())
			return str.asString();
		else if (str.isNull())
			return null;
		else
			throw Err.errM(str);
	}

	/**
	 * Produces one key per element, in element order, so the tuple lines up with the group items
	 * that built the record.
	 */
	private static StringOrNullArray getKeys(final XmlEnvElems elems) {
		StringOrNullArray res=StringOrNullArray.EMPTY;
		for (int i=0;i<elems.size();i++) {
			final String key=tryGetKey(elems.get(i));
			res=res.add( (key==null) ? StringOrNull.createNull() : StringOrNull.createString(key));
		}
		return res;
	}

	/**
	 * Entity elements key by their entity key, and scalar elements by their string value or null.
	 */
	private static String tryGetKey(final XmlEnvElem record) {
		final EnvElemType r=record.getValue();
		if (r.isEntity()) {
			return r.asEntity().getKey();
		} else if (r.isScalar()) {
			final StringOrNull r1=r.asScalar();
			if (r1.isString())
				return r1.asString();
			else if (r1.isNull())
				return null;
			else
				throw Err.errM(r1);
		} else {
			throw Err.errM(r);
		}

	}

	/**
	 * Compares sort keys item by item and stops at the first item that differs. Both keys always
	 * hold the same number of items, because they were built from the same order list.
	 */
	private int doCompare(final XmlForSorter o1,final XmlForSorter o2) {

		for (int i=0;i<o1.getSortKey().size();i++) {
			final String val1=StringNullOrErrorHelper.tryConvert(o1.getSortKey().get(i).getVal());
			final String val2=StringNullOrErrorHelper.tryConvert(o2.getSortKey().get(i).getVal());
			// Nulls sort first in ascending order and last in descending order. For an ascending
			// item with val1 null and val2 "x", the method returns oneOrMinusOne(false), which is
			// -1.
			if (val1==null) {
				if (val2==null)
					continue;
				else
					return oneOrMinusOne(!o1.getSortKey().get(i).getAscending());
			} else if (val2==null) {
				return oneOrMinusOne(o1.getSortKey().get(i).getAscending());
			} else {

				// The comparison uses the item's data type, so numeric values compare as numbers,
				// not text. For ascending "3" against "5", less-than is true and the method
				// returns -1. If the comparison fails, the two rows count as equal and later sort
				// items are not consulted.
				final Boolean cmpLt=tryGetBool(XmlArithmeticComputer.computeCmpBoolean(val1,val2,CmpExprKind.createLt(),o1.getSortKey().get(i).getType()));
				if (cmpLt==null) return 0;
				if (cmpLt) return oneOrMinusOne(!o1.getSortKey().get(i).getAscending());

				// Equal values on this item fall through both tests, and the loop moves on to the
				// next sort item.
				final Boolean cmpGt=tryGetBool(XmlArithmeticComputer.computeCmpBoolean(val1,val2,CmpExprKind.createGt(),o1.getSortKey().get(i).getType()));
				if (cmpGt==null) return 0;
				if (cmpGt) return oneOrMinusOne(o1.getSortKey().get(i).getAscending());

			}
		}
		return 0;
	}

	/**
	 * Maps a comparison failure to null, which doCompare treats as equality.
	 */
	private Boolean tryGetBool(final BoolOrError boe) {
		if (boe.isBool())
			return (new Boolean(boe.asBool()));
		else if (boe.isErr())
			return null;
		else
			throw Err.errM(boe);
	}

	/**
	 * Returns 1 for true and -1 for false. Passing the ascending flag or its negation yields the
	 * ordering direction.
	 */
	private int oneOrMinusOne(final boolean arg) {
		return (arg) ? 1 : -1;
	}

	/**
	 * Dispatches on the five for-expression variants. Only the group-by variant yields a result
	 * with groups; the other variants pass null for groups.
	 */
	public	XmlForResultOrError computeForExprRecords(final XmlEnvStack stack,final ForExpr forExpr) {
		if (forExpr.isForEntity()) {
			return computeForEntityRecords(stack,forExpr.asForEntity());
		} else if (forExpr.isForJoin()) {
			return computeForEntitiesRecords(stack,forExpr.asForJoin());
		} else if (forExpr.isGroupBy()) {
			final GroupByExpr gbExpr=forExpr.asGroupBy();
			return computeGroupByExprRecords(stack,gbExpr);
		} else if (forExpr.isIterGroup()) {
			return computeIterGroup(stack,forExpr.asIterGroup());
		} else if (forExpr.isError()) {
			return XmlForResultOrError.createError(forExpr.asError());
		} else {
			throw Err.errM(forExpr);
		}
	}

	/**
	 * Iterates the members of a group stored in an enclosing frame, keeping those that pass the
	 * filter. Each member becomes its own one-element record.
	 */
	private XmlForResultOrError computeIterGroup(final XmlEnvStack stack,final IterGroupExpr iterGroupExpr) {
		final XmlRecordsOrError records=getGroup(stack,iterGroupExpr.getRef());
		if (records.isOk()) {
			final XmlRecordsOrError filtered=filter(records.asOk(),stack,iterGroupExpr.getFilter());
			if (filtered.isOk()) {
				return XmlForResultOrError.mkOk(toEnvStackRecords(filtered.asOk()),null);
			} else if (filtered.isError()) {
				return XmlForResultOrError.createError(filtered.asError());
			} else {
				throw Err.errM(filtered);
			}
		} else if (records.isError()) {
			return XmlForResultOrError.createError(records.asError());
		} else {
			throw Err.errM(records);
		}
	}

	/**
	 * Each record is tested in its own pushed frame. A string result is kept when it converts to
	 * true, a null result quietly drops the record, and the first error aborts the whole filter.
	 */
	private XmlRecordsOrError filter(final XmlRecords records,final XmlEnvStack stack,final ValueExpr filter) {
		XmlRecords filtered=XmlRecords.EMPTY;
		for (int i=0;i<records.size();i++) {
			final XmlEnvStack newStack=pushElem(stack,records.get(i));
			final StringNullOrError val=valueComputer.computeValueExpr(filter,newStack);
			if (val.isString()) {
				if (DataTypesTranslation.toBoolean(val.asString()))
					filtered=filtered.add(records.get(i));
			} else if (val.isErr()) {
				return XmlRecordsOrError.createError(val.asErr());
			} else if (!val.isNull()) {
				throw Err.errM(val);
			}
		}
		return XmlRecordsOrError.createOk(filtered);
	}

	/**
	 * The ref is an index into the stack, where 0 is the innermost frame. It fails when out of
	 * range or when that frame holds no group.
	 */
	private XmlRecordsOrError getGroup(final XmlEnvStack stack,final int ref) {
		if (ref>=stack.size())
			return XmlRecordsOrError.createError(ERROR);
		final XmlEnvGroup group=stack.get(ref).tryGetGroup();
		if (group==null) {
			return XmlRecordsOrError.createError(ERROR);
		} else {
			return XmlRecordsOrError.createOk(group.getRecords());
		}
	}

	private XmlForResultOrError computeForEntityRecords(final XmlEnvStack stack,final ForEntity forEntity) {
		final XmlRecordsOrError records=computeAndFilter(forEntity,stack);
		if (records.isOk()) {
			return XmlForResultOrError.mkOk(toEnvStackRecords(records.asOk()),null);
		} else if (records.isError()) {
			return XmlForResultOrError.createError(records.asError());
		} else {
			throw Err.errM(records);
		}
	}

	/**
	 * Source records come either from a filtered entity domain or from an enclosing group. The
	 * grouping itself is done by the overload below.
	 */
	private XmlForResultOrError computeGroupByExprRecords(final XmlEnvStack stack,final GroupByExpr gbExpr) {
		final ValueExpr filter=gbExpr.getFilter();
		final XmlRecordsOrError iteration=compute(gbExpr.getIter(),stack);
		if (iteration.isOk()) {
			return computeGroupByExprRecords(stack,gbExpr,filter,iteration.asOk());
		} else if (iteration.isError()) {
			return XmlForResultOrError.createError(iteration.asError());
		} else {
			throw Err.errM(iteration);
		}
	}

	private XmlForResultOrError computeGroupByExprRecords(final XmlEnvStack stack,final GroupByExpr gbExpr,final ValueExpr filter,final XmlRecords iteration) {
		// The grouped entity name is stored on the result so frames built from it can describe
		// their groups.
		final String entity=XmlDataTypeComputer.tryComputeForEntityName(gbExpr.getIter(),er,args,stack,params);
		if (entity==null)
			return XmlForResultOrError.createError(ERROR);
		final GroupItems groupItems=gbExpr.getGroupItems();
		XmlForResult res=XmlForResult.create(XmlEnvStackRecords.EMPTY,XmlForResultGroup.create(XmlGroups.EMPTY,entity));
		for (int i=0;i<iteration.size();i++) {
			XmlEnvElems elems=XmlEnvElems.EMPTY;
			StringOrNullArray keys=StringOrNullArray.EMPTY;
			for (int j=0;j<groupItems.size();j++) {
				final GroupItem groupItem=groupItems.get(j);
				// Every group item is evaluated against the same source record. Any failure aborts
				// the group-by with the no-data error.
				final XmlEnvElem elem=tryComputeGroupExpr(stack,iteration.get(i),groupItem);
				if (elem==null)
					return XmlForResultOrError.createError(ERROR);
				elems=elems.add(elem);
				final String key=tryGetKey(elem,groupItem);
				keys=keys.add( (key==null) ? StringOrNull.createNull() : StringOrNull.createString(key));
			}

			// Source records whose key tuples encode the same string land in the same group.
			res=addToRecordsAndGroups(makeKeyString(keys),elems,iteration.get(i),res);

		}

		return filterGroups(res,filter,stack);
	}

	/**
	 * Works like a HAVING clause. Each distinct-key record is evaluated with its group attached,
	 * and only the passing records and their group entries are kept.
	 */
	private XmlForResultOrError filterGroups(final XmlForResult res,final ValueExpr filter,final XmlEnvStack stack) {
		final XmlEnvStackRecords records=res.getRecords();
		final XmlForResultGroup frGroups=res.tryGetGroups();
		Err.errN(frGroups);
		XmlEnvStackRecords filteredRecords=XmlEnvStackRecords.EMPTY;
		XmlGroups filteredGroups=XmlGroups.EMPTY;
		for (int i=0;i<records.size();i++) {
			final XmlEnvElems record=records.get(i);
			final XmlEnvGroup envGroup=tryGetGroup(frGroups,record);
			// Each record in a group-by result was added together with its group entry, so the
			// lookup is expected to succeed.
			Err.errN(envGroup);

			final XmlEnvStack newStack=pushStack(stack,record,envGroup);

			final StringNullOrError val=valueComputer.computeValueExpr(filter,newStack);
			if (val.isString()) {
				if (DataTypesTranslation.toBoolean(val.asString())) {
					filteredRecords=filteredRecords.add(record);
					final String key=makeKeyString(getKeys(record));
					filteredGroups=filteredGroups.put(XmlGroupEntry.create(key,envGroup.getRecords()));
				}
			} else if (val.isErr()) {
				return XmlForResultOrError.createError(val.asErr());
			} else if (!val.isNull()) {
				throw Err.errM(val);
			}
		}

		// Replaces the group map but keeps the grouped entity name.
		return XmlForResultOrError.mkOk(filteredRecords,frGroups.setGroups(filteredGroups));
	}

	/**
	 * Both branches return plain records. The caller does the grouping.
	 */
	private XmlRecordsOrError compute(final GroupByForExpr expr,final XmlEnvStack stack) {
		if (expr.isForEntity()) {
			return computeAndFilter(expr.asForEntity(),stack);
		} else if (expr.isIterGroup()) {
			final IterGroupExpr iterGroupExpr=expr.asIterGroup();
			return getGroup(stack,iterGroupExpr.getRef());
		} else {
			throw Err.errM(expr);
		}
	}

	/**
	 * Expression items must yield scalar elements and entity items must yield entity elements. A
	 * mismatch throws instead of returning an error value.
	 */
	private String tryGetKey(final XmlEnvElem elem,final GroupItem groupItem) {
		final EnvElemType r=elem.getValue();
		if (groupItem.isExpr()) {
			if (r.isEntity()) {
				throw Err.err();
			} else if (r.isScalar()) {
				return StringNullOrErrorHelper.tryConvert(r.asScalar());
			} else {
				throw Err.errM(r);
			}
		} else if (groupItem.isEntity()) {
			if (r.isEntity()) {
				return r.asEntity().getKey();
			} else if (r.isScalar()) {
				throw Err.err();
			} else {
				throw Err.errM(r);
			}
		} else {
			throw Err.errM(groupItem);
		}

	}

	/**
	 * Concatenates each entity's filtered records in declaration order, with each record as its
	 * own frame. The first error stops the loop and is returned.
	 */
	private XmlForResultOrError computeForEntitiesRecords(final XmlEnvStack stack,final ForEntities forEntities) {
		XmlRecords records=XmlRecords.EMPTY;
		for (int i=0;i<forEntities.size();i++) {
			final ForEntity forEntity=forEntities.get(i);
			final XmlRecordsOrError tmp=computeAndFilter(forEntity,stack);
			if (tmp.isOk()) {
				records=records.concat(tmp.asOk());
			} else if (tmp.isError()) {
				return XmlForResultOrError.createError(tmp.asError());
			} else {
				throw Err.errM(tmp);
			}
		}
		return XmlForResultOrError.mkOk(toEnvStackRecords(records),null);
	}

	private static XmlEnvStackRecords toEnvStackRecords(final XmlRecords records) {
		XmlEnvStackRecords res=XmlEnvStackRecords.EMPTY;
		for (int i=0;i<records.size();i++)
			res=res.add(XmlEnvElems.EMPTY.add(records.get(i)));
		return res;
	}

	/**
	 * The first source record with a new key adds its group-item elements as a result record.
	 * Later ones only extend the group. For example, keys K1, K2, K1 for r1, r2, r3 give records
	 * [e1, e2] and groups K1:[r1, r3], K2:[r2]. Result records thus follow the order in which each
	 * key first appears.
	 */
	private XmlForResult addToRecordsAndGroups(final String key,final XmlEnvElems elem1,final XmlEnvElem elem2,final XmlForResult result) {
		XmlEnvStackRecords records=result.getRecords();
		XmlRecords group;
		XmlForResultGroup frGroups=result.tryGetGroups();
		Err.errN(frGroups);
		XmlGroups groups=frGroups.getGroups();
		final XmlGroupEntry entry=groups.tryGet(key);
		if (entry==null) {
			group=XmlRecords.EMPTY;
			records=records.add(elem1);
		} else
			group=entry.getRecords();
		group=group.add(elem2);
		groups=groups.put(XmlGroupEntry.create(key,group));

		frGroups=frGroups.setGroups(groups);
		return XmlForResult.create(records,frGroups);
	}

	private XmlEnvElem tryComputeGroupExpr(final XmlEnvStack stack,final XmlEnvElem envElem,final GroupItem groupItem) {
		if (groupItem.isExpr()) {
			// Grouping by expression: the element holds the expression value together with its data type.
			final XmlEnvStack env=pushElem(stack,envElem);
			final StringNullOrError ve=valueComputer.computeValueExpr(groupItem.asExpr(),env);

			final StringOrNull val;
			if (ve.isString() || ve.isNull())
				val=StringNullOrErrorHelper.convert(ve);
			else if (ve.isErr())
				return null;
			else
				throw Err.errM(ve);

			final DataType type=XmlDataTypeComputer.tryComputeDataType(groupItem.asExpr(),valueParams,er,args,env,params);
			if (type==null)
				return null;

			return XmlEnvElem.create(EnvElemType.createScalar(val),type);
		} else if (groupItem.isEntity()) {
			final EnvElemType value=envElem.getValue();
			if (value.isEntity()) {
				// For entity grouping, the source entity is located in the tree and a
				// single-valued path is followed to the grouping entity. That entity's ID
				// attribute, taken from the XML mapping, then becomes the key.
				final TreePosition pos=treeWalker.tryFindInTreeData(tree,value.asEntity().getEntity(),value.asEntity().getKey());
				if (pos==null)
					return null;
				final TreePositionNullOrError posNullOrErr=treeWalker.walkPathSingleValue(er,pos,groupItem.asEntity());
				if (posNullOrErr.isPos()) {
					final StringNullOrError result=TreeDataWalker.getAttributeValue(posNullOrErr.asPos().getTree(),XMLSchemaHelper.getID(posNullOrErr.asPos().getEntity(),xmlMapping));
					if (result.isString())
						return XmlEnvElem.create(EnvElemType.mkEntity(result.asString(),posNullOrErr.asPos().getEntity()),DataType.createString());
					else if (result.isNull() || result.isErr())
						return null;
					else
						throw Err.errM(result);

				} else if (posNullOrErr.isError() || posNullOrErr.isNull()) {
					// A missing, null or failed path step leaves the record without a group value.
					// The caller then reports the no-data error.
					return null;
				} else {
					throw Err.err();
				}
			} else if (value.isScalar()) {
				// Entity grouping over a scalar record has no tree position to walk from, so it
				// yields null.
				return null;
			} else {
				throw Err.errM(value);
			}
		} else {
			throw Err.errM(groupItem);
		}
	}

	/**
	 * A domain that cannot be resolved becomes the no-data error. Otherwise the ForEntity filter
	 * is applied to the domain's records.
	 */
	private XmlRecordsOrError computeAndFilter(final ForEntity expr,final XmlEnvStack stack) {
		final XmlRecords results=tryComputeDomainExpr(expr.getDomain(),stack);
		if (results==null)
			return XmlRecordsOrError.createError(ERROR);
		return filter(results,stack,expr.getFilter().getExpr());
	}

	private XmlRecords tryComputeDomainExpr(final DomainExpr expr,final XmlEnvStack stack) {

		// A link resolves an environment reference that must name an entity. It then follows a
		// many-valued link path from that entity's position in the tree, and returns null if the
		// entity is not found.
		if (expr.isLink()) {
			final EnvRef envRef=expr.asLink().getEnvRef();
			final XmlEnvElem envElem=XmlEnvRefHelper.resolveEnvRef(envRef,args,stack,params);
			final EnvElemType r=envElem.getValue();
			if (r.isEntity()) {
				final TreePosition posOrNull=treeWalker.tryFindInTreeData(tree,r.asEntity().getEntity(),r.asEntity().getKey());
				if (posOrNull==null)
					return null;
				return treeWalker.tryWalkPathManyValues(er,posOrNull,expr.asLink().getLinkPath());
			} else if (r.isScalar()) {
				throw Err.err();
			} else {
				throw Err.errM(r);
			}
		} else if (expr.isAll()) {
			// The All, Where and UserFunct forms all fetch records by a name through tryGetAll.
			// For UserFunct, that name is the function name.
			return treeWalker.tryGetAll(expr.asAll().getEntityName());
		} else if (expr.isWhere()) {
			return treeWalker.tryGetAll(expr.asWhere().getEntity().getEntityName());
		} else if (expr.isUserFunct()) {
			return treeWalker.tryGetAll(expr.asUserFunct().getName().getFn());
		} else {
			throw Err.errM(expr);
		}

	}

}
