/*
 * Reads an XML document into a schema-described value by walking the schema type and a matching
 * untyped constructor side by side. parseXmlRoot opens the root element named after the type.
 * parseFromXml then dispatches on the constructor's kind: a registered converter takes the element
 * text; otherwise arrays, dictionaries, structs, variants and primitives each have a reader that
 * recurses back into parseFromXml for nested values. Struct fields are read in schema order, each
 * from an attribute (parsed as text through parseFromString) or from a child element, and a
 * missing field is allowed only when it is optional or has a default. The only state kept between
 * calls is the converter collection given at creation.
 */
package schema.schemaxml.reader;

import ocean.common.Err;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.types.DictKey;
import schema.runtime.types.Field;
import schema.runtime.types.FieldArray;
import schema.runtime.types.JavaSimpleTypeHint;
import schema.runtime.types.PrimitiveTypeHint;
import schema.runtime.types.Type;
import schema.runtime.types.VariantLabel;
import schema.runtime.types.VariantLabelArray;
import schema.schemaxml.common.SchemaXMLException;
import schema.schemaxml.helpers.TypeExt;
import schema.schemaxml.intf.Converter;
import schema.schemaxml.intf.ConverterCol;
import schema.schemaxml.mapping.ConvUtils;
import schema.schemaxml.mapping.StringConverter;
import schema.schemaxml.mapping.XmlMapping;
import schema.schemaxml.xmlscan.intf.XMLScan;
import schema.schemaxml.xmlscan.intf.XMLToken;

public class SchemaXMLReader
{
    /**
     * Consulted at every nesting level before any structural dispatch, in both parseFromXml and
     * parseFromString.
     */
    private final ConverterCol converters;
    public static final SchemaXMLReader create(ConverterCol converters)
    {
        return new SchemaXMLReader(converters);
    }
    private SchemaXMLReader(ConverterCol converters)
    {
        this.converters = converters;
    }

    public void parseXmlRoot(
        XMLScan scan,
        TypeExt type,
        UntypedConstr constr)
        throws SchemaXMLException
    {
        // The document's outer tag must equal the name XmlMapping gives the root type.
        String xmlName = XmlMapping.mapType(type);
        MyXmlIn.XmlElem in = MyXmlIn.create(scan, xmlName);
        parseFromXml(in.getBody(), type, constr);
        // The root element is closed before the end-of-file check, so only content after it is
        // examined.
        in.close();
        if (!isEof(scan))
            throw failed("Unexpected end of file");
    }

    // Consumes trailing whitespace; returns false if anything else follows.
    private static boolean isEof(XMLScan scan)
    {
        // Whitespace tokens such as a trailing newline are consumed and ignored; the first token
        // of any other kind makes the result false.
        while (!scan.peek().isEof()) {
            XMLToken token = scan.nextPacket();
            if (token.isEof())
                break;
            if (!token.isWhitespace()) {
                return false;
            }
        }
         return true;
    }
    
    private void parseFromXml(
        MyXmlIn.XmlBody in,
        TypeExt typeExt,
        UntypedConstr constr)
    {
        Converter conv;
        // A converter takes priority over the constructor kind, so a type with a converter is read
        // as plain text even when its constructor is an array or struct.
        if ((conv = ConvUtils.tryGetConverter(typeExt, converters)) != null) {
            String data = in.readText();
            conv.construct(data, constr);
        }
        else if (constr.isArray()) {
            parseArrayOrDict(in, typeExt, constr.asArray());
        } 
        else if (constr.isStruct()) {
            parseStruct(in, typeExt, constr.asStruct());
        }
        else if (constr.isVariant()) {
            parseVariant(in, typeExt, constr.asVariant());
        } 
        else if (constr.isSimple()) {
            parsePrimitive(in, typeExt, constr.asSimple());
        } 
        else {
            // Reached only by a constructor that reports none of the four known kinds.
            throw Err.err();
        }
    }

    /**
     * Used for attribute values, which are plain text, so only types with a converter or
     * Java-hinted primitives can be built from them.
     */
    private void parseFromString(
        String data, 
        TypeExt type, 
        UntypedConstr constr)
    {
        Converter conv;
        if ((conv = ConvUtils.tryGetConverter(type, converters)) != null) {
            conv.construct(data, constr);
        }
        else if (constr.isArray() || constr.isStruct() || constr.isVariant()) {
            throw failed(
                "Type " + type.getName() +
                 " cannot be constructed from plain text.");
        }
        else if (constr.isSimple()) {
            PrimitiveTypeHint typeHint = type.getJavaHints().tryGetType();
            // Binary and immref primitives need structured content, so they are rejected here with
            // a readable message.
            if (!typeHint.isJava()) {
                //BINARY OR IMMREF
                if (typeHint.isBinary() || typeHint.isImmRef()) {
                    throw failed(
                        "Type " + type.getName() + " with hint " + typeHint +
                         " cannot be constructed from plain text.");
                } else {
                    throw Err.err();
                }
            }
            // For example, the attribute text "42" with a Java integer hint is handed to
            // StringConverter and, if accepted, becomes the simple value.
            parsePrimitive(
                data,
                typeHint.asJava().getType(),
                type.getName(),
                constr.asSimple());                    
        }
        else Err.err();
    }
    private void readBinary(
        MyXmlIn.XmlBody in,
        SimpleConstr constr)
    {
        // Binary data is not read as text but from a nested "smallblob" element, whose body
        // PrimitiveReader decodes.
        MyXmlIn.XmlElem elem = in.readElem("smallblob");
        SchemaBinary obj = PrimitiveReader.readBinary(elem.getBody());
        constr.done(SimpleVal.createBinary(obj));
        elem.close();
    }

    private void parsePrimitive(
        String data, 
        JavaSimpleTypeHint typeHint,
        String typeName,
        SimpleConstr constr)
    {
        // A null result means the text does not fit the hint; the failure message quotes the
        // offending text.
        SimpleVal val = StringConverter.tryConvertFromString(data, typeHint);
        if (val != null) {
            constr.done(val);
            return;
        }
        throw failed(
            "Primitive java type " + typeName + " with hint " + typeHint +
             " cannot be constructed from string: '" + data + "'");
    }

    private void parsePrimitive(
        MyXmlIn.XmlBody in,
        TypeExt type,
        SimpleConstr constr)
    {
        // Unlike the text path, a missing hint is reported as a schema failure before any
        // branching.
        PrimitiveTypeHint typeHint = type.getJavaHints().tryGetType();
        if (typeHint == null)
            throw failed("No hints about primitive type");
        // Binary is tested before the Java hint, so a binary primitive always goes through the
        // "smallblob" element.
        if (typeHint.isBinary()) {
            readBinary(in, constr);
        }
        else if (typeHint.isJava()) { 
            parsePrimitive(
                in.readText(), 
                typeHint.asJava().getType(),
                type.getName(),
                constr);
        }
        else if (typeHint.isImmRef()) { //IMMREF
            throw Err.err("invalid schema - immref is unserializable");
        }
        else throw Err.err();
    }

    private void parseArrayOrDict(
            MyXmlIn.XmlBody in,
            TypeExt typeExt,
            ArrayConstr constr)
    {
        Type type = typeExt.getType();
        // Dictionaries with an external key have their own type kind, and their element type is
        // resolved from that kind's reference.
        if (type.isDictExtKey()) {
            parseDictExtKey(in, typeExt.resolveType(type.asDictExtKey()), constr);
        }
        else if (
                type.isAlias() || 
                type.isExtern() || 
                type.isPrimitive() || 
                type.isStruct() || 
                type.isVariant()) 
        {
            // These type kinds cannot back an array constructor.
            throw constrMismatch();
        }
        else if (type.isArray()) {
            String elemTypeRef = type.asArray();
            TypeExt elemTypeExt = typeExt.resolveType(elemTypeRef);
            // A plain array type is read as a dictionary when its Java hints say so, with the
            // hint's key naming the struct field that serves as the key.
            if (typeExt.getJavaHints().isDict()) {
                DictKey key = typeExt.getJavaHints().tryGetDictKey();
                parseDict(in, elemTypeExt, key, constr);
            } else {
                parseArray(in, elemTypeExt, constr);
            }
        }
    }

    private void parseArray(
        MyXmlIn.XmlBody in,
        TypeExt elemType,
        ArrayConstr constr)
    {
        // Elements are consecutive children all named after the element type; reading stops at the
        // first child that does not match, leaving it for the caller.
        String elemXmlName = XmlMapping.mapType(elemType);
        while (true) {
            MyXmlIn.XmlElem elem = in.tryReadElem(elemXmlName);
            if (elem == null)
                break;
            parseFromXml(elem.getBody(), elemType, constr.nextElemConstr());
            elem.close();
        }
        // done is called even after zero elements, so an empty array is accepted.
        constr.done();
    }

    private void parseDictExtKey(
            MyXmlIn.XmlBody in,
            TypeExt elemType,
            ArrayConstr constr)
    {
        while (true) {
            // Each entry is an "elem" child whose "key" attribute carries the key; the value is
            // the element's own body.
            MyXmlIn.XmlElem elem = in.tryReadElem("elem");
            if (elem == null)
                break;
            UntypedConstr next = constr.nextElemConstr();
            // Each element constructor must be the external-key kind; anything else stops the read
            // through Err.ensure.
            Err.ensure(next.isDictExtKey());
            DictExtKeyElemConstr elemConstr = next.asDictExtKey();
            MyXmlIn.XmlBody elemBody = elem.getBody();
            // The key is read before the body is parsed, then passed to done after the value is
            // built; an absent attribute reaches done as null.
            String key = elemBody.tryReadAttr("key");
            parseFromXml(elemBody, elemType, elemConstr.entryConstr());
            elemConstr.done(key);
            elem.close();
        }
        constr.done();
    }

    private void parseDict(
        MyXmlIn.XmlBody in,
        TypeExt elemType,
        DictKey key,
        ArrayConstr constr)
    {
        while (true) {
            MyXmlIn.XmlElem elem = in.tryReadElem("elem");
            if (elem == null)
                break;
            // Each dictionary element is built through a struct constructor, matching
            // parseDictElem's requirement that the element type be a struct.
            parseDictElem(
                elem.getBody(), 
                elemType, 
                key.getName(), 
                constr.nextElemConstr().asStruct());
            elem.close();
        }
        constr.done();
    }

    private void parseDictElem(
        MyXmlIn.XmlBody in,
        TypeExt elemTypeExt,
        String keyFieldName,
        StructConstr constr)
    {
        Type type = elemTypeExt.getType();
        if (!type.isStruct()) {
            throw constrMismatch();
        }
        FieldArray flds = type.asStruct();
        for (int i = 0; i < flds.size(); ++i) {
            Field fld = flds.get(i);
            String xmlName;
            // The key field is matched ignoring case and read under the name "key". For example,
            // field "Id" with key name "id" is read from a "key" attribute or element rather than
            // its mapped name.
            if (fld.getName().equalsIgnoreCase(keyFieldName)) {
                xmlName = "key";
            } else {
                xmlName = XmlMapping.mapField(fld);
            }
            TypeExt fldType = elemTypeExt.resolveType(fld.getType());
            // Whether a field is an attribute or an element depends only on its resolved type, as
            // in parseStruct.
            if (XmlMapping.mapsToAttr(fldType)) {
                constrFieldFromAttr(in, xmlName, fld, fldType, constr);
            }
            else {
                constrFieldFromElem(in, xmlName, fld, fldType, constr);
            }
        }
        constr.done();
    }

    /**
     * Carries the matched child element together with the label that matched it, so parseVariant
     * can read the body and name the case.
     */
    private class VariantBody
    {
        public final MyXmlIn.XmlElem elem;
        public final VariantLabel variant;
        public VariantBody(MyXmlIn.XmlElem elem, VariantLabel variant)
        {
            this.elem = elem;
            this.variant = variant;
        }
    }

    private void parseVariant(
        MyXmlIn.XmlBody in,
        TypeExt typeExt,
        VariantConstr constr)
    {
        VariantBody variantElem = tryParseVariantElem(in, typeExt);
        if (variantElem == null) {
            throw failed("Variant type '" + typeExt.getName() + "' cannot be read");
        }
        MyXmlIn.XmlElem elem = variantElem.elem;
        VariantLabel variant = variantElem.variant;
        String label = variant.getLabel();
        // A label without a type has no content to parse; only the label is recorded, and the
        // element is closed without reading its body.
        if (variant.tryGetType() != null) {
            TypeExt vartype = typeExt.resolveType(variant.tryGetType());
            parseFromXml(elem.getBody(), vartype, constr.typedVariantConstr(label));
        } else {
            constr.untypedVariantConstr(label);
        }
        // The variant constructor is finished before the element is closed.
        constr.done();
        elem.close();
    }

    private VariantBody tryParseVariantElem(MyXmlIn.XmlBody in, TypeExt typeExt)
    {
        Type type = typeExt.getType();
        if (!type.isVariant())
            throw constrMismatch();
        VariantLabelArray vars = type.asVariant();
        MyXmlIn.XmlElem elem = null;
        VariantLabel variant = null;
        // Labels are tried in schema order, and the first label whose mapped element name is
        // present wins.
        for (int i = 0; i < vars.size(); ++i) {
            variant = vars.get(i);
            String xmlName = XmlMapping.mapLabel(variant);
            elem = in.tryReadElem(xmlName);
            if (elem != null)
                break;
        }
        // When nothing matched, variant still holds the last label tried, so the null check on
        // elem decides the result.
        return elem == null ? null : new VariantBody(elem,variant);
    }

    private void parseStruct(
        MyXmlIn.XmlBody in,
        TypeExt typeExt,
        StructConstr structConstr)
    {
        Type type = typeExt.getType();
        if (!type.isStruct()) {
            throw constrMismatch();
        }
        FieldArray flds = type.asStruct();
        
        // Fields are handled in declaration order, and each one makes exactly one call to the
        // constructor: nextFieldConstr, skipNextOptField or skipNextDefField. This keeps the
        // constructor's field position in step with the schema.
        for (int i = 0; i < flds.size(); ++i) {
            Field fld = flds.get(i);
            TypeExt fldType = typeExt.resolveType(fld.getType());
            String xmlName = XmlMapping.mapField(fld);
            if (XmlMapping.mapsToAttr(fldType)) {
                constrFieldFromAttr(in, xmlName, fld, fldType, structConstr);
            } else {
                constrFieldFromElem(in, xmlName, fld, fldType, structConstr);
            }
        }
        structConstr.done();
    }
    
    private void constrFieldFromElem(
        MyXmlIn.XmlBody in,
        String xmlName,
        Field fld,
        TypeExt fldType,
        StructConstr structConstr)
    {
        // An inlined field has no wrapper element; its content is read straight from the enclosing
        // body.
        if (XmlMapping.isInlined(fld, fldType)) {
            parseFromXml(in, fldType, structConstr.nextFieldConstr());
        }
        else {
            // An absent child element is not an error by itself; skipField decides from the
            // field's schema flags.
            MyXmlIn.XmlElem elem = in.tryReadElem(xmlName);
            if (elem == null) {
                skipField(fld, structConstr);
            } else {
                parseFromXml(elem.getBody(), fldType, structConstr.nextFieldConstr());
                elem.close();
            }
        }
    }

    private void constrFieldFromAttr(
        MyXmlIn.XmlBody in,
        String xmlName,
        Field fld,
        TypeExt fldType,
        StructConstr structConstr)
    {
        // A missing attribute goes to skipField, just as a missing element does.
        String stringData = in.tryReadAttr(xmlName);
        if (stringData == null) {
            skipField(fld, structConstr);
        }
        else {
            parseFromString(stringData, fldType, structConstr.nextFieldConstr());
        }
    }

    private void skipField(Field fld, StructConstr structConstr)
    {
        // Optional is checked before default, so a field with both flags is skipped as optional.
        if (XmlMapping.isOptional(fld)) {
            structConstr.skipNextOptField();
        }
        else if (XmlMapping.hasDefault(fld)) {
            structConstr.skipNextDefField();
        }
        else {
            throw failed("Cannot read field: " + fld.getName());
        }
    }

    /**
     * Returned rather than thrown, so each caller writes "throw constrMismatch()".
     */
    private Error constrMismatch()
    {
        return Err.err("Mismatch between meta-schema and constructor");
    }

    private SchemaXMLException failed(String msg)
    {
        // The message is logged and the exception thrown here, so the "throw failed(...)" written
        // at call sites never runs. The return type lets those call sites read as throws for the
        // compiler's flow analysis.
        Err.info(msg);
        throw new SchemaXMLException(msg);
    }
}
