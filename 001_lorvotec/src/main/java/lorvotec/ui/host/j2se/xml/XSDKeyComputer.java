/*
 * Turns XML Schema key elements, given as DOM nodes, into XSDKey values by parsing each key's
 * selector and field xpath attributes by hand into paths, steps and name tests. tryDoGetPrimaryKey
 * walks the node list. tryAsPrimaryKey finds the selector child and collects the field children
 * after it. The string parsers split on '|' and then on '/' down to single steps. Most failures go
 * to the shared errorFunc, which throws or shows according to throwOnError, and then return null;
 * a null from any one key makes the whole result null.
 */
package lorvotec.ui.host.j2se.xml;

import lorvotec.odl.intf.types.erschema.XPathField;
import lorvotec.odl.intf.types.erschema.XPathFieldAccessor;
import lorvotec.odl.intf.types.erschema.XPathFields;
import lorvotec.odl.intf.types.erschema.XPathNameTest;
import lorvotec.odl.intf.types.erschema.XPathPath;
import lorvotec.odl.intf.types.erschema.XPathQName;
import lorvotec.odl.intf.types.erschema.XPathSelector;
import lorvotec.odl.intf.types.erschema.XPathStep;
import lorvotec.odl.intf.types.erschema.XPathSteps;
import lorvotec.odl.intf.types.erschema.XSDKey;
import lorvotec.odl.intf.types.erschema.XSDKeys;
import lorvotec.ui.appLogic.intf.ErrorFunc;
import lorvotec.ui.appLogic.intf.types.LorvotecError;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XSDKeyComputer {

    /**
     * Receives the parse errors; whether it throws or only shows is decided per call by
     * throwOnError.
     */
    private final ErrorFunc errorFunc;
    private final boolean throwOnError;

    public XSDKeyComputer(ErrorFunc errorFunc, boolean throwOnError) {
        this.errorFunc = errorFunc;
        this.throwOnError = throwOnError;
    }

    /**
     * Builds a one-off computer and parses nodeList with it.
     */
    public static XSDKeys tryGetPrimaryKey(NodeList nodeList, ErrorFunc errorFunc, boolean throwOnError) {
        return new XSDKeyComputer(errorFunc, throwOnError).tryDoGetPrimaryKey(nodeList);
    }

    /**
     * Only element nodes with local name key count; text, comments and other elements are skipped.
     * Returns the empty set when no key is found, and null as soon as one key fails, dropping the
     * keys already parsed.
     */
    public XSDKeys tryDoGetPrimaryKey(NodeList nodeList) {
        XSDKeys keys = XSDKeys.EMPTY;
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node item = nodeList.item(i);
            if (item == null || !isNode(item, Node.ELEMENT_NODE, "key")) {
                continue;
            }
            XSDKey pk = tryAsPrimaryKey(item.getChildNodes());
            if (pk == null) {
                return null;
            }
            keys = keys.add(pk);
        }
        return keys;
    }

    /**
     * A key needs at least a selector and one field child, so fewer than two child nodes returns
     * null without reporting an error. Fields are looked for only after the selector's index, so a
     * field placed before the selector is ignored. Example: children [text, selector, text, field]
     * give ix 1, and the field is read at index 3.
     */
    private XSDKey tryAsPrimaryKey(NodeList nodesOrNull) {
        if (nodesOrNull == null || nodesOrNull.getLength() < 2) {
            return null;
        }
        int ix = findSelectorNode(nodesOrNull);
        if (ix == -1) {
            errorFunc.throwOrShow(LorvotecError.createXsdInvalidKeyError(), new Exception(), throwOnError);
            return null;
        }
        Node item = nodesOrNull.item(ix);
        if (item == null) {
            errorFunc.throwOrShow(LorvotecError.createXsdInvalidKeyError(), new Exception(), throwOnError);
            return null;
        }
        NamedNodeMap attributes = item.getAttributes();
        if (attributes == null) {
            errorFunc.throwOrShow(LorvotecError.mkXsdMissingAttributeError("xpath"), new Exception(), throwOnError);
            return null;
        }
        Node selector = attributes.getNamedItem("xpath");
        if (selector == null) {
            errorFunc.throwOrShow(LorvotecError.mkXsdMissingAttributeError("xpath"), new Exception(), throwOnError);
            return null;
        }
        XPathSelector sel = tryAsXPathSelector(selector.getNodeValue());
        if (sel == null) {
            return null;
        }
        XPathFields fields = XPathFields.EMPTY;
        // Non-field siblings make tryAsXPathField return null and are skipped. A field with a bad
        // xpath is also skipped here, after its error has been reported.
        for (int i = ix + 1; i < nodesOrNull.getLength(); i++) {
            Node it = nodesOrNull.item(i);
            if (it != null) {
                XPathField f = tryAsXPathField(it);
                if (f != null) {
                    fields = fields.add(f);
                }
            }
        }
        // Reached when no child after the selector is a usable field.
        if (fields.size() == 0) {
            errorFunc.throwOrShow(LorvotecError.createXsdNoFieldError(), new Exception(), throwOnError);
            return null;
        }
        return XSDKey.create(sel, fields);
    }

    /**
     * The loop breaks with ix below the length on a match, so ix equal to the length means no
     * selector was found and -1 is returned.
     */
    private int findSelectorNode(NodeList nodes) {
        Node item = null;
        int ix = 0;
        for (; ix < nodes.getLength(); ix++) {
            item = nodes.item(ix);
            if (item != null && isNode(item, Node.ELEMENT_NODE, "selector")) {
                break;
            }
        }
        return ix >= nodes.getLength() ? -1 : ix;
    }

    /**
     * Splits on '|' into alternative paths; each pass parses the text before the bar and continues
     * with the rest. Example: 'a/b|.//c' yields a/b in the loop and then './/c' after it. A
     * trailing bar leaves an empty last part, so 'a|' fails.
     */
    private XPathSelector tryAsXPathSelector(String valueOrNull) {
        if (valueOrNull == null) {
            return null;
        }
        XPathSelector sel = XPathSelector.EMPTY;
        int ix = 0;
        for (; (ix = valueOrNull.indexOf('|')) != -1; valueOrNull = valueOrNull.substring(ix + 1)) {
            XPathPath p = tryAsXPathPath(valueOrNull.substring(0, ix));
            if (p == null) {
                errorFunc.throwOrShow(LorvotecError.createXsdBadXPathError(), new Exception(), throwOnError);
                return null;
            }
            sel = sel.add(p);
        }
        XPathPath p = tryAsXPathPath(valueOrNull);
        if (p == null) {
            errorFunc.throwOrShow(LorvotecError.createXsdBadXPathError(), new Exception(), throwOnError);
            return null;
        }
        sel = sel.add(p);
        return sel;
    }

    /**
     * A leading './/' is recorded as a flag and stripped, and the rest is split on '/' into steps.
     * An empty segment, as in 'a//b' or a trailing slash, makes tryAsNameTest return null, so the
     * whole path is null and the caller reports the error.
     */
    private XPathPath tryAsXPathPath(String value) {
        boolean isAllPrefixed = getIsAllPrefixed(value);
        value = removeAllPrefix(value);
        XPathSteps steps = XPathSteps.EMPTY;
        int ix = 0;
        for (; (ix = value.indexOf('/')) != -1; value = value.substring(ix + 1)) {
            XPathStep s = tryAsStep(value.substring(0, ix));
            if (s == null) {
                return null;
            }
            steps = steps.add(s);
        }
        XPathStep s = tryAsStep(value);
        if (s == null) {
            return null;
        }
        steps = steps.add(s);
        return XPathPath.create(isAllPrefixed, steps);
    }

    private XPathField tryAsXPathField(Node node) {
        if (!isNode(node, Node.ELEMENT_NODE, "field")) {
            return null;
        }
        NamedNodeMap attr = node.getAttributes();
        if (attr == null) {
            return null;
        }
        Node xpath = attr.getNamedItem("xpath");
        if (xpath == null) {
            return null;
        }
        String value = xpath.getNodeValue();
        if (value == null) {
            return null;
        }
        boolean isAllPrefixed = getIsAllPrefixed(value);
        value = removeAllPrefix(value);
        XPathSteps steps = XPathSteps.EMPTY;
        int ix = -1;
        for (; (ix = value.indexOf('/')) != -1; value = value.substring(ix + 1)) {
            XPathStep step = tryAsStep(value.substring(0, ix));
            if (step == null) {
                errorFunc.throwOrShow(LorvotecError.createXsdBadXPathError(), new Exception(), throwOnError);
                return null;
            }
            steps = steps.add(step);
        }
        // A trailing slash, as in 'a/', or an empty attribute leaves nothing for the accessor.
        // This check also keeps charAt(0) in tryGetLast in range.
        if (value.length() == 0) {
            errorFunc.throwOrShow(LorvotecError.createXsdBadXPathError(), new Exception(), throwOnError);
            return null;
        }
        XPathFieldAccessor last = tryGetLast(value);
        if (last == null) {
            errorFunc.throwOrShow(LorvotecError.createXsdBadXPathError(), new Exception(), throwOnError);
            return null;
        }
        return XPathField.create(isAllPrefixed, steps, last);
    }

    /**
     * A leading '@' makes an attribute name test on the remainder, so '@' alone gives an empty
     * name and null. Anything else is parsed as an element step, which also allows '.'.
     */
    private XPathFieldAccessor tryGetLast(String value) {
        if (value.charAt(0) == '@') {
            XPathNameTest test = tryAsNameTest(value.substring(1));
            return test == null ? null : XPathFieldAccessor.createAttr(test);
        }
        XPathStep step = tryAsStep(value);
        return step == null ? null : XPathFieldAccessor.createElement(step);
    }

    /**
     * Order matters: '*' and the 'p:*' form are checked before splitting on the first colon.
     * Examples: '*' gives the all test, 'xs:*' gives an NCName test of 'xs', 'xs:id' gives a QName
     * with prefix xs and local part id, and 'id' gives a QName with a null prefix.
     */
    private XPathNameTest tryAsNameTest(String value) {
        if (value.length() == 0) {
            return null;
        }
        if (value.equals("*")) {
            return XPathNameTest.createAll();
        }
        if (value.endsWith(":*")) {
            return XPathNameTest.createNcName(value.substring(0, value.length() - 2));
        }
        int ix = value.indexOf(':');
        if (ix == -1) {
            return XPathNameTest.createQName(XPathQName.create(null, value));
        }
        return XPathNameTest.createQName(XPathQName.create(value.substring(0, ix), value.substring(ix + 1, value.length())));
    }

    /**
     * '.' is the only step form besides a name test; an empty string gives null.
     */
    private XPathStep tryAsStep(String value) {
        if (value.equals(".")) {
            return XPathStep.createThisStep();
        }
        XPathNameTest test = tryAsNameTest(value);
        return test == null ? null : XPathStep.createNameTest(test);
    }

    /**
     * Strips the three characters of './/'.
     */
    private String removeAllPrefix(String value) {
        return getIsAllPrefixed(value) ? value.substring(3) : value;
    }

    private boolean getIsAllPrefixed(String value) {
        return value.startsWith(".//");
    }

    /**
     * Compares only the local name, so an element matches whatever its namespace or prefix.
     * getLocalName is null for nodes built without namespace awareness, so such nodes never match.
     */
    private boolean isNode(Node item, short type, String localName) {
        if (item.getNodeType() != type) {
            return false;
        }
        String lname = item.getLocalName();
        if (lname == null) {
            return false;
        }
        if (!lname.equals(localName)) {
            return false;
        }
        return true;
    }
}
