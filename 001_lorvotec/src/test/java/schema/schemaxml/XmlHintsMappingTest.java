/*
 * Checks how Xml hints change the mapping of RSBorderLine. Each test writes and reads the same
 * value under a schema altered in one place. withFieldHint rebuilds the struct so that one field
 * carries an extra hint, and the third test adds a hint to the Length type instead. roundTrip
 * reads the written text back under the altered schema, which must give the original value.
 */
package schema.schemaxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthConverter;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;

import org.junit.Test;

import schema.runtime.types.Field;
import schema.runtime.types.FieldArray;
import schema.runtime.types.Hint;
import schema.runtime.types.Schema;
import schema.runtime.types.Type;
import schema.runtime.types.TypeDef;
import schema.runtime.types.XmlHint;

/**
 * The generated RSBorderLine with a variant of its own schema where one field carries an extra
 * Xml hint.
 */
public class XmlHintsMappingTest {

    private static final RSBorderLine LINE =
        RSBorderLine.create(LineStyle.createDotted(), Length.create(3, "pt"), Color.createColor("#00ff00"));

    /**
     * Copies the struct's fields in order and rebuilds only the named one, keeping its name, type
     * and optional flag and appending the Xml hint to its hints. The redefined type is put into
     * the type definitions under the same name, and the schema keeps its name and hints, so only
     * that one field differs. A name that matches no field leaves the fields unchanged.
     */
    private static Schema withFieldHint(String fieldName, XmlHint hint) {
        TypeDef def = RSBorderLine.SCHEMA.getTypeDefs().tryGet("RSBorderLine");
        FieldArray flds = def.getType().asStruct();
        FieldArray res = FieldArray.EMPTY;
        for (int i = 0; i < flds.size(); i++) {
            Field f = flds.get(i);
            res = res.add(f.getName().equals(fieldName)
                ? Field.create(f.getName(), f.getType(), f.getOptional(), f.getHints().add(Hint.createXml(hint)))
                : f);
        }
        return Schema.create("BaseTypes", RSBorderLine.SCHEMA.getTypeDefs()
            .put(TypeDef.create("RSBorderLine", Type.createStruct(res), def.getHints(), null)), RSBorderLine.SCHEMA.getHints());
    }

    /**
     * Reads with the same altered schema that produced the text.
     */
    private static RSBorderLine roundTrip(String xml, Schema schema) {
        RSBorderLine.Constr c = RSBorderLine.constructor();
        SchemaXML.readXMLString(xml, schema, "RSBorderLine", c.asUntyped(), LengthConverter.CONVERTER_COL);
        return c.dispose();
    }

    @Test
    public void renameHintChangesElementName() {
        Schema schema = withFieldHint("lineStyle", XmlHint.createRename("style"));
        String xml = SchemaXML.writeXML(LINE, schema, "RSBorderLine", LengthConverter.CONVERTER_COL);
        // The rename replaces the element name in both directions, and lineStyle appears nowhere
        // in the text.
        assertTrue(xml, xml.contains("<style><dotted/></style>"));
        assertFalse(xml, xml.contains("lineStyle"));
        assertEquals(LINE, roundTrip(xml, schema));
    }

    @Test
    public void inlineHintDropsFieldWrapper() {
        String plain = SchemaXML.writeXML(LINE, RSBorderLine.SCHEMA, "RSBorderLine", LengthConverter.CONVERTER_COL);
        // Without a hint, the field's element wraps the Color's own element, so color appears
        // twice, nested.
        assertTrue(plain, plain.contains("<color><color>#00ff00</color></color>"));
        Schema schema = withFieldHint("color", XmlHint.createInline());
        String xml = SchemaXML.writeXML(LINE, schema, "RSBorderLine", LengthConverter.CONVERTER_COL);
        // With the inline hint only the Color's element stays, as the last child of the root.
        assertTrue(xml, xml.contains("<color>#00ff00</color></RSBorderLine>"));
        assertFalse(xml, xml.contains("<color><color>"));
        assertEquals(LINE, roundTrip(xml, schema));
    }

    @Test
    public void noAttrHintOnTypeMovesConvertedFieldIntoElement() {
        TypeDef len = RSBorderLine.SCHEMA.getTypeDefs().tryGet("Length");
        Schema schema = Schema.create("BaseTypes", RSBorderLine.SCHEMA.getTypeDefs()
            .put(TypeDef.create("Length", len.getType(), len.getHints().add(Hint.createXml(XmlHint.createNoAttr())), null)),
            RSBorderLine.SCHEMA.getHints());
        String xml = SchemaXML.writeXML(LINE, schema, "RSBorderLine", LengthConverter.CONVERTER_COL);
        // With the noAttr hint on the Length type, thickness is written as a child element instead
        // of an attribute. Length.create(3, "pt") gives the text 3.0pt.
        assertFalse(xml, xml.contains("thickness=\""));
        assertTrue(xml, xml.contains("<thickness>3.0pt</thickness>"));
        assertEquals(LINE, roundTrip(xml, schema));
    }
}
