/*
 * Represents a value of one of four kinds: a plain string, a Length, a Color or a URL string. The
 * kind is stored as an integer tag from 0 to 3 beside a single non-null payload. Each asX accessor
 * checks the tag before it casts. toString, hashCode, the variant traverser and the constructor
 * all branch on the same tag order. The schema runtime reads a value through schemaVariantTrav,
 * which gives the variant name and a traverser for the payload. It builds one through Constr,
 * which takes one variant name, hands out a payload constructor, and turns its result into a
 * PropertyValue at done.
 */
package lorvotec.convertschema;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;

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

public class PropertyValue extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
    public static final String TYPE_NAME = "PropertyValue";
    private static final int TYPE_HASH = -229289860;
    
    private int hash = 0;
    
    /**
     * Tag 0 is str, 1 len, 2 col and 3 url; the private constructor is called only from the four
     * create methods, so no other tag arises.
     */
    private final int variant;
    private final Object value;
    
    /**
     * Rejects a null payload, so value is non-null in every instance and the null branches in eq
     * and hashCode are not reached.
     */
    private PropertyValue(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static PropertyValue createStr(String value) {
        return new PropertyValue(0, value);
    }

    public static PropertyValue createLen(Length value) {
        return new PropertyValue(1, value);
    }

    public static PropertyValue createCol(Color value) {
        return new PropertyValue(2, value);
    }

    /**
     * Stores a String just like createStr; only the tag tells a url from a str.
     */
    public static PropertyValue createUrl(String value) {
        return new PropertyValue(3, value);
    }

    public boolean isStr() {
        return variant == 0;
    }

    public String asStr() {
        SchemaException.ensure(isStr());
        return (String)this.value;
    }
        
    public boolean isLen() {
        return variant == 1;
    }

    public Length asLen() {
        SchemaException.ensure(isLen());
        return (Length)this.value;
    }
        
    public boolean isCol() {
        return variant == 2;
    }

    public Color asCol() {
        SchemaException.ensure(isCol());
        return (Color)this.value;
    }
        
    public boolean isUrl() {
        return variant == 3;
    }

    public String asUrl() {
        SchemaException.ensure(isUrl());
        return (String)this.value;
    }

    /**
     * Checks that the tag is one of the four known kinds and otherwise throws the exception from
     * Err.errM; the matching branches do nothing.
     */
    public void match() {
        if (isStr()) {}
        else if (isLen()) {}
        else if (isCol()) {}
        else if (isUrl()) {}
        else throw Err.errM(this);
    }

    /**
     * Same dispatch as match, but calls the accessor for the chosen kind, which rechecks the tag
     * and casts the payload; the results are discarded.
     */
    public void matchUnpack() {
        if (isStr()) {
            asStr();
        }
        else if (isLen()) {
            asLen();
        }
        else if (isCol()) {
            asCol();
        }
        else if (isUrl()) {
            asUrl();
        }
        else throw Err.errM(this);
    }
    
    /**
     * Prefixes the payload with its variant name, so a str holding abc prints as str(abc); Length
     * and Color payloads print through their own toString.
     */
    public String toString() {
        if (isStr()) {
            return "str(" + this.asStr() + ")";
        }
        else if (isLen()) {
            return "len(" + this.asLen() + ")";
        }
        else if (isCol()) {
            return "col(" + this.asCol() + ")";
        }
        else if (isUrl()) {
            return "url(" + this.asUrl() + ")";
        }
        throw SchemaException.err();
    }
    
    public boolean eq(PropertyValue obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Kinds must match before payloads are compared with equals, so equal strings stored as
        // str and as url are unequal.
        return variant == obj.variant &&
            (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof PropertyValue) && 
               this.eq((PropertyValue)obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // The tag seeds the hash as variant*(variant-79)+1601: tag 0 gives 1601, 1 gives 1523,
            // 2 gives 1447 and 3 gives 1373. The payload hash is XORed in, and a result of 0 is
            // replaced by TYPE_HASH so the cached value stays nonzero.
            int h = (variant*(variant-79)) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            }
            else {
                h ^= TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    
    public boolean schemaIsVariant() {
        return true;
    }
    
    public VariantTraverser schemaVariantTrav() {
    
        return new VariantTraverser() {
            
            // str and url payloads are wrapped in simple string traversers; Length and Color
            // payloads are returned directly, since they are traversers themselves.
            public SchemaTraverser tryGetValue() {
                if (isStr()) {
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(PropertyValue.this.asStr());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                }
                else if (isLen()) {
                    return PropertyValue.this.asLen();
                }
                else if (isCol()) {
                    return PropertyValue.this.asCol();
                }
                else if (isUrl()) {
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(PropertyValue.this.asUrl());
                        }
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                }

                throw SchemaException.err();
            }

            // These names are the same ones typedVariantConstr accepts, so a traversed value names
            // the variant that rebuilds it.
            public String getVariantName() {
                if (isStr()) {
                    return "str";
                }
                else if (isLen()) {
                    return "len";
                }
                else if (isCol()) {
                    return "col";
                }
                else if (isUrl()) {
                    return "url";
                }

                throw SchemaException.err();
            }
            
        };
        
    }
    
    /**
     * chosen stays -1 until a variant name is given; only the payload constructor for that variant
     * is set. resultOrNull holds the built value once done has run.
     */
    public static class Constr {
    
        private Constr() {}
    
        private SimpleConstr strConstr = null;
        private Length.Constr lenConstr = null;
        private Color.Constr colConstr = null;
        private SimpleConstr urlConstr = null;
        private int chosen = -1;
        private PropertyValue resultOrNull = null;
    
        public UntypedConstr asUntyped() {
        
            return new VariantConstr() {
            
                // Only one variant may be chosen per Constr. The name sets the tag and decides
                // which payload constructor is created and returned. An unknown name such as xyz
                // leaves chosen at -1 and throws.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(Constr.this.chosen == -1);
                    
                    if (variantName.equals("str")) {
                        Constr.this.chosen = 0;
                        strConstr = SimpleConstr.create();
                        return strConstr;
                    }
                    else if (variantName.equals("len")) {
                        Constr.this.chosen = 1;
                        lenConstr = Length.constructor();
                        return lenConstr.asUntyped();
                    }
                    else if (variantName.equals("col")) {
                        Constr.this.chosen = 2;
                        colConstr = Color.constructor();
                        return colConstr.asUntyped();
                    }
                    else if (variantName.equals("url")) {
                        Constr.this.chosen = 3;
                        urlConstr = SimpleConstr.create();
                        return urlConstr;
                    }

                    throw SchemaException.err();
                }
                
                // None of the four variants is untyped, so after refusing a second choice this
                // always throws.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(Constr.this.chosen == -1);
                    throw SchemaException.err();
                }
                
                public void done() {
                    // A second done is rejected because resultOrNull is already set. done with no
                    // variant chosen falls to the default branch and throws.
                    SchemaException.ensure(Constr.this.resultOrNull == null);
                    
                    switch (Constr.this.chosen) {
                        case 0: 
                            {
                               // The payload constructor is disposed here rather than when it is
                               // handed out, which lets the caller fill it in between the two
                               // calls.
                               resultOrNull = PropertyValue.createStr(strConstr.dispose().asString());
                               break;
                            }
                        case 1: 
                            {
                               resultOrNull = PropertyValue.createLen(lenConstr.dispose());
                               break;
                            }
                        case 2: 
                            {
                               resultOrNull = PropertyValue.createCol(colConstr.dispose());
                               break;
                            }
                        case 3: 
                            {
                               resultOrNull = PropertyValue.createUrl(urlConstr.dispose().asString());
                               break;
                            }
                        default: throw SchemaException.err();
                    }
                }
            };

        }

        /**
         * Meant to be called after done, which is the only place resultOrNull is set; it is passed
         * to errN before it is returned.
         */
        public PropertyValue dispose() {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }   

}
