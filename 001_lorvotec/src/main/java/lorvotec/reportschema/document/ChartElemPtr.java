/*
 * Immutable tagged value that names one element of a chart: seventeen variants numbered 0 to 16,
 * where serie carries an int, border carries a BorderPlace and every other variant carries
 * nothing. Payload-free variants are shared singletons returned by their create methods, while
 * serie and border allocate a new instance per call, so values must be compared with eq or equals
 * rather than ==. The is/as methods, toString, the traverser and the Constr builder all dispatch
 * on the same variant number, so a new variant has to be added consistently to each of them.
 * Constr rebuilds a value from the schema runtime's untyped constructor calls: pick one variant
 * name, fill its payload if it has one, call done, then dispose.
 */
package lorvotec.reportschema.document;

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

public class ChartElemPtr extends SchemaTraverser implements ImmObject {
    /**
     * Shares the document-wide schema object rather than holding one of its own; ChartLabels
     * points at the same MetaSchemaDocument.SCHEMA.
     */
    public static final Schema SCHEMA=MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME="ChartElemPtr";
    /**
     * Mixed into hashCode for payload-free variants, and also used as the fallback hash when the
     * computed one comes out as zero.
     */
    private static final int TYPE_HASH=0x28D7EF41;

    /**
     * Lazily filled hash cache; zero means not yet computed, which is why hashCode never stores
     * zero.
     */
    private int hash=0;

    /**
     * One shared instance per payload-free variant. Codes 1 (serie) and 16 (border) have no
     * constant here because they carry data and are built per call.
     */
    private static final ChartElemPtr CONST_TITLE=new ChartElemPtr(0);
    private static final ChartElemPtr CONST_XVALUELABELS=new ChartElemPtr(2);
    private static final ChartElemPtr CONST_YVALUELABELS=new ChartElemPtr(3);
    private static final ChartElemPtr CONST_BACKGROUND=new ChartElemPtr(4);
    private static final ChartElemPtr CONST_DATAAREA=new ChartElemPtr(5);
    private static final ChartElemPtr CONST_HGRIDSTYLE=new ChartElemPtr(6);
    private static final ChartElemPtr CONST_VGRIDSTYLE=new ChartElemPtr(7);
    private static final ChartElemPtr CONST_LEGEND=new ChartElemPtr(8);
    private static final ChartElemPtr CONST_AXEX=new ChartElemPtr(9);
    private static final ChartElemPtr CONST_AXEY=new ChartElemPtr(10);
    private static final ChartElemPtr CONST_VALUERANGE=new ChartElemPtr(11);
    private static final ChartElemPtr CONST_AXEXLABEL=new ChartElemPtr(12);
    private static final ChartElemPtr CONST_AXEYLABEL=new ChartElemPtr(13);
    private static final ChartElemPtr CONST_HGRIDWALL=new ChartElemPtr(14);
    private static final ChartElemPtr CONST_VGRIDWALL=new ChartElemPtr(15);

    /**
     * Tag in the range 0 to 16 that every is method tests; the numbers must stay in step with the
     * constants, Constr's chosen codes and the switch in done.
     */
    private final int variant;
    /**
     * Payload: a boxed Integer for serie, a BorderPlace for border, null for every other variant;
     * asSerie and asBorder cast it after checking only the variant.
     */
    private final Object value;

    /**
     * Used only for the payload-free singletons above, leaving value null.
     */
    private ChartElemPtr(int variant) {
        this.variant=variant;
        this.value=null;
    }

    /**
     * Rejects a null payload, so a null value field always means a payload-free variant, which eq
     * and hashCode rely on.
     */
    private ChartElemPtr(int variant, Object value) {
        SchemaException.ensure(value!=null);

        this.variant=variant;
        this.value=value;
    }

    public static ChartElemPtr createTitle() { return CONST_TITLE; }

    /**
     * Boxes the int so it fits the shared Object value slot; each call yields a fresh instance,
     * e.g. createSerie(3) twice gives two objects that are eq but not ==.
     */
    public static ChartElemPtr createSerie(int value) {
        return new ChartElemPtr(1,new Integer(value));
    }

    public static ChartElemPtr createXValueLabels() { return CONST_XVALUELABELS; }

    public static ChartElemPtr createYValueLabels() { return CONST_YVALUELABELS; }

    public static ChartElemPtr createBackground() { return CONST_BACKGROUND; }

    public static ChartElemPtr createDataArea() { return CONST_DATAAREA; }

    public static ChartElemPtr createHGridStyle() { return CONST_HGRIDSTYLE; }

    public static ChartElemPtr createVGridStyle() { return CONST_VGRIDSTYLE; }

    public static ChartElemPtr createLegend() { return CONST_LEGEND; }

    public static ChartElemPtr createAxeX() { return CONST_AXEX; }

    public static ChartElemPtr createAxeY() { return CONST_AXEY; }

    public static ChartElemPtr createValueRange() { return CONST_VALUERANGE; }

    public static ChartElemPtr createAxeXLabel() { return CONST_AXEXLABEL; }

    public static ChartElemPtr createAxeYLabel() { return CONST_AXEYLABEL; }

    public static ChartElemPtr createHGridWall() { return CONST_HGRIDWALL; }

    public static ChartElemPtr createVGridWall() { return CONST_VGRIDWALL; }

    /**
     * A null BorderPlace fails the check in the two-argument constructor.
     */
    public static ChartElemPtr createBorder(BorderPlace value) {
        return new ChartElemPtr(16,value);
    }

    public boolean isTitle() { return variant==0; }

    public boolean isSerie() { return variant==1; }

    /**
     * Fails through SchemaException.ensure unless this is a serie, then unboxes the Integer stored
     * by createSerie.
     */
    public int asSerie() {
        SchemaException.ensure(isSerie());
        return ((Integer)value).intValue();
    }

    public boolean isXValueLabels() { return variant==2; }

    public boolean isYValueLabels() { return variant==3; }

    public boolean isBackground() { return variant==4; }

    public boolean isDataArea() { return variant==5; }

    public boolean isHGridStyle() { return variant==6; }

    public boolean isVGridStyle() { return variant==7; }

    public boolean isLegend() { return variant==8; }

    public boolean isAxeX() { return variant==9; }

    public boolean isAxeY() { return variant==10; }

    public boolean isValueRange() { return variant==11; }

    public boolean isAxeXLabel() { return variant==12; }

    public boolean isAxeYLabel() { return variant==13; }

    public boolean isHGridWall() { return variant==14; }

    public boolean isVGridWall() { return variant==15; }

    public boolean isBorder() { return variant==16; }

    /**
     * Same guard as asSerie; the cast matches what createBorder stored.
     */
    public BorderPlace asBorder() {
        SchemaException.ensure(isBorder());
        return (BorderPlace)value;
    }

    /**
     * Does nothing when the variant is one of the 17 known codes and throws Err.errM(this)
     * otherwise.
     */
    public void match() {
        if (isTitle()) return;
        if (isSerie()) return;
        if (isXValueLabels()) return;
        if (isYValueLabels()) return;
        if (isBackground()) return;
        if (isDataArea()) return;
        if (isHGridStyle()) return;
        if (isVGridStyle()) return;
        if (isLegend()) return;
        if (isAxeX()) return;
        if (isAxeY()) return;
        if (isValueRange()) return;
        if (isAxeXLabel()) return;
        if (isAxeYLabel()) return;
        if (isHGridWall()) return;
        if (isVGridWall()) return;
        if (isBorder()) return;

        throw Err.errM(this);
    }

    /**
     * Like match, but for the two payload variants it also reads the payload through asSerie and
     * asBorder, so the cast of value is exercised; the results are discarded.
     */
    public void matchUnpack() {
        if (isTitle()) return;
        if (isSerie()) {
            @SuppressWarnings("unused") int serie_=asSerie();
            return;
        }
        if (isXValueLabels()) return;
        if (isYValueLabels()) return;
        if (isBackground()) return;
        if (isDataArea()) return;
        if (isHGridStyle()) return;
        if (isVGridStyle()) return;
        if (isLegend()) return;
        if (isAxeX()) return;
        if (isAxeY()) return;
        if (isValueRange()) return;
        if (isAxeXLabel()) return;
        if (isAxeYLabel()) return;
        if (isHGridWall()) return;
        if (isVGridWall()) return;
        if (isBorder()) {
            @SuppressWarnings("unused") BorderPlace border_=asBorder();
            return;
        }

        throw Err.errM(this);
    }

    /**
     * Payload variants print their payload in parentheses, e.g. a serie holding 4 gives serie(4)
     * and a border gives border( plus the BorderPlace's own toString and ).
     */
    public String toString() {
        if (isTitle()) return "title";
        if (isSerie()) return "serie("+asSerie()+")";
        if (isXValueLabels()) return "xValueLabels";
        if (isYValueLabels()) return "yValueLabels";
        if (isBackground()) return "background";
        if (isDataArea()) return "dataArea";
        if (isHGridStyle()) return "hGridStyle";
        if (isVGridStyle()) return "vGridStyle";
        if (isLegend()) return "legend";
        if (isAxeX()) return "axeX";
        if (isAxeY()) return "axeY";
        if (isValueRange()) return "valueRange";
        if (isAxeXLabel()) return "axeXLabel";
        if (isAxeYLabel()) return "axeYLabel";
        if (isHGridWall()) return "hGridWall";
        if (isVGridWall()) return "vGridWall";
        if (isBorder()) return "border("+asBorder()+")";

        throw SchemaException.err();
    }

    /**
     * Equal when the variant numbers match and the payloads are both null or equal by equals;
     * Integer payloads compare by int value, so two separately created serie(4) values are eq.
     */
    public boolean eq(ChartElemPtr obj) {
        if (obj==null) return false;
        if (this==obj) return true;

        return variant==obj.variant
            && (value==null
                ? obj.value==null
                : obj.value!=null && value.equals(obj.value)
            );
    }

    public boolean equals(Object obj) {
        return obj instanceof ChartElemPtr && eq((ChartElemPtr)obj);
    }

    /**
     * Computed once, then served from the hash field.
     */
    public int hashCode() {
        if (hash==0) {
            // Base term spreads the variant number: title gives 0*(0-79)+1601 = 1601, serie gives
            // 1*(1-79)+1601 = 1523, border gives 16*(16-79)+1601 = 593.
            int h=variant*(variant-79)+1601;

            if (value!=null) {
                // Payload variants fold in the payload's hash, matching eq which also compares
                // payloads; serie(5) gives 1523^5 = 1526.
                h^=value.hashCode();
            } else {
                // Payload-free variants mix in the type constant instead, e.g. title hashes to
                // 1601^TYPE_HASH.
                h^=TYPE_HASH;
            }
            
            // A zero result is replaced by TYPE_HASH so the cache never holds the not-yet-computed
            // marker and the hash is not recomputed on every call.
            hash=h==0 ? TYPE_HASH : h;
        }

        return hash;
    }

    /**
     * Tells the schema runtime to walk this value through schemaVariantTrav.
     */
    public boolean schemaIsVariant() { return true; }

    /**
     * Returns a fresh view on each call; it reads the enclosing object's variant and value and
     * holds no state of its own.
     */
    public VariantTraverser schemaVariantTrav() { return new VariantTraverser() {
        // Returns null for payload-free variants, a one-off simple traverser wrapping the int for
        // serie, and the BorderPlace itself for border, which compiles because BorderPlace is a
        // SchemaTraverser.
        public SchemaTraverser tryGetValue() {
            if (isTitle()) {
                return null;
            }

            if (isSerie()) {
                return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        // Exposes the serie payload as a schema int value.
                        return SimpleVal.createInt(asSerie());
                    }

                    public boolean schemaIsSimple() { return true; }
                };
            }

            if (isXValueLabels()) {
                return null;
            }

            if (isYValueLabels()) {
                return null;
            }

            if (isBackground()) {
                return null;
            }

            if (isDataArea()) {
                return null;
            }

            if (isHGridStyle()) {
                return null;
            }

            if (isVGridStyle()) {
                return null;
            }

            if (isLegend()) {
                return null;
            }

            if (isAxeX()) {
                return null;
            }

            if (isAxeY()) {
                return null;
            }

            if (isValueRange()) {
                return null;
            }

            if (isAxeXLabel()) {
                return null;
            }

            if (isAxeYLabel()) {
                return null;
            }

            if (isHGridWall()) {
                return null;
            }

            if (isVGridWall()) {
                return null;
            }

            if (isBorder()) {
                return asBorder();
            }

            throw SchemaException.err();
        }

        // Same names as toString without the payload; these are also the exact strings Constr
        // accepts when rebuilding a value.
        public String getVariantName() {
            if (isTitle()) return "title";
            if (isSerie()) return "serie";
            if (isXValueLabels()) return "xValueLabels";
            if (isYValueLabels()) return "yValueLabels";
            if (isBackground()) return "background";
            if (isDataArea()) return "dataArea";
            if (isHGridStyle()) return "hGridStyle";
            if (isVGridStyle()) return "vGridStyle";
            if (isLegend()) return "legend";
            if (isAxeX()) return "axeX";
            if (isAxeY()) return "axeY";
            if (isValueRange()) return "valueRange";
            if (isAxeXLabel()) return "axeXLabel";
            if (isAxeYLabel()) return "axeYLabel";
            if (isHGridWall()) return "hGridWall";
            if (isVGridWall()) return "vGridWall";
            if (isBorder()) return "border";

            throw SchemaException.err();
        }
    }; }

    /**
     * Builder the schema runtime drives through asUntyped(); obtain it via constructor() and call
     * dispose for the result once done has run.
     */
    public static class Constr {
        /**
         * Sub-constructors for the two payload variants; only the one matching chosen is created,
         * the other stays null.
         */
        private SimpleConstr serieConstr=null;
        private BorderPlace.Constr borderConstr=null;

        /**
         * Variant code picked so far, -1 until a variant name is given; done switches on it.
         */
        private int chosen=-1;
        /**
         * Set by done and returned by dispose.
         */
        private ChartElemPtr resultOrNull=null;
        
        private Constr() {
        }

        public UntypedConstr asUntyped() { return new VariantConstr() {
            // Handles the two variants that need a payload: records the code and returns a
            // sub-constructor the caller must fill before done. Any other name, including
            // payload-free ones, throws.
            public UntypedConstr typedVariantConstr(String variantName) {
                // Only one variant may be chosen per builder; a second call to either variant
                // method fails here.
                SchemaException.ensure(chosen==-1);

                if (variantName.equals("serie")) {
                    chosen=1;
                    serieConstr=SimpleConstr.create();
                    return serieConstr;
                }

                if (variantName.equals("border")) {
                    chosen=16;
                    borderConstr=BorderPlace.constructor();
                    return borderConstr.asUntyped();
                }

                throw SchemaException.err();
            }

            // Handles the fifteen payload-free names; serie, border or an unknown name throws.
            // Matching is exact and case-sensitive through String.equals.
            public void untypedVariantConstr(String variantName) {
                SchemaException.ensure(chosen==-1);

                if (variantName.equals("title")) {
                    chosen=0;
                } else if (variantName.equals("xValueLabels")) {
                    chosen=2;
                } else if (variantName.equals("yValueLabels")) {
                    chosen=3;
                } else if (variantName.equals("background")) {
                    chosen=4;
                } else if (variantName.equals("dataArea")) {
                    chosen=5;
                } else if (variantName.equals("hGridStyle")) {
                    chosen=6;
                } else if (variantName.equals("vGridStyle")) {
                    chosen=7;
                } else if (variantName.equals("legend")) {
                    chosen=8;
                } else if (variantName.equals("axeX")) {
                    chosen=9;
                } else if (variantName.equals("axeY")) {
                    chosen=10;
                } else if (variantName.equals("valueRange")) {
                    chosen=11;
                } else if (variantName.equals("axeXLabel")) {
                    chosen=12;
                } else if (variantName.equals("axeYLabel")) {
                    chosen=13;
                } else if (variantName.equals("hGridWall")) {
                    chosen=14;
                } else if (variantName.equals("vGridWall")) {
                    chosen=15;
                } else {
                    throw SchemaException.err();
                }
            }

            // May run only once, since a second call finds resultOrNull already set.
            public void done() {
                SchemaException.ensure(resultOrNull==null);
                
                switch (chosen) {
                    case 0: {
                        resultOrNull=ChartElemPtr.createTitle();
                        break;
                    }

                    case 1: {
                        // Reads the int from the sub-constructor returned by typedVariantConstr,
                        // so the payload must have been supplied before done.
                        resultOrNull=ChartElemPtr.createSerie(serieConstr.dispose().asInt());
                        break;
                    }

                    case 2: {
                        resultOrNull=ChartElemPtr.createXValueLabels();
                        break;
                    }

                    case 3: {
                        resultOrNull=ChartElemPtr.createYValueLabels();
                        break;
                    }

                    case 4: {
                        resultOrNull=ChartElemPtr.createBackground();
                        break;
                    }

                    case 5: {
                        resultOrNull=ChartElemPtr.createDataArea();
                        break;
                    }

                    case 6: {
                        resultOrNull=ChartElemPtr.createHGridStyle();
                        break;
                    }

                    case 7: {
                        resultOrNull=ChartElemPtr.createVGridStyle();
                        break;
                    }

                    case 8: {
                        resultOrNull=ChartElemPtr.createLegend();
                        break;
                    }

                    case 9: {
                        resultOrNull=ChartElemPtr.createAxeX();
                        break;
                    }

                    case 10: {
                        resultOrNull=ChartElemPtr.createAxeY();
                        break;
                    }

                    case 11: {
                        resultOrNull=ChartElemPtr.createValueRange();
                        break;
                    }

                    case 12: {
                        resultOrNull=ChartElemPtr.createAxeXLabel();
                        break;
                    }

                    case 13: {
                        resultOrNull=ChartElemPtr.createAxeYLabel();
                        break;
                    }

                    case 14: {
                        resultOrNull=ChartElemPtr.createHGridWall();
                        break;
                    }

                    case 15: {
                        resultOrNull=ChartElemPtr.createVGridWall();
                        break;
                    }

                    case 16: {
                        resultOrNull=ChartElemPtr.createBorder(borderConstr.dispose());
                        break;
                    }

                    // Reached when no variant was chosen and chosen is still -1.
                    default: throw SchemaException.err();
                }
            }
        }; }

        /**
         * resultOrNull is only set by done, so this is meant to follow done; the value goes
         * through SchemaException.errN before being returned.
         */
        public ChartElemPtr dispose() {
            SchemaException.errN(resultOrNull);

            return resultOrNull;
        }
    }

    /**
     * Each call gives an independent builder with nothing chosen.
     */
    public static final Constr constructor() { return new Constr(); }
}
