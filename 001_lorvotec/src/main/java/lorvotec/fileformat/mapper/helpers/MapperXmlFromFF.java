package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.xml.XSDAttribute;
import lorvotec.fileformat.types.xml.XSDElem;
import lorvotec.odl.intf.types.erschema.ElemQty;
import lorvotec.odl.intf.types.erschema.XMLSchema;
import lorvotec.odl.intf.types.erschema.XMLType;
import lorvotec.odl.intf.types.erschema.XPathField;
import lorvotec.odl.intf.types.erschema.XPathFieldAccessor;
import lorvotec.odl.intf.types.erschema.XPathFields;
import lorvotec.odl.intf.types.erschema.XPathNameTest;
import lorvotec.odl.intf.types.erschema.XPathPath;
import lorvotec.odl.intf.types.erschema.XPathQName;
import lorvotec.odl.intf.types.erschema.XPathSelector;
import lorvotec.odl.intf.types.erschema.XPathStep;
import lorvotec.odl.intf.types.erschema.XPathSteps;
import lorvotec.odl.intf.types.erschema.XSDAttributes;
import lorvotec.odl.intf.types.erschema.XSDComplexGroup;
import lorvotec.odl.intf.types.erschema.XSDDef;
import lorvotec.odl.intf.types.erschema.XSDDefElem;
import lorvotec.odl.intf.types.erschema.XSDElemMap;
import lorvotec.odl.intf.types.erschema.XSDElems;
import lorvotec.odl.intf.types.erschema.XSDKey;
import lorvotec.odl.intf.types.erschema.XSDKeys;
import lorvotec.odl.intf.types.erschema.XSDType;
import lorvotec.odl.intf.types.erschema.XSDTypeVariant;

import ocean.common.Err;

public class MapperXmlFromFF {
	public static XMLSchema tryMap(final lorvotec.fileformat.types.xml.XMLSchema schemaOrNull) {
		if (schemaOrNull==null)
			return null;
		return XMLSchema.create(map(schemaOrNull.getElems()), schemaOrNull.getRoot(), schemaOrNull.getTargetNamespace());
	}
	
	/**
	 * A keyed collection is read through getAll and rebuilt with put, keeping array order. Each
	 * element passes Err.errN before conversion, and an empty array gives EMPTY.
	 */
	private static XSDElemMap map(final lorvotec.fileformat.types.xml.XSDElemMap elems) {
		XSDElemMap ret = XSDElemMap.EMPTY;
		final XSDElem[] allElems = elems.getAll();
		for (int i = 0; i < allElems.length; i++) {
			final XSDElem elem = allElems[i];
			Err.errN(elem);
			ret = ret.put(map(elem));
		}		
		return ret;
	}
	
	/**
	 * The key is copied unchanged; the definition and quantity are converted separately.
	 */
	private static lorvotec.odl.intf.types.erschema.XSDElem map(final lorvotec.fileformat.types.xml.XSDElem elem) {
		return lorvotec.odl.intf.types.erschema.XSDElem.create(elem.getKey(), map(elem.getDef()), map(elem.getQuantity()));
	}	
	
	/**
	 * The branches return directly, so any quantity that is not one, one-or-none or many falls
	 * through to the throw.
	 */
	private static ElemQty map(final lorvotec.fileformat.types.xml.ElemQty quantity) {
		if (quantity.isOne()) {
			return ElemQty.createOne();
		} else if (quantity.isOneOrNone()) {
			return ElemQty.createOneOrNone();
		} else if (quantity.isMany()) {
			return ElemQty.createMany();
		}
		throw Err.errM(quantity);
	}
	
	/**
	 * A defined element is converted recursively in full, while a reference keeps the asRef value
	 * unchanged.
	 */
	private static XSDDef map(final lorvotec.fileformat.types.xml.XSDDef def) {
		if (def.isDefined()) {
			return XSDDef.createDefined(map(def.asDefined()));
		} else if (def.isRef()) {
			return XSDDef.createRef(def.asRef());
		}
		throw Err.errM(def);
	}
	
	/**
	 * Name, namespace and the multiused flag are copied; only the type descends further.
	 */
	private static XSDDefElem map(final lorvotec.fileformat.types.xml.XSDDefElem elem) {
		return XSDDefElem.create(elem.getName(), elem.getNameSpace(), map(elem.getType()), elem.getMultiused());
	}	
	
	/**
	 * A type has three independent parts, its variant, attributes and primary keys, each converted
	 * by its own overload.
	 */
	private static XSDType map(final lorvotec.fileformat.types.xml.XSDType type) {
		return XSDType.create(map(type.getType()), map(type.getAttributes()), map(type.getPrimaryKeys()));
	}
	
	/**
	 * The size is read once before the loop, and keys are added in index order, so zero keys give
	 * EMPTY.
	 */
	private static XSDKeys map(final lorvotec.fileformat.types.xml.XSDKeys primaryKeys) {
		XSDKeys ret = XSDKeys.EMPTY;
		final int size = primaryKeys.size();
		for (int i = 0; i < size; i++) 			
			ret = ret.add(map(primaryKeys.get(i)));
		return ret;
	}
	
	private static XSDKey map(final lorvotec.fileformat.types.xml.XSDKey key) {
		return XSDKey.create(map(key.getSelector()), map(key.getFields()));
	}
	
	private static XPathFields map(final lorvotec.fileformat.types.xml.XPathFields fields) {
		XPathFields ret = XPathFields.EMPTY;
		final int size = fields.size();
		for (int i = 0; i < size; i++) 			
			ret = ret.add(map(fields.get(i)));
		return ret;
	}
	
	/**
	 * A field is the isAllPrefixed flag, a list of leading steps and a final accessor, which is
	 * converted last by its variant overload.
	 */
	private static XPathField map(final lorvotec.fileformat.types.xml.XPathField field) {
		return XPathField.create(field.getIsAllPrefixed(), map(field.getSteps()), map(field.getLast()));
	}			
	
	/**
	 * Element is tested before attribute, and each payload is converted by the overload for its
	 * type.
	 */
	private static XPathFieldAccessor map(final lorvotec.fileformat.types.xml.XPathFieldAccessor last) {
		if (last.isElement()) {
			return XPathFieldAccessor.createElement(map(last.asElement()));
		} else if (last.isAttr()) {
			return XPathFieldAccessor.createAttr(map(last.asAttr()));
		} else {
			throw Err.errM(last);
		} 
	}
	
	/**
	 * A this-step carries no payload; a name-test step descends into the XPathNameTest overload.
	 */
	private static XPathStep map(final lorvotec.fileformat.types.xml.XPathStep step) {
		if (step.isThisStep()) {
			return XPathStep.createThisStep();
		} else if (step.isNameTest()) { 
			return XPathStep.createNameTest(map(step.asNameTest()));
		} else {
			throw Err.errM(step);
		}
	}		
	
	/**
	 * The wildcard case is tested first, then qualified name, then NcName, whose text is passed
	 * through as is.
	 */
	private static XPathNameTest map(final lorvotec.fileformat.types.xml.XPathNameTest test) {
		if (test.isAll()) {
			return XPathNameTest.createAll();
		} else if (test.isQName()) {
			return XPathNameTest.createQName(map(test.asQName()));
		} else if (test.isNcName()) {
			return XPathNameTest.createNcName(test.asNcName());		
		} else {
			throw Err.errM(test);
		}
	}
	
	/**
	 * Whatever tryGetNamespace returns, possibly an absent namespace, is handed to create
	 * unchanged along with the name.
	 */
	private static XPathQName map(final lorvotec.fileformat.types.xml.XPathQName name) {
		return XPathQName.create(name.tryGetNamespace(), name.getName());		
	}
	
	private static XPathSteps map(final lorvotec.fileformat.types.xml.XPathSteps steps) {
		XPathSteps ret = XPathSteps.EMPTY;
		final int size = steps.size();
		for (int i = 0; i < size; i++) 			
			ret = ret.add(map(steps.get(i)));
		return ret;
	}	
	
	/**
	 * A selector is an indexed list like steps and fields. Each entry is converted by the overload
	 * matching its element type, and the entries are added in order.
	 */
	private static XPathSelector map(final lorvotec.fileformat.types.xml.XPathSelector selector) {
		XPathSelector ret = XPathSelector.EMPTY;
		final int size = selector.size();
		for (int i = 0; i < size; i++) 			
			ret = ret.add(map(selector.get(i)));
		return ret;
	}
	
	/**
	 * The isAllPrefixed flag is copied, and the steps go through the XPathSteps list mapper.
	 */
	private static XPathPath map(final lorvotec.fileformat.types.xml.XPathPath path) {
		return XPathPath.create(path.getIsAllPrefixed(), map(path.getSteps()));
	}
	
	/**
	 * Keyed like the element map: getAll, an Err.errN check per attribute, then put into an
	 * accumulator that starts at EMPTY.
	 */
	private static XSDAttributes map(final lorvotec.fileformat.types.xml.XSDAttributes attributes) {
		XSDAttributes ret = XSDAttributes.EMPTY;
		final XSDAttribute[] allAttributes = attributes.getAll();
		for (int i = 0; i < allAttributes.length; i++){
			final XSDAttribute attribute = allAttributes[i];
			Err.errN(attribute);
			ret = ret.put(map(attribute));
		}				
		return ret;
	}
				
	private static lorvotec.odl.intf.types.erschema.XSDAttribute map(final lorvotec.fileformat.types.xml.XSDAttribute att) {
		return lorvotec.odl.intf.types.erschema.XSDAttribute.create(att.getName(), map(att.getXmlType()));
	}			
		
	/**
	 * Seven primitive XML types map one to one. Adding a type to the source model without a branch
	 * here reaches the throw.
	 */
	private static XMLType map(final lorvotec.fileformat.types.xml.XMLType xmlType) {
		if (xmlType.isString()) {
			return XMLType.createString();
		} else if (xmlType.isDate()) {
			return XMLType.createDate();
		} else if (xmlType.isTime()) {
			return XMLType.createTime();
		} else if (xmlType.isDateTime()) {
			return XMLType.createDateTime();
		} else if (xmlType.isDecimal()) {
			return XMLType.createDecimal();
		} else if (xmlType.isBoolean()) {
			return XMLType.createBoolean();
		} else if (xmlType.isInteger()) {
			return XMLType.createInteger();
		} else {
			throw Err.errM(xmlType);
		}	
	}

	/**
	 * Simple, sequence, choice and all are tested in that order, and each payload is converted by
	 * the overload for its type.
	 */
	private static XSDTypeVariant map(final lorvotec.fileformat.types.xml.XSDTypeVariant type) {
		if (type.isSimple()) {
			return XSDTypeVariant.createSimple(map(type.asSimple()));
		} else if (type.isSequence()) {
			return XSDTypeVariant.createSequence(map(type.asSequence()));
		} else if (type.isChoice()) {
			return XSDTypeVariant.createChoice(map(type.asChoice()));
		} else if (type.isAll()) {
			return XSDTypeVariant.createAll(map(type.asAll()));
		} else {
			throw Err.errM(type);
		}		
	}
	
	/**
	 * The quantity goes through the ElemQty overload, and the element list goes back through the
	 * element mappers, so recursion depth follows the nesting of groups in the schema.
	 */
	private static XSDComplexGroup map(final lorvotec.fileformat.types.xml.XSDComplexGroup group) {
		return XSDComplexGroup.create(map(group.getQty()), map(group.getElems()));
	}

	
	/**
	 * Unlike the keyed XSDElemMap, this is an indexed list; elements are added in index order
	 * starting from EMPTY.
	 */
	private static XSDElems map(final lorvotec.fileformat.types.xml.XSDElems elems) {
		XSDElems ret = XSDElems.EMPTY;
		final int size = elems.size();
		for (int i = 0; i < size; i++) 			
			ret = ret.add(map(elems.get(i)));
		return ret;
	}		
}
