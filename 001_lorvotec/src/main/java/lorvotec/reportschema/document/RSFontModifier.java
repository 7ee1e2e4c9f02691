/*
 * Holds one set of eleven optional font attributes and offers two ways to get one: `create`, or a
 * `Constr` builder that a schema-driven reader fills one field at a time. The fields are final,
 * and each `set*` method returns a new instance that differs from the receiver in one attribute
 * only. Equality and the cached hash look at every attribute and treat a null on both sides as
 * equal. The same instance also exposes itself to generic schema code as a struct whose field
 * indices 0 to 10 follow the declaration order. `Constr` relies on that same order: call
 * `asUntyped`, then for each index in turn either `nextFieldConstr` or `skipNextOptField`, then
 * `done`, then `dispose`.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Extends `SchemaTraverser`, so an instance can be handed straight to code that walks schema
 * values; `schemaIsStruct` and `schemaStructTrav` below supply that view.
 */
public class RSFontModifier
    extends SchemaTraverser
    implements ImmObject
{
    /**
     * Shares the document-level schema object instead of defining one of its own.
     */
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSFontModifier";
    /**
     * Seeds `hashCode`, and also stands in for a computed hash that comes out as zero.
     */
    private static final int TYPE_HASH = 1560131879;
    
    /**
     * Cached result of `hashCode`, where zero means not yet computed; `hashCode` never stores
     * zero, so the cache is filled at most once per instance.
     */
    private int hash = 0;
    
    /**
     * A null in any of these eleven fields means the attribute is absent.
     */
    private final String fontName;
    private final Length fontSize;
    private final Length density;
    private final Color color;
    private final Color bgColor;
    /**
     * Held as `Boolean` and not `boolean` so that absent (null) stays distinct from an explicit
     * false.
     */
    private final Boolean bold;
    private final Boolean italic;
    private final Strike strike;
    private final SubSup subSup;
    private final Underline underline;
    private final Shade shade;
    
    
    /**
     * Stores the arguments as given, with no null checks or validation; `create`, the `set*`
     * methods and `Constr.dispose` all build instances through here.
     */
    private RSFontModifier(String fontName,Length fontSize,Length density,Color color,Color bgColor,Boolean bold,Boolean italic,Strike strike,SubSup subSup,Underline underline,Shade shade)
    {
        this.fontName=fontName;
        this.fontSize=fontSize;
        this.density=density;
        this.color=color;
        this.bgColor=bgColor;
        this.bold=bold;
        this.italic=italic;
        this.strike=strike;
        this.subSup=subSup;
        this.underline=underline;
        this.shade=shade;
    }
    
    
    /**
     * Any argument may be null, and each null leaves that attribute absent; the argument order is
     * the same as the field indices used by `schemaStructTrav` and `Constr`.
     */
    public static RSFontModifier create(String fontNameOrNull,Length fontSizeOrNull,Length densityOrNull,Color colorOrNull,Color bgColorOrNull,Boolean boldOrNull,Boolean italicOrNull,Strike strikeOrNull,SubSup subSupOrNull,Underline underlineOrNull,Shade shadeOrNull)
    {
        return new RSFontModifier(fontNameOrNull,
                                  fontSizeOrNull,
                                  densityOrNull,
                                  colorOrNull,
                                  bgColorOrNull,
                                  boldOrNull,
                                  italicOrNull,
                                  strikeOrNull,
                                  subSupOrNull,
                                  underlineOrNull,
                                  shadeOrNull);
    }
    
    
    /**
     * The `tryGet` prefix means the result is null when the attribute is absent; callers must
     * check before using it.
     */
    public String tryGetFontName()
    {
        return this.fontName;
    }
    
    public Length tryGetFontSize()
    {
        return this.fontSize;
    }
    
    public Length tryGetDensity()
    {
        return this.density;
    }
    
    public Color tryGetColor()
    {
        return this.color;
    }
    
    public Color tryGetBgColor()
    {
        return this.bgColor;
    }
    
    public Boolean tryGetBold()
    {
        return this.bold;
    }
    
    public Boolean tryGetItalic()
    {
        return this.italic;
    }
    
    public Strike tryGetStrike()
    {
        return this.strike;
    }
    
    public SubSup tryGetSubSup()
    {
        return this.subSup;
    }
    
    public Underline tryGetUnderline()
    {
        return this.underline;
    }
    
    public Shade tryGetShade()
    {
        return this.shade;
    }
    
    
    /**
     * Returns a copy in which only the font name is replaced; the receiver is unchanged, and
     * passing null clears the attribute in the copy.
     */
    public RSFontModifier setFontName(String fontNameOrNull)
    {
        return new RSFontModifier(fontNameOrNull,
                                  this.fontSize,
                                  this.density,
                                  this.color,
                                  this.bgColor,
                                  this.bold,
                                  this.italic,
                                  this.strike,
                                  this.subSup,
                                  this.underline,
                                  this.shade);
    }
    
    /**
     * Like the other setters, this copies the ten other fields across by reference and swaps only
     * this one, here the font size.
     */
    public RSFontModifier setFontSize(Length fontSizeOrNull)
    {
        return new RSFontModifier(this.fontName,
                                  fontSizeOrNull,
                                  this.density,
                                  this.color,
                                  this.bgColor,
                                  this.bold,
                                  this.italic,
                                  this.strike,
                                  this.subSup,
                                  this.underline,
                                  this.shade);
    }
    
    public RSFontModifier setDensity(Length densityOrNull)
    {
        return new RSFontModifier(this.fontName,
                                  this.fontSize,
                                  densityOrNull,
                                  this.color,
                                  this.bgColor,
                                  this.bold,
                                  this.italic,
                                  this.strike,
                                  this.subSup,
                                  this.underline,
                                  this.shade);
    }
    
    public RSFontModifier setColor(Color colorOrNull)
    {
        return new RSFontModifier(this.fontName,
                                  this.fontSize,
                                  this.density,
                                  colorOrNull,
                                  this.bgColor,
                                  this.bold,
                                  this.italic,
                                  this.strike,
                                  this.subSup,
                                  this.underline,
                                  this.shade);
    }
    
    public RSFontModifier setBgColor(Color bgColorOrNull)
    {
        return new RSFontModifier(this.fontName,
                                  this.fontSize,
                                  this.density,
                                  this.color,
                                  bgColorOrNull,
                                  this.bold,
                                  this.italic,
                                  this.strike,
                                  this.subSup,
                                  this.underline,
                                  this.shade);
    }
    
    /**
     * Passing null makes bold absent, which is different from passing `Boolean.FALSE`; `eq` and
     * `hashCode` treat the two as different values.
     */
    public RSFontModifier setBold(Boolean boldOrNull)
    {
        return new RSFontModifier(this.fontName,
                                  this.fontSize,
                                  this.density,
                                  this.color,
                                  this.bgColor,
                                  boldOrNull,
                                  this.italic,
                                  this.strike,
                                  this.subSup,
                                  this.underline,
                                  this.shade);
    }
    
    public RSFontModifier setItalic(Boolean italicOrNull)
    {
        return new RSFontModifier(this.fontName,
                                  this.fontSize,
                                  this.density,
                                  this.color,
                                  this.bgColor,
                                  this.bold,
                                  italicOrNull,
                                  this.strike,
                                  this.subSup,
                                  this.underline,
                                  this.shade);
    }
    
    public RSFontModifier setStrike(Strike strikeOrNull)
    {
        return new RSFontModifier(this.fontName,
                                  this.fontSize,
                                  this.density,
                                  this.color,
                                  this.bgColor,
                                  this.bold,
                                  this.italic,
                                  strikeOrNull,
                                  this.subSup,
                                  this.underline,
                                  this.shade);
    }
    
    public RSFontModifier setSubSup(SubSup subSupOrNull)
    {
        return new RSFontModifier(this.fontName,
                                  this.fontSize,
                                  this.density,
                                  this.color,
                                  this.bgColor,
                                  this.bold,
                                  this.italic,
                                  this.strike,
                                  subSupOrNull,
                                  this.underline,
                                  this.shade);
    }
    
    public RSFontModifier setUnderline(Underline underlineOrNull)
    {
        return new RSFontModifier(this.fontName,
                                  this.fontSize,
                                  this.density,
                                  this.color,
                                  this.bgColor,
                                  this.bold,
                                  this.italic,
                                  this.strike,
                                  this.subSup,
                                  underlineOrNull,
                                  this.shade);
    }
    
    public RSFontModifier setShade(Shade shadeOrNull)
    {
        return new RSFontModifier(this.fontName,
                                  this.fontSize,
                                  this.density,
                                  this.color,
                                  this.bgColor,
                                  this.bold,
                                  this.italic,
                                  this.strike,
                                  this.subSup,
                                  this.underline,
                                  shadeOrNull);
    }
    
    
    @Override
    public boolean equals(Object obj)
    {
        // `instanceof` is false for null, so null gets false here before `eq` is reached; the null
        // check inside `eq` matters only to callers that use `eq` directly.
        return (obj instanceof RSFontModifier) && eq((RSFontModifier)obj);
    }
    
    /**
     * Typed equality; `equals` uses it for instances of this class, and it can also be called on
     * its own.
     */
    public boolean eq(RSFontModifier obj)
    {
        if (obj==null) return false;
        
        // Same reference needs no per-field comparison.
        if (this==obj) return true;
        
        // Stops at the first attribute that differs, in declaration order.
        return eqFontName(this,obj) &&
               eqFontSize(this,obj) &&
               eqDensity(this,obj) &&
               eqColor(this,obj) &&
               eqBgColor(this,obj) &&
               eqBold(this,obj) &&
               eqItalic(this,obj) &&
               eqStrike(this,obj) &&
               eqSubSup(this,obj) &&
               eqUnderline(this,obj) &&
               eqShade(this,obj);
    }
    
    /**
     * Null on both sides counts as equal and null on one side as unequal; otherwise
     * `String.equals` decides, so "Arial" against "Arial" is true and "Arial" against null is
     * false.
     */
    private static boolean eqFontName(RSFontModifier o1,RSFontModifier o2)
    {
        String f1=o1.tryGetFontName();
        String f2=o2.tryGetFontName();
        
        return f1==null?f2==null:
                        f2!=null && f1.equals(f2);
    }
    
    /**
     * Compares `Length` values with that type's own `eq` method and not with `equals`; the other
     * struct-typed attributes below do the same.
     */
    private static boolean eqFontSize(RSFontModifier o1,RSFontModifier o2)
    {
        Length f1=o1.tryGetFontSize();
        Length f2=o2.tryGetFontSize();
        
        return f1==null?f2==null:
                        f2!=null && f1.eq(f2);
    }
    
    private static boolean eqDensity(RSFontModifier o1,RSFontModifier o2)
    {
        Length f1=o1.tryGetDensity();
        Length f2=o2.tryGetDensity();
        
        return f1==null?f2==null:
                        f2!=null && f1.eq(f2);
    }
    
    private static boolean eqColor(RSFontModifier o1,RSFontModifier o2)
    {
        Color f1=o1.tryGetColor();
        Color f2=o2.tryGetColor();
        
        return f1==null?f2==null:
                        f2!=null && f1.eq(f2);
    }
    
    private static boolean eqBgColor(RSFontModifier o1,RSFontModifier o2)
    {
        Color f1=o1.tryGetBgColor();
        Color f2=o2.tryGetBgColor();
        
        return f1==null?f2==null:
                        f2!=null && f1.eq(f2);
    }
    
    /**
     * Uses `Boolean.equals`, which compares values, so a `Boolean` built by `Constr` through `new
     * Boolean(true)` equals `Boolean.TRUE` even though they are different objects.
     */
    private static boolean eqBold(RSFontModifier o1,RSFontModifier o2)
    {
        Boolean f1=o1.tryGetBold();
        Boolean f2=o2.tryGetBold();
        
        return f1==null?f2==null:
                        f2!=null && f1.equals(f2);
    }
    
    private static boolean eqItalic(RSFontModifier o1,RSFontModifier o2)
    {
        Boolean f1=o1.tryGetItalic();
        Boolean f2=o2.tryGetItalic();
        
        return f1==null?f2==null:
                        f2!=null && f1.equals(f2);
    }
    
    private static boolean eqStrike(RSFontModifier o1,RSFontModifier o2)
    {
        Strike f1=o1.tryGetStrike();
        Strike f2=o2.tryGetStrike();
        
        return f1==null?f2==null:
                        f2!=null && f1.eq(f2);
    }
    
    private static boolean eqSubSup(RSFontModifier o1,RSFontModifier o2)
    {
        SubSup f1=o1.tryGetSubSup();
        SubSup f2=o2.tryGetSubSup();
        
        return f1==null?f2==null:
                        f2!=null && f1.eq(f2);
    }
    
    private static boolean eqUnderline(RSFontModifier o1,RSFontModifier o2)
    {
        Underline f1=o1.tryGetUnderline();
        Underline f2=o2.tryGetUnderline();
        
        return f1==null?f2==null:
                        f2!=null && f1.eq(f2);
    }
    
    private static boolean eqShade(RSFontModifier o1,RSFontModifier o2)
    {
        Shade f1=o1.tryGetShade();
        Shade f2=o2.tryGetShade();
        
        return f1==null?f2==null:
                        f2!=null && f1.eq(f2);
    }
    
    
    @Override
    public String toString()
    {
        // `StringBuffer.append` writes an absent attribute as the text `null`, so an empty
        // modifier prints as "{fontName=null, fontSize=null, ... shade=null}".
        StringBuffer out=new StringBuffer();
        
        out.append("{");
        
        out.append("fontName=");
        out.append(tryGetFontName());
        out.append(", ");
        
        out.append("fontSize=");
        out.append(tryGetFontSize());
        out.append(", ");
        
        out.append("density=");
        out.append(tryGetDensity());
        out.append(", ");
        
        out.append("color=");
        out.append(tryGetColor());
        out.append(", ");
        
        out.append("bgColor=");
        out.append(tryGetBgColor());
        out.append(", ");
        
        out.append("bold=");
        out.append(tryGetBold());
        out.append(", ");
        
        out.append("italic=");
        out.append(tryGetItalic());
        out.append(", ");
        
        out.append("strike=");
        out.append(tryGetStrike());
        out.append(", ");
        
        out.append("subSup=");
        out.append(tryGetSubSup());
        out.append(", ");
        
        out.append("underline=");
        out.append(tryGetUnderline());
        out.append(", ");
        
        out.append("shade=");
        // The last attribute gets no trailing ", " separator, so the brace closes straight after
        // it.
        out.append(tryGetShade());
        
        out.append("}");
        
        return out.toString();
    }
    
    
    @Override
    public int hashCode()
    {
        // Computed on the first call only; every later call returns the cached value, because the
        // stored value is never zero.
        if (this.hash==0)
        {
            // Each attribute XORs in its own constant, alone when the attribute is null and added
            // to the attribute's hash otherwise. For example, bold equal to `Boolean.TRUE` has
            // hash 1231, so it contributes 1231 - 606169131 = -606167900, while a null bold
            // contributes -606169131.
            int h=TYPE_HASH;
            
            h ^= (this.fontName==null)?-1133940534:this.fontName.hashCode()-1133940534;
            h ^= (this.fontSize==null)?-1133783488:this.fontSize.hashCode()-1133783488;
            h ^= (this.density==null)?-850954856:this.density.hashCode()-850954856;
            h ^= (this.color==null)?-1610449901:this.color.hashCode()-1610449901;
            h ^= (this.bgColor==null)?1686435534:this.bgColor.hashCode()+1686435534;
            h ^= (this.bold==null)?-606169131:this.bold.hashCode()-606169131;
            h ^= (this.italic==null)?1791722368:this.italic.hashCode()+1791722368;
            h ^= (this.strike==null)?2078517506:this.strike.hashCode()+2078517506;
            h ^= (this.subSup==null)?2078943550:this.subSup.hashCode()+2078943550;
            h ^= (this.underline==null)?-263242884:this.underline.hashCode()-263242884;
            h ^= (this.shade==null)?-1595893027:this.shade.hashCode()-1595893027;
            
            // A computed zero would look like "not yet computed" and force a recompute on every
            // call, so zero is replaced by `TYPE_HASH`.
            this.hash = (h==0)?TYPE_HASH:h;
        }
        return this.hash;
    }
    
    
    //StructTraverser
    
    @Override
    public boolean schemaIsStruct()
    {
        // Always true, so schema walkers ask this object for `schemaStructTrav` and not for a
        // simple or list view.
        return true;
    }
    
    @Override
    public StructTraverser schemaStructTrav()
    {
        // Each call returns a new anonymous traverser that reads straight from this instance's
        // final fields.
        return new StructTraverser()
        {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                // The indices must stay in step with `Constr.nextFieldConstr` and
                // `skipNextOptField`, which use the same numbering from 0 for font name to 10 for
                // shade. A null result means the field is absent.
                switch (fieldIndex)
                {
                    case 0:
                        // A `String` is not a traverser, so a present font name is wrapped in a
                        // simple traverser that yields a string value; an absent one returns null.
                        return (tryGetFontName()==null)?
                                    null:
                                    new SchemaTraverser()
                                    {
                                        @Override
                                        public SimpleVal schemaSimpleTrav()
                                        {
                                            return SimpleVal.createString(tryGetFontName());
                                        }
                    
                                        @Override
                                        public boolean schemaIsSimple()
                                        {
                                            return true;
                                        }
                                    };
                    
                    case 1:
                        // The struct-typed attributes are traversers in their own right and are
                        // returned as is, which passes along their null when absent.
                        return tryGetFontSize();
                    
                    case 2:
                        return tryGetDensity();
                    
                    case 3:
                        return tryGetColor();
                    
                    case 4:
                        return tryGetBgColor();
                    
                    case 5:
                        // The null test runs first, so a null `Boolean` never reaches
                        // `createBool`; absent bold yields null like the other absent fields.
                        return (tryGetBold()==null)?
                                    null:
                                    new SchemaTraverser()
                                    {
                                        @Override
                                        public SimpleVal schemaSimpleTrav()
                                        {
                                            return SimpleVal.createBool(tryGetBold());
                                        }
                    
                                        @Override
                                        public boolean schemaIsSimple()
                                        {
                                            return true;
                                        }
                                    };
                    
                    case 6:
                        return (tryGetItalic()==null)?
                                    null:
                                    new SchemaTraverser()
                                    {
                                        @Override
                                        public SimpleVal schemaSimpleTrav()
                                        {
                                            return SimpleVal.createBool(tryGetItalic());
                                        }
                    
                                        @Override
                                        public boolean schemaIsSimple()
                                        {
                                            return true;
                                        }
                                    };
                    
                    case 7:
                        return tryGetStrike();
                    
                    case 8:
                        return tryGetSubSup();
                    
                    case 9:
                        return tryGetUnderline();
                    
                    case 10:
                        return tryGetShade();
                    
                    default:
                        // Any index outside 0 to 10 is rejected with a schema error.
                        throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex)
            {
                // Reports no field as defaulted for any index; `Constr.skipNextDefField` rejects
                // default skips to match.
                return false;
            }
        };
    }
    
    
    
    /**
     * Incremental builder driven by generic schema code. It holds one child constructor at a time
     * for the field being built and turns it into a finished value before moving to the next
     * index.
     */
    public static class Constr
    {
        /**
         * `next` is the index of the next field to open or skip, running from 0 to 11; `isDone` is
         * set by `done` and checked by `dispose`.
         */
        private int next=0;
        private boolean isDone=false;
        
        /**
         * A child constructor is non-null only from the `nextFieldConstr` call that opens its
         * field until the next call that runs `disposePrevious`.
         */
        private SimpleConstr fontNameConstrOrNull=null;
        private Length.Constr fontSizeConstrOrNull=null;
        private Length.Constr densityConstrOrNull=null;
        private Color.Constr colorConstrOrNull=null;
        private Color.Constr bgColorConstrOrNull=null;
        private SimpleConstr boldConstrOrNull=null;
        private SimpleConstr italicConstrOrNull=null;
        private Strike.Constr strikeConstrOrNull=null;
        private SubSup.Constr subSupConstrOrNull=null;
        private Underline.Constr underlineConstrOrNull=null;
        private Shade.Constr shadeConstrOrNull=null;
        
        /**
         * Finished field values, which stay null when a field was skipped; `dispose` passes them
         * to `create` in index order.
         */
        private String fontNameVal;
        private Length fontSizeVal;
        private Length densityVal;
        private Color colorVal;
        private Color bgColorVal;
        private Boolean boldVal;
        private Boolean italicVal;
        private Strike strikeVal;
        private SubSup subSupVal;
        private Underline underlineVal;
        private Shade shadeVal;
        
        
        /**
         * Private, so builders come only from `RSFontModifier.constructor()`.
         */
        private Constr()
        {
        }
        
        
        
        /**
         * Each call returns a new `StructConstr` view, but every view reads and changes this one
         * `Constr`'s counter and values.
         */
        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {
                // Finishes the field at index `next-1`, the one most recently opened or skipped.
                // For example, after `nextFieldConstr` opens color, `next` is 4, so case 3
                // disposes `colorConstrOrNull` into `colorVal`. A skipped field has no child
                // constructor, so its case does nothing.
                private void disposePrevious()
                {
                    switch (Constr.this.next-1)
                    {
                        // Before the first field nothing has been opened yet, so there is nothing
                        // to finish.
                        case -1:
                            break;

                        case 0:
                            if (Constr.this.fontNameConstrOrNull!=null)
                            {
                                // The child yields a generic simple value, and it is read as a
                                // string here.
                                Constr.this.fontNameVal = Constr.this.fontNameConstrOrNull.dispose().asString();
                                Constr.this.fontNameConstrOrNull=null;
                            }
                            break;
                        
                        case 1:
                            if (Constr.this.fontSizeConstrOrNull!=null)
                            {
                                Constr.this.fontSizeVal = Constr.this.fontSizeConstrOrNull.dispose();
                                Constr.this.fontSizeConstrOrNull=null;
                            }
                            break;
                        
                        case 2:
                            if (Constr.this.densityConstrOrNull!=null)
                            {
                                Constr.this.densityVal = Constr.this.densityConstrOrNull.dispose();
                                Constr.this.densityConstrOrNull=null;
                            }
                            break;
                        
                        case 3:
                            if (Constr.this.colorConstrOrNull!=null)
                            {
                                Constr.this.colorVal = Constr.this.colorConstrOrNull.dispose();
                                Constr.this.colorConstrOrNull=null;
                            }
                            break;
                        
                        case 4:
                            if (Constr.this.bgColorConstrOrNull!=null)
                            {
                                Constr.this.bgColorVal = Constr.this.bgColorConstrOrNull.dispose();
                                Constr.this.bgColorConstrOrNull=null;
                            }
                            break;
                        
                        case 5:
                            if (Constr.this.boldConstrOrNull!=null)
                            {
                                // Builds a new `Boolean` object each time; equality still holds
                                // against other `Boolean` values because `eqBold` compares with
                                // `equals`.
                                Constr.this.boldVal = new Boolean(Constr.this.boldConstrOrNull.dispose().asBool());
                                Constr.this.boldConstrOrNull=null;
                            }
                            break;
                        
                        case 6:
                            if (Constr.this.italicConstrOrNull!=null)
                            {
                                Constr.this.italicVal = new Boolean(Constr.this.italicConstrOrNull.dispose().asBool());
                                Constr.this.italicConstrOrNull=null;
                            }
                            break;
                        
                        case 7:
                            if (Constr.this.strikeConstrOrNull!=null)
                            {
                                Constr.this.strikeVal = Constr.this.strikeConstrOrNull.dispose();
                                Constr.this.strikeConstrOrNull=null;
                            }
                            break;
                        
                        case 8:
                            if (Constr.this.subSupConstrOrNull!=null)
                            {
                                Constr.this.subSupVal = Constr.this.subSupConstrOrNull.dispose();
                                Constr.this.subSupConstrOrNull=null;
                            }
                            break;
                        
                        case 9:
                            if (Constr.this.underlineConstrOrNull!=null)
                            {
                                Constr.this.underlineVal = Constr.this.underlineConstrOrNull.dispose();
                                Constr.this.underlineConstrOrNull=null;
                            }
                            break;
                        
                        case 10:
                            if (Constr.this.shadeConstrOrNull!=null)
                            {
                                Constr.this.shadeVal = Constr.this.shadeConstrOrNull.dispose();
                                Constr.this.shadeConstrOrNull=null;
                            }
                            break;

                        default:
                            // Reached only once `next` has gone past 11, that is, after a call
                            // beyond the last field.
                            throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr()
                {
                    // Finishing the previous field first means the caller must have filled the
                    // child it was given before asking for the next one. Without this step the
                    // previous value would never be stored.
                    disposePrevious();
                    
                    // The post-increment picks the case for the current index and then moves the
                    // cursor on; `next` still advances even when the default case throws.
                    switch (Constr.this.next++)
                    {
                        case 0:
                            // Returned directly, because `SimpleConstr` is already an untyped
                            // constructor; the struct-typed fields below return their child's
                            // `asUntyped` view.
                            Constr.this.fontNameConstrOrNull=SimpleConstr.create();
                            return Constr.this.fontNameConstrOrNull;

                        case 1:
                            Constr.this.fontSizeConstrOrNull=Length.constructor();
                            return Constr.this.fontSizeConstrOrNull.asUntyped();

                        case 2:
                            Constr.this.densityConstrOrNull=Length.constructor();
                            return Constr.this.densityConstrOrNull.asUntyped();

                        case 3:
                            Constr.this.colorConstrOrNull=Color.constructor();
                            return Constr.this.colorConstrOrNull.asUntyped();

                        case 4:
                            Constr.this.bgColorConstrOrNull=Color.constructor();
                            return Constr.this.bgColorConstrOrNull.asUntyped();

                        case 5:
                            Constr.this.boldConstrOrNull=SimpleConstr.create();
                            return Constr.this.boldConstrOrNull;

                        case 6:
                            Constr.this.italicConstrOrNull=SimpleConstr.create();
                            return Constr.this.italicConstrOrNull;

                        case 7:
                            Constr.this.strikeConstrOrNull=Strike.constructor();
                            return Constr.this.strikeConstrOrNull.asUntyped();

                        case 8:
                            Constr.this.subSupConstrOrNull=SubSup.constructor();
                            return Constr.this.subSupConstrOrNull.asUntyped();

                        case 9:
                            Constr.this.underlineConstrOrNull=Underline.constructor();
                            return Constr.this.underlineConstrOrNull.asUntyped();

                        case 10:
                            Constr.this.shadeConstrOrNull=Shade.constructor();
                            return Constr.this.shadeConstrOrNull.asUntyped();

                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField()
                {
                    // The field opened before this one still has to be finished before the cursor
                    // moves past it.
                    disposePrevious();

                    // A skipped field is stored as null, which `create` turns into an absent
                    // attribute.
                    switch (Constr.this.next++)
                    {
                        case 0:
                            Constr.this.fontNameVal=null;
                            break;
                        
                        case 1:
                            Constr.this.fontSizeVal=null;
                            break;

                        case 2:
                            Constr.this.densityVal=null;
                            break;

                        case 3:
                            Constr.this.colorVal=null;
                            break;

                        case 4:
                            Constr.this.bgColorVal=null;
                            break;

                        case 5:
                            Constr.this.boldVal=null;
                            break;

                        case 6:
                            Constr.this.italicVal=null;
                            break;

                        case 7:
                            Constr.this.strikeVal=null;
                            break;

                        case 8:
                            Constr.this.subSupVal=null;
                            break;

                        case 9:
                            Constr.this.underlineVal=null;
                            break;

                        case 10:
                            Constr.this.shadeVal=null;
                            break;

                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField()
                {
                    // No field has a default value, so any request to skip a defaulted field is an
                    // error.
                    throw SchemaException.err();
                }

                @Override
                public void done()
                {
                    // `done` may run only once, and only after every one of the eleven fields was
                    // opened or skipped; with `next` at 10, for example, the second check fails.
                    SchemaException.ensure(!Constr.this.isDone);
                    SchemaException.ensure(Constr.this.next==11);

                    // Finishes the last field, shade at index 10, since no later call will do it.
                    disposePrevious();
                    Constr.this.isDone=true;
                }
            };
        }
        
        /**
         * Requires that `done` has run. Nothing is reset here, so calling `dispose` again builds
         * another instance from the same collected values.
         */
        public RSFontModifier dispose()
        {
            SchemaException.ensure(this.isDone);
            
            return RSFontModifier.create(this.fontNameVal,
                                         this.fontSizeVal,
                                         this.densityVal,
                                         this.colorVal,
                                         this.bgColorVal,
                                         this.boldVal,
                                         this.italicVal,
                                         this.strikeVal,
                                         this.subSupVal,
                                         this.underlineVal,
                                         this.shadeVal);
        }
    }
    

    /**
     * Each call gives a fresh builder with its cursor at 0 and all values null.
     */
    public static final Constr constructor()
    {
        return new Constr();
    }
}
