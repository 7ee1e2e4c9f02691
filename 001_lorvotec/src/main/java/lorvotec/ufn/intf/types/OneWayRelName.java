/*
 * Holds a relation name tagged with a direction, forward or backward, as a two-variant schema sum
 * type whose variant carries a String. The create methods make a new instance on each call.
 * asForward and asBackward return the string after checking the tag, and match and matchUnpack
 * branch on the tag. The schema traverser exposes the variant name and its string as a simple
 * value. The nested Constr rebuilds an instance: choose one variant through typedVariantConstr,
 * fill the returned SimpleConstr, then call done() and dispose().
 */
package lorvotec.ufn.intf.types;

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

public class OneWayRelName
    extends SchemaTraverser
    implements ImmObject
{
    // schema
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "OneWayRelName";
    private static final int TYPE_HASH = 0x977f97bb;
    
    private OneWayRelName(int variant, Object value) {
        // A null string is rejected here, so every instance holds a non-null value, even though eq
        // and hashCode also handle null.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
        // 0 marks the hash as not yet computed; hashCode fills it in on first use.
        this.hash = 0;
    }

    // static constructors for sum type
    public static OneWayRelName createForward(String value) {
        return new OneWayRelName(0, value);
    }
    public static OneWayRelName createBackward(String value) {
        return new OneWayRelName(1, value);
    }

    // sum type support
    public boolean isForward() {
        return variant == 0;
    }
    public String asForward() {
        // Calling asForward on a backward name fails rather than returning the other variant's
        // string.
        SchemaException.ensure(this.isForward());
        return (String) value;
    }
    public boolean isBackward() {
        return variant == 1;
    }
    public String asBackward() {
        SchemaException.ensure(this.isBackward());
        return (String) value;
    }
    public void match() {
        if (isForward())
            return;
        if (isBackward())
            return;
        throw Err.errM(this);
    }
    public void matchUnpack() {
        if (isForward()) {
            // The unpacked value is discarded; this only checks that each variant can be read as
            // its own type.
            asForward();
            return;
        }
        if (isBackward()) {
            asBackward();
            return;
        }
        throw Err.errM(this);
    }

    // debug
    public String toString() {
        if (this.isForward())
            return "forward(" + this.asForward() + ")";
        if (this.isBackward())
            return "backward(" + this.asBackward() + ")";
        throw SchemaException.err();
    }

    // equality / hashcode (for enclosing data objects)
    public boolean equals(Object o) {
        return o instanceof OneWayRelName && this.eq((OneWayRelName) o);
    }
    public boolean eq(OneWayRelName o) {
        if (o == null)
            return false;
        if (this == o)
            return true;
        // Two names are equal only if they have the same tag and equal strings, so forward("x")
        // and backward("x") differ.
        return
            (variant == o.variant) &&
            (value == null
                ? o.value == null
                : o.value != null &&
                value.equals(o.value));
    }
    public int hashCode() {
        if (this.hash == 0) {
            // Variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601 = 1523; the string's hash is
            // then XORed in.
            int h = variant * (variant - 79) + 1601;
            if (value != null)
                h ^= value.hashCode();
            else h ^= TYPE_HASH;
            // A result of 0 would look uncomputed and force a recomputation on every call, so it
            // is replaced by TYPE_HASH.
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }

    // schema interface
    private int hash;
    private final int variant;
    private final Object value;

    public boolean schemaIsVariant() {
        return true;
    }
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public String getVariantName() {
                if (OneWayRelName.this.isForward())
                    return "forward";
                if (OneWayRelName.this.isBackward())
                    return "backward";
                throw SchemaException.err();
            }
            // Wraps the string in a one-off simple traverser that reports a string value.
            public SchemaTraverser tryGetValue() {
                if (OneWayRelName.this.isForward())
                    return new SchemaTraverser() {
                        public boolean schemaIsSimple() {
                            return true;
                        }
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(OneWayRelName.this.asForward());
                        }
                    };
                if (OneWayRelName.this.isBackward())
                    return new SchemaTraverser() {
                        public boolean schemaIsSimple() {
                            return true;
                        }
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(OneWayRelName.this.asBackward());
                        }
                    };
                throw SchemaException.err();
            }
        };
    }
    public static class Constr {
        private SimpleConstr forwardConstr = null;
        private SimpleConstr backwardConstr = null;
        private int chosen = -1;
        private OneWayRelName resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // Both variants carry a string, so a name passed here is always rejected,
                    // after the check that no variant was chosen yet.
                    throw SchemaException.err();
                }
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Only one variant may be chosen per constructor.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("forward")) {
                        chosen = 0;
                        forwardConstr = SimpleConstr.create();
                        return forwardConstr;
                    }
                    else if (variantName.equals("backward")) {
                        chosen = 1;
                        backwardConstr = SimpleConstr.create();
                        return backwardConstr;
                    }
                    else
                        throw SchemaException.err();
                }
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            // Reads the finished string from the child constructor the caller
                            // filled. If done() is called before typedVariantConstr, it falls to
                            // the default branch and fails.
                            resultOrNull = OneWayRelName.createForward(forwardConstr.dispose().asString());
                            break;
                        case 1:
                            resultOrNull = OneWayRelName.createBackward(backwardConstr.dispose().asString());
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }
        public OneWayRelName dispose() {
            // Fails unless done() has built a result.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
