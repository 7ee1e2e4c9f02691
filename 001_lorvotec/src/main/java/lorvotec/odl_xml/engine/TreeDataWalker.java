/*
 * Indexes a tree of records, such as one read from XML, by entity and key, then answers key
 * navigation, position lookups and walks along relationship paths. The constructor walks the whole
 * tree twice for each entity of the ER schema: once to collect record keys in document order into
 * shortcuts, and once to map each key to its TreePosition in treePositions. Later queries read
 * these two maps and the tree. A TreePosition carries the current subtree and its enclosing
 * ancestors (fathers), so a forward step descends into a child array and a backward step moves up
 * to father 0. User-defined relationships are resolved by comparing attribute values between a
 * begin record and every indexed record of the target entity.
 */
package lorvotec.odl_xml.engine;

import lorvotec.odl.helpers.RelLinkHelper;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl_xml.engine.helpers.XmlErrorHelper;
import lorvotec.odl_xml.helpers.XMLSchemaHelper;
import lorvotec.odl_xml.types.EnvElemType;
import lorvotec.odl_xml.types.Fathers;
import lorvotec.odl_xml.types.NamedTreeData;
import lorvotec.odl_xml.types.StringNullOrError;
import lorvotec.odl_xml.types.TreePosition;
import lorvotec.odl_xml.types.TreePositionNullOrError;
import lorvotec.odl_xml.types.TreePositions;
import lorvotec.odl_xml.types.XmlEntity;
import lorvotec.odl_xml.types.XmlEntityPosition;
import lorvotec.odl_xml.types.XmlEntityPositions;
import lorvotec.odl_xml.types.XmlEntityShortcuts;
import lorvotec.odl_xml.types.XmlEnvElem;
import lorvotec.odl_xml.types.XmlRecordKeys;
import lorvotec.odl_xml.types.XmlRecordPositions;
import lorvotec.odl_xml.types.XmlRecords;

import ocean.common.Err;

/**
 * Immutable after construction: both indexes are built once in the constructor and only read
 * afterwards.
 */
public class TreeDataWalker {
	
	/**
	 * Per-entity list of record keys in depth-first document order, keyed by the REL form of the
	 * entity name; it drives first, last, previous and next navigation.
	 */
	private final XmlEntityShortcuts shortcuts;
	/**
	 * Per-entity map from record key to the TreePosition where that record sits, keyed by the REL
	 * form of the entity name; tryFindInTreePosition reads it.
	 */
	private final XmlEntityPositions treePositions;
	
	/**
	 * Supplies the ID attribute name of each entity through XMLSchemaHelper.getID.
	 */
	private final EntitiesXMLMapping xmlMapping;
	
	/**
	 * Root of the data; tryFindTreePosition resolves records against it.
	 */
	private final TreeData tree;
	
	public TreeDataWalker(TreeData tree, ERSchema er, EntitiesXMLMapping xmlMapping) {
		this.tree = tree;
		this.xmlMapping = xmlMapping;
		
		EntityDefs.Entry[] entries = er.getEntities().getAll();
		
		XmlEntityShortcuts scuts = XmlEntityShortcuts.EMPTY;
		XmlEntityPositions positions = XmlEntityPositions.EMPTY;
	    TreeData.Entry[] treeDatas = tree.getAll();
		for(int i = 0; i < entries.length; ++i) {
			EntityDefs.Entry entry = entries[i];
			
			Err.errN(entry);
			
			// The starting currentEntity is "", so top-level fields of the root never count as
			// records; keys are collected only inside arrays whose field name equals the entity
			// name.
			XmlRecordKeys entityRecords = addAll(XmlRecordKeys.EMPTY, tree, treeDatas, entry.key, "");
			scuts = scuts.put(XMLSchemaHelper.getREL(entry.key), entityRecords);
			
			// Same traversal as addAll, but it also keeps each record's subtree and ancestor
			// chain, starting from an empty Fathers.
			XmlRecordPositions entityPositions = addAllPositions(XmlRecordPositions.EMPTY, tree, treeDatas, entry.key, "", Fathers.EMPTY);
			positions = positions.put(XmlEntityPosition.create(XMLSchemaHelper.getREL(entry.key), entityPositions));
		}
		
		shortcuts = scuts;
		treePositions = positions;
	}
	
	
	
	
	
	/**
	 * Recursive depth-first collector, threading the accumulated keys through begRes. Example: if
	 * the ID attribute of orders is id and the tree is {orders: [{id: "7"}, {id: "9"}]},
	 * descending into the orders array sets currentEntity to orders, and the result is ["7", "9"].
	 */
	private XmlRecordKeys addAll(XmlRecordKeys begRes, TreeData tree, TreeData.Entry[] entries, String searchEntity, String currentEntity) {
		String attributeName = XMLSchemaHelper.getID(searchEntity, xmlMapping);
		
		XmlRecordKeys result = begRes;
		// Fixed for the whole level: a record's fields can match only when the array that holds it
		// is named after the searched entity.
		final boolean match = searchEntity.equals(currentEntity);
	    for(int i = 0; i < entries.length; ++i) {
	        TreeData.Entry entry = entries[i];
	        if(entry != null) {
	            FieldData field = entry.value;
	            if(field.isScalar()) {
	            	if(match(attributeName, match, entry)) {
	            		result = result.add(field.asScalar());
	            	}
	            } else if(field.isIdent()) {
	            	// identifiers are skipped
	            } else if(field.isArr()) {                
	                ArrData arr = field.asArr();
	                for(int j = 0; j < arr.size(); ++j) {
	                    TreeData td = arr.get(j);
	                    // The array field's name becomes the currentEntity of each element, so
	                    // matching depends on the immediate container and not on deeper ancestors.
	                    result = addAll(result, td, td.getAll(), searchEntity, entry.key);
	                }
	            } else {
	            	// A null ID attribute inside a matching record is rejected; null fields under
	            	// other names are ignored.
	            	if(field.isNull()) {
	            		if(match(attributeName, match, entry)) {
		            		throw Err.err();
		            	}
	            	} else if(field.isError()) {
	            		// Error fields abort indexing wherever they appear, even outside matching
	            		// records.
	            		throw Err.err();
	            	} else {
	            		throw Err.errM(field);
	            	}            	
	            }
	        }
	    }		
	    return result;		
	}
	
	/**
	 * True only for the ID attribute of a record inside the searched entity's array.
	 */
	private static boolean match(String attributeName, final boolean match, TreeData.Entry entry) {
		return entry.key.equals(attributeName) && match;
	}
	
	/**
	 * Mirrors addAll, so both indexes see the same records in the same order. fathers lists the
	 * enclosing records, with the nearest one at index 0.
	 */
	private XmlRecordPositions addAllPositions(XmlRecordPositions begRes, TreeData tree, TreeData.Entry[] entries, String searchEntity, String currentEntity, Fathers fathers) {
		String attributeName = XMLSchemaHelper.getID(searchEntity, xmlMapping);
		
		XmlRecordPositions result = begRes;
		final boolean match = searchEntity.equals(currentEntity);
	    for(int i = 0; i < entries.length; ++i) {
	        TreeData.Entry entry = entries[i];
	        if(entry != null) {
	            FieldData field = entry.value;
	            if(field.isScalar()) {
	            	if(match(attributeName, match, entry)) {
	            		// The stored position names the entity in REL form and holds the whole
	            		// record subtree, not just its ID field.
	            		result = result.put(XmlEntity.create(field.asScalar(), TreePosition.create(XMLSchemaHelper.getREL(searchEntity), tree, fathers)));
	            	}
	            } else if(field.isIdent()) {
	            	// identifiers are skipped
	            } else if(field.isArr()) {
	                ArrData arr = field.asArr();
	                for(int j = 0; j < arr.size(); ++j) {
	                    TreeData td = arr.get(j);
	                    // Prepends the record that holds the array, so after two levels of nesting
	                    // fathers is [parent, grandparent]. The root is pushed with the name "".
	                    result = addAllPositions(result, td, td.getAll(), searchEntity, entry.key, fathers.insert(0, NamedTreeData.create(currentEntity, tree)));
	                }
	            } else {
	            	if(field.isNull()) {
	            		if(match(attributeName, match, entry)) {
		            		throw Err.err();
		            	}
	            	} else if(field.isError()) {
	            		throw Err.err();
	            	} else {
	            		throw Err.errM(field);
	            	}            	
	            }
	        }
	    }		
	    return result;		
	}	
	
	
	
	
	
	/**
	 * Returns null both for an entity that is not indexed and for one with no records.
	 */
	public String tryFirstKey(String entity) {
		XmlRecordKeys records = shortcuts.tryGet(XMLSchemaHelper.getREL(entity));
		if(records == null) return null;
		if(records.size() == 0) return null;
		else return records.get(0);
	}

	public String tryLastKey(String entity) {
		XmlRecordKeys records = shortcuts.tryGet(XMLSchemaHelper.getREL(entity));
		if(records == null) return null;
		if(records.size() == 0) return null;
		else return records.get(records.size() - 1);
	}
	
	/**
	 * Example with keys [a, b, c]: the previous key of c is b. For a, and for any index below 1 or
	 * past the end, the result falls back to the first key, a.
	 */
	public String tryPreviousKey(String current, String entity) {
		XmlRecordKeys records = shortcuts.tryGet(XMLSchemaHelper.getREL(entity));
		if(records == null) return null;
		if(records.size() == 0) return null;

		int i = records.find(current);		
		if(i < 1 || i >= records.size()) return tryFirstKey(entity);
		else return records.get(i - 1);
	}
	
	/**
	 * Example with keys [a, b, c]: the next key of a is b, and the next key of c is c itself,
	 * since the last key returns current. An index outside the list falls back to the first key.
	 */
	public String tryNextKey(String current, String entity) {
		final XmlRecordKeys records = shortcuts.tryGet(XMLSchemaHelper.getREL(entity));
		if(records == null) return null;
		if(records.size() == 0) return null;

		int i = records.find(current);		
		if(i < 0 || i >= records.size()) return tryFirstKey(entity);
		else if(i == records.size()-1) return current;
		else return records.get(i + 1);
	}
	
	/**
	 * Gives null for an entity that is not indexed and an empty list for one without records. Each
	 * key becomes an entity element of string type, in index order.
	 */
	public XmlRecords tryGetAll(String entity) {
		final XmlRecordKeys keys = shortcuts.tryGet(XMLSchemaHelper.getREL(entity));
		if(keys == null) return null;
		
		XmlRecords result = XmlRecords.EMPTY;
		for(int i = 0; i < keys.size(); ++i) {
			result = result.add(XmlEnvElem.create(EnvElemType.mkEntity(keys.get(i), entity), DataType.createString()));
		}
		return result;
	}
	
	
	
	
	/**
	 * Wraps the tree as a position with entity "" and no fathers, then answers from the prebuilt
	 * position index.
	 */
	public TreePosition tryFindInTreeData(TreeData tree, String entity, String key) {
		return tryFindInTreePosition(TreePosition.create("", tree, Fathers.EMPTY), entity, key);
	}
	
	/**
	 * Two map lookups, first by the REL entity name and then by key. Either missing gives null,
	 * and the returned position carries the fathers recorded at indexing time.
	 */
	private TreePosition tryFindInTreePosition(TreePosition tree, String entity, String key) {
		XmlEntityPosition posDict = treePositions.tryGet(XMLSchemaHelper.getREL(entity));
		if(posDict == null) return null;
		XmlEntity xmlEntity = posDict.getRecords().tryGet(key);
		if(xmlEntity == null) return null;
		return xmlEntity.getTreePos();
	}
	
	/**
	 * Scans the tree directly instead of using the index. At each level it looks for an array
	 * field named by the REL entity and searches it by ID. Otherwise it descends into every array
	 * and returns the first hit found in depth-first order.
	 */
	private static TreePosition tryFindInTreePositionOld(TreePosition tree, String entity, String key, EntitiesXMLMapping xmlMapping) {
        TreeData.Entry[] entries = tree.getTree().getAll();
        
        String relEntity = XMLSchemaHelper.getREL(entity);
        for(int i = 0; i < entries.length; ++i) {
            TreeData.Entry entry = entries[i];
            if(entry != null) {
                FieldData field = entry.value;
                if(field.isScalar()) {                    
                    //ignore
                } else if(field.isArr()) {
                    ArrData arr = field.asArr();
                    if(entry.key.equals(relEntity)) {
                        TreeData result = tryFindKey(arr, XMLSchemaHelper.getID(entity, xmlMapping), key);
                        if(result != null) {
                            return TreePosition.create(XMLSchemaHelper.getREL(entity), result, tree.getFathers().add(NamedTreeData.create(tree.getEntity(), tree.getTree())));
                        }
                    } else {
                        for(int j = 0; j < arr.size(); ++j) {
                            TreePosition res = tryFindInTreePositionOld(TreePosition.create(entry.key, arr.get(j), tree.getFathers().add(NamedTreeData.create(tree.getEntity(), tree.getTree()))), entity, key, xmlMapping);
                            if(res != null) return res;                            
                        }
                    }                    
                } else if(field.isIdent() || field.isNull() || field.isError()) {
                    // Identifier, null and error fields stop the scan with an error, while scalars
                    // are skipped.
                    throw Err.err();
                } else {
                    throw Err.errM(field);
                }
            }
        }        
        return null;
	}
	
	
	
	
	
	/**
	 * Recursive: it takes one link, then walks the rest of the path from the new position. For a
	 * path [L1, L2], L1 yields P, then [L2] is walked from P, and the empty path returns the final
	 * position. The first null or error ends the walk unchanged.
	 */
	public TreePositionNullOrError walkPathSingleValue(ERSchema er, TreePosition begin, LinkPath path) {
		if(path.size() == 0) return TreePositionNullOrError.createPos(begin);
		
		TreePositionNullOrError pos = oneStepSingleValue(er, begin, path.get(0));		
		if(pos.isPos()) {
			return walkPathSingleValue(er, pos.asPos(), path.remove(0));
		} else {
			if(pos.isNull() || pos.isError()) {
				return pos;
			} else {
				throw Err.errM(pos);
			}			
		}
	}
	

	
	/**
	 * Maps a field to a string, null or error. A missing or null field gives null, a scalar gives
	 * its text, an array or identifier gives DATA_KIND_MISMATCH, and an error field passes its own
	 * error on.
	 */
	public static StringNullOrError getAttributeValue(TreeData tree, String attr) {
		FieldData fd = tree.tryGet(attr);
		if(fd == null) return StringNullOrError.createNull();
		if(fd.isScalar()) {
			return StringNullOrError.createString(fd.asScalar());
		} else {
			if(fd.isArr() || fd.isIdent()) {
				return StringNullOrError.createErr(XmlErrorHelper.DATA_KIND_MISMATCH);
			} else {
				if(fd.isNull()) {
					return StringNullOrError.createNull();
				} else if(fd.isError()) {
					return StringNullOrError.createErr(fd.asError());
				} else {
					throw Err.errM(fd);
				}
			}			
		}
	}
	
	/**
	 * Resolves a single link. A user-defined relationship takes its own path. Otherwise the schema
	 * relationship is used, and a backward link swaps its ends so that from is always the side
	 * being left.
	 */
	private TreePositionNullOrError oneStepSingleValue(ERSchema er, TreePosition begin, RelLink link) {
		UserDefRel userDefRel = link.tryGetUserDefRel();
		if(userDefRel != null) {
			return oneStepSingleValueViaUserDefRel(er, begin, link, userDefRel);
		}
		
		Relationship rel = RelLinkHelper.tryGetRelationship(link, er.getRels());
		Err.errN(rel);
		
		String from;
		String to;
		if(link.getForward()) {
			from = rel.getEntFrom().getEntityName();
			to = rel.getEntTo().getEntityName();
		} else {
			from = rel.getEntTo().getEntityName();
			to = rel.getEntFrom().getEntityName();
		}
		
		if(!begin.getEntity().equals(XMLSchemaHelper.getREL(from))) Err.err();			
		if(link.getForward()) {
			// Forward step: the child field named by the REL form of the target entity must exist
			// on the current record; if it is missing, an error names the target entity.
			FieldData fd = begin.getTree().tryGet(XMLSchemaHelper.getREL(to));
			if(fd == null) return TreePositionNullOrError.createError(XmlErrorHelper.mkNoDataForRelationshipToEntity(to));
			// Takes only the first element of the child array. An empty array or a non-array field
			// throws rather than returning null.
			TreeData result = getFirstEntity(fd);
			return TreePositionNullOrError.createPos(TreePosition.create(XMLSchemaHelper.getREL(to), result, begin.getFathers().add(NamedTreeData.create(from, begin.getTree()))));
		}
		else {
			// Backward step: the parent must be father 0 and must carry the target entity's REL
			// name; otherwise the step returns a no-data error.
			if(begin.getFathers().size() < 1) {
				return TreePositionNullOrError.createError(XmlErrorHelper.mkNoDataForRelationshipToEntity(to));
			}
			if(!begin.getFathers().get(0).getEntity().equals(XMLSchemaHelper.getREL(to))) {
				return TreePositionNullOrError.createError(XmlErrorHelper.mkNoDataForRelationshipToEntity(to));
			}
			// Climbs one level: father 0 becomes the current record, and the rest of the chain
			// stays as its fathers.
			return TreePositionNullOrError.createPos(TreePosition.create(XMLSchemaHelper.getREL(to), begin.getFathers().get(0).getTree(), begin.getFathers().remove(0)));
		}
	}
	
	/**
	 * Reuses the many-values walk for one begin. Zero matches give null, exactly one gives the
	 * position, and a failed lookup or two or more matches give INCORRECT_USER_RELATION.
	 */
	private TreePositionNullOrError oneStepSingleValueViaUserDefRel(ERSchema er, TreePosition begin, RelLink link, UserDefRel rel) {
		TreePositions positions = tryOneStepManyValuesViaUserDefRel(er, TreePositions.EMPTY.add(begin), link, rel);
		if(positions == null) return TreePositionNullOrError.createError(XmlErrorHelper.INCORRECT_USER_RELATION);
		if(positions.size() == 0) return TreePositionNullOrError.createNull();
		if(positions.size() == 1) return TreePositionNullOrError.createPos(positions.get(0));
		return TreePositionNullOrError.createError(XmlErrorHelper.INCORRECT_USER_RELATION);
	}	
	
	
	
	/**
	 * Walks from one position, then turns each reached position into an entity record. Positions
	 * whose ID attribute is missing, null or an error are dropped, and any failed step makes the
	 * whole result null.
	 */
	public XmlRecords tryWalkPathManyValues(ERSchema er, TreePosition begin, LinkPath path) {
		TreePositions elems = TreePositions.EMPTY.add(begin);
		elems = tryWalkPathManyValues(er, elems, path);
		if(elems == null) return null;
		
		XmlRecords records = XmlRecords.EMPTY;
		for(int i = 0; i < elems.size(); ++i) {
			TreePosition treePos = elems.get(i);
			XmlEnvElem record = tryGetRecord(treePos, xmlMapping);
			if(record != null) {
				records = records.add(record);
			}
		}
		return records;
	}
	
	/**
	 * Strips the REL form from the position's entity name to get the entity, then reads that
	 * entity's ID attribute as the record key.
	 */
	private static XmlEnvElem tryGetRecord(TreePosition treePos, EntitiesXMLMapping xmlMapping) {
		String key = XMLSchemaHelper.getUnREL(treePos.getEntity());
		StringNullOrError result = getAttributeValue(treePos.getTree(), XMLSchemaHelper.getID(key, xmlMapping));
		if(result.isString()) {
			return XmlEnvElem.create(EnvElemType.mkEntity(result.asString(), key), DataType.createString());
		} else {
			if(result.isErr() || result.isNull()) return null;
			else throw Err.errM(result);
		}
	}	
	
	/**
	 * Applies the links one at a time to the whole set of positions; a null from any step ends the
	 * walk with null.
	 */
	private TreePositions tryWalkPathManyValues(ERSchema er, TreePositions begins, LinkPath path) {
		if(path.size() == 0) return begins;
		else {
			TreePositions pos = tryOneStepManyValues(er, begins, path.get(0));
			if(pos == null) return null;
			return tryWalkPathManyValues(er, pos, path.remove(0));
		}
	}
	
	/**
	 * Same direction handling as oneStepSingleValue, but applied to every begin. The results are
	 * concatenated in begin order, so two begins with three children each give six positions.
	 */
	private TreePositions tryOneStepManyValues(ERSchema er, TreePositions begins, RelLink link) {
		UserDefRel userDefRel = link.tryGetUserDefRel();
		if(userDefRel != null) {
			return tryOneStepManyValuesViaUserDefRel(er, begins, link, userDefRel);
		}
		
		Relationship rel = RelLinkHelper.tryGetRelationship(link, er.getRels());
		if(rel == null) return null;
				
		TreePositions positions = TreePositions.EMPTY;
		
		String from;
		String to;
		if(link.getForward()) {
			from = rel.getEntFrom().getEntityName();
			to = rel.getEntTo().getEntityName();
		} else {
			from = rel.getEntTo().getEntityName();
			to = rel.getEntFrom().getEntityName();
		}
		
		for(int i = 0; i < begins.size(); ++i) {
			final TreePosition begin = begins.get(i);
			if(!begin.getEntity().equals(XMLSchemaHelper.getREL(from))) Err.err();			
			if(link.getForward()) {
				FieldData fd = begin.getTree().tryGet(XMLSchemaHelper.getREL(to));
				// A missing child field on any one begin makes the whole step null, discarding
				// positions already gathered.
				if(fd == null) return null;								
				// Every element of the child array becomes a position sharing the same fathers.
				TreePositions result = getAllEntities(fd, to, begin.getFathers().add(NamedTreeData.create(from, begin.getTree())));
				positions = positions.concat(result);
			}
			else {
				if(begin.getFathers().size() < 1) return null;
				
				if(!begin.getFathers().get(0).getEntity().equals(XMLSchemaHelper.getREL(to))) return null;
				positions = positions.add(TreePosition.create(XMLSchemaHelper.getREL(to), begin.getFathers().get(0).getTree(), begin.getFathers().remove(0)));
			}
		}
		return positions;		
	}
	
	/**
	 * For each begin, its record is tested against every record of the target entity. Each match
	 * is then located again in the tree. A begin without a readable ID makes the whole step null,
	 * and matches that cannot be located are left out.
	 */
	private TreePositions tryOneStepManyValuesViaUserDefRel(ERSchema er, TreePositions begins, RelLink link, UserDefRel rel) {
		TreePositions result = TreePositions.EMPTY;
		for(int i = 0; i < begins.size(); ++i) {
			TreePosition begin = begins.get(i);
			
			XmlEnvElem beginRecord = tryGetRecord(begin, xmlMapping);
			if(beginRecord == null) return null;			
			
			EntityRef entRef = getTargetEntity(link, rel);
			XmlRecords records = tryGetAll(entRef.getEntityName());
			if(records == null) return null;
			XmlRecords matchedRecords = XmlRecords.EMPTY;
			for(int j = 0; j < records.size(); ++j) {
				XmlEnvElem endRecord = records.get(j);
				if(matchRelCondition(beginRecord, endRecord, rel, link)) {
					matchedRecords = matchedRecords.add(endRecord);					
				}
			}
			
			for(int k = 0; k < matchedRecords.size(); ++k) {
				TreePosition treePos = tryFindTreePosition(matchedRecords.get(k));
				if(treePos != null) {
					result = result.add(treePos);					
				}
			}
		}
		return result;
	}

	/**
	 * Entity records are located through the position index over the root tree; scalar records
	 * have no position and give null.
	 */
	private TreePosition tryFindTreePosition(XmlEnvElem record) {
		EnvElemType val = record.getValue();
		if(val.isEntity()) {
			return tryFindInTreeData(tree, val.asEntity().getEntity(), val.asEntity().getKey());			
		} else {
			if(val.isScalar()) {
				return null;
			} else {
				throw Err.errM(val);
			}
		}
	}

	/**
	 * The conditions always read col1 from the relationship's from side and col2 from its to side,
	 * so a backward link swaps the two records.
	 */
	private boolean matchRelCondition(XmlEnvElem beginRecord, XmlEnvElem endRecord, UserDefRel rel, RelLink link) {
		if(link.getForward()) {
			return evalConds(rel.getEqConds(), beginRecord, endRecord);
		} else {
			return evalConds(rel.getEqConds(), endRecord, beginRecord);
		}
	}
	
	/**
	 * Every condition must hold. An empty condition list gives true, so every target record
	 * matches.
	 */
	private boolean evalConds(EqConds eqConds, XmlEnvElem r1, XmlEnvElem r2) {
		for(int i = 0; i < eqConds.size(); ++i) {
			if(!evalCond(eqConds.get(i), r1, r2)) return false;
		}		
		return true;
	}
	
	/**
	 * Both records are located again in the tree for each condition, so their attributes are read
	 * from the full record subtrees.
	 */
	private boolean evalCond(EqCond cond, XmlEnvElem r1, XmlEnvElem r2) {
		TreePosition tp1 = tryFindTreePosition(r1);
		if(tp1 == null) return false;			
		StringNullOrError v1 = getAttributeValue(tp1.getTree(), cond.getCol1());
		TreePosition tp2 = tryFindTreePosition(r2);
		if(tp2 == null) return false;			
		StringNullOrError v2 = getAttributeValue(tp2.getTree(), cond.getCol2());
		return evalEq(v1, v2);
	}
	
	/**
	 * Only two present strings can be equal: "5" and "5" match, but null against null, or an error
	 * on either side, gives false.
	 */
	private static boolean evalEq(StringNullOrError v1, StringNullOrError v2) {
		String s1 = tryAsString(v1);
		String s2 = tryAsString(v2);		
		if(s1 == null || s2 == null) return false;
		return s1.equals(s2);
	}
	
	private static String tryAsString(StringNullOrError value) {
		if(value.isString()) return value.asString();
		if(value.isNull()) return null;
		if(value.isErr()) return null;
		throw Err.errM(value);
	}
	
	/**
	 * A forward link targets the relationship's to end, and a backward link targets its from end.
	 */
	private static EntityRef getTargetEntity(RelLink link, UserDefRel rel) {
		return link.getForward() ? rel.getRel().getEntTo() : rel.getRel().getEntFrom();
	}
	
	/**
	 * Returns the first element whose attribute is a scalar equal to value. The scan ends with
	 * null as soon as an element lacks the attribute, so later elements are not checked.
	 */
	private static TreeData tryFindKey(ArrData arr, String attrib, String value) {
		for(int i = 0; i < arr.size(); ++i) {
			FieldData data = arr.get(i).tryGet(attrib);
			if(data == null) {
				return null;
			} else {
				if(data.isScalar()) {
					if(data.asScalar().equals(value)) return arr.get(i);		
				} else {
					if(data.isIdent() || data.isArr() || data.isNull() || data.isError()) {
						// non-scalar values never match
					} else {
						throw Err.errM(data);
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Accepts only a non-empty array and returns its first element; every other kind of field
	 * throws.
	 */
	private static TreeData getFirstEntity(FieldData data) {
		if(data.isScalar()) {
			throw Err.err();
		} else {
			if(data.isArr()) {
				ArrData arr = data.asArr();
				if(arr.size() < 1) throw Err.err();
				return arr.get(0);
			} else {
				if(data.isNull() || data.isError()) {
					throw Err.err();
				} else if(data.isIdent()) {
					throw Err.err();
				} else {
					throw Err.errM(data);
				}
			}
		}
	}
	
	/**
	 * Each array element becomes a position named by the REL form of the entity, all with the
	 * given fathers. An empty array gives an empty list, and every other kind of field throws.
	 */
	private static TreePositions getAllEntities(FieldData data, String entity, Fathers fathers) {
		if(data.isScalar()) {
			throw Err.err();
		} else {
			if(data.isIdent()) {
				throw Err.err();
			} else if(data.isArr()) {
				ArrData arr = data.asArr();
				TreePositions result = TreePositions.EMPTY;
				for(int i = 0; i < arr.size(); ++i) {
					result = result.add(TreePosition.create(XMLSchemaHelper.getREL(entity), arr.get(i), fathers));
				}
				return result;
			} else {
				if(data.isNull() || data.isError()) {
					throw Err.err();
				} else {
					throw Err.errM(data);
				}
			}
		}
	}

}
