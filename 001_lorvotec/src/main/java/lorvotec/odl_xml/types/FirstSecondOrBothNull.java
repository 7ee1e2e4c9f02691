/*
 * Holds an immutable value that is exactly one of three variants: a first string, a second string,
 * or neither. Private constructors tag each instance 0, 1 or 2, and the two string variants always
 * carry a non-null value. Reading goes through schemaVariantTrav, which reports the variant name
 * and, for string variants, a simple string traverser. Building goes the other way through Constr:
 * pick one variant, fill its string if it has one, call done(), then dispose(). Equality, toString
 * and the cached hash all branch on the tag first.
 */
package lorvotec.odl_xml.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FirstSecondOrBothNull extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
    public static final String TYPE_NAME = "FirstSecondOrBothNull";
    /**
     * Mixed into the hash when there is no value, and used in place of a computed hash of zero.
     */
    private static final int TYPE_HASH = -1585065489;
    private int hash = 0;
    /**
     * The value-less variant has no payload, so one shared instance serves every createBothNull
     * call.
     */
    private static final FirstSecondOrBothNull CONST_BOTHNULL = new FirstSecondOrBothNull(2);
    /**
     * Tag: 0 is string1, 1 is string2, 2 is bothNull; the factories below never produce any other
     * tag.
     */
    private final int variant;
    private final Object value;
    private FirstSecondOrBothNull(int variant) {
        this.variant = variant;
        this.value = null;
    }
    /**
     * String variants must carry a value, so a null string passed to createString1 or
     * createString2 fails the ensure check here.
     */
    private FirstSecondOrBothNull(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static FirstSecondOrBothNull createString1(String value) {
        return new FirstSecondOrBothNull(0, value);
    }
    public static FirstSecondOrBothNull createString2(String value) {
        return new FirstSecondOrBothNull(1, value);
    }
    /**
     * Returns the same object every time, so two bothNull values also match on the identity check
     * in eq.
     */
    public static FirstSecondOrBothNull createBothNull() {
        return CONST_BOTHNULL;
    }
    public boolean isString1() {
        return this.variant == 0;
    }
    /**
     * The cast is sound because tag 0 is only set by createString1, which stores a String.
     */
    public String asString1() {
        SchemaException.ensure(this.isString1());
        return (String) this.value;
    }
    public boolean isString2() {
        return this.variant == 1;
    }
    public String asString2() {
        SchemaException.ensure(this.isString2());
        return (String) this.value;
    }
    public boolean isBothNull() {
        return this.variant == 2;
    }
    /**
     * Returns normally for each of the three known tags; the final throw is reached only for a tag
     * outside 0 to 2.
     */
    public void match() {
        if (this.isString1())
            { return; };
        if (this.isString2())
            { return; };
        if (this.isBothNull())
            { return; };
        throw Err.errM(this);
    }
    public void matchUnpack() {
        if (this.isString1())
            { this.asString1(); } else 
        if (this.isString2())
            { this.asString2(); } else 
        if (this.isBothNull())
            {}
        else throw Err.errM(this);
    }
    /**
     * For example, createString1("a") prints as string1(a), and createBothNull prints as bothNull.
     */
    public String toString() {
        if (this.isString1())
            { return "string1"+"("+this.asString1()+")"; };
        if (this.isString2())
            { return "string2"+"("+this.asString2()+")"; };
        if (this.isBothNull())
            { return "bothNull"; };
        throw SchemaException.err();
    }
    /**
     * Two values are equal only when they share the tag and the payload; two bothNull values pass
     * because both payloads are null.
     */
    public boolean eq(FirstSecondOrBothNull other) {
        if (other == null)
            { return false; };
        if (this == other)
            { return true; };
        boolean sameVariant = this.variant == other.variant;
        if (sameVariant)
            {} else { return false; };
        boolean sameValue;
        // The null checks come first because bothNull stores no value, so equals must not be
        // called on it.
        if (this.value == null)
            { sameValue = other.value == null; } else 
        if (other.value == null)
            { sameValue = false; } else 
            { sameValue = this.value.equals(other.value); };
        if (sameValue)
            {} else { return false; };
        return true;
    }
    public boolean equals(Object obj) {
        if (obj == null)
            { return false; };
        if (obj instanceof FirstSecondOrBothNull)
            {} else { return false; };
        FirstSecondOrBothNull other = (FirstSecondOrBothNull) obj;
        return this.eq(other);
    }
    /**
     * The result is computed lazily and cached in hash; a stored zero means it has not been
     * computed yet.
     */
    public int hashCode() {
        if (this.hash == 0)
            {} else { return this.hash; };
        // The tag alone gives 1601 for tag 0, 1523 for tag 1 (1*-78+1601) and 1447 for tag 2
        // (2*-77+1601). The string's hash or TYPE_HASH is then XORed in.
        int h = this.variant * (this.variant - 79) + 1601;
        if (this.value == null)
            { h ^= TYPE_HASH; } else 
            { h ^= this.value.hashCode(); };
        // zero marks "not yet computed", so it is never stored
        if (h == 0)
            { h = TYPE_HASH; };
        this.hash = h;
        return this.hash;
    }
    public boolean schemaIsVariant() {
        return true;
    }
    /**
     * Each call returns a new traverser that reads this instance's tag on every method call.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // String variants get a simple traverser over their string, while bothNull yields null
            // because it has no payload to walk.
            public SchemaTraverser tryGetValue()
                {
                    if (FirstSecondOrBothNull.this.isString1())
                        {
                            return new SchemaTraverser() {
                                public SimpleVal schemaSimpleTrav()
                                    { return SimpleVal.createString(FirstSecondOrBothNull.this.asString1()); }
                                public boolean schemaIsSimple() { return true; }
                            };
                        };
                    if (FirstSecondOrBothNull.this.isString2())
                        {
                            return new SchemaTraverser() {
                                public SimpleVal schemaSimpleTrav()
                                    { return SimpleVal.createString(FirstSecondOrBothNull.this.asString2()); }
                                public boolean schemaIsSimple() { return true; }
                            };
                        };
                    if (FirstSecondOrBothNull.this.isBothNull())
                        {
                            return null;
                        };
                    throw SchemaException.err();
                }
            // These names must match the ones Constr accepts, so that traversing a value and
            // rebuilding it pick the same variant.
            public String getVariantName()
                {
                    if (FirstSecondOrBothNull.this.isString1())
                        { return "string1"; };
                    if (FirstSecondOrBothNull.this.isString2())
                        { return "string2"; };
                    if (FirstSecondOrBothNull.this.isBothNull())
                        { return "bothNull"; };
                    throw SchemaException.err();
                }
        };
    }
    /**
     * Builder that tracks which variant was chosen and holds the child constructor for a string
     * payload until done() turns it into a value.
     */
    public static class Constr {
        private SimpleConstr string1Constr = null;
        private SimpleConstr string2Constr = null;
        /**
         * -1 means no variant has been chosen yet; typedVariantConstr and untypedVariantConstr
         * each require this before choosing.
         */
        private int chosen = -1;
        private FirstSecondOrBothNull resultOrNull = null;
        private Constr() {}
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Handles only the string variants and returns a fresh SimpleConstr for the caller
                // to fill with the string before done().
                public UntypedConstr typedVariantConstr(String variantName)
                    {
                        // Only one variant may be chosen per builder; a second choice of any name
                        // fails this check.
                        SchemaException.ensure(FirstSecondOrBothNull.Constr.this.chosen == (-1));
                        if (variantName.equals("string1"))
                            {
                                FirstSecondOrBothNull.Constr.this.chosen = 0;
                                FirstSecondOrBothNull.Constr.this.string1Constr = SimpleConstr.create();
                                return FirstSecondOrBothNull.Constr.this.string1Constr;
                            };
                        if (variantName.equals("string2"))
                            {
                                FirstSecondOrBothNull.Constr.this.chosen = 1;
                                FirstSecondOrBothNull.Constr.this.string2Constr = SimpleConstr.create();
                                return FirstSecondOrBothNull.Constr.this.string2Constr;
                            };
                        throw SchemaException.err();
                    }
                // Handles only bothNull, which has no payload, so it records the choice and
                // returns no child constructor.
                public void untypedVariantConstr(String variantName)
                    {
                        SchemaException.ensure(FirstSecondOrBothNull.Constr.this.chosen == (-1));
                        if (variantName.equals("bothNull"))
                            {
                                FirstSecondOrBothNull.Constr.this.chosen = 2;
                                return;
                            };
                        throw SchemaException.err();
                    }
                public void done()
                    {
                        // done() may succeed only once; after it runs, resultOrNull is non-null
                        // and a second call fails here.
                        SchemaException.ensure(FirstSecondOrBothNull.Constr.this.resultOrNull == null);
                        switch (FirstSecondOrBothNull.Constr.this.chosen)
                            {
                                case 0:
                                    {
                                        // string1Constr is only assigned when tag 0 is chosen, so
                                        // this case always finds the constructor that
                                        // typedVariantConstr created.
                                        FirstSecondOrBothNull.Constr.this.resultOrNull = FirstSecondOrBothNull.createString1(FirstSecondOrBothNull.Constr.this.string1Constr.dispose().asString());
                                        break;
                                    }
                                case 1:
                                    {
                                        FirstSecondOrBothNull.Constr.this.resultOrNull = FirstSecondOrBothNull.createString2(FirstSecondOrBothNull.Constr.this.string2Constr.dispose().asString());
                                        break;
                                    }
                                case 2:
                                    {
                                        FirstSecondOrBothNull.Constr.this.resultOrNull = FirstSecondOrBothNull.createBothNull();
                                        break;
                                    }
                                // Reached when done() runs before any variant was chosen, that is,
                                // while chosen is still -1.
                                default:
                                    throw SchemaException.err();
                            };
                    }
            };
        }
        /**
         * Hands over the value that done() built, after passing resultOrNull to errN.
         */
        public FirstSecondOrBothNull dispose() {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }
    /**
     * Each call returns a new builder with no variant chosen, so one builder is meant for one
     * value.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
