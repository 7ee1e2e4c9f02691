/*
 * Holds a pair of strings, uri and xsd, as an immutable value. create checks that both are
 * non-null, and each set method returns a copy with one string replaced. schemaStructTrav exposes
 * the strings as fields 0 and 1, and the nested Constr rebuilds an instance from those two fields
 * in that order. Equality compares both strings by content, and hashCode caches its result after
 * first use.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XMLFile extends SchemaTraverser implements ImmObject
{
    /* ===== RECORD =============================================================================== */

    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME= "XMLFile";

    /* ===== OBJECT =============================================================================== */

    private static final int TYPE_HASH = -1227232749;

    /**
     * Cached hash, where 0 marks it as not yet computed.
     */
    private int hash = 0; /* Valued lazily */

    /* --- Fields ----------------------------------------------------------------------------- */

    private final String uri;
    private final String xsd;

    /* --- Constructor ------------------------------------------------------------------------ */

    private XMLFile(                         
        String uri,
        String xsd)
    {
        this.uri = uri;
        this.xsd = xsd;
    }
    
    /**
     * Both strings must be non-null, while an empty string passes. Constr.dispose also builds
     * through here, so a rebuilt object gets the same checks.
     */
    public static XMLFile create(                         
        String uri,
        String xsd)
    {
        // Check invariants
        SchemaException.ensure(uri != null);
                SchemaException.ensure(xsd != null);

        // Create
        return new XMLFile(
                uri, 
                xsd);
    }

    /* --- Accessors -------------------------------------------------------------------------- */

    public String getUri() { return uri; }
    public String getXsd() { return xsd; }

    /* --- Modifiers -------------------------------------------------------------------------- */

    public XMLFile setUri(String uri)  {
        // Check invariants
        SchemaException.ensure(uri != null);

        // Create
        return new XMLFile(
                uri,
                this.xsd);
    }
    /**
     * Returns a new object with xsd replaced and uri copied, leaving the receiver unchanged. A
     * null xsd is checked as in create.
     */
    public XMLFile setXsd(String xsd)  {
        // Check invariants
        SchemaException.ensure(xsd != null);

        // Create
        return new XMLFile(
                this.uri,
                xsd);
    }

 

    /* --- Object ----------------------------------------------------------------------------- */

    @Override
	public boolean equals(Object obj)
    {
        return  (obj instanceof XMLFile)
                 && eq((XMLFile)obj);
    }

    public boolean eq(XMLFile obj)
    {
        // Object equality
        if (obj == null) return false;
        // Identity shortcut, after which both strings are compared by content, uri first.
        if (this == obj) return true;

        // Compare all fields
        return 
            eqUri(this, obj) &&
            eqXsd(this, obj);
    }
    private static boolean eqUri(XMLFile o1, XMLFile o2) {
        String f1 = o1.getUri();
        String f2 = o2.getUri();
        // Null-tolerant String.equals comparison, so content decides equality, not identity.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
    private static boolean eqXsd(XMLFile o1, XMLFile o2) {
        String f1 = o1.getXsd();
        String f2 = o2.getXsd();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

	@Override
	public String toString() 
	{
		// Renders a string such as {uri=a.xml, xsd=a.xsd}, with the strings unquoted.
		StringBuffer out = new StringBuffer();
		out.append("{");
        out.append("uri=");
            out.append(getUri());
            out.append(", ");
        out.append("xsd=");
            out.append(getXsd());
		out.append("}");
		return out.toString(); 
	}

    @Override
	public int hashCode() 
    {
        // The hash is computed once. Each string hash is offset by its own constant before being
        // XORed in. A result of 0 is replaced by TYPE_HASH (-1227232749), so the cache never looks
        // empty.
        if (hash == 0)
        {
            // Generate
            int h = TYPE_HASH;
            h ^= uri.hashCode() + 1227390492;
            h ^= xsd.hashCode() + 1227393401;

            // Store (zero is reserved)
            this.hash = (h == 0) ? TYPE_HASH : h;

	    }
        return this.hash; 
    }
    
    /* --- Traversable ------------------------------------------------------------------------ */
    
    public boolean schemaIsStruct() { return true; }

    /**
     * Returns a fresh view on each call. Index 0 is uri and index 1 is xsd, the same order Constr
     * expects.
     */
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch(fieldIndex)
                {
                    case 0: return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getUri()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                    case 1: return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getXsd()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                    // Any other index ends in the thrown SchemaException.
                    default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex)
            {
                // Neither field is ever reported as default.
                return false;
            }
        };
    }

    /* --- Constructor ------------------------------------------------------------------------ */

    public static class Constr
    {
        /**
         * Next field index to open; next-1 is the field that disposePrevious must finish.
         */
        private int next = 0;
        private boolean isDone = false;
            
            /**
             * Open sub-constructors, non-null only while their field is being filled.
             */
            private SimpleConstr uriConstrOrNull = null;
            private SimpleConstr xsdConstrOrNull = null;
                    
            /**
             * Finished values, read by dispose.
             */
            private String uriVal;
            private String xsdVal;
        

        private Constr()
        {
        }

        public UntypedConstr asUntyped()
        {
            // State is kept in the enclosing Constr, not in this anonymous object, so every view
            // from asUntyped advances the same counter.
            return new StructConstr()
            {

                private void disposePrevious()
                {
                    // -1 means no field has been opened yet. For 0 or 1, the string is taken from
                    // the open sub-constructor and its slot is cleared.
                    switch(next-1)
                    {
                        case -1:
                            break;
                        case 0:
                            
                            SchemaException.errN(uriConstrOrNull);
                            uriVal = uriConstrOrNull.dispose().asString();
                            uriConstrOrNull = null;
                            
                            break;
                        case 1:
                            
                            SchemaException.errN(xsdConstrOrNull);
                            xsdVal = xsdConstrOrNull.dispose().asString();
                            xsdConstrOrNull = null;
                            
                            break;
                            
                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr()
                {
                    // Finishing the previous field first forces uri to be filled before xsd. The
                    // first call opens uri; the second stores uri and opens xsd.
                    this.disposePrevious();
                    switch(next++)
                    {
                        
                        case 0: {
                            Constr.this.uriConstrOrNull = SimpleConstr.create();
                            return Constr.this.uriConstrOrNull;
                        }
                        case 1: {
                            Constr.this.xsdConstrOrNull = SimpleConstr.create();
                            return Constr.this.xsdConstrOrNull;
                        }
                            
                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField()
                {
                    this.disposePrevious();
                    // Neither field is optional, so this always reaches the throw, after
                    // finalizing the previous field and advancing next.
                    switch(next++)
                    {
                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField()
                {
                    // No field has a default value that could be skipped.
                    throw SchemaException.err();
                }

                @Override
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    // done runs once, after both fields were opened, and it finalizes xsd.
                    SchemaException.ensure(next == 2);
                    this.disposePrevious();
                    isDone = true;
                }
            };
        }
        
        public XMLFile dispose()
        {
            // Only valid after done(); create then checks that both strings are non-null.
            SchemaException.ensure(isDone);
            return XMLFile.create(
                        uriVal,
                        xsdVal);
        }
    }
    
    /**
     * Each call starts a separate rebuild from field 0.
     */
    public final static Constr constructor()
    {
        return new Constr();
    }

}
