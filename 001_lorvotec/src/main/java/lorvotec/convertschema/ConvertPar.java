/*
 * Holds an immutable single text value and exposes it to the schema runtime as a one-field struct
 * whose field is a simple string. create and setText check the text for null and return new
 * instances. Equality compares the strings with String.equals, and hashCode caches a value mixed
 * from the string's hash. Its Constr accepts exactly one field through a SimpleConstr, reads the
 * result back as a String, and only then does dispose build the instance.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ConvertPar
        extends SchemaTraverser
        implements ImmObject
{
    private final String text;

    private ConvertPar(String text)
    {
        this.text = text;
    }

    public static ConvertPar create(String text)
    {
        SchemaException.ensure(text!=null);
        return new ConvertPar(text);
    }

    public String getText() { return text; }

    public ConvertPar setText(String text) { SchemaException.ensure(text != null); return new ConvertPar(text); }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ConvertPar && eq((ConvertPar)obj);
    }

    public boolean eq(ConvertPar obj)
    {
        if (obj == null) return false;
        // Identity short-circuits the string comparison, and a null argument gives false.
        if (this == obj) return true;

        return eqText(this, obj);
    }

    /**
     * Compares by content via String.equals, so two instances built from equal but distinct
     * strings are equal.
     */
    private static boolean eqText(ConvertPar o1, ConvertPar o2)
    {
        String f1 = o1.getText();
        String f2 = o2.getText();
                if (f1 == null) return f2 == null;
        else if (f2 == null) return false;
        else return f1.equals(f2);
    }

    @Override
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        // The text is appended unquoted; for example, text a prints as {text=a}.
        out.append("{");out.append("text=");out.append(getText());out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = -258263538;

    /**
     * Cache where 0 means not yet computed.
     */
    private int hash = 0;

    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // String.hashCode depends only on content, so texts that are equal under eq also hash
            // alike.
            h ^= text.hashCode() - 605642115;

            // A 0 result is stored as TYPE_HASH so the cache is not mistaken for empty on the next
            // call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
    public static final String TYPE_NAME = "ConvertPar";

    public boolean schemaIsStruct() { return true; }

    @Override
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch (fieldIndex)
                {
                    // A new anonymous traverser is built per call and presents the text as a
                    // string SimpleVal.
                    case 0: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getText()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                }
                throw SchemaException.err();
            }

            // The single field is mandatory, so it is never reported as a default.
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }

    public static class Constr
    {
        private Constr() {}

        /**
         * 0 before the text constructor is handed out, and 1 after.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr textConstrOrNull = null;
        private String textVal;

        public UntypedConstr asUntyped()
        {
            return new StructConstr() {
                private void disposePrevious()
                {
                    switch (next-1)
                    {
                        case -1: break;
                        // Collects the string with asString and clears the constructor reference
                        // so it is not collected twice.
                        case 0: SchemaException.errN(textConstrOrNull); textVal = textConstrOrNull.dispose().asString(); textConstrOrNull = null; break;
                        default: throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    switch(next++)
                    {
                        // Returns the SimpleConstr directly; a second call first collects the text
                        // and then fails on the default branch.
                        case 0: textConstrOrNull = SimpleConstr.create(); return textConstrOrNull;
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextOptField()
                {
                    // The only field is not optional, so this ends in the error branch.
                    disposePrevious();
                    switch(next++)
                    {
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }

                public void done()
                {
                    SchemaException.ensure(!isDone);
                    // Exactly one nextFieldConstr call must come before done; the closing
                    // disposePrevious collects the text.
                    SchemaException.ensure(next == 1);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public ConvertPar dispose()
        {
            // Requires done first; create then checks the collected text for null once more.
            SchemaException.ensure(isDone);
            return ConvertPar.create(textVal);
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
