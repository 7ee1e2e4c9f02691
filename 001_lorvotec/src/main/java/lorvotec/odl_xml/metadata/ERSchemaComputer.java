/*
 * Derives an entity-relationship schema from an XML schema, starting at the root element and
 * walking down its element tree. The static entry point first computes primary keys. A private
 * instance then recurses through the tree: each complex element becomes an entity, simple children
 * become fields, and other children become related entities linked by a relationship. During the
 * recursion the instance collects three pieces of state: elements turned into relations, attribute
 * renames, and per-entity key columns. These are packaged with the source schema into the result's
 * XML mapping, and any failure along the way yields null.
 */
package lorvotec.odl_xml.metadata;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ChangedAttributes;
import lorvotec.odl.intf.types.erschema.ChangedEntities;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesAsRels;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntityXMLMapping;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.XMLMapping;
import lorvotec.odl.intf.types.erschema.XMLPrimKey;
import lorvotec.odl.intf.types.erschema.XMLPrimKeyEntry;
import lorvotec.odl.intf.types.erschema.XMLPrimKeyMap;
import lorvotec.odl.intf.types.erschema.XMLPrimKeys;
import lorvotec.odl.intf.types.erschema.XMLSchema;
import lorvotec.odl.intf.types.erschema.XMLType;
import lorvotec.odl.intf.types.erschema.XSDAttribute;
import lorvotec.odl.intf.types.erschema.XSDDefElem;
import lorvotec.odl.intf.types.erschema.XSDElem;
import lorvotec.odl.intf.types.erschema.XSDElemMap;
import lorvotec.odl.intf.types.erschema.XSDElems;
import lorvotec.odl.intf.types.erschema.XSDTypeVariant;
import lorvotec.odl_xml.helpers.XMLSchemaHelper;

import ocean.common.Err;

public class ERSchemaComputer {

	/**
	 * Names of wrapper elements that are represented as relationships rather than entities; grows
	 * in tryAddElemWithParent.
	 */
	private EntitiesAsRels mapping = EntitiesAsRels.EMPTY;
	/**
	 * Per-entity map from an original XML attribute name to the name used after a clash; read back
	 * by getAttrName when resolving key columns.
	 */
	private ChangedEntities changedNames = ChangedEntities.EMPTY;
	/**
	 * Key column of each entity whose key is declared; filled by addXMLMapping.
	 */
	private EntitiesXMLMapping entitiesMapping = EntitiesXMLMapping.EMPTY;
	
	/**
	 * Returns null when the root element is missing, keys cannot be computed, or any element fails
	 * to convert. A fresh computer is used per call, so the collected state starts empty.
	 */
	public static ODDLSchema tryODDLSchemaFromXMLSchema(XMLSchema xmlSchema) {
		EntityDefs entities = EntityDefs.EMPTY;
		RelationshipDefs relations = RelationshipDefs.EMPTY;
		FunctionDefs functonDefs = FunctionDefs.EMPTY;
		ERSchema er = ERSchema.create(entities, relations, functonDefs);
		XSDElem elem = xmlSchema.getElems().tryGet(xmlSchema.getRoot());
		if (elem == null) {
			return null;
		}
		ERSchemaComputer schemaComputer = new ERSchemaComputer();
		XMLPrimKeyMap pkMap = PKComputer.tryComputePK(elem, xmlSchema.getElems());
		if (pkMap == null) {
			return null;
		}
		er = schemaComputer.tryAddElemNoParent(er, elem, xmlSchema.getElems(), pkMap);
		if (er == null) {
			return null;
		}
		// The collected state is read only after the whole tree has been processed, so it covers
		// every entity.
		return ODDLSchema.create(er, Mapping.createXml(XMLMapping.create(
				schemaComputer.mapping, schemaComputer.changedNames, 
				schemaComputer.entitiesMapping, xmlSchema)));
	}
	
	private ERSchemaComputer() {
		
	}
	
	/**
	 * The root has no parent, so no relationship is added for it.
	 */
	private ERSchema tryAddElemNoParent(ERSchema er, XSDElem elem, XSDElemMap elemMap, 
			XMLPrimKeyMap pkMap) {
		XSDDefElem defElem = XMLSchemaHelper.tryResolveDefElem(elem, elemMap);
		if (defElem == null) {
			return null;
		}
		return tryAddElemToERSchema(er, defElem, elemMap, pkMap);
	}
	
	private ERSchema tryAddElemWithParent(ERSchema er, XSDElem elem, XSDDefElem parent, 
			XSDElemMap elemMap, XMLPrimKeyMap pkMap) {
		XSDDefElem defElem = XMLSchemaHelper.tryResolveDefElem(elem, elemMap);
		if (defElem == null) {
			return null;
		}
		String relName;
		// For a wrapper element, the relationship takes the wrapper's name and the entity is the
		// wrapper's first child element; the wrapper's remaining children are not visited.
		if (XMLSchemaHelper.shouldElementAsRelation(elem, elemMap)) {
			relName = defElem.getName();
			mapping = mapping.add(relName);
			XSDTypeVariant typeVariant = defElem.getType().getType();
			if (typeVariant.isSimple()) {
				throw Err.err();
			} else if (typeVariant.isSequence() || 
					typeVariant.isChoice() || typeVariant.isAll()) {
				// OK
			} else {
				throw Err.errM(typeVariant);
			}
			elem = getElems(typeVariant).get(0);
			defElem = XMLSchemaHelper.tryResolveDefElem(elem, elemMap);
		} else {
			relName = XMLSchemaHelper.getRelName(parent.getName(), defElem.getName());
		}
		// An element used in more than one place may exist without this parent, hence one-or-none
		// on the parent side; otherwise exactly one.
		RelQty parentQty;
		if (defElem.getMultiused()) {
			parentQty = RelQty.createOneOrNone();
		} else {
			parentQty = RelQty.createOne();
		}
		RelationshipDefs rels = er.getRels();
		// The relationship points from parent to child. The child-side quantity comes from the
		// occurrence of elem, which after unwrapping is the wrapper's first child.
		rels = rels.put(relName, Relationship.create(
				EntityRef.create(parent.getName()), EntityRef.create(defElem.getName()), 
				parentQty, XMLSchemaHelper.toRelQty(elem.getQuantity())));
		er = ERSchema.create(er.getEntities(), rels, er.getFunctions());
		return tryAddElemToERSchema(er, defElem, elemMap, pkMap);
	}
	
	/**
	 * Doesn't add the relation to the parent - the caller has to add it separately 
	 */
	private ERSchema tryAddElemToERSchema(ERSchema er, XSDDefElem defElem, 
			XSDElemMap elemMap, XMLPrimKeyMap pkMap) {
		// Child entities are put into the schema before this one, because the recursion in the
		// loop runs before the final put.
		RecAttrType attrs = RecAttrType.EMPTY;
		String name = defElem.getName();
		XMLPrimKeyEntry pk = pkMap.tryGet(name);
		if (pk == null) {
			return null;
		}
		XMLPrimKeys keys = pk.getKey();
		// Entities without a declared key get a generated string ID attribute.
		if (!hasPrimKey(keys)) {
			attrs = attrs.put(XMLSchemaHelper.getID(name, entitiesMapping), 
					FieldAttrType.create(DataType.createString(), false));
		}
		XSDTypeVariant xsdType = defElem.getType().getType();
		if (xsdType.isSimple()) {
			attrs = addSimpleType(attrs, xsdType.asSimple());
		} else if (xsdType.isSequence() || xsdType.isChoice() || xsdType.isAll()) {
			XSDElems elems = getElems(xsdType);
			for (int i = 0; i < elems.size(); i++) {
				// Children that can be inlined become fields of this entity. Others become
				// separate entities joined by a relationship, and a failure there aborts the whole
				// conversion.
				if (XMLSchemaHelper.shouldInline(elems.get(i), elemMap)) {
					attrs = addField(attrs, elems.get(i), elemMap);
				} else {
					er = tryAddElemWithParent(er, elems.get(i), defElem, elemMap, pkMap);
					if (er == null) {
						return null;
					}
				}
			}
		} else {
			throw Err.errM(xsdType);
		}
		// Attributes are added after the fields and ID so that clashes with them are detected and
		// renamed. addXMLMapping must run after this, because it looks up renamed key attributes.
		attrs = addAttributesToEntity(attrs, defElem);
		if (!addXMLMapping(name, attrs, keys)) {
			return null;
		}
		Entity entity = Entity.create(attrs, false);
		return ERSchema.create(er.getEntities().put(name, entity), er.getRels(), 
				er.getFunctions());
	}
	
	/**
	 * Key means true and none means false; any other variant is an error.
	 */
	private boolean hasPrimKey(XMLPrimKeys keys) {
		if (keys.isKey()) {
			return true;
		} else if (keys.isNone()) {
			return false;
		} else {
			throw Err.errM(keys);
		}
	}
	
	/**
	 * Returns false when the key names an attribute missing from attrs, which makes the caller
	 * fail the entity. Keyless entities need no mapping entry.
	 */
	private boolean addXMLMapping(String name, RecAttrType attrs, XMLPrimKeys keys) {
		if (keys.isKey()) {
			XMLPrimKey primKey = keys.asKey();
			String attrName = getName(name, primKey);
			FieldAttrType attr = attrs.tryGet(attrName);
			if (attr == null) {
				return false;
			}
			PKColumn pkCol = PKColumn.create(attrName, attr.getType(), "");
			EntityXMLMapping m = EntityXMLMapping.create(name, pkCol);
			entitiesMapping = entitiesMapping.put(m);
			return true;
		} else if (keys.isNone()) {
			return true;
		} else {
			throw Err.errM(keys);
		}
	}
	
	/**
	 * Attribute keys go through the rename table; element keys are used unchanged as the field
	 * name.
	 */
	private String getName(String entName, XMLPrimKey primKey) {
		String attrName;
		if (primKey.isAttr()) {
			attrName = getAttrName(primKey.asAttr(), entName);
		} else if (primKey.isElem()) {
			attrName = primKey.asElem();
		} else {
			throw Err.errM(primKey);
		}
		return attrName;
	}
	
	/**
	 * Falls back to the original name when the entity or the attribute has no recorded rename.
	 */
	private String getAttrName(String attrName, String entName) {
		ChangedAttributes attrMap = changedNames.tryGet(entName);
		if (attrMap == null) {
			return attrName;
		}
		String attr = attrMap.tryGet(attrName);
		if (attr != null) {
			return attr;
		}
		return attrName;
	}
	
	/**
	 * Sequences are returned directly; choice and all groups are flattened from their element maps
	 * into a list in getAll order.
	 */
	private XSDElems getElems(XSDTypeVariant xsdType) {
		if (xsdType.isSimple()) {
			throw Err.err();
		} else if (xsdType.isSequence()) {
			return xsdType.asSequence();
		} else if (xsdType.isChoice()) {
			return getElems(xsdType.asChoice().getElems());
		} else if (xsdType.isAll()) {
			return getElems(xsdType.asAll().getElems());
		} else {
			throw Err.errM(xsdType);
		}
	}
	
	private XSDElems getElems(XSDElemMap elems) {
		XSDElems ret = XSDElems.EMPTY;
		XSDElem[] allElems = elems.getAll();
		for (int i = 0; i < allElems.length; i++) {
			XSDElem elem = allElems[i];
			// A null entry is an error rather than being skipped.
			Err.errN(elem);
			ret = ret.add(elem);
		}
		return ret;
	}
	
	private RecAttrType addAttributesToEntity(RecAttrType attrs, XSDDefElem defElem) {
		XSDAttribute[] xsdAttrs = defElem.getType().getAttributes().getAll();
		for (int i = 0; i < xsdAttrs.length; i++) {
			String attrName = XMLSchemaHelper.getAttrName(xsdAttrs[i].getName());
			// Example: if the name derived for x is already taken, alternatives for k = 1, 2, ...
			// are tried until one is free. That free name is stored in changedNames under the
			// entity's name, keyed by the original attribute name.
			if (attrs.hasKey(attrName)) {
				// name clash: pick a free alternative name and remember the rename
				int k = 1;
				attrName = XMLSchemaHelper.getAlternativeAttrName(xsdAttrs[i].getName(), k);
				while (attrs.hasKey(attrName)) {
					k++;
					attrName = XMLSchemaHelper.getAlternativeAttrName(xsdAttrs[i].getName(), k);
				}
				ChangedAttributes changedAttrs = changedNames.tryGet(defElem.getName());
				if (changedAttrs == null) {
					changedAttrs = ChangedAttributes.EMPTY;
				}
				changedAttrs = changedAttrs.put(xsdAttrs[i].getName(), attrName);
				changedNames = changedNames.put(defElem.getName(), changedAttrs);
			}
			attrs = attrs.put(attrName, FieldAttrType.create(
					XMLSchemaHelper.toDataType(xsdAttrs[i].getXmlType()), false));
		}
		return attrs;
	}
	
	/**
	 * A simple-typed entity holds its text content in a single value attribute.
	 */
	private static RecAttrType addSimpleType(RecAttrType attrs, XMLType valueType) {
		attrs = attrs.put(XMLSchemaHelper.getValueName(), FieldAttrType.create(
				XMLSchemaHelper.toDataType(valueType), false));
		return attrs;
	}
	
	private static RecAttrType addField(RecAttrType attrs, XSDElem elem, 
			XSDElemMap elemMap) {
		XSDDefElem defElem = XMLSchemaHelper.tryResolveDefElem(elem, elemMap);
		if (defElem == null) {
			return null;
		}
		XSDTypeVariant xsdType = defElem.getType().getType();
		// Only simple-typed children can be inlined; a complex one is an error.
		if (xsdType.isSimple()) {
			XMLType valueType = xsdType.asSimple();
			attrs = attrs.put(XMLSchemaHelper.getFieldName(defElem.getName()), FieldAttrType.create(
					XMLSchemaHelper.toDataType(valueType), false));
		} else if (xsdType.isSequence() || xsdType.isChoice() || xsdType.isAll()) {
			throw Err.err();
		} else {
			throw Err.errM(xsdType);
		}
		return attrs;
	}
	
	private static String getElemName(XSDElem elem, XSDElemMap elemMap) {
		XSDDefElem defElem = XMLSchemaHelper.tryResolveDefElem(elem, elemMap);
		Err.ensure(defElem != null);
		return defElem.getName();
	}
	
}
