/*
 * Color value with two variants: transparent (tag 0, no payload, one shared instance) or a color
 * given as a string (tag 1). Besides its plain accessors, it acts as its own schema traverser,
 * exposing the active variant's name and, for color, the string as a simple value. The nested
 * Constr builds a Color through the generic variant-constructor protocol. A caller picks a variant
 * by name, fills the string constructor for "color", calls done, and only then reads the result
 * with dispose.
 */
package lorvotec.reportschema.base;

public class Color extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
    
    public static final String TYPE_NAME = "Color";

    

    

    /**
     * Payload-free constructor, used only for the transparent singleton, so value stays null for
     * tag 0.
     */
    private Color(int variant) {
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * Payload variants require a non-null value, so createColor with null fails here.
     */
    private Color(int variant, Object value) {
        schema.runtime.err.SchemaException.ensure(value!=null);
        this.variant = variant;
        this.value = value;
    }
    
    
    /**
     * Returns the same CONST_TRANSPARENT each time, so all transparent colors are one object and
     * eq takes the this==obj shortcut.
     */
    public static Color createTransparent() { return CONST_TRANSPARENT; }
    
    private final static Color CONST_TRANSPARENT = new Color(0);
    
    

    public static Color createColor(String value) { return new Color(1, value); }
    
    

    public boolean isTransparent() { return variant==0; }
    
    

    public boolean isColor() { return variant==1; }
    
    

    /**
     * Fails through ensure on a transparent color, which has no string.
     */
    public String asColor() { 
        schema.runtime.err.SchemaException.ensure(isColor());
        return (String)value;
    }
    
    
    
    
    public void match() {
        if (isTransparent())
            return;
        if (isColor())
            return;
        throw ocean.common.Err.errM(this);
    }
    
    
    /**
     * Transparent has nothing to unpack, so it returns without reading a value.
     */
    public void matchUnpack() {
        if (isTransparent()) {
            return;
        }
        if (isColor()) {
            asColor();
            return;
        }
        
        throw ocean.common.Err.errM(this);
    }
    
    

    public String toString() {
        if (isTransparent()) return "transparent";
        if (isColor()) return "color("+asColor()+")";
        
        throw schema.runtime.err.SchemaException.err();
    }
    
    
    public boolean eq(Color obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        // Tags must match; transparent values both hold null, so any two transparent colors
        // compare equal.
        return (variant==obj.variant) && (value==null ? obj.value==null : (obj.value!=null && value.equals(obj.value)));
    }
    
    
    
    public boolean equals(Object obj) {
        return (obj instanceof Color) && eq((Color)obj);
    }
    
    
    
    private int hash = 0;
    
    public int hashCode() {
        if (hash==0) {
            // Tag seed: 1601 for transparent and 1523 for color. Transparent has no value, so it
            // XORs in TYPE_HASH, while color XORs in the string's hash.
            int h = variant*(variant-79) +1601;
            if (value!=null) h ^= value.hashCode(); else h^=TYPE_HASH;
            hash=h!=0 ? h : TYPE_HASH;
        }
        
        return hash;
    }
    
    
    
    private static final int TYPE_HASH = 65290051;

    private final int variant;
    private final Object value;
    
    
    public boolean schemaIsVariant() { return true; }
    
    /**
     * Each call returns a new traverser that reads this Color's tag again on every method call.
     */
    public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
        return new schema.runtime.accessors.traversers.VariantTraverser() {
            
            public String getVariantName() {
                if (isTransparent()) return "transparent";
                if (isColor()) return "color";
                
                throw schema.runtime.err.SchemaException.err();
            }
            
            public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
                // Transparent has no payload, so the traverser reports null instead of a value.
                if (isTransparent()) return null;
                if (isColor()) return new schema.runtime.accessors.traversers.SchemaTraverser() {
                    public boolean schemaIsSimple() { return true; }
                    
                    public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                        return schema.runtime.accessors.types.SimpleVal.createString(asColor());
                    }
                };
                throw schema.runtime.err.SchemaException.err();
            }
        };
    }
    

    /**
     * Mutable, single-use builder; chosen starts at -1, meaning no variant has been picked yet.
     */
    public static class Constr {
        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.VariantConstr() {
                public void done() {
                    // done may store a result only once; a second call fails this check.
                    schema.runtime.err.SchemaException.ensure(resultOrNull==null);
                    switch(chosen) {
                        case 0:
                            resultOrNull = Color.createTransparent();
                            return;

                        case 1:
                            // The string comes from the simple constructor handed out by
                            // typedVariantConstr, so that constructor must be completed before
                            // done.
                            resultOrNull = Color.createColor(colorConstr.dispose().asString());
                            return;

                        default:
                            throw schema.runtime.err.SchemaException.err();
                    }
                }
                
                // Only "color" carries data, so it is the only name offered here; any other name,
                // including "transparent", throws.
                public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName) {
					// A variant may be chosen only once per builder; choosing a second time, by
					// either method, fails here.
					schema.runtime.err.SchemaException.ensure(chosen==-1);
                    if (variantName.equals("color")) {
                        chosen = 1;
                        colorConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return colorConstr;
                    }
                    throw schema.runtime.err.SchemaException.err();
                }
                
                // "transparent" has no data, so it is the one name accepted here; it only records
                // tag 0.
                public void untypedVariantConstr(String variantName) {
					schema.runtime.err.SchemaException.ensure(chosen==-1);
                    if (variantName.equals("transparent")) {
                        chosen = 0;
                        return;
                    }
                    throw schema.runtime.err.SchemaException.err();
                }
            };
        }
        
        /**
         * Returns the Color stored by done, so done must have run first.
         */
        public Color dispose() {
            schema.runtime.err.SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
        
        
        private Constr() {}
        
        private schema.runtime.accessors.constructors.SimpleConstr colorConstr = null;
        private int chosen = -1;
        private Color resultOrNull = null;
    }
    
    public final static Constr constructor() {
        return new Constr();
    }
}
