/*
 * Maps an XML Schema element model to entities, relations and columns. It resolves element
 * references to their definitions, maps XML value types to data types and builds attribute,
 * relation and key names. From an element's quantity and resolved type it decides whether the
 * element becomes an inline column or a relation. tryResolveDefElem underlies tryComputeType and
 * getElemIndex. Primary key names and types come from the entity mapping when one exists.
 */
package lorvotec.odl_xml.helpers;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ElemQty;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.EntityXMLMapping;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.XMLType;
import lorvotec.odl.intf.types.erschema.XSDAttributes;
import lorvotec.odl.intf.types.erschema.XSDDef;
import lorvotec.odl.intf.types.erschema.XSDDefElem;
import lorvotec.odl.intf.types.erschema.XSDElem;
import lorvotec.odl.intf.types.erschema.XSDElemMap;
import lorvotec.odl.intf.types.erschema.XSDElems;
import lorvotec.odl.intf.types.erschema.XSDType;
import lorvotec.odl.intf.types.erschema.XSDTypeVariant;

import ocean.common.Err;

public class XMLSchemaHelper {

    /**
     * Follows reference definitions through the element map until a defined element is reached. A
     * missing element at any step is logged and gives null. A definition that is neither defined
     * nor a reference ends in the exception from Err.errM.
     */
    public static XSDDefElem tryResolveDefElem(XSDElem elemOrNull,
            XSDElemMap elems) {
        if (elemOrNull == null) {
            Err.info("Element definition not found");
            return null;
        }
        XSDDef def = elemOrNull.getDef();
        if (def.isDefined())
            return def.asDefined();
        if (def.isRef())
            return tryResolveDefElem(elems.tryGet(def.asRef()), elems);
        throw Err.errM(def);
    }

    public static DataType toDataType(XMLType xmlType) {
        if (xmlType.isString())
            return DataType.createString();
        // Date, time and dateTime all map to the one datetime data type.
        if (xmlType.isDate())
            return DataType.createDatetime();
        if (xmlType.isTime())
            return DataType.createDatetime();
        if (xmlType.isDateTime())
            return DataType.createDatetime();
        if (xmlType.isDecimal())
            return DataType.createDecimal();
        if (xmlType.isBoolean())
            return DataType.createBoolean();
        if (xmlType.isInteger())
            return DataType.createInteger();
        throw Err.errM(xmlType);
    }

    private static final String VALUE = "value_";
    private static final String IN = "_in_";
    private static final String ID = "ID";
    private static final String REL = "";

    public static String getAttrName(String origName) {
        return origName;
    }

    /**
     * Appends the index, e.g. "name" and 2 give "name2".
     */
    public static String getAlternativeAttrName(String origName, int index) {
        return origName + index;
    }

    public static String getFieldName(String origName) {
        return origName;
    }

    public static String getValueName() {
        return VALUE;
    }

    /**
     * Puts the child first, so parent "Order" and son "Item" give "Item_in_Order".
     */
    public static String getRelName(String parent, String son) {
        return son + IN + parent;
    }

    /**
     * Uses the SQL column of the entity's mapped primary key. An entity without a mapping gets its
     * name plus ID, e.g. "Person" gives "PersonID".
     */
    public static String getID(String derivedFrom, EntitiesXMLMapping xmlMapping) {  //sqlColumn of the primary key
        EntityXMLMapping mapping = xmlMapping.tryGet(derivedFrom);
        if (mapping == null) {
            return (derivedFrom + ID);
        }
        return ( mapping.getPkCols().getSqlColumn());
    }

    public static String getREL(String relType) {
        return REL + relType;
    }

    /**
     * Strips the REL prefix that getREL adds; a value without that prefix is reported through
     * Err.err before the prefix length is cut off.
     */
    public static String getUnREL(String relEntity) {
        if (relEntity == REL) {
            return REL;
        }
        if (relEntity.length() < REL.length()
                || !relEntity.substring(0, REL.length()).equals(REL)) {
            Err.err();
        }
        return relEntity.substring(REL.length());
    }

    /**
     * Only single or optional elements can be inlined, and then only when their resolved type has
     * no attributes and simple content.
     */
    public static boolean shouldInline(XSDElem elemType, XSDElemMap elems) {
        boolean notMany = checkIsNotMany(elemType);
        if (notMany) {
            return isSimple(elemType, elems);
        }
        return false;
    }

    private static boolean isSimple(XSDElem elemType, XSDElemMap elems) {
        XSDType type = tryComputeType(elemType, elems);
        Err.errN(type);
        if (type.getAttributes().eq(XSDAttributes.EMPTY)) {
            XSDTypeVariant t = type.getType();
            if (t.isSimple()) {
                return true;
            }
            // Content kinds other than simple, sequence, choice and all end in an exception.
            if (t.isSequence() || t.isChoice() || t.isAll()) {
                return false;
            }
            throw Err.errM(type.getType());
        }
        return false;
    }

    /**
     * Gives true only for a single or optional element whose type has no attributes and whose
     * sequence, choice or all content holds exactly one child that is not simple itself. Simple
     * content, many-valued elements, attributes or any other child count give false. Unlike
     * shouldInline, this resolves the type even for many-valued elements.
     */
    public static boolean shouldElementAsRelation(XSDElem elemType,
            XSDElemMap elems) {
        boolean notMany = checkIsNotMany(elemType); //many to "many" relations not supported
        XSDType type = tryComputeType(elemType, elems);
        if (notMany && type.getAttributes().eq(XSDAttributes.EMPTY)) {
            XSDTypeVariant t = type.getType();
            if (t.isSimple()) {
                return false;
            }
            if (t.isSequence()) {
                XSDElems seqElems = t.asSequence();
                if (seqElems.size() == 1) { //if one element is not of a simple type we will use table of relation
                    return !isSimple(seqElems.get(0), elems);
                } 
            } 
            else if (t.isChoice()) {
                if (t.asChoice().getElems().size() == 1) {
                    XSDElem elemOrNull = t.asChoice().getElems().getAll()[0];
                    Err.errN(elemOrNull);
                    return !isSimple(elemOrNull, elems);
                }
            }
            else {
                if (!t.isAll()) {
                    throw Err.errM(type.getType());
                }
                if (t.asAll().getElems().size() == 1) {
                    XSDElem elemOrNull = t.asAll().getElems().getAll()[0];
                    Err.errN(elemOrNull);
                    return !isSimple(elemOrNull, elems);
                }
            }
        }
        return false;
    }

    /**
     * One and optional count as not many and many gives false; any other quantity kind ends in an
     * exception.
     */
    private static boolean checkIsNotMany(XSDElem elemType) {
        if (elemType.getQuantity().isOne() || elemType.getQuantity().isOneOrNone()) {
            return true;
        } 
        else if (elemType.getQuantity().isMany()) {
            return false;
        }
        throw Err.errM(elemType.getQuantity());
    }

    /**
     * Gives null when the element or a referenced definition cannot be found.
     */
    public static XSDType tryComputeType(XSDElem elem, XSDElemMap elems) {
        XSDDefElem elemDef = tryResolveDefElem(elem, elems);
        if (elemDef == null)
            return null;
        return elemDef.getType();
    }

    /**
     * Finds where the element name fits in a sequence of local elements, given the current
     * position j and the previous element's name. A new name is searched for from j+1 on, and a
     * result equal to size means no match. With [a one, b optional, c many], j 0 and name c, b is
     * skipped and 2 is returned. Name d passes both b and c and gives 3, the size.
     */
    public static int getElemIndex(XSDElems localElems, int j, String name,
            String prevElemName, XSDElemMap elemMap) {
        int size = localElems.size();
        if (!name.equals(prevElemName)) {
            j++;
            while (j < size) {
                XSDElem elem = localElems.get(j);
                XSDDefElem defElem = tryResolveDefElem(elem, elemMap);
                // a missing definition or a skipped required element ends the search
                if (defElem == null)
                    return size;
                if (name.equals(defElem.getName()))
                    return j;
                ElemQty qty = localElems.get(j).getQuantity();
                if (qty.isOne())
                    return size;
                if (!qty.isOneOrNone() && !qty.isMany())
                    throw Err.errM(qty);
                j++;
            }
            return j;
        }
        else {
            // the same name again is only allowed on a repeatable element
            if (j >= size || checkIsNotMany(localElems.get(j)))
                return size;
            else
                return j;
        }
    }

    /**
     * Maps each element quantity to the relation quantity of the same kind; any other kind ends in
     * an exception.
     */
    public static RelQty toRelQty(ElemQty elemQty) {
        if (elemQty.isOne()) {
            return RelQty.createOne();
        }
        if (elemQty.isOneOrNone()) {
            return RelQty.createOneOrNone();
        }
        if (elemQty.isMany()) {
            return RelQty.createMany();
        }
        throw Err.errM(elemQty);
    }

    public static boolean hasPrimKey(String name, EntitiesXMLMapping xmlMap) {
        EntityXMLMapping mapping = xmlMap.tryGet(name);
        return mapping != null;     //If an entity has no primary key the mapping is not defined (PK is not in the mapping file)
    }

    public static DataType getIdType(String entityName,
            EntitiesXMLMapping xmlMapping) { //sqlType of the primary key
        EntityXMLMapping mapping = xmlMapping.tryGet(entityName);
        if (mapping == null) {
            //If an entity has no primary key, the type of ID cannot be obtained from the mapping -> the ID is always a String
            return DataType.createString();
        }
        // A mapped entity takes the ER type of its primary key column.
        return mapping.getPkCols().getErType();
    }
    
}
