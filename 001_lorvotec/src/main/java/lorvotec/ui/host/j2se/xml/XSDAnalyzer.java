/*
 * Turns a DOM-parsed XML Schema document into an XMLSchema model. The static entry point checks
 * that the root is "schema" and reads its targetNamespace. A fresh instance then walks each
 * top-level element declaration, recursing through inline complex types (sequence, all, choice,
 * simpleContent) and their attributes. Failures go through the supplied ErrorFunc, which throws or
 * shows depending on throwOnError; when it only shows, each try-method returns null and callers
 * pass that null straight up. During the walk every ref is recorded in a usage map, and a final
 * pass marks top-level definitions referenced from two different parents as multiused.
 */
package lorvotec.ui.host.j2se.xml;

import lorvotec.odl.intf.types.erschema.ElemQty;
import lorvotec.odl.intf.types.erschema.XMLSchema;
import lorvotec.odl.intf.types.erschema.XMLType;
import lorvotec.odl.intf.types.erschema.XSDAttribute;
import lorvotec.odl.intf.types.erschema.XSDAttributes;
import lorvotec.odl.intf.types.erschema.XSDDef;
import lorvotec.odl.intf.types.erschema.XSDDefElem;
import lorvotec.odl.intf.types.erschema.XSDElem;
import lorvotec.odl.intf.types.erschema.XSDElemMap;
import lorvotec.odl.intf.types.erschema.XSDElems;
import lorvotec.odl.intf.types.erschema.XSDKeys;
import lorvotec.odl.intf.types.erschema.XSDType;
import lorvotec.odl.intf.types.erschema.XSDTypeVariant;
import lorvotec.odl_xml.types.ElemUsage;
import lorvotec.odl_xml.types.ElemUsageMap;
import lorvotec.ui.appLogic.intf.ErrorFunc;
import lorvotec.ui.appLogic.intf.types.LorvotecError;

import ocean.common.Err;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An instance holds the usage map for one walk only, so tryDOMToXSDSchema creates a new one for
 * each document.
 */
public class XSDAnalyzer {
	private static final String SCHEMA_NS="http://www.w3.org/2001/XMLSchema"; 
	
	/**
	 * Keyed by referenced element name; holds the last referencing parent and whether a second
	 * distinct parent was seen. It starts EMPTY and is reassigned with the result of each put.
	 */
	private ElemUsageMap elemUsage;
	private final ErrorFunc errorFunc;
	private final boolean throwOnError;
	
	
	/**
	 * Returns null after any reported failure when throwOnError does not make the error function
	 * throw.
	 */
	public static XMLSchema tryDOMToXSDSchema(Document xsd, ErrorFunc errorFunc, boolean throwOnError){
		
		Element elem = xsd.getDocumentElement();
		// Only the local name is compared, so any prefix is accepted for the root.
		if (!elem.getLocalName().equals("schema")){
			errorFunc.throwOrShow(LorvotecError.createXsdBadMainElemError(), new Exception(), throwOnError);
			return null;
		}
		
		NodeList childNodes = elem.getChildNodes();
		
		// Whitespace text nodes count as children here, so only a root with no child nodes at all
		// is rejected.
		if (childNodes.getLength() == 0){
			errorFunc.throwOrShow(LorvotecError.createXsdEmptySchemaError(), new Exception(), throwOnError);
			return null;
		}
		
		String targetNamespace = tryGetAttributeValue(elem, "targetNamespace");
		if (targetNamespace == null) return null;
		
		XSDAnalyzer analyzer = new XSDAnalyzer(errorFunc, throwOnError);
		XMLSchema schema = analyzer.tryComputeSchema(childNodes, targetNamespace);
		
		if (schema == null) return null; 
		
		// Must run after tryComputeSchema, because the usage map is filled only while declarations
		// are walked.
		schema = analyzer.setElemUsage(schema);
		     
		return schema;
	}

	private XSDAnalyzer(ErrorFunc errorFunc, boolean throwOnError){
		this.errorFunc = errorFunc;
		this.throwOnError = throwOnError;
		elemUsage = ElemUsageMap.EMPTY;
	}
	
	/**
	 * Non-element children such as whitespace or comments are skipped, and any element other than
	 * "element" aborts. The root ends up as the name of the last defined top-level declaration:
	 * declarations "a" then "b" give root "b", and none gives "".
	 */
	private XMLSchema tryComputeSchema(NodeList childNodes, String targetNamespace){
		XSDElemMap definedElems = XSDElemMap.EMPTY;
		String root = "";
		
		for (int i=0; i<childNodes.getLength(); i++){
			if (childNodes.item(i).getNodeType()!=Node.ELEMENT_NODE) continue;
			
			if (!childNodes.item(i).getLocalName().equals("element")){
				errorFunc.throwOrShow(LorvotecError.mkXsdNotSupportedElemError(childNodes.item(i).getLocalName()), new Exception(), throwOnError);
				return null;
			}
			
			// Top-level declarations have no enclosing element, so their parent name is "".
			XSDElem xsdElem = tryProcessXSDElem(childNodes.item(i), "");
			if (xsdElem==null) return null;
			
			XSDDef r = xsdElem.getDef();
			if (r.isDefined()){
				XSDDefElem defElem = r.asDefined();
				definedElems = definedElems.put(xsdElem.setKey(defElem.getName()));
				root = defElem.getName();
			} else if (r.isRef()){
				// When the error is only shown, the loop goes on with the next child and the ref
				// is left out of the map.
				errorFunc.throwOrShow(LorvotecError.createXsdBadReferenceError(), new Exception(), throwOnError);
			} else throw Err.errM(r);
		}
		
		return XMLSchema.create(definedElems, root, targetNamespace);
	}
	
	private XSDElem tryProcessXSDElem(Node node, String parentName) {
		if (node.getNodeType()!=Node.ELEMENT_NODE) {
			errorFunc.throwOrShow(LorvotecError.createXsdNodeExpectedError(), new Exception(), throwOnError);
			return null;
		}
		
		NamedNodeMap attrs = node.getAttributes();
		
		if (attrs == null){
			errorFunc.throwOrShow(LorvotecError.createXsdNoAttributesError(), new Exception(), throwOnError);
			return null;
		}
		
		// Quantity is read before the ref check, so ref elements keep their minOccurs/maxOccurs
		// too.
		ElemQty qty = getQty(attrs);
		if (qty == null) return null;
		
		Node refN = attrs.getNamedItem("ref");

		if (refN != null){

			// parentName is the name of the enclosing declared element, which is how the usage map
			// tells distinct referencing parents apart.
			setReference(refN.getNodeValue(),parentName);
			return XSDElem.create(refN.getNodeValue(), XSDDef.createRef(refN.getNodeValue()),qty);
			
		}
		
		Node nameN = attrs.getNamedItem("name");
		if (nameN == null) {
			errorFunc.throwOrShow(LorvotecError.mkXsdMissingAttributeError("name"), new Exception(), throwOnError);
			return null;
		}
		
		String name = nameN.getNodeValue();

		Node typeN = attrs.getNamedItem("type");
		NodeList nodeList = node.getChildNodes();
		// This element's name becomes the parent name for every declaration nested in its inline
		// complex type.
		XSDType xsdType = tryComputeType(typeN, nodeList, name);
		if (xsdType == null) return null;
		
		
		// This is the namespace of the xs:element node itself, not the targetNamespace, and it is
		// only set when the DOM was built namespace-aware.
		String nameSpace = node.getNamespaceURI();
		
		if (nameSpace == null){
			errorFunc.throwOrShow(LorvotecError.createXsdMissingNamespaceError(), new Exception(), throwOnError);
			return null;
		}
		
		return XSDElem.create(
				name,
				XSDDef.createDefined(
						XSDDefElem.create(name, nameSpace,xsdType, false)
				), qty
		);
	}

	private ElemQty getQty(NamedNodeMap attrs) {
		
		return createElemQty(
			attrs.getNamedItem("minOccurs")
			,attrs.getNamedItem("maxOccurs")
		);
	}
	
	/**
	 * Examples: maxOccurs "unbounded" or "3" gives Many; maxOccurs "1" with minOccurs "0" gives
	 * OneOrNone; neither attribute gives One; a non-number in either gives null.
	 */
	private static ElemQty createElemQty(Node minOrNull, Node maxOrNull){

		if (maxOrNull==null){
		} else {
			String value = maxOrNull.getNodeValue();
			if (value.equals("unbounded")) return ElemQty.createMany();
			
			// Integer.decode also accepts "0x2" as 2 and reads "010" as octal 8.
			Integer val = tryDecodeString(value);
			if (val==null) return null;
			
			// Values 0 or 1 fall through so that minOccurs decides.
			if (val>1) return ElemQty.createMany();
		}
		
		if (minOrNull == null){
		} else {
			Integer val = tryDecodeString(minOrNull.getNodeValue());
			if (val==null) return null;
			
			if (val==0) return ElemQty.createOneOrNone();
		}
		
		return ElemQty.createOne();
	}
	
	/**
	 * Turns a parse failure into null so createElemQty can return null for a bad occurrence value.
	 */
	private static Integer tryDecodeString(String val){
		try {
			return Integer.decode(val) ;
		} catch (NumberFormatException e){
			return null;
		}
	}

	// kann auch von simple type kommen.
	private XSDType tryComputeType(Node type, NodeList nodeList, String parentName) {
		
		// A type attribute means a built-in simple type with no attributes and no keys; otherwise
		// the type has to be given inline.
		if (type!=null){
			
			XMLType t = tryCreateXMLType(type.getNodeValue());
			if (t==null) return null;
			
			return XSDType.create(XSDTypeVariant.createSimple(t), XSDAttributes.EMPTY, XSDKeys.EMPTY);
		}
		
		return tryComputeComplexType(nodeList, parentName);
	}

	/**
	 * Matching uses the local name only, so "xs:int", "int" and "integer" all give an integer
	 * type. A null input returns null without a report.
	 */
	private XMLType tryCreateXMLType(String type){
		
		if (type == null) return  null;
		
		type = getLocalName(type);

		if (type.equals("string")) return XMLType.createString();

		if (type.equals("decimal")) return XMLType.createDecimal();
		
		if (type.equals("dateTime")) return XMLType.createDateTime();

		if (type.equals("date")) return XMLType.createDate();
		
		if (type.equals("time")) return XMLType.createTime();
		
		if (type.equals("boolean")) return XMLType.createBoolean();
		
		if (type.equals("integer") || type.equals("int")) return XMLType.createInteger();
		
		// recovery
		errorFunc.throwOrShow(LorvotecError.mkXsdTypeNotSupportedError(type), new Exception(), throwOnError);
			
		return null;
	}
	
	/**
	 * "xs:string" gives "string"; only the text after the first colon is kept.
	 */
	private static String getLocalName(String name){
		
		if (name.indexOf(':')==-1) return name;
		
		return name.substring(name.indexOf(':')+1); 
	}
	
	/**
	 * nodeList holds the children of an xs:element; its first element child has to be a
	 * complexType.
	 */
	private XSDType tryComputeComplexType(NodeList nodeList, String parentName){
		if (nodeList == null || nodeList.getLength()==0) {
			errorFunc.throwOrShow(LorvotecError.createXsdBadComplexTypeError(), new Exception(), throwOnError);
			return null;
		}
		
		Node node = tryGetFirstELEMENTNode(nodeList);
		if (node == null) {
			errorFunc.throwOrShow(LorvotecError.createXsdBadComplexTypeError(), new Exception(), throwOnError);
			return null;
		}

		
		// Keys are read from the same children; null means the key computation has already failed,
		// so no further report is made here.
		XSDKeys primaryKeys = XSDKeyComputer.tryGetPrimaryKey(nodeList, errorFunc, throwOnError);
		if (primaryKeys == null) return null;
		
		// TODO: add: check that name is correct ns
		if (node.getLocalName().equals("complexType")) return tryComputeComplexTypeContent(node.getChildNodes(), parentName, primaryKeys);
		
		errorFunc.throwOrShow(LorvotecError.createXsdBadComplexTypeError(), new Exception(), throwOnError);
		return null;
	}

	private static Node tryGetFirstELEMENTNode(NodeList nodeList){

		int i=0;

		while (i<nodeList.getLength() && nodeList.item(i).getNodeType()!=Node.ELEMENT_NODE) i++;

		if (i>nodeList.getLength()) return null;
				
		return nodeList.item(i);		
	}
	
	/**
	 * nodeList holds the children of the complexType, and the result depends on its first element
	 * child.
	 */
	private XSDType tryComputeComplexTypeContent(NodeList nodeList, String parentName, XSDKeys primaryKey) throws Error{
		if (nodeList == null || nodeList.getLength()==0) {
			errorFunc.throwOrShow(LorvotecError.createXsdBadComplexTypeError(), new Exception(), throwOnError);
			return null;
		}		

		Node elem = tryGetFirstELEMENTNode(nodeList);
		
		if (elem == null){
			errorFunc.throwOrShow(LorvotecError.createXsdBadComplexTypeError(), new Exception(), throwOnError);
			return null;
		}

		if (elem.getLocalName().equals("sequence")){
			XSDElems elems = tryComputeXSDElems(elem, parentName);
			if (elems == null) return null;
						
			// Attributes are siblings of the sequence inside the complexType, not children of the
			// sequence.
			XSDAttributes attrs = tryComputeAttrs(nodeList);
			
			if (attrs == null) return null;
			return XSDType.create(XSDTypeVariant.createSequence(elems), attrs, primaryKey);
		}
		
		if (elem.getLocalName().equals("all")){

			XSDElems elems = tryComputeXSDElems(elem, parentName);
			if (elems == null) return null;
			
			// The group's own minOccurs/maxOccurs become the quantity of the whole all-group.
			ElemQty qty = getQty(elem.getAttributes());
			
			XSDAttributes attrs = tryComputeAttrs(nodeList);
			if (attrs == null) return null;

			XSDElemMap elemsMap = getElemsMap(elems);
			// Each member of an all-group must be One or OneOrNone, so a child with maxOccurs "2"
			// (Many) rejects the type.
			if (!checkAllElems(elemsMap)){
				errorFunc.throwOrShow(LorvotecError.mkXsdInvalidChildrenError(parentName), new Exception(), throwOnError);
				return null;
			}
			
			return XSDType.create(XSDTypeVariant.mkAll(qty, elemsMap), attrs, primaryKey);
		}

		if (elem.getLocalName().equals("choice")){
			
			XSDElems elems = tryComputeXSDElems(elem, parentName);
			if (elems == null) return null;
			ElemQty qty = getQty(elem.getAttributes());
			
			XSDAttributes attrs = tryComputeAttrs(nodeList);
			if (attrs == null) return null;
			
			// Unlike all, choice members are not checked for quantity.
			return XSDType.create(XSDTypeVariant.mkChoice(qty, getElemsMap(elems)), attrs, primaryKey);
		}
		
		if (elem.getLocalName().equals("simpleContent")){
			return tryComputeSimpleContent(elem.getChildNodes(), primaryKey);
		}
		
		// Any other first child, for example a complexType that holds only xs:attribute elements,
		// gives an empty sequence carrying those attributes.
		XSDAttributes attrs = tryComputeAttrs(nodeList); 
		if (attrs == null) return null;
		return XSDType.create(XSDTypeVariant.createSequence(XSDElems.EMPTY), attrs, primaryKey);
	}

	
	private boolean checkAllElems(XSDElemMap elemsMap) {
		
		XSDElem[] allElems = elemsMap.getAll();
		
		for (int i=0; i<allElems.length; i++){
			XSDElem elem = allElems[i];
			Err.errN(elem);
			
			if (!checkAllQty(elem.getQuantity())) return false;
		}
		 
		return true;
	}

	/**
	 * A quantity that is none of the three known kinds ends in an Err.errM throw.
	 */
	private boolean checkAllQty(ElemQty qty) {
		if (qty.isOne() || qty.isOneOrNone()) return true;
		if (qty.isMany()) return false; 
		
		throw Err.errM(qty);
	}

	/**
	 * Each element is keyed by its declared name or, for a ref, by the referenced name.
	 */
	private XSDElemMap getElemsMap(XSDElems elems) {

		XSDElemMap map = XSDElemMap.EMPTY;
		int size = elems.size();
		for (int i=0; i<size; i++){
			XSDElem elem = elems.get(i);
			map = map.put(elem.setKey(getName(elem)));
		}
		
		return map;
	}

	private String getName(XSDElem elem) {
		XSDDef def = elem.getDef();
		
		if (def.isDefined()) return def.asDefined().getName();
		if (def.isRef()) return def.asRef();
		
		throw Err.errM(def);
	}
	
	private XSDElem setQty(XSDElem elem, ElemQty qty){
		return elem.setQuantity(qty);
	}
	
	/**
	 * nodeList holds the children of simpleContent; only an extension whose base is a supported
	 * built-in type is accepted, with attributes taken from the extension's children. Every other
	 * shape yields null.
	 */
	private XSDType tryComputeSimpleContent(NodeList nodeList, XSDKeys primaryKey) {
		if (nodeList == null) return null;
		if (nodeList.getLength() == 0) return null;

		Node node = tryGetFirstELEMENTNode(nodeList);
		if (node == null) return null;
		
		if (node.getLocalName().equals("extension")){
			Node base = node.getAttributes().getNamedItem("base");

			if (base == null) return null;
			
			XMLType type = tryCreateXMLType(base.getNodeValue());
			if (type == null) return null;
			
			XSDAttributes attrs = tryComputeAttrs(node.getChildNodes());
			
			if (attrs== null) return null;
			
			return XSDType.create(XSDTypeVariant.createSimple(type), attrs, primaryKey);
		}
		
		return null;
	}
	
	/**
	 * Each element child is handed to tryProcessXSDElem with the enclosing name, and the first
	 * null aborts the whole list.
	 */
	private XSDElems tryComputeXSDElems(Node node, String parentName){
		NodeList nodeList = node.getChildNodes();		
		XSDElems result = XSDElems.EMPTY;
		for (int i=0; i<nodeList.getLength(); i++){
			if (nodeList.item(i).getNodeType()==Node.ELEMENT_NODE){
				XSDElem elem = tryProcessXSDElem(nodeList.item(i), parentName);
				if (elem == null) return null;
				result = result.add(elem);
			}
		}
		
		return result;
	}
	
	/**
	 * Only children named "attribute" are read; other elements and text nodes are ignored.
	 */
	private XSDAttributes tryComputeAttrs(NodeList nodeList){
		XSDAttributes result = XSDAttributes.EMPTY;
		for (int i=0; i<nodeList.getLength(); i++){
			
			if (nodeList.item(i).getNodeType()==Node.ELEMENT_NODE 
					&& nodeList.item(i).getLocalName().equals("attribute")){
				XSDAttribute attr = tryComputeAttr(nodeList.item(i).getAttributes());
				if (attr == null) return null;
				result = result.put(attr);
			}
		}
		
		return result;
	}
	/**
	 * Both name and type are required, and the type must be a supported built-in one.
	 */
	private XSDAttribute tryComputeAttr(NamedNodeMap attrs){
		if (attrs == null){
			errorFunc.throwOrShow(LorvotecError.createXsdNoAttributesError(), new Exception(), throwOnError);
			return null;
		}
		
		Node nameN = attrs.getNamedItem("name");
		if (nameN == null) {
			errorFunc.throwOrShow(LorvotecError.mkXsdMissingAttributeError("name"), new Exception(), throwOnError);
			return null;
		}

		String name = nameN.getNodeValue();

		Node typeN = attrs.getNamedItem("type");
		if (typeN == null) {
			errorFunc.throwOrShow(LorvotecError.mkXsdMissingAttributeError("type"), new Exception(), throwOnError);
			return null;
		}
		
		XMLType type = tryCreateXMLType(typeN.getNodeValue());		
		
		if (type == null) return null;
		return XSDAttribute.create(name, type);
	}

	/**
	 * An absent attribute map or attribute gives "", so this method returns null in neither of
	 * those two cases.
	 */
	public static String tryGetAttributeValue(Node node, String name) {
		NamedNodeMap attrs = node.getAttributes();

		if (attrs == null) return "";

		Node nameN = attrs.getNamedItem(name);

		if (nameN == null) return "";

		return nameN.getNodeValue();
	}

	/**
	 * Example: the first ref to "x" from "A" stores (A, false); a repeat from "A" returns at once;
	 * a ref from "B" stores (B, true); after that the entry stays multiused and is no longer
	 * changed.
	 */
	private void setReference(String elemName, String parentName) {
		
		ElemUsage eu = elemUsage.tryGet(elemName);
		
		if (eu == null) elemUsage = elemUsage.put(elemName, ElemUsage.create(parentName, false));
		else {
			if (eu.getLast().equals(parentName)) return; // referenced again by the same parent
		
			// already used somewhere else
			if (!eu.getMultiused()){

				elemUsage = elemUsage.put(elemName, ElemUsage.create(parentName, true));
			}
		}
		
	}

	/**
	 * Rebuilds the top-level map so that each defined declaration marked multiused in the usage
	 * map gets a definition with the multiused flag set.
	 */
	private XMLSchema setElemUsage(XMLSchema schema) {
		
		XSDElem[] elems = schema.getElems().getAll();
		XSDElemMap elemMap = schema.getElems();				
		
		for (int i=0; i<elems.length; i++){
			XSDDef r = elems[i].getDef();
			if (r.isDefined()){
				
				String name = r.asDefined().getName();
				
				if (elemUsage.hasKey(name) && elemUsage.tryGet(name).getMultiused()){
					
					XSDElem multiElem = elemMap.tryGet(name);
					
					if (multiElem == null){
						errorFunc.throwOrShow(LorvotecError.mkXsdRerefenceNotFound(name), new Exception(), throwOnError);
						// When the error is only shown, the schema is returned as it was passed
						// in, with no multiused flags applied.
						return schema;
					}
					
					XSDDef r2 = multiElem.getDef();
					if (r2.isDefined()){
						XSDDefElem defElem = r2.asDefined();
						// The quantity is kept and only the definition is replaced, under the same
						// name key.
						elemMap = elemMap.put(XSDElem.create(name, XSDDef.createDefined(defElem.setMultiused(true)), multiElem.getQuantity()));
					} else if (r2.isRef()){
						// TODO: add to error
						throw Err.err();
					} else throw Err.errM(r2);
				}
			} else if (r.isRef()){
				throw Err.err();
			} else throw Err.errM(r);
		}
		
		return XMLSchema.create(elemMap, schema.getRoot(), schema.getTargetNamespace());
	}
	
}
