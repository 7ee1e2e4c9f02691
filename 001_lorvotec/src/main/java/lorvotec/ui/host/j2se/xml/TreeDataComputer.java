/*
 * Converts a namespace-aware DOM document into nested TreeData, checking each element against an
 * XMLSchema model on the way down. tryTreeDataFromDOM checks the root name and starts a recursive
 * walk: tryTransformDOM finds the element's schema type, and tryTransformWithType branches on
 * simple, sequence, choice or all. Child elements are either inlined as scalar fields or converted
 * recursively and appended to an array under a getREL key, and the element's attributes are added
 * after its content. A mismatch is passed to errorFunc with throwOnError and yields null, which
 * every caller up the chain returns unchanged. The id counter is shared by the whole walk, so
 * generated IDs follow pre-order document order.
 */
package lorvotec.ui.host.j2se.xml;

import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ChangedEntities;
import lorvotec.odl.intf.types.erschema.ElemQty;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.XMLSchema;
import lorvotec.odl.intf.types.erschema.XMLType;
import lorvotec.odl.intf.types.erschema.XSDAttribute;
import lorvotec.odl.intf.types.erschema.XSDAttributes;
import lorvotec.odl.intf.types.erschema.XSDComplexGroup;
import lorvotec.odl.intf.types.erschema.XSDElem;
import lorvotec.odl.intf.types.erschema.XSDElemMap;
import lorvotec.odl.intf.types.erschema.XSDElems;
import lorvotec.odl.intf.types.erschema.XSDType;
import lorvotec.odl.intf.types.erschema.XSDTypeVariant;
import lorvotec.odl_xml.helpers.XMLSchemaHelper;
import lorvotec.odl_xml.metadata.XMLTypeTransformation;
import lorvotec.odl_xml.types.ElemPresence;
import lorvotec.odl_xml.types.ElemPresenceMap;
import lorvotec.ui.appLogic.intf.ErrorFunc;
import lorvotec.ui.appLogic.intf.types.LorvotecError;

import ocean.common.Err;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TreeDataComputer {
	/**
	 * Next generated identifier: it starts at baseID (0 from tryTreeDataFromDOM) and is advanced
	 * by setID, so each conversion numbers its elements from scratch.
	 */
	private int id;
	
	private final ErrorFunc errorFunc;
	private final boolean throwOnError;
	
	/**
	 * Namespace URI of the root element, or "" when it has none; only attributes in this same
	 * namespace are validated and copied.
	 */
	private final String docURI;
	
	
	private TreeDataComputer(final int baseID, final ErrorFunc errorFunc, final boolean throwOnError, final String docURI) {
		this.id = baseID;
		this.errorFunc = errorFunc;
		this.throwOnError = throwOnError;
		this.docURI = docURI;
	}
	/**
	 * Returns null if the document has no root element, or reports an error and returns null if
	 * the root's local name differs from the schema root.
	 */
	public static TreeData tryTreeDataFromDOM(final Document xmlDOM, XMLSchema xmlSchema, final ChangedEntities mapping, EntitiesXMLMapping entsMapping, final ErrorFunc errorFunc, final boolean throwOnError) {
		final Element root = xmlDOM.getDocumentElement();
		if (root == null) {
			return null;
		}
		if (!root.getLocalName().equals(xmlSchema.getRoot())) {
			final String rootString = xmlSchema.getRoot();
			final String localName = root.getLocalName();
			errorFunc.throwOrShow(LorvotecError.mkXsdRootError(rootString, localName == null ? "??" : localName), new Exception(), throwOnError);
			return null;
		}
		
		final String namespaceURI = getNamespace(root.getNamespaceURI());
		// A new instance per call keeps the ID numbering and docURI local to this one document.
		final TreeDataComputer dataComputer = new TreeDataComputer(0, errorFunc, throwOnError, namespaceURI);
		return dataComputer.tryTransformDOM(root, xmlSchema.getElems(), mapping, entsMapping);
	}
	private TreeData tryTransformDOM(final Node elem, final XSDElemMap elems, final ChangedEntities mapping, EntitiesXMLMapping xmlMap) {
		if (elem == null) {
			return null;
		}
		TreeData tree = TreeData.EMPTY;
		XSDElem elemType = elems.tryGet(elem.getLocalName());
		if (elemType == null) {
			errorFunc.throwOrShow(LorvotecError.mkXsdElemNotFoundError(elem.getLocalName()), new Exception(), throwOnError);
			return null;
		}
		XSDType type = XMLSchemaHelper.tryComputeType(elemType, elems);
		if (type == null) {
			return null;
		}
		tree = tryTransformWithType(tree, elem, type, elems, mapping, xmlMap);
		if (tree == null) {
			return tree;
		}
		// The root's tree is wrapped as the single entry of an array under its getREL key, which
		// matches the shape tryAddNotInline gives any nested child.
		return TreeData.EMPTY.put(XMLSchemaHelper.getREL(elem.getLocalName()), FieldData.createArr(ArrData.EMPTY.add(tree)));

	}
	
	/**
	 * The ID is set before the content is converted, so a parent always takes its number before
	 * its children, e.g. root 0, first child 1.
	 */
	private TreeData tryTransformWithType(TreeData tree, final Node elem, final XSDType type, final XSDElemMap elems, final ChangedEntities mapping, EntitiesXMLMapping xmlMap) {
		final XSDTypeVariant typeVariant = type.getType();
		tree = setID(tree, elem, xmlMap);
			
		if (typeVariant.isSimple()) {
			XMLType xmlType = typeVariant.asSimple();
			String value = tryGetText(elem);
			value = XMLTypeTransformation.tryCheckTransform(value, xmlType);
			if (value == null) {
				return null;
			}
			tree = tree.put(XMLSchemaHelper.getValueName(), FieldData.createScalar(value));
		} else if (typeVariant.isSequence()) {
			final XSDElems localElems = typeVariant.asSequence();
			tree = tryAddSequenceElems(tree, localElems, elem, elems, mapping, xmlMap);
			if (tree == null) {
				return null;
			}
		} else if (typeVariant.isChoice()) {			
			tree = tryAddComplexGroupElems(tree, typeVariant.asChoice(), false, elem, elems, mapping, xmlMap);
			if (tree == null) {
				return null;
			}
		} else if (typeVariant.isAll()) {
			tree = tryAddComplexGroupElems(tree, typeVariant.asAll(), true, elem, elems, mapping, xmlMap);
			if (tree == null) {
				return null;
			}
		} else {
			// A variant that matches none of the four kinds throws instead of returning null.
			throw Err.errM(typeVariant);
		}
		return tryAddAttributes(tree, elem.getAttributes(), type.getAttributes(), mapping, elem.getLocalName());
	}
	
	/**
	 * Handles choice and all groups, where children may come in any order. Each child element must
	 * name an element of this group, and its presence is recorded before it is converted. Text and
	 * comment nodes are skipped. The group quantity is checked only after the whole child list has
	 * been read.
	 */
	private TreeData tryAddComplexGroupElems(TreeData tree, final XSDComplexGroup group, final boolean isAll, final Node elem, final XSDElemMap elems, final ChangedEntities mapping, EntitiesXMLMapping xmlMap) {
		NodeList nodes = elem.getChildNodes();
		if (nodes == null) {
			return null;
		}
		String elemName = elem.getLocalName();
		if (elemName == null) {
			return null;
		}
		XSDElemMap map = group.getElems();
		ElemPresenceMap presenceMap = ElemPresenceMap.EMPTY;
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node == null) {
				return null;
			}
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				String name = node.getLocalName();
				if (name == null) {
					return null;
				}
				XSDElem elemType = map.tryGet(name);
				if (elemType == null) {
					String localName = node.getLocalName();
					errorFunc.throwOrShow(LorvotecError.mkXsdElemNotHereError(localName == null ? "??" : localName), new Exception(), throwOnError);
					return null;
				}
				presenceMap = put(presenceMap, name);

				XSDType type = XMLSchemaHelper.tryComputeType(elemType, elems);
				if (type == null) {
					return null;
				}
				// Inlined children become scalar fields of this tree; all other children become
				// nested trees in an array.
				if (XMLSchemaHelper.shouldInline(elemType, elems)) {
					tree = tryInline(tree, node, type);						
				} else {
					tree = tryAddNotInline(tree, elems, node, elemType, type, mapping, xmlMap);
				}
				if (tree == null) {
					return null;
				}
			}
		}
		if (isAll) {
			return tryCheckAll(tree, presenceMap, group, elemName);
		} else {
			return tryCheckChoice(tree, presenceMap, group, elemName);
		}		
	}

	/**
	 * For qty one, no name may repeat and exactly one distinct name must be present: <a/><b/>
	 * fails the size test and <a/><a/> fails as multiused. For oneOrNone, only a repeated name is
	 * rejected, and an element with no children passes. For many, nothing is checked.
	 */
	private TreeData tryCheckChoice(TreeData tree, final ElemPresenceMap presenceMap, final XSDComplexGroup group, final String name) {
		final ElemQty qty = group.getQty();
		if (qty.isOne()) {
			if (!checkQty(presenceMap, qty) || presenceMap.size() != 1) {
				errorFunc.throwOrShow(LorvotecError.mkXsdInvalidChildrenError(name), new Exception(), throwOnError);
				return null;
			}
		} else if (qty.isOneOrNone()) {
			if (!checkQty(presenceMap, qty)) {
				errorFunc.throwOrShow(LorvotecError.mkXsdInvalidChildrenError(name), new Exception(), throwOnError);
				return null;
			}
		} else if (qty.isMany()) {
			// any number of children is accepted
		} else {
			throw Err.errM(qty);
		}
		return tree;
	}
	/**
	 * Only names that actually occurred are examined, so an ElemPresence is never null here;
	 * absent schema elements are handled by checkAllElemsQty.
	 */
	private boolean checkQty(ElemPresenceMap presenceMap, ElemQty qty) {
		ElemPresence[] elems = presenceMap.getAll();
		for (int i = 0; i < elems.length; i++) {
			ElemPresence elem = elems[i];
			Err.errN(elem);
			if (!checkQty(elem, qty)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * A null entry means the element was absent: qty one requires presence and no repeat,
	 * oneOrNone allows absence but not a repeat, and many accepts anything.
	 */
	private boolean checkQty(final ElemPresence elemOrNull, final ElemQty qty) {
		if (qty.isOne()) {
			if (elemOrNull == null) {
				return false;
			}
			
			return !elemOrNull.getMultiused();
		} else if (qty.isOneOrNone()) {
			if (elemOrNull == null) {
				return true;
			}
			return !elemOrNull.getMultiused();
		} else if (qty.isMany()) {
			return true;
		} else {
			throw Err.errM(qty);
		}
	}
	/**
	 * For qty one, no child may repeat and every element of the group must meet its own quantity,
	 * so a missing required child fails. For oneOrNone and many, only repeats are rejected, and
	 * per-element quantities are not consulted.
	 */
	private TreeData tryCheckAll(TreeData tree, final ElemPresenceMap presenceMap, final XSDComplexGroup group, final String name) {
		final ElemQty qty = group.getQty();
		if (qty.isOne()) {
			if (!checkQty(presenceMap, qty) || !checkAllElemsQty(presenceMap, group.getElems())) {
				errorFunc.throwOrShow(LorvotecError.mkXsdInvalidChildrenError(name), new Exception(), throwOnError);
				return null;
			}
		} else if (qty.isOneOrNone() || qty.isMany()) {
			if (!checkQty(presenceMap, ElemQty.createOneOrNone())) {
				errorFunc.throwOrShow(LorvotecError.mkXsdInvalidChildrenError(name), new Exception(), throwOnError);
				return null;
			}
		} else {
			throw Err.errM(qty);
		}
		
		return tree;
	}
	/**
	 * Walks the schema's element list rather than the children found, so an element whose quantity
	 * is one but which never occurred gets null from tryGet and fails.
	 */
	private boolean checkAllElemsQty(ElemPresenceMap presenceMap, final XSDElemMap elems) {
		XSDElem[] allElems = elems.getAll();
		for (int i = 0; i < allElems.length; i++) {
			XSDElem elem = allElems[i];
			Err.errN(elem);
			if (!checkQty(presenceMap.tryGet(elem.getKey()), elem.getQuantity())) {
				return false;
			}
		}
		return true;
	}
	/**
	 * The first occurrence of a name is stored with multiused false; any later occurrence stores
	 * it again with true.
	 */
	private ElemPresenceMap put(ElemPresenceMap presenceMap, String name) {
		ElemPresence elem = presenceMap.tryGet(name);
		if (elem == null) {
			return presenceMap.put(ElemPresence.create(name, false));
		} else {
			return presenceMap.put(ElemPresence.create(name, true));
		}
	}

	/**
	 * Only entities without a primary key get a generated ID, as a decimal string; elements that
	 * have one use up no number, so the next generated ID stays unchanged.
	 */
	private TreeData setID(TreeData tree, final Node elem, final EntitiesXMLMapping xmlMap) {
		if (!XMLSchemaHelper.hasPrimKey(elem.getLocalName(), xmlMap)) {
			tree = tree.put(XMLSchemaHelper.getID(elem.getLocalName(), xmlMap), FieldData.createScalar(Integer.toString(id)));
			id++;
		}
		return tree;
	}
	/**
	 * j is the current slot in the sequence, starting at -1 so the first lookup begins before slot
	 * 0. getElemIndex takes the previous slot and the previous element name and returns the slot
	 * for the current child. A result at or past the end means the child is not allowed at this
	 * point.
	 */
	private TreeData tryAddSequenceElems(TreeData tree, final XSDElems localElems, final Node elem, final XSDElemMap elems, final ChangedEntities mapping, EntitiesXMLMapping xmlMap) {
		NodeList nodes = elem.getChildNodes();
		int j = -1;
		String prevElemName = "";
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				j = XMLSchemaHelper.getElemIndex(localElems, j, node.getLocalName(), prevElemName, elems);
				if (j >= localElems.size()) {
					errorFunc.throwOrShow(LorvotecError.mkXsdElemNotHereError(node.getLocalName()), new Exception(), throwOnError);
					return null;
				}
				final XSDElem elemType = localElems.get(j);
				if (elemType == null) {
					return null;
				}
				final XSDType type = XMLSchemaHelper.tryComputeType(elemType, elems);
				if (type == null) {
					return null;
				}
				if (XMLSchemaHelper.shouldInline(elemType, elems)) {
					tree = tryInline(tree, node, type);						
				} else {
					tree = tryAddNotInline(tree, elems, node, elemType, type, mapping, xmlMap);
				}
				if (tree == null) {
					return null;
				}
				// Recorded only after a successful conversion, so the next lookup sees the name of
				// the last accepted child.
				prevElemName = node.getLocalName();
			}
		}
		return tree;
	}
	/**
	 * The child tree is built recursively and appended to any array already stored under its
	 * getREL key, so repeated siblings gather in one array: two <item> children give a two-entry
	 * array.
	 */
	private TreeData tryAddNotInline(TreeData tree, final XSDElemMap elems, final Node node, final XSDElem elemType, final XSDType type, final ChangedEntities mapping, EntitiesXMLMapping xmlMap) throws Error {
		TreeData son = TreeData.EMPTY;
		son = tryTransformWithType(son, node, type, elems, mapping, xmlMap);
		if (son == null) {
			return null;
		}
		final String key = XMLSchemaHelper.getREL(node.getLocalName());
		ArrData arr = getArrData(tree, key);
		if (tree.hasKey(key)) {
			FieldData fData = tree.tryGet(key);
			if (fData.isScalar() || fData.isIdent() || fData.isNull() || fData.isError()) {
				Err.err();
			} else if (fData.isArr()) {
				arr = fData.asArr();
			} else {
				Err.errM(fData);
			}
		}
		arr = arr.add(son);
		tree = tree.put(key, FieldData.createArr(arr));
		return tree;
	}
	private ArrData getArrData(TreeData tree, final String key) {		
		FieldData fd = tree.tryGet(key);
		if (fd == null) {
			return ArrData.EMPTY;
		} else if (fd.isScalar() || fd.isIdent()) {
			throw Err.err("Two thigs defined with the same name!");
		} else if (fd.isArr()) {
			return fd.asArr();
		} else if (fd.isNull() || fd.isError()) {
			throw Err.err();
		} else {
			throw Err.errM(fd);
		}
	}	

	/**
	 * Expects a simple type; empty text becomes "" and is still passed through tryCheckTransform,
	 * which may reject it by returning null.
	 */
	private TreeData tryInline(TreeData tree, final Node nodeOrNull, XSDType type) {
		if (nodeOrNull == null) {
			return null;			
		}
		String value = tryGetText(nodeOrNull);
		if (value == null) {
			value = "";
		}
		value = XMLTypeTransformation.tryCheckTransform(value, type.getType().asSimple());
		if (value == null) {
			return null;
		}
		tree = tree.put(XMLSchemaHelper.getFieldName(nodeOrNull.getLocalName()), FieldData.createScalar(value));
		return tree;
	}
	/**
	 * Returns the value of the first direct TEXT_NODE child only, or "" if there is none; for
	 * "ab<!--x-->cd" the result is "ab", and CDATA sections are not TEXT_NODEs.
	 */
	private static String tryGetText(final Node node) {
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i).getNodeType() == Node.TEXT_NODE) {
				return list.item(i).getNodeValue();
			}
		}
		return "";
	}
	
	/**
	 * Attributes outside docURI's namespace are ignored: in a document with no namespace, plain
	 * attributes have a null namespace that matches "", while xsi:noNamespaceSchemaLocation does
	 * not. An attribute missing from the schema, or a value that fails its type, ends the
	 * conversion with null.
	 */
	private TreeData tryAddAttributes(TreeData tree, final NamedNodeMap nodes, final XSDAttributes localAttrs, final ChangedEntities mapping, final String entity) {
		if (nodes == null) {
			return tree;
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String nodeNamespace = getNamespace(node.getNamespaceURI());
			if (docURI.equals(nodeNamespace)) {
				XSDAttribute attr = localAttrs.tryGet(node.getLocalName());
				if (attr == null) {
					errorFunc.throwOrShow(LorvotecError.mkXsdAttributeNotDefinedError(node.getNodeName()), new Exception(), throwOnError);
					return null;
				}
				XMLType type = attr.getXmlType();
				String value = node.getNodeValue();
				value = XMLTypeTransformation.tryCheckTransform(value, type);
				if (value == null) {
					return null;
				}
				String attrName;
				// A renamed attribute name from ChangedEntities for this entity is used when one
				// exists; otherwise the default name comes from getAttrName.
				if (mapping.hasKey(entity) && mapping.tryGet(entity).hasKey(node.getLocalName())) {
					attrName = mapping.tryGet(entity).tryGet(node.getLocalName()); 
				} else {
					attrName = XMLSchemaHelper.getAttrName(node.getLocalName());					
				}
				tree = tree.put(attrName, FieldData.createScalar(value));

			}
		}
		return tree;
	}
	/**
	 * Maps null to "" so that namespace comparisons can use equals without a null check.
	 */
	private static String getNamespace(final String namespaceURIOrNull) {
		if (namespaceURIOrNull == null) {
			return "";
		} else {
			return namespaceURIOrNull;
		}
	}
	private static Node tryGetFirstELEMENTNode(NodeList nodeList) {
		int i;
		for (i = 0; i < nodeList.getLength();i++) {
			if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
				break;
			}
		}
		if (i > nodeList.getLength()) {
			return null;
		}
		return nodeList.item(i);
	}	
}
