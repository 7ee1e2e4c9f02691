/*
 * Serializes a schema-typed value to XML by walking a SchemaTraverser alongside the TypeExt that
 * describes it. writeXmlRoot opens the root element, then writeXml chooses a writer by the value's
 * kind. A registered converter wins first; otherwise arrays and dictionaries, structs, variants
 * and primitives each have their own writer, which recurses into writeXml for nested values. All
 * output goes through MyXmlOut bodies, which reject attributes once content has been written, so
 * struct and dictionary entries are written in two passes, attributes first. Any disagreement
 * between the type and the traverser's shape raises the travMismatch error.
 */
package schema.schemaxml.writer;

import ocean.common.Err;

import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.types.DictKey;
import schema.runtime.types.Field;
import schema.runtime.types.FieldArray;
import schema.runtime.types.PrimitiveTypeHint;
import schema.runtime.types.Type;
import schema.runtime.types.VariantLabel;
import schema.runtime.types.VariantLabelArray;
import schema.schemaxml.helpers.TypeExt;
import schema.schemaxml.intf.Converter;
import schema.schemaxml.intf.ConverterCol;
import schema.schemaxml.mapping.ConvUtils;
import schema.schemaxml.mapping.StringConverter;
import schema.schemaxml.mapping.XmlMapping;
import schema.schemaxml.xmlout.XMLOutput;

/**
 * Writes XML based on schema types and a traverser.
 */
public class SchemaXMLWriter {

  public static SchemaXMLWriter create(ConverterCol converters) {
    return new SchemaXMLWriter(converters);
  }

  /**
   * Consulted by both writeXml and convertToString; a type with a converter here is written as
   * text, whatever its structure.
   */
  private final ConverterCol converters;

  private SchemaXMLWriter(ConverterCol converters) {
    this.converters = converters;
  }

  /** Writes a given value from traverser to an XMLOutput using schema from TypeExt. */
  public void writeXmlRoot(XMLOutput out, TypeExt type, SchemaTraverser obj) {
    String xmlName = XmlMapping.mapType(type);
    // create writes the root start tag. The element's body may be fetched only once, and close
    // checks that the output mark still equals the one recorded at creation.
    MyXmlOut.XmlElem o = MyXmlOut.create(out, xmlName);
    writeXml(o.getBody(), type, obj);
    o.close();
  }

  // -----------------------------------------------------------------------------------------------
  // Internal routines
  // -----------------------------------------------------------------------------------------------

  /** Generic routine to write a value into an element body. */
  private void writeXml(MyXmlOut.XmlBody out, TypeExt type, SchemaTraverser obj) {
    Converter conv;
    // The converter lookup comes before the structural checks, so a struct or array type with a
    // registered converter becomes a single text node rather than child elements.
    if ((conv = ConvUtils.tryGetConverter(type, converters)) != null) {
      String convStr = conv.convertToText(obj);
      out.text(convStr);
    }

    else if (obj.schemaIsArray()) {
      writeArrayOrDict(out, type, obj.schemaArrayTrav());
    }

    else if (obj.schemaIsStruct()) {
      writeStruct(out, type, obj.schemaStructTrav());
    }

    else if (obj.schemaIsVariant()) {
      writeVariant(out, type, obj.schemaVariantTrav());
    }

    else {
      /* Should check for simple type (non converting/non compound). */
      if (!obj.schemaIsSimple()) {
        throw Err.err();
      }
      writePrimitive(out, type, obj.schemaSimpleTrav());
    }
  }

  /**
   * Binary data is written as Base64 inside a smallblob element.
   */
  private void writeBinary(MyXmlOut.XmlBody out, SimpleVal val) {
    // The type hint said binary, but the value itself must also be binary; otherwise the schema
    // and the traverser disagree.
    if (!val.isBinary()) {
      throw travMismatch();
    }
    SchemaBinary obj = val.asBinary();
    // The Base64 text goes into a nested smallblob element, not directly into the field's own
    // body.
    MyXmlOut.XmlElem elem = out.createElem("smallblob");
    PrimitiveWriter.writeBinary(elem.getBody(), obj);
    elem.close();
  }

  /**
   * Writes primitive types (raw java)
   */
  private void writePrimitive(MyXmlOut.XmlBody out, TypeExt typeExt, SimpleVal val) {
    // The hint is read before the checks below, which require both a primitive type and a Java
    // type hint before anything is written.
    PrimitiveTypeHint typeHint = typeExt.getJavaHints().tryGetType();

    Err.ensure(typeExt.getType().isPrimitive());
    Err.ensure(typeHint != null);

    // Binary goes to Base64, Java-hinted values become text through StringConverter, immref is
    // rejected, and any other hint is an error.
    if (typeHint.isBinary()) {
      writeBinary(out, val);
    }
    else if (typeHint.isJava()) {
      String data = StringConverter.convertToString(val);
      out.text(data);
    }
    else if (typeHint.isImmRef()) {
      throw Err.err("invalid schema - immref is unserializable");
    }
    else {
      throw Err.err();
    }
  }

  /**
   * Writes variant.
   */
  private void writeVariant(MyXmlOut.XmlBody out, TypeExt typeExt, VariantTraverser trav) {
    String label = trav.getVariantName();
    // The traverser supplies only the label name; the label's XML name and payload type come from
    // the schema.
    VariantLabel variant = figureVariant(label, typeExt);

    // Resolve Xml name.
    String xmlName = XmlMapping.mapLabel(variant);
    MyXmlOut.XmlElem xmlElem = out.createElem(xmlName);

    // A label without a value is still written, as an empty element named after the label.
    SchemaTraverser value = trav.tryGetValue();
    if (value != null) {
      TypeExt vartype = figureType(variant, typeExt);
      writeXml(xmlElem.getBody(), vartype, value);
    }
    xmlElem.close();
  }

  /**
   * Resolves the payload type declared on the label. A label that carries a value but declares no
   * type is a mismatch between schema and traverser.
   */
  private TypeExt figureType(VariantLabel variant, TypeExt typeExt) {
    String typeRef = variant.tryGetType();
    if (typeRef == null) {
      throw travMismatch();
    }
    return typeExt.resolveType(typeRef);
  }

  /**
   * Linear search with exact, case-sensitive equals: for labels a and b and a traversed label B,
   * nothing matches and travMismatch is thrown.
   */
  private VariantLabel figureVariant(final String label, TypeExt typeExt) {
    Type type = typeExt.getType();
    if (!type.isVariant()) {
      throw travMismatch();
    }

    VariantLabelArray variants = type.asVariant();
    for (int i = 0; i < variants.size(); ++i) {
      if (variants.get(i).getLabel().equals(label)) {
        return variants.get(i);
      }
    }
    throw travMismatch();
  }

  /**
   * Writes struct: attribute fields first, then element fields.
   */
  private void writeStruct(MyXmlOut.XmlBody out, TypeExt typeExt, StructTraverser trav) {
    // Two passes are needed because XmlBody.attr fails once content exists. For fields x
    // (attribute), y (element) and z (attribute), the output is attributes x and z, then child
    // element y.
    writeStruct(out, typeExt, trav, true);
    writeStruct(out, typeExt, trav, false);
  }

  /**
   * Fields are matched by position, so index i in the schema's FieldArray must be index i in the
   * traverser.
   */
  private void writeStruct(MyXmlOut.XmlBody out,
                           TypeExt typeExt,
                           StructTraverser trav,
                           boolean attrsWriteMode) {
    Type type = typeExt.getType();
    if (!type.isStruct()) {
      throw travMismatch();
    }
    FieldArray flds = type.asStruct();

    for (int i = 0; i < flds.size(); ++i) {
      final Field fld = flds.get(i);
      TypeExt fldType = typeExt.resolveType(fld.getType());
      String xmlName = XmlMapping.mapField(fld);

      // mapsToAttr on the resolved type decides which single pass handles each field; the other
      // pass skips it.
      if (XmlMapping.mapsToAttr(fldType)) {
        if (attrsWriteMode) {
          writeFieldInAttr(out, xmlName, fld, fldType, trav.tryGetField(i), trav.isDefault(i));
        }
      }
      else {
        if (!attrsWriteMode) {
          writeFieldInElem(out, xmlName, fld, fldType, trav.tryGetField(i), trav.isDefault(i));
        }
      }
    }
  }

  /**
   * Writes a field either inlined into the body or as a child element.
   */
  private void writeFieldInElem(MyXmlOut.XmlBody out,
                                final String xmlName,
                                final Field fld,
                                TypeExt fldType,
                                SchemaTraverser fieldValue,
                                boolean isDefault) {
    // Inlined fields write into the parent body with no wrapper element, even when default.
    // Non-inlined fields that are default or absent are skipped, so no empty element appears.
    if (XmlMapping.isInlined(fld, fldType)) {
      Err.errN(fieldValue);
      writeXml(out, fldType, fieldValue);
    }
    else if (!isDefault && fieldValue != null) {
      MyXmlOut.XmlElem xmlElem = out.createElem(xmlName);
      writeXml(xmlElem.getBody(), fldType, fieldValue);
      xmlElem.close();
    }
  }

  private void writeFieldInAttr(MyXmlOut.XmlBody out,
                                final String xmlName,
                                final Field fld,
                                TypeExt fldType,
                                SchemaTraverser fieldValue,
                                boolean isDefault) {
    // A default or absent value produces no attribute at all.
    if (!isDefault && fieldValue != null) {
      // Convert to text.
      String attrVal = convertToString(fldType, fieldValue);
      out.attr(xmlName, attrVal);
    }
  }

  /** Tries a simple conversion to string. Fails if cannot represent value as string. */
  private String convertToString(TypeExt type, SchemaTraverser obj) {
    Converter conv;
    if ((conv = ConvUtils.tryGetConverter(type, converters)) != null) {
      return conv.convertToText(obj);
    }
    // Compound values have no single-string form, so an attribute of array, struct or variant type
    // fails with the type name in the message.
    if (obj.schemaIsArray() || obj.schemaIsStruct() || obj.schemaIsVariant()) {
      throw Err.err("Type " + type.getName() + " cannot be written as plain text.");
    }
    else if (obj.schemaIsSimple()) {
      return StringConverter.convertToString(obj.schemaSimpleTrav());
    }
    throw Err.err();
  }

  private void writeArrayOrDict(MyXmlOut.XmlBody out, TypeExt typeExt, ArrayTraverser traverser) {
    Type type = typeExt.getType();

    // External-key dictionaries are checked first. Kinds that can never back an array traverser
    // are mismatches.
    if (type.isDictExtKey()) {
      writeDictExtKey(out, typeExt.resolveType(type.asDictExtKey()), traverser);
    }

    else if (type.isAlias() || type.isExtern() || type.isPrimitive() ||
      type.isStruct() || type.isVariant()) {
      throw travMismatch();
    }

    else if (type.isArray()) {
      TypeExt elemTypeExt = typeExt.resolveType(type.asArray());
      // An array whose Java hints mark it as a dictionary is written as keyed elem entries rather
      // than a plain sequence, using the key from those same hints.
      if (typeExt.getJavaHints().isDict()) {
        writeDict(out, elemTypeExt, typeExt.getJavaHints().tryGetDictKey(), traverser);
      }
      else {
        writeArray(out, elemTypeExt, traverser);
      }
    }
    else {
      throw Err.err();
    }
  }

  /** Dump an Array. Element names are mapped from the element type. */
  private void writeArray(MyXmlOut.XmlBody out, TypeExt elemType, ArrayTraverser trav) {
    // Resolve Xml name.
    String xmlName = XmlMapping.mapType(elemType);
    // createStream puts the body into content state even when the array is empty, so no attribute
    // can follow. An empty array writes no child elements.
    MyXmlOut.XmlElemStream stream = out.createStream(xmlName);
    while (trav.hasNext()) {
      MyXmlOut.XmlElem xmlElem = stream.createElem();
      writeXml(xmlElem.getBody(), elemType, trav.next());
      xmlElem.close();
    }
  }

  /** Writes each entry as an elem element with a key attribute. */
  private void writeDictExtKey(MyXmlOut.XmlBody out, TypeExt elemType, ArrayTraverser trav) {
    MyXmlOut.XmlElemStream stream = out.createStream("elem");
    while (trav.hasNext()) {
      SchemaTraverser obj = trav.next();
      // Every entry must be a dict-ext-key element. Its key attribute is written before writeXml,
      // which may add further attributes because no content exists yet.
      Err.ensure(obj.schemaIsDictExtKey());
      DictExtKeyElemTraverser elemTrav = obj.schemaDictExtKeyTrav();

      MyXmlOut.XmlElem elem = stream.createElem();
      MyXmlOut.XmlBody body = elem.getBody();
      body.attr("key", elemTrav.getKey());
      writeXml(body, elemType, elemTrav.getEntry());
      elem.close();
    }
  }

  private void writeDict(MyXmlOut.XmlBody out, TypeExt elemType, DictKey key, ArrayTraverser trav) {
    // Each entry is a struct written in two passes like writeStruct, so its attributes precede its
    // child elements.
    MyXmlOut.XmlElemStream stream = out.createStream("elem");
    while (trav.hasNext()) {
      MyXmlOut.XmlElem elem = stream.createElem();
      SchemaTraverser obj = trav.next();
      
      MyXmlOut.XmlBody body = elem.getBody();
      writeDictElem(body, elemType, key.getName(), obj, true);
      writeDictElem(body, elemType, key.getName(), obj, false);
      elem.close();
    }
  }

  /**
   * Mirrors writeStruct, except that the field whose name matches the dictionary key name ignoring
   * case (for example Id for key name id) is written under the XML name key.
   */
  private void writeDictElem(MyXmlOut.XmlBody out,
                             TypeExt typeExt,
                             String keyFieldName,
                             SchemaTraverser obj,
                             boolean attrsWriteMode) {
    if (!obj.schemaIsStruct()) {
      throw Err.err("Dictionary element must be a record");
    }
    StructTraverser trav = obj.schemaStructTrav();
    
    Type type = typeExt.getType();
    if (!type.isStruct()) {
      throw travMismatch();
    }
    FieldArray flds = type.asStruct();

    for (int i = 0; i < flds.size(); ++i) {
      final Field fld = flds.get(i);
      TypeExt fldType = typeExt.resolveType(fld.getType());
      final String xmlName;

      if (fld.getName().equalsIgnoreCase(keyFieldName)) {
        xmlName = "key";
      }

      else {
        xmlName = XmlMapping.mapField(fld);
      }

      if (XmlMapping.mapsToAttr(fldType)) {
        if (attrsWriteMode) {
          writeFieldInAttr(out, xmlName, fld, fldType, trav.tryGetField(i), trav.isDefault(i));
        }
      }
      else {
        if (!attrsWriteMode) {
          writeFieldInElem(out, xmlName, fld, fldType, trav.tryGetField(i), trav.isDefault(i));
        }
      }
    }
  }

  /**
   * Returned rather than thrown, so callers can write throw travMismatch() and the compiler sees
   * that the branch ends.
   */
  private Error travMismatch() {
    return Err.err("Mismatch between meta-schema and traverser");
  }
}
