/*
 * Round-trips generated schema values through SchemaXML and checks which inputs it refuses.
 * Writing takes a value, its schema, the root element name and a converter collection. Reading
 * fills a constructor through its untyped view, and dispose then returns the built value. Length
 * values go through LengthConverter.CONVERTER_COL, so both directions need it whenever a Length is
 * present. The dictionary types carry no Length and pass null.
 */
package schema.schemaxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import lorvotec.odl_xml.types.ElemPresence;
import lorvotec.odl_xml.types.ElemPresenceMap;
import lorvotec.odl_xml.types.XmlEntityShortcuts;
import lorvotec.odl_xml.types.XmlRecordKeys;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthConverter;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.RSImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import schema.runtime.datatypes.SchemaBinary;
import schema.schemaxml.common.SchemaXMLException;

public class SchemaXMLTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Dashed style, 2.5 mm and red all differ from the defaults, so all three fields are written.
     */
    private static final RSBorderLine LINE =
        RSBorderLine.create(LineStyle.createDashed(), Length.create(2.5, "mm"), Color.createColor("#ff0000"));

    /**
     * The root element must be RSBorderLine. The built value comes from dispose, after the read
     * has filled the constructor.
     */
    private static RSBorderLine readLine(String xml) {
        RSBorderLine.Constr c = RSBorderLine.constructor();
        SchemaXML.readXMLString(xml, RSBorderLine.SCHEMA, "RSBorderLine", c.asUntyped(), LengthConverter.CONVERTER_COL);
        return c.dispose();
    }

    @Test
    public void structWithVariantsAndConverterRoundTrips() {
        String xml = SchemaXML.writeXML(LINE, RSBorderLine.SCHEMA, "RSBorderLine", LengthConverter.CONVERTER_COL);
        // The converter writes the Length as a single attribute text, with the value and the unit
        // together.
        assertTrue(xml, xml.contains("thickness=\"2.5mm\""));
        assertTrue(xml, xml.contains("<dashed/>"));
        assertTrue(xml, xml.contains("#ff0000"));
        RSBorderLine back = readLine(xml);
        assertEquals(LINE, back);
        // The hash is checked too, since equal values must hash alike.
        assertEquals(LINE.hashCode(), back.hashCode());
    }

    @Test
    public void fieldsEqualToDefaultsAreOmittedAndReadBack() {
        RSBorderLine def = RSBorderLine.create(LineStyle.createSolid(), Length.create(1, "pt"), Color.createColor("#000000"));
        String xml = SchemaXML.writeXML(def, RSBorderLine.SCHEMA, "RSBorderLine", LengthConverter.CONVERTER_COL);
        // Solid, 1 pt and black match the field defaults, so every field is left out and only the
        // empty root element remains. Reading fills the defaults back in.
        assertTrue(xml, xml.contains("<RSBorderLine/>"));
        assertEquals(def, readLine(xml));
    }

    @Test
    public void binaryFieldRoundTripsThroughFile() throws Exception {
        RSImage img = RSImage.create(3, 4, Length.create(1, "cm"), Length.create(2, "cm"),
            SchemaBinary.create(new byte[] {0, 1, 2, (byte) 255, 42}));
        String path = new File(tmp.getRoot(), "img.xml").getPath();
        // The binary field's bytes, including 255, must survive a write to a file and a read back
        // from it.
        SchemaXML.writeXMLFile(img, path, RSImage.SCHEMA, "RSImage", LengthConverter.CONVERTER_COL);
        RSImage.Constr c = RSImage.constructor();
        SchemaXML.readXMLFile(path, RSImage.SCHEMA, "RSImage", c.asUntyped(), LengthConverter.CONVERTER_COL);
        assertEquals(img, c.dispose());
    }

    @Test
    public void dictionaryKeyedByFieldRoundTrips() {
        ElemPresenceMap map = ElemPresenceMap.EMPTY
            .put(ElemPresence.create("b", true)).put(ElemPresence.create("a", false));
        String xml = SchemaXML.writeXML(map, ElemPresenceMap.SCHEMA, "ElemPresenceMap", null);
        // The entry's key comes from the entry's own name field and is written as a key attribute.
        assertTrue(xml, xml.contains("key=\"a\""));
        ElemPresenceMap.Constr c = ElemPresenceMap.constructor();
        SchemaXML.readXMLString(xml, ElemPresenceMap.SCHEMA, "ElemPresenceMap", c.asUntyped(), null);
        ElemPresenceMap back = c.dispose();
        assertEquals(map, back);
        assertEquals(map.hashCode(), back.hashCode());
    }

    @Test
    public void dictionaryWithExternalKeyOfArraysRoundTrips() {
        XmlEntityShortcuts map = XmlEntityShortcuts.EMPTY
            .put("x", XmlRecordKeys.EMPTY.add("k1").add("k2"))
            .put("y", XmlRecordKeys.EMPTY);
        String xml = SchemaXML.writeXML(map, XmlEntityShortcuts.SCHEMA, "XmlEntityShortcuts", null);
        // Each item of the inner array becomes its own XmlKey element.
        assertTrue(xml, xml.contains("<XmlKey>k2</XmlKey>"));
        XmlEntityShortcuts.Constr c = XmlEntityShortcuts.constructor();
        SchemaXML.readXMLString(xml, XmlEntityShortcuts.SCHEMA, "XmlEntityShortcuts", c.asUntyped(), null);
        XmlEntityShortcuts back = c.dispose();
        assertEquals(map, back);
        assertEquals(map.hashCode(), back.hashCode());
        // The inner array read back must hash like one built by the same adds.
        assertEquals(XmlRecordKeys.EMPTY.add("k1").add("k2").hashCode(), back.tryGet("x").hashCode());
    }

    @Test(expected = SchemaXMLException.class)
    public void missingRequiredFieldIsRefused() {
        // ElemPresence.multiused has no default
        ElemPresenceMap.Constr c = ElemPresenceMap.constructor();
        SchemaXML.readXMLString("<ElemPresenceMap><elem key=\"a\"/></ElemPresenceMap>",
            ElemPresenceMap.SCHEMA, "ElemPresenceMap", c.asUntyped(), null);
    }

    @Test(expected = SchemaXMLException.class)
    public void unknownElementIsRefused() {
        // wavy is not one of the line style's variants, so reading stops with an error.
        readLine("<RSBorderLine><lineStyle><wavy/></lineStyle></RSBorderLine>");
    }

    @Test(expected = SchemaXMLException.class)
    public void wrongRootElementIsRefused() {
        // The schema type asks for an RSBorderLine root element, so an RSImage root is refused.
        readLine("<RSImage/>");
    }

    @Test(expected = SchemaXMLException.class)
    public void unparsablePrimitiveIsRefused() {
        ElemPresenceMap.Constr c = ElemPresenceMap.constructor();
        // multiused must parse as a boolean, and maybe does not.
        SchemaXML.readXMLString("<ElemPresenceMap><elem key=\"a\" multiused=\"maybe\"/></ElemPresenceMap>",
            ElemPresenceMap.SCHEMA, "ElemPresenceMap", c.asUntyped(), null);
    }

    @Test(expected = SchemaXMLException.class)
    public void missingConverterIsRefused() {
        // Without a converter the Length field cannot be written, so writing fails as well as
        // reading.
        SchemaXML.writeXML(LINE, RSBorderLine.SCHEMA, "RSBorderLine", null);
    }
}
