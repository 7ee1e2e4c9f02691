/*
 * Pairs two StringInput values, one for XML and one for XSD. create and both setters require
 * non-null inputs and return a new instance with one field replaced. The private constructor is
 * reached only through them, so both fields pass the non-null check. Equality compares each field
 * with StringInput.eq, and hashCode caches its result.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class XMLDataSourceInputs implements ImmObject {
    private static final int TYPE_HASH = -1150151483;
    private int hash = 0;
    private final StringInput xml;
    private final StringInput xsd;
    private XMLDataSourceInputs(StringInput xml, StringInput xsd) {
        this.xml = xml;
        this.xsd = xsd;
    }
    public static XMLDataSourceInputs create(StringInput xml,
        StringInput xsd) {
            SchemaException.ensure(xml != null);
            SchemaException.ensure(xsd != null);
            return new XMLDataSourceInputs(xml, xsd);
        }
    public StringInput getXml() { return xml; }
    public StringInput getXsd() { return xsd; }
    /**
     * Keeps the existing xsd, which was already checked when this instance was built.
     */
    public XMLDataSourceInputs setXml(StringInput xml) {
        SchemaException.ensure(xml != null);
        return new XMLDataSourceInputs(xml, xsd);
    }
    public XMLDataSourceInputs setXsd(StringInput xsd) {
        SchemaException.ensure(xsd != null);
        return new XMLDataSourceInputs(xml, xsd);
    }
    public boolean equals(Object obj) {
        return (obj instanceof XMLDataSourceInputs) && eq((XMLDataSourceInputs) obj);
    }
    public boolean eq(XMLDataSourceInputs obj) {
        if (null == obj) return false;
        if (this == obj) return true;
        return eqXml(this, obj) && eqXsd(this, obj);
    }
    private static boolean eqXml(XMLDataSourceInputs o1,
            XMLDataSourceInputs o2) {
            StringInput f1 = o1.getXml();
            StringInput f2 = o2.getXml();
            // Null-tolerant comparison: two nulls count as equal and a null never matches a
            // non-null. Given the checks in create and the setters, the non-null branch is the one
            // taken.
            return (f1 == null) ?
                (f2 == null) :
                (f2 != null) &&
                f1.eq(f2);
        }
        private static boolean eqXsd(XMLDataSourceInputs o1,
            XMLDataSourceInputs o2) {
            StringInput f1 = o1.getXsd();
            StringInput f2 = o2.getXsd();
            return (f1 == null) ?
                (f2 == null) :
                (f2 != null) &&
                f1.eq(f2);
        }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("xml=");
        out.append(getXml());
        out.append(", ");
        out.append("xsd=");
        out.append(getXsd());
        out.append("}");
        return out.toString();
    }
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Calls hashCode on both fields without a null guard, relying on the non-null rule.
            // Each field gets its own offset before the XOR.
            h ^= (xml.hashCode() + 1227393223);
            h ^= (xsd.hashCode() + 1227393401);
            // Zero is reserved to mean not yet computed, so a zero result is stored as TYPE_HASH.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
