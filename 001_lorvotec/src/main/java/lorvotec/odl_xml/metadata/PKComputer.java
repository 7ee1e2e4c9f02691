/*
 * Works out, for each element name reachable from a root schema element, the primary key implied
 * by the schema's key declarations, and returns null when the structure or a key falls outside the
 * supported subset. The walk is depth first. Each element resolves to its definition, and the key
 * selectors inherited from its ancestors are narrowed by its name. Its type's own keys are then
 * added, and the keys that now select this element become a single-field key over a simple child
 * or an attribute. Its children are visited last. The ancestor path and the growing XMLPrimKeyMap
 * are passed through every call rather than kept in fields, and any null result stops the whole
 * computation.
 */
package lorvotec.odl_xml.metadata;

import lorvotec.odl.intf.types.erschema.XMLPrimKey;
import lorvotec.odl.intf.types.erschema.XMLPrimKeyEntry;
import lorvotec.odl.intf.types.erschema.XMLPrimKeyMap;
import lorvotec.odl.intf.types.erschema.XMLPrimKeys;
import lorvotec.odl.intf.types.erschema.XPathField;
import lorvotec.odl.intf.types.erschema.XPathFieldAccessor;
import lorvotec.odl.intf.types.erschema.XPathFields;
import lorvotec.odl.intf.types.erschema.XPathNameTest;
import lorvotec.odl.intf.types.erschema.XPathPath;
import lorvotec.odl.intf.types.erschema.XPathSelector;
import lorvotec.odl.intf.types.erschema.XPathStep;
import lorvotec.odl.intf.types.erschema.XPathSteps;
import lorvotec.odl.intf.types.erschema.XSDAttribute;
import lorvotec.odl.intf.types.erschema.XSDAttributes;
import lorvotec.odl.intf.types.erschema.XSDComplexGroup;
import lorvotec.odl.intf.types.erschema.XSDDefElem;
import lorvotec.odl.intf.types.erschema.XSDElem;
import lorvotec.odl.intf.types.erschema.XSDElemMap;
import lorvotec.odl.intf.types.erschema.XSDElems;
import lorvotec.odl.intf.types.erschema.XSDKey;
import lorvotec.odl.intf.types.erschema.XSDKeys;
import lorvotec.odl.intf.types.erschema.XSDType;
import lorvotec.odl.intf.types.erschema.XSDTypeVariant;
import lorvotec.odl_xml.helpers.XMLSchemaHelper;

import ocean.common.Err;

public class PKComputer {

	// PRECONDITION: elem is part of elemMap.
	public static XMLPrimKeyMap tryComputePK(XSDElem elem, XSDElemMap elemMap) {
		// Starts with no inherited keys, an empty result and an empty ancestor path; the result
		// maps each element name met in the tree to its key, or is null on failure.
		return tryComputePK(elem, XSDKeys.EMPTY, XMLPrimKeyMap.EMPTY, elemMap, XSDElems.EMPTY);
	}
	
	/**
	 * Ancestor keys are narrowed by this element's name, then this type's own keys are appended,
	 * so descendants see both. Entries are only ever added to ret, and null means failure. path
	 * holds the elements above this one; meeting one of them again means a recursive structure,
	 * which is not handled and gives null.
	 */
	private static XMLPrimKeyMap tryComputePK(XSDElem elem, XSDKeys pks, XMLPrimKeyMap ret, XSDElemMap elemMap, XSDElems path){
		XSDDefElem defElem = XMLSchemaHelper.tryResolveDefElem(elem, elemMap);
		if(defElem == null || path.find(elem) >= 0)
			return null;
		
		String name = defElem.getName();
		
		// Narrowing must come before the concat: narrowing afterwards would test this element's
		// name against the first step of its type's own keys and drop a key whose selector names a
		// child.
		pks = narrowPKSelector(pks, name);
		XSDType type = defElem.getType(); 
		pks = pks.concat(type.getPrimaryKeys());
		
		// The entry is recorded before descending, so a same-named descendant must produce an
		// equal key or the walk fails.
		ret = tryAddPKToElem(name, type.getType(), type.getAttributes(), pks, elemMap, ret);
		if(ret == null)
			return null;
		
		return tryComputePK(type.getType(), pks, ret, elemMap, path.add(elem));
	}
	
	/**
	 * Simple content has no children, so ret is returned unchanged; a variant other than the four
	 * handled raises an error instead of returning null.
	 */
	private static XMLPrimKeyMap tryComputePK(XSDTypeVariant type, XSDKeys pks, XMLPrimKeyMap ret, XSDElemMap elemMap, XSDElems path){
		if(type.isSimple())
			return ret;
		else if(type.isSequence())
			return tryComputePK(type.asSequence(), pks, ret, elemMap, path);
		else if(type.isChoice())
			return tryComputePK(type.asChoice(), pks, ret, elemMap, path);
		else if(type.isAll())
			return tryComputePK(type.asAll(), pks, ret, elemMap, path);
		else
			throw Err.errM(type);
	}
	
	private static XMLPrimKeyMap tryComputePK(XSDComplexGroup group, XSDKeys pks, XMLPrimKeyMap ret, XSDElemMap elemMap, XSDElems path){
		return tryComputePK(group.getElems(), pks, ret, elemMap, path);
	}
	
	/**
	 * Null entries are skipped; the first failing child stops the loop, and its null discards
	 * every entry gathered so far.
	 */
	private static XMLPrimKeyMap tryComputePK(XSDElemMap types, XSDKeys pks, XMLPrimKeyMap ret, XSDElemMap elemMap, XSDElems path){
		XSDElem[] values = types.getAll();
		for(int i = 0; i < values.length; ++i){
			XSDElem e = values[i];
			
			if(e != null){
				ret = tryComputePK(e, pks, ret, elemMap, path);
				
				if(ret == null)
					return null;
			}
		}
		
		return ret;
	}
	
	/**
	 * Sequence particles are first keyed by their resolved definition names; one unresolvable
	 * particle fails the whole walk.
	 */
	private static XMLPrimKeyMap tryComputePK(XSDElems elems, XSDKeys pks, XMLPrimKeyMap ret, XSDElemMap elemMap, XSDElems path){
		XSDElemMap map = tryAsMap(elems, elemMap);
		if(map == null)
			return null;
		
		return tryComputePK(map, pks, ret, elemMap, path);
	}
	
	/**
	 * Fails when the type's child elements cannot be listed, when no usable key can be formed, or
	 * when the name already has an entry with a different key; an equal existing entry leaves ret
	 * as it was.
	 */
	private static XMLPrimKeyMap tryAddPKToElem(String name, XSDTypeVariant type, XSDAttributes attributes, XSDKeys pks,
														  XSDElemMap elemMap,  XMLPrimKeyMap ret) {		
		XSDElemMap typeElems = tryGetXSDElemMap(type, elemMap);
		if(typeElems == null)
			return null;
		
		XMLPrimKeys keys = tryGetElementPK(attributes, typeElems, pks, elemMap);
		if(keys == null)
			return null;
		
		XMLPrimKeyEntry pk = ret.tryGet(name);
		if(pk != null){
			if(!samePK(keys, pk.getKey()))
				return null;
		}else{
			ret = ret.put(XMLPrimKeyEntry.create(name, keys));
		}
		
		return ret;
	}
	
	private static boolean samePK(XMLPrimKeys keys, XMLPrimKeys other){
		return keys.equals(other);
	}
	
	private static XSDElemMap tryGetXSDElemMap(XSDTypeVariant type, XSDElemMap elemMap){
		if(type.isSimple())
			return XSDElemMap.EMPTY;
		else if(type.isSequence())
			return tryAsMap(type.asSequence(), elemMap);
		else if(type.isChoice())
			return type.asChoice().getElems();
		else if(type.isAll())
			return type.asAll().getElems();
		else
			throw Err.errM(type);
	}
	/**
	 * Stores each particle under its definition's name rather than its own key; when a name
	 * repeats, only the first particle is kept.
	 */
	private static XSDElemMap tryAsMap(XSDElems elems, XSDElemMap elemMap) {
		XSDElemMap ret = XSDElemMap.EMPTY;
		
		int size = elems.size();
		for(int i = 0; i < size; ++i){
			XSDElem e = elems.get(i);
			
			XSDDefElem defElem = XMLSchemaHelper.tryResolveDefElem(e, elemMap);
			if(defElem == null)
				return null;
			
			if(!ret.hasKey(defElem.getName())){
				ret = ret.put(e.setKey(defElem.getName()));				
			}				
		}
		
		return ret;
	}

	/**
	 * Only keys whose selector has reached this element contribute fields. Each field must be one
	 * element or attribute step, optionally after '.' steps; all-prefixed fields, deeper paths,
	 * wildcards and NCName tests give null. Only one usable field may apply, because a second one
	 * makes the add helpers return null. With no applicable field the element gets createNone.
	 */
	private static XMLPrimKeys tryGetElementPK(XSDAttributes attributes, XSDElemMap innerElems, XSDKeys pks,
										          XSDElemMap elemMap){
		XPathFields fields = getCurrentElemFields(pks);
		
		XMLPrimKeys ret = null;
		
		int size = fields.size();
		for(int i = 0; i < size; ++i){
			XPathField field = fields.get(i);
			
			if(field.getIsAllPrefixed())
				return null; // To simplify.
			
			if(removeThis(field.getSteps()).size() != 0)
				return null; // To simplify.
			
			XPathFieldAccessor accessor = field.getLast();
			
			if(accessor.isElement()){
				// A '.' element step gives no name test, and that field is skipped.
				XPathNameTest test = tryAsTest(accessor.asElement());
				if(test != null){
					ret = tryAddElemPK(test, innerElems, ret, elemMap);
					if(ret == null)
						return null;
				}				
			}else if(accessor.isAttr()){	
				String name = tryGetName(accessor.asAttr());
				if(name == null)
					return null;

				ret = tryAddAttr(attributes, name, ret);
				if(ret == null)
					return null;
			}else{
				throw Err.errM(accessor);
			}
		}
		
		return fields.size() == 0 ? XMLPrimKeys.createNone() : ret;
	}
	

	
	/**
	 * The named element must be a direct child of this element's content and must resolve to a
	 * simple type.
	 */
	private static XMLPrimKeys tryAddElemPK(XPathNameTest test, XSDElemMap innerElems, XMLPrimKeys retOrNull, XSDElemMap elemMap) {
		String name = tryGetName(test);
		if(name == null){
			// test was asterisk.
			return null;
		}
		
		XSDElem elem = innerElems.tryGet(name);
		if(elem == null)
			return null;
		XSDDefElem defElem = XMLSchemaHelper.tryResolveDefElem(elem, elemMap);
		if(defElem == null)
			return null;
		
		if(!isSimple(defElem.getType()))
			return null; // To simplify. 
		
		XMLPrimKey newPk = XMLPrimKey.createElem(name);
		
		// Already defined a PK.
		if(retOrNull != null)
			return null;
		else
			return XMLPrimKeys.createKey(newPk);		
	}
	
	static private boolean isSimple(XSDType type){
		XSDTypeVariant variant = type.getType();
		if(variant.isSimple())
			return true;
		else if(variant.isSequence() || variant.isChoice() || variant.isAll())
			return false;
		else
			throw Err.errM(variant);
	}

	/**
	 * Both wildcard and NCName tests give null, so only a QName test yields a name.
	 */
	private static String tryGetName(XPathNameTest test){
		if(test.isAll())
			return null;
		else if(test.isNcName())
			return null; // To simplify. 
		else if(test.isQName())
			return test.asQName().getName();
		else
			throw Err.errM(test);
	}
	
	/**
	 * The field's name is looked up among the declared attributes, and the key stores that
	 * attribute's own name.
	 */
	private static XMLPrimKeys tryAddAttr(XSDAttributes attributes, String name, XMLPrimKeys retOrNull) {
		XSDAttribute attr = attributes.tryGet(name);
		if(attr == null)
			return null;
		XMLPrimKey newAttr = XMLPrimKey.createAttr(attr.getName());
		
		// Already defined a PK.
		if(retOrNull != null)
			return null;
		else
			return XMLPrimKeys.createKey(newAttr);
	}
	
	static private XPathNameTest tryAsTest(XPathStep step){
		if(step.isThisStep())
			return null;
		else if(step.isNameTest())
			return step.asNameTest();
		else
			throw Err.errM(step);
	}
		
	/**
	 * Collects the fields of every key that selects this element into one list.
	 */
	static private XPathFields getCurrentElemFields(XSDKeys pks){
		XPathFields ret = XPathFields.EMPTY;
		
		int size = pks.size();
		for(int i = 0; i < size; ++i){
			XSDKey key = pks.get(i);

			if(hasThisPath(key.getSelector()))
				ret = ret.concat(key.getFields());
		}
		
		return ret;
	}
	
	/**
	 * A selector is a union of paths; it selects the current element when any alternative is empty
	 * or holds only '.' steps.
	 */
	static private boolean hasThisPath(XPathSelector selector) {
		int size = selector.size();
		for(int i = 0; i < size; ++i){
			XPathPath sel = selector.get(i);
			
			XPathSteps steps = removeThis(sel.getSteps());
			
			if(steps.size() == 0)
				return true;
		}
		
		return false;	
	}
	
	/**
	 * Keys left with no matching path are dropped. Example: a key with selector a/b declared on
	 * root becomes b at child a. At grandchild b it becomes empty, so its fields apply there. At
	 * any child of b the empty path narrows to null, and the key is gone.
	 */
	static private XSDKeys narrowPKSelector(XSDKeys pks, String name){
		XSDKeys ret = XSDKeys.EMPTY;
		
		int size = pks.size();
		for(int i = 0; i < size; ++i){
			XSDKey key = pks.get(i);
			
			XPathSelector sel = tryNarrowSelector(key.getSelector(), name);
			if(sel != null)
				ret = ret.add(key.setSelector(sel));
		}		
		
		return ret;
	}
	
	/**
	 * A single all-prefixed alternative discards the whole key, even if other alternatives would
	 * match.
	 */
	static private XPathSelector tryNarrowSelector(XPathSelector selector, String name) {
		XPathSelector ret = XPathSelector.EMPTY;
		
		int size = selector.size();
		for(int i = 0; i < size; ++i){
			XPathPath path = selector.get(i);
			
			if(path.getIsAllPrefixed()) // To simplify.
				return null;
				
			XPathSteps steps = tryNarrowSteps(path.getSteps(), name);
			if(steps != null)
				ret = ret.add(path.setSteps(steps));
		}

		return ret.size() == 0 ? null : ret;
	}
	
	/**
	 * A wildcard or NCName first step matches any element name, while a QName step must equal name
	 * exactly. An empty path gives null, since it already selected an ancestor.
	 */
	static private XPathSteps tryNarrowSteps(XPathSteps steps, String name) {
		steps = removeThis(steps);
		
		if(steps.size() == 0)
			return null;
	
		XPathStep step = steps.get(0);
		XPathNameTest test = asNameTest(step);
		
		if(test.isAll())
			return steps.remove(0);
		else if(test.isQName()){
			return test.asQName().getName().equals(name) ? steps.remove(0) : null;			
		}else if(test.isNcName())
			return steps.remove(0);
		else
			throw Err.errM(test);
	}
	
	/**
	 * removeThis has already stripped the leading '.' steps, so a '.' here breaks that invariant
	 * and raises an error.
	 */
	static private XPathNameTest asNameTest(XPathStep step){
		if(step.isThisStep())
			throw Err.err();
		else if(step.isNameTest())
			return step.asNameTest();
		else
			throw Err.errM(step);
	}
	
	/**
	 * Only leading '.' steps are removed; a '.' later in the path is kept.
	 */
	static private XPathSteps removeThis(XPathSteps steps){
		while(steps.size() > 0 && isThisStep(steps.get(0)))
			steps = steps.remove(0);
		
		return steps;
	}
		
	static private boolean isThisStep(XPathStep step){
		if(step.isThisStep())
			return true;
		else if (step.isNameTest())
			return false;
		else
			throw Err.errM(step);
	}
	
}
