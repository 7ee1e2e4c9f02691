/*
 * Converts a schema from the `lorvotec.odl.intf.types.erschema` model into the parallel
 * `lorvotec.fileformat.types.xml` model, one node at a time. `tryMap` is the entry point: it maps
 * the element map and copies the root and target namespace unchanged into `XMLSchema.create`. The
 * private `map` overloads each handle one source type and call the matching overload for every
 * child. The call tree therefore follows the schema's shape: elements, definitions, types,
 * attributes, primary keys, and then the XPath selectors, fields, steps and name tests inside each
 * key. Collections are rebuilt from the target type's `EMPTY` constant, adding mapped items in
 * source order. Variant types are tested case by case, and an unmatched case throws the result of
 * `Err.errM`.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.xml.ElemQty;
import lorvotec.fileformat.types.xml.XMLSchema;
import lorvotec.fileformat.types.xml.XMLType;
import lorvotec.fileformat.types.xml.XPathField;
import lorvotec.fileformat.types.xml.XPathFieldAccessor;
import lorvotec.fileformat.types.xml.XPathFields;
import lorvotec.fileformat.types.xml.XPathNameTest;
import lorvotec.fileformat.types.xml.XPathPath;
import lorvotec.fileformat.types.xml.XPathQName;
import lorvotec.fileformat.types.xml.XPathSelector;
import lorvotec.fileformat.types.xml.XPathStep;
import lorvotec.fileformat.types.xml.XPathSteps;
import lorvotec.fileformat.types.xml.XSDAttributes;
import lorvotec.fileformat.types.xml.XSDComplexGroup;
import lorvotec.fileformat.types.xml.XSDDef;
import lorvotec.fileformat.types.xml.XSDDefElem;
import lorvotec.fileformat.types.xml.XSDElemMap;
import lorvotec.fileformat.types.xml.XSDElems;
import lorvotec.fileformat.types.xml.XSDKey;
import lorvotec.fileformat.types.xml.XSDKeys;
import lorvotec.fileformat.types.xml.XSDType;
import lorvotec.fileformat.types.xml.XSDTypeVariant;

import ocean.common.Err;

//
// MapperXmlToFF (help)
//
public class MapperXmlToFF {
	
	//
	// API
	//
	
	public static XMLSchema tryMap(lorvotec.odl.intf.types.erschema.XMLSchema schemaOrNull) {
		// A null schema maps to null instead of failing. The private overloads below dereference
		// their argument without any null check.
		if (schemaOrNull == null) return null;
		return XMLSchema.create(map(schemaOrNull.getElems()), schemaOrNull.getRoot(), schemaOrNull.getTargetNamespace());
	}
	
	//
	// private
	// 
	
	private static XSDElemMap map(lorvotec.odl.intf.types.erschema.XSDElemMap elems) {
		// The loop reassigns `ret` with the value returned by `put`, so each mapped element is
		// kept only through that returned map.
		XSDElemMap ret = XSDElemMap.EMPTY;
		lorvotec.odl.intf.types.erschema.XSDElem[] allElems = elems.getAll();
		for (int i = 0; i < allElems.length; i++) {
			lorvotec.odl.intf.types.erschema.XSDElem elem = allElems[i];
			Err.errN(elem);
			// Each element goes through the element overload, which maps its definition and
			// quantity.
			ret = ret.put(map(elem));
		}
		return ret;
	}
	
	private static ElemQty map(lorvotec.odl.intf.types.erschema.ElemQty quantity) {
		// The `is*` tests run in order, and the first one that holds picks the target constant. A
		// quantity matching none of the three is rejected by throwing.
		if (quantity.isOne()) return ElemQty.createOne();
		if (quantity.isOneOrNone()) return ElemQty.createOneOrNone();
		if (quantity.isMany()) return ElemQty.createMany();
		throw Err.errM(quantity);
	}
	
	private static XSDDef map(lorvotec.odl.intf.types.erschema.XSDDef def) {
		// A defined element is mapped in depth. A reference keeps the `asRef` value exactly as
		// read.
		if (def.isDefined()) return XSDDef.createDefined(map(def.asDefined()));
		if (def.isRef()) return XSDDef.createRef(def.asRef());
		throw Err.errM(def);
	}
	
	private static XSDDefElem map(lorvotec.odl.intf.types.erschema.XSDDefElem elem) {
		// Name, namespace and the `multiused` flag are copied directly. Only the type needs
		// conversion.
		return XSDDefElem.create(elem.getName(), elem.getNameSpace(), map(elem.getType()), elem.getMultiused());
	}
	
	private static XSDType map(lorvotec.odl.intf.types.erschema.XSDType type) {
		// The type variant, the attributes and the primary keys are each converted by their own
		// overload before the target type is assembled.
		return XSDType.create(
				map(type.getType()),
				map(type.getAttributes()),
				map(type.getPrimaryKeys())
		);
	}
	
	private static XSDKeys map(lorvotec.odl.intf.types.erschema.XSDKeys primaryKeys) {
		XSDKeys ret = XSDKeys.EMPTY;
		int size = primaryKeys.size();
		for (int i = 0; i < size; i++) {
			// Keys are added in index order, so key 0 in the source stays first in the result.
			ret = ret.add(map(primaryKeys.get(i)));
		}
		return ret;
	}
	
	private static XSDKey map(lorvotec.odl.intf.types.erschema.XSDKey key) {
		// A key is rebuilt from its mapped selector and its mapped list of fields.
		return XSDKey.create(map(key.getSelector()), map(key.getFields()));
	}
	
	private static XPathFields map(lorvotec.odl.intf.types.erschema.XPathFields fields) {
		XPathFields ret = XPathFields.EMPTY;
		int size = fields.size();
		for (int i = 0; i < size; i++) {
			ret = ret.add(map(fields.get(i)));
		}
		return ret;
	}
	
	private static XPathField map(lorvotec.odl.intf.types.erschema.XPathField field) {
		// The `isAllPrefixed` flag is copied, and the steps and the final accessor are both
		// mapped.
		return XPathField.create(field.getIsAllPrefixed(), map(field.getSteps()), map(field.getLast()));
	}
	
	private static XPathFieldAccessor map(lorvotec.odl.intf.types.erschema.XPathFieldAccessor last) {
		// The element and attribute cases each carry a payload that is converted by the overload
		// for its type, then wrapped in the same-named target case.
		if (last.isElement()) return XPathFieldAccessor.createElement(map(last.asElement()));
		if (last.isAttr()) return XPathFieldAccessor.createAttr(map(last.asAttr()));
		throw Err.errM(last);
	}
	
	private static XPathNameTest map(lorvotec.odl.intf.types.erschema.XPathNameTest test) {
		if (test.isAll()) return XPathNameTest.createAll();
		// A qualified name is converted through its own overload. A bare NCName string is passed
		// through as it is.
		if (test.isQName()) return XPathNameTest.createQName(map(test.asQName()));
		if (test.isNcName()) return XPathNameTest.createNcName(test.asNcName());
		throw Err.errM(test);
	}
	
	private static XPathQName map(lorvotec.odl.intf.types.erschema.XPathQName name) {
		// The namespace is forwarded exactly as `tryGetNamespace` returns it, together with the
		// name.
		return XPathQName.create(name.tryGetNamespace(), name.getName());
	}
	
	private static XPathStep map(lorvotec.odl.intf.types.erschema.XPathStep step) {
		// The "this" step has no payload. A name-test step carries a name test that is mapped
		// recursively.
		if (step.isThisStep()) return XPathStep.createThisStep();
		if (step.isNameTest()) return XPathStep.createNameTest(map(step.asNameTest()));
		throw Err.errM(step);
	}
	private static XPathSteps map(lorvotec.odl.intf.types.erschema.XPathSteps steps) {
		XPathSteps ret = XPathSteps.EMPTY;
		int size = steps.size();
		for (int i = 0; i < size; i++) {
			// Steps keep their source order, because each mapped step is appended to the result of
			// the previous `add`.
			ret = ret.add(map(steps.get(i)));
		}
		return ret;
	}
	
	private static XPathSelector map(lorvotec.odl.intf.types.erschema.XPathSelector selector) {
		XPathSelector ret = XPathSelector.EMPTY;
		int size = selector.size();
		for (int i = 0; i < size; i++) {
			// Each selector entry is mapped by whichever overload matches the type `get` returns,
			// then appended in order.
			ret = ret.add(map(selector.get(i)));
		}
		return ret;
	}
	
	private static XPathPath map(lorvotec.odl.intf.types.erschema.XPathPath path) {
		// A path keeps its `isAllPrefixed` flag and gets its steps through the steps overload.
		return XPathPath.create(path.getIsAllPrefixed(), map(path.getSteps()));
	}
	
	private static XSDAttributes map(lorvotec.odl.intf.types.erschema.XSDAttributes attributes) {
		XSDAttributes ret = XSDAttributes.EMPTY;
		lorvotec.odl.intf.types.erschema.XSDAttribute[] allAttributes = attributes.getAll();
		for (int i = 0; i < allAttributes.length; i++) {
			lorvotec.odl.intf.types.erschema.XSDAttribute attribute = allAttributes[i];
			// Attributes are gathered with `put`, like elements, with the returned collection
			// reassigned on each pass.
			Err.errN(attribute);
			ret = ret.put(map(attribute));
		}
		return ret;
	}
	
	/**
	 * Fully qualified names are needed here because both packages declare a type named
	 * `XSDAttribute`.
	 */
	private static lorvotec.fileformat.types.xml.XSDAttribute map(lorvotec.odl.intf.types.erschema.XSDAttribute attribute) {
		return lorvotec.fileformat.types.xml.XSDAttribute.create(attribute.getName(), map(attribute.getXmlType()));
	}
	private static XMLType map(lorvotec.odl.intf.types.erschema.XMLType xmlType) {
		// Seven primitive kinds are recognised. Any other XML type ends in a thrown error.
		if (xmlType.isString()) return XMLType.createString();
		if (xmlType.isDate()) return XMLType.createDate();
		if (xmlType.isTime()) return XMLType.createTime();
		if (xmlType.isDateTime()) return XMLType.createDateTime();
		if (xmlType.isDecimal()) return XMLType.createDecimal();
		if (xmlType.isBoolean()) return XMLType.createBoolean();
		if (xmlType.isInteger()) return XMLType.createInteger();
		throw Err.errM(xmlType);
	}
	
	private static XSDTypeVariant map(lorvotec.odl.intf.types.erschema.XSDTypeVariant type) {
		// Each of the four variants converts its payload with the matching overload and wraps it
		// in the same-named target variant.
		if (type.isSimple()) return XSDTypeVariant.createSimple(map(type.asSimple()));
		if (type.isSequence()) return XSDTypeVariant.createSequence(map(type.asSequence()));
		if (type.isChoice()) return XSDTypeVariant.createChoice(map(type.asChoice()));
		if (type.isAll()) return XSDTypeVariant.createAll(map(type.asAll()));
		throw Err.errM(type);
	}
	
	private static XSDComplexGroup map(lorvotec.odl.intf.types.erschema.XSDComplexGroup group) {
		// A complex group keeps its quantity and its ordered element list.
		return XSDComplexGroup.create(map(group.getQty()), map(group.getElems()));
	}
	
	private static XSDElems map(lorvotec.odl.intf.types.erschema.XSDElems elems) {
		XSDElems ret = XSDElems.EMPTY;
		int size = elems.size();
		for (int i = 0; i < size; i++) {
			ret = ret.add(map(elems.get(i)));
		}
		return ret;
	}
	private static lorvotec.fileformat.types.xml.XSDElem map(lorvotec.odl.intf.types.erschema.XSDElem elem) {
		// The element key is copied unchanged. The definition and the quantity are converted.
		return lorvotec.fileformat.types.xml.XSDElem.create(elem.getKey(), map(elem.getDef()), map(elem.getQuantity()));
	}
}
