/*
 * Holds an immutable chart record of twenty values and connects it to the schema runtime in both
 * directions. A value is made either directly through create, which rejects null for every object
 * field, or by a Constr that takes the fields one at a time in index order 0 to 19 and hands them
 * all to create at the end. The schema runtime reads a value back through schemaStructTrav, which
 * maps the same indices to the getters and reports which of the last eight fields hold their
 * default. Setters return a changed copy, and eq, equals and hashCode compare and hash all twenty
 * fields.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Color;
import lorvotec.fileformat.types.base.Length;
import lorvotec.fileformat.types.base.LineStyle;
import lorvotec.fileformat.types.base.RSBorderLine;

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
 * Extending SchemaTraverser lets a chart be passed to schema code as a node of its own;
 * schemaIsStruct and schemaStructTrav present it as a struct whose fields are themselves
 * traversers.
 */
public class RSVChart extends SchemaTraverser
        implements ImmObject {

    /**
     * Reuses MetaSchemaDocument's schema object instead of building one here.
     */
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSVChart";
    /**
     * Seed value for hashCode, and also the value it falls back to when the mixed result comes out
     * as exactly zero.
     */
    private static final int TYPE_HASH = 57098921;

    /**
     * Cached hash; 0 means not yet computed, which is why hashCode never stores 0 itself.
     */
    private int hash = 0;

    /**
     * Every object field is non-null in any instance, because the private constructor is reached
     * only from create and the setters after their null checks. The declaration order here is the
     * field index order 0 to 19 used by schemaStructTrav and Constr.
     */
    private final RSVChartTitle title;
    private final Length width;
    private final Length height;
    private final RSChartType type;
    private final IterRef baseRef;
    private final RSVChartSerieArray series;
    private final RSVChartLabels xLabels;
    private final RSAreaFill background;
    private final RSVChartDataArea dataArea;
    private final RSVChartLegend legend;
    private final RSVChartAxes axes;
    private final RSVRange valueRange;
    private final boolean autoscale;
    private final boolean is3D;
    private final ChartDataSizeLimit limit;
    private final boolean rotation;
    private final RSVGridWall vGridWall;
    private final RSVGridWall hGridWall;
    private final RSHAlign hAlign;
    private final Length indent;

    /**
     * Defaults for fields 12 and 13, used when incoming data skips those fields and when isDefault
     * checks them; the defaults for fields 14 to 19 are declared further down.
     */
    private static final boolean DEFAULT_AUTOSCALE_VALUE = true;
    private static final boolean DEFAULT_IS3D_VALUE = false;

    /**
     * Stores the arguments without checking them; only create and the setters call it, and they
     * have already rejected null.
     */
    private RSVChart(RSVChartTitle title, Length width, Length height, RSChartType type, IterRef baseRef, RSVChartSerieArray series, RSVChartLabels xLabels, RSAreaFill background, RSVChartDataArea dataArea, RSVChartLegend legend, RSVChartAxes axes, RSVRange valueRange, boolean autoscale, boolean is3D, ChartDataSizeLimit limit, boolean rotation, RSVGridWall vGridWall, RSVGridWall hGridWall, RSHAlign hAlign, Length indent) {
        this.title = title;
        this.width = width;
        this.height = height;
        this.type = type;
        this.baseRef = baseRef;
        this.series = series;
        this.xLabels = xLabels;
        this.background = background;
        this.dataArea = dataArea;
        this.legend = legend;
        this.axes = axes;
        this.valueRange = valueRange;
        this.autoscale = autoscale;
        this.is3D = is3D;
        this.limit = limit;
        this.rotation = rotation;
        this.vGridWall = vGridWall;
        this.hGridWall = hGridWall;
        this.hAlign = hAlign;
        this.indent = indent;
    }

    /**
     * Public way to build a chart; each SchemaException.ensure rejects a null object argument
     * before any instance exists. The boolean parameters cannot be null and pass as given.
     * Constr.dispose also ends here, so a field that a construction sequence left unset is caught
     * at this point rather than later.
     */
    public static RSVChart create(RSVChartTitle title, Length width, Length height, RSChartType type, IterRef baseRef, RSVChartSerieArray series, RSVChartLabels xLabels, RSAreaFill background, RSVChartDataArea dataArea, RSVChartLegend legend, RSVChartAxes axes, RSVRange valueRange, boolean autoscale, boolean is3D, ChartDataSizeLimit limit, boolean rotation, RSVGridWall vGridWall, RSVGridWall hGridWall, RSHAlign hAlign, Length indent) {
        SchemaException.ensure(title != null);
        SchemaException.ensure(width != null);
        SchemaException.ensure(height != null);
        SchemaException.ensure(type != null);
        SchemaException.ensure(baseRef != null);
        SchemaException.ensure(series != null);
        SchemaException.ensure(xLabels != null);
        SchemaException.ensure(background != null);
        SchemaException.ensure(dataArea != null);
        SchemaException.ensure(legend != null);
        SchemaException.ensure(axes != null);
        SchemaException.ensure(valueRange != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(limit != null);
        SchemaException.ensure(true);
        SchemaException.ensure(vGridWall != null);
        SchemaException.ensure(hGridWall != null);
        SchemaException.ensure(hAlign != null);
        SchemaException.ensure(indent != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    /**
     * Getters hand back the stored reference; object fields are never null, as create and the
     * setters make sure.
     */
    public RSVChartTitle getTitle() {
        return title;
    }

    public Length getWidth() {
        return width;
    }

    public Length getHeight() {
        return height;
    }

    public RSChartType getType() {
        return type;
    }

    public IterRef getBaseRef() {
        return baseRef;
    }

    public RSVChartSerieArray getSeries() {
        return series;
    }

    public RSVChartLabels getXLabels() {
        return xLabels;
    }

    public RSAreaFill getBackground() {
        return background;
    }

    public RSVChartDataArea getDataArea() {
        return dataArea;
    }

    public RSVChartLegend getLegend() {
        return legend;
    }

    public RSVChartAxes getAxes() {
        return axes;
    }

    public RSVRange getValueRange() {
        return valueRange;
    }

    public boolean getAutoscale() {
        return autoscale;
    }

    public boolean getIs3D() {
        return is3D;
    }

    public ChartDataSizeLimit getLimit() {
        return limit;
    }

    public boolean getRotation() {
        return rotation;
    }

    public RSVGridWall getVGridWall() {
        return vGridWall;
    }

    public RSVGridWall getHGridWall() {
        return hGridWall;
    }

    public RSHAlign getHAlign() {
        return hAlign;
    }

    public Length getIndent() {
        return indent;
    }

    /**
     * Each setter leaves this instance as it is and returns a new chart that differs only in the
     * one field, rejecting null just as create does. Example: chart.setWidth(w).setHeight(h)
     * builds two new charts and the first is thrown away. The copy starts with hash 0, so its hash
     * is computed again on first use.
     */
    public RSVChart setTitle(RSVChartTitle title) {
        SchemaException.ensure(title != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setWidth(Length width) {
        SchemaException.ensure(width != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setHeight(Length height) {
        SchemaException.ensure(height != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setType(RSChartType type) {
        SchemaException.ensure(type != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setBaseRef(IterRef baseRef) {
        SchemaException.ensure(baseRef != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setSeries(RSVChartSerieArray series) {
        SchemaException.ensure(series != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setXLabels(RSVChartLabels xLabels) {
        SchemaException.ensure(xLabels != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setBackground(RSAreaFill background) {
        SchemaException.ensure(background != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setDataArea(RSVChartDataArea dataArea) {
        SchemaException.ensure(dataArea != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setLegend(RSVChartLegend legend) {
        SchemaException.ensure(legend != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setAxes(RSVChartAxes axes) {
        SchemaException.ensure(axes != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setValueRange(RSVRange valueRange) {
        SchemaException.ensure(valueRange != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    /**
     * Boolean setters accept any value, so their check can never fail.
     */
    public RSVChart setAutoscale(boolean autoscale) {
        SchemaException.ensure(true);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setIs3D(boolean is3D) {
        SchemaException.ensure(true);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setLimit(ChartDataSizeLimit limit) {
        SchemaException.ensure(limit != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setRotation(boolean rotation) {
        SchemaException.ensure(true);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setVGridWall(RSVGridWall vGridWall) {
        SchemaException.ensure(vGridWall != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setHGridWall(RSVGridWall hGridWall) {
        SchemaException.ensure(hGridWall != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setHAlign(RSHAlign hAlign) {
        SchemaException.ensure(hAlign != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    public RSVChart setIndent(Length indent) {
        SchemaException.ensure(indent != null);
        return new RSVChart(title, width, height, type, baseRef, series, xLabels, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent);
    }

    /**
     * Only another RSVChart can be equal; a null argument fails the instanceof test, so the null
     * check in eq matters only to callers that use eq directly.
     */
    public boolean equals(Object obj) {
        return (obj instanceof RSVChart) && eq((RSVChart) obj);
    }

    /**
     * Returns false for null and true at once for the same object, skipping all twenty
     * comparisons. Otherwise the chain stops at the first field that differs, in field index
     * order.
     */
    public boolean eq(RSVChart obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqTitle(this, obj)
                && eqWidth(this, obj)
                && eqHeight(this, obj)
                && eqType(this, obj)
                && eqBaseRef(this, obj)
                && eqSeries(this, obj)
                && eqXLabels(this, obj)
                && eqBackground(this, obj)
                && eqDataArea(this, obj)
                && eqLegend(this, obj)
                && eqAxes(this, obj)
                && eqValueRange(this, obj)
                && eqAutoscale(this, obj)
                && eqIs3D(this, obj)
                && eqLimit(this, obj)
                && eqRotation(this, obj)
                && eqVGridWall(this, obj)
                && eqHGridWall(this, obj)
                && eqHAlign(this, obj)
                && eqIndent(this, obj)
                && true;
    }

    /**
     * Each object field helper counts two nulls as equal and one null as different before handing
     * over to the field's own eq. On charts made by create neither side is ever null, so in
     * practice the eq call decides.
     */
    private static boolean eqTitle(RSVChart o1, RSVChart o2) {
        RSVChartTitle f1 = o1.getTitle();
        RSVChartTitle f2 = o2.getTitle();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqWidth(RSVChart o1, RSVChart o2) {
        Length f1 = o1.getWidth();
        Length f2 = o2.getWidth();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqHeight(RSVChart o1, RSVChart o2) {
        Length f1 = o1.getHeight();
        Length f2 = o2.getHeight();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqType(RSVChart o1, RSVChart o2) {
        RSChartType f1 = o1.getType();
        RSChartType f2 = o2.getType();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqBaseRef(RSVChart o1, RSVChart o2) {
        IterRef f1 = o1.getBaseRef();
        IterRef f2 = o2.getBaseRef();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqSeries(RSVChart o1, RSVChart o2) {
        RSVChartSerieArray f1 = o1.getSeries();
        RSVChartSerieArray f2 = o2.getSeries();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqXLabels(RSVChart o1, RSVChart o2) {
        RSVChartLabels f1 = o1.getXLabels();
        RSVChartLabels f2 = o2.getXLabels();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqBackground(RSVChart o1, RSVChart o2) {
        RSAreaFill f1 = o1.getBackground();
        RSAreaFill f2 = o2.getBackground();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqDataArea(RSVChart o1, RSVChart o2) {
        RSVChartDataArea f1 = o1.getDataArea();
        RSVChartDataArea f2 = o2.getDataArea();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqLegend(RSVChart o1, RSVChart o2) {
        RSVChartLegend f1 = o1.getLegend();
        RSVChartLegend f2 = o2.getLegend();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqAxes(RSVChart o1, RSVChart o2) {
        RSVChartAxes f1 = o1.getAxes();
        RSVChartAxes f2 = o2.getAxes();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqValueRange(RSVChart o1, RSVChart o2) {
        RSVRange f1 = o1.getValueRange();
        RSVRange f2 = o2.getValueRange();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Boolean fields compare by plain ==, with no null case.
     */
    private static boolean eqAutoscale(RSVChart o1, RSVChart o2) {
        boolean f1 = o1.getAutoscale();
        boolean f2 = o2.getAutoscale();
        return f1 == f2;
    }

    private static boolean eqIs3D(RSVChart o1, RSVChart o2) {
        boolean f1 = o1.getIs3D();
        boolean f2 = o2.getIs3D();
        return f1 == f2;
    }

    private static boolean eqLimit(RSVChart o1, RSVChart o2) {
        ChartDataSizeLimit f1 = o1.getLimit();
        ChartDataSizeLimit f2 = o2.getLimit();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqRotation(RSVChart o1, RSVChart o2) {
        boolean f1 = o1.getRotation();
        boolean f2 = o2.getRotation();
        return f1 == f2;
    }

    private static boolean eqVGridWall(RSVChart o1, RSVChart o2) {
        RSVGridWall f1 = o1.getVGridWall();
        RSVGridWall f2 = o2.getVGridWall();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqHGridWall(RSVChart o1, RSVChart o2) {
        RSVGridWall f1 = o1.getHGridWall();
        RSVGridWall f2 = o2.getHGridWall();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqHAlign(RSVChart o1, RSVChart o2) {
        RSHAlign f1 = o1.getHAlign();
        RSHAlign f2 = o2.getHAlign();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqIndent(RSVChart o1, RSVChart o2) {
        Length f1 = o1.getIndent();
        Length f2 = o2.getIndent();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    /**
     * Builds a text of the form {title=..., width=..., ..., indent=...} in field index order, with
     * each nested value written through its own toString, or as null when it is null.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("title=");
        out.append(getTitle());
        out.append(", ");
        out.append("width=");
        out.append(getWidth());
        out.append(", ");
        out.append("height=");
        out.append(getHeight());
        out.append(", ");
        out.append("type=");
        out.append(getType());
        out.append(", ");
        out.append("baseRef=");
        out.append(getBaseRef());
        out.append(", ");
        out.append("series=");
        out.append(getSeries());
        out.append(", ");
        out.append("xLabels=");
        out.append(getXLabels());
        out.append(", ");
        out.append("background=");
        out.append(getBackground());
        out.append(", ");
        out.append("dataArea=");
        out.append(getDataArea());
        out.append(", ");
        out.append("legend=");
        out.append(getLegend());
        out.append(", ");
        out.append("axes=");
        out.append(getAxes());
        out.append(", ");
        out.append("valueRange=");
        out.append(getValueRange());
        out.append(", ");
        out.append("autoscale=");
        out.append(getAutoscale());
        out.append(", ");
        out.append("is3D=");
        out.append(getIs3D());
        out.append(", ");
        out.append("limit=");
        out.append(getLimit());
        out.append(", ");
        out.append("rotation=");
        out.append(getRotation());
        out.append(", ");
        out.append("vGridWall=");
        out.append(getVGridWall());
        out.append(", ");
        out.append("hGridWall=");
        out.append(getHGridWall());
        out.append(", ");
        out.append("hAlign=");
        out.append(getHAlign());
        out.append(", ");
        out.append("indent=");
        out.append(getIndent());
        out.append("}");
        return out.toString();
    }

    /**
     * Computed lazily and then cached in hash. Each step XORs the running value with a term made
     * only from one field and a fixed constant, so the result is the seed XORed with twenty
     * independent terms and does not depend on the order of the steps. For equal charts to hash
     * alike, each field type's hashCode must agree with its eq.
     */
    public int hashCode() {
        // If two threads both see 0 they each compute the same value from final fields, so the
        // race only repeats the work.
        if (hash == 0) {
            int h = TYPE_HASH;
            // Minus binds tighter than XOR, so this reads h ^ (title.hashCode() - constant); the
            // same holds for every line with + or - below.
            h = h ^ title.hashCode() - 1594921208;
            h = h ^ width.hashCode() - 1592165770;
            h = h ^ height.hashCode() + 1749473911;
            h = h ^ type.hashCode() - 605623158;
            h = h ^ baseRef.hashCode() + 1558666418;
            h = h ^ series.hashCode() + 2064664519;
            h = h ^ xLabels.hashCode() - 1008995513;
            h = h ^ background.hashCode() + 868316798;
            h = h ^ dataArea.hashCode() + 289113255;
            h = h ^ legend.hashCode() + 1863929181;
            h = h ^ axes.hashCode() - 606190475;
            h = h ^ valueRange.hashCode() - 63694948;
            // A boolean adds one of two different constants depending on its value, so flipping
            // autoscale, is3D or rotation always changes the hash.
            h = h ^ (autoscale ? -1851992661 : 1851992660);
            h = h ^ (is3D ? -605958549 : 605958548);
            h = h ^ limit.hashCode() - 1602316181;
            h = h ^ (rotation ? -1539685170 : 1539685169);
            h = h ^ vGridWall.hashCode() - 1679720074;
            h = h ^ hGridWall.hashCode() - 2145161368;
            h = h ^ hAlign.hashCode() + 1716318413;
            h = h ^ indent.hashCode() + 1786264060;
            // A result of exactly 0 is replaced by TYPE_HASH, since a stored 0 would read as not
            // computed and force a recount on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    /**
     * Defaults for fields 14 to 19, created once when the class is initialized and shared by every
     * isDefault check and every skipNextDefField call that falls back to them.
     */
    private static final ChartDataSizeLimit DEFAULT_LIMIT_VALUE = ChartDataSizeLimit.createNolimit();
    private static final boolean DEFAULT_ROTATION_VALUE = true;
    /**
     * The vertical and horizontal grid wall defaults come from the same arguments but are separate
     * objects; isDefault compares with eq, so either matches a field holding an equal wall.
     */
    private static final RSVGridWall DEFAULT_VGRIDWALL_VALUE = RSVGridWall.create(RSVChartSerieColor.create(RSChartSerieColor.createDefault(), true), RSBorderLine.create(LineStyle.createDashed(), Length.create(1.0, "pt"), Color.createColor("#000000")), false);
    private static final RSVGridWall DEFAULT_HGRIDWALL_VALUE = RSVGridWall.create(RSVChartSerieColor.create(RSChartSerieColor.createDefault(), true), RSBorderLine.create(LineStyle.createDashed(), Length.create(1.0, "pt"), Color.createColor("#000000")), false);
    private static final RSHAlign DEFAULT_HALIGN_VALUE = RSHAlign.createLeft();
    private static final Length DEFAULT_INDENT_VALUE = Length.create(0.0, "lpx");

    /**
     * Tells the schema runtime to read this chart through schemaStructTrav rather than as a simple
     * value.
     */
    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Returns a new view on each call; it reads through this chart's getters and holds no state of
     * its own.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {

            // Indices follow the field declaration order, 0 title through 19 indent. Object fields
            // are returned as they are, since their types are traversers themselves, while the
            // booleans at 12, 13 and 15 are wrapped. Any index outside 0 to 19 throws.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return getTitle();
                    case 1:
                        return getWidth();
                    case 2:
                        return getHeight();
                    case 3:
                        return getType();
                    case 4:
                        return getBaseRef();
                    case 5:
                        return getSeries();
                    case 6:
                        return getXLabels();
                    case 7:
                        return getBackground();
                    case 8:
                        return getDataArea();
                    case 9:
                        return getLegend();
                    case 10:
                        return getAxes();
                    case 11:
                        return getValueRange();
                    case 12:
                        // A new wrapper is built on each call and presents the boolean as a simple
                        // bool value instead of a struct.
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getAutoscale());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 13:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getIs3D());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 14:
                        return getLimit();
                    case 15:
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createBool(getRotation());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    case 16:
                        return getVGridWall();
                    case 17:
                        return getHGridWall();
                    case 18:
                        return getHAlign();
                    case 19:
                        return getIndent();
                    default:
                        throw SchemaException.err();
                }
            }

            // Only indices 12 to 19 have defaults; any other index, including out-of-range ones,
            // returns false rather than throwing as tryGetField does. Object defaults are compared
            // with eq, so a value built separately but equal to the default still counts.
            public boolean isDefault(int fieldIndex) {
                switch (fieldIndex) {
                    case 12:
                        // Booleans compare by value; with autoscale true, field 12 reports as
                        // default, and with is3D true, field 13 does not.
                        return (DEFAULT_AUTOSCALE_VALUE == getAutoscale());
                    case 13:
                        return (DEFAULT_IS3D_VALUE == getIs3D());
                    case 14:
                        // The null branch copies the pattern of the eq helpers; the default here
                        // is not null, so the eq branch decides.
                        return (DEFAULT_LIMIT_VALUE == null) ? (getLimit() == null) : (getLimit() != null && DEFAULT_LIMIT_VALUE.eq(getLimit()));
                    case 15:
                        return (DEFAULT_ROTATION_VALUE == getRotation());
                    case 16:
                        return (DEFAULT_VGRIDWALL_VALUE == null) ? (getVGridWall() == null) : (getVGridWall() != null && DEFAULT_VGRIDWALL_VALUE.eq(getVGridWall()));
                    case 17:
                        return (DEFAULT_HGRIDWALL_VALUE == null) ? (getHGridWall() == null) : (getHGridWall() != null && DEFAULT_HGRIDWALL_VALUE.eq(getHGridWall()));
                    case 18:
                        return (DEFAULT_HALIGN_VALUE == null) ? (getHAlign() == null) : (getHAlign() != null && DEFAULT_HALIGN_VALUE.eq(getHAlign()));
                    case 19:
                        return (DEFAULT_INDENT_VALUE == null) ? (getIndent() == null) : (getIndent() != null && DEFAULT_INDENT_VALUE.eq(getIndent()));
                    default:
                        return false;
                }
            }
        };
    }

    /**
     * Builds an RSVChart step by step for the schema runtime. The adapter from asUntyped must be
     * driven in strict field order: for each index 0 to 19 the caller either fills the
     * sub-constructor from nextFieldConstr, or for indices 12 to 19 may call skipNextDefField
     * instead; then done, then dispose. Finished values wait in the Val fields until dispose
     * passes them all to create.
     */
    public static class Constr {

        /**
         * Index of the field to be started next, and therefore one past the field whose
         * sub-constructor may still be open; it reaches 20 once each field is started or skipped.
         */
        private int next = 0;
        /**
         * Set by done; dispose will not run before it, and done will not run twice.
         */
        private boolean isDone = false;

        /**
         * Sub-constructor of the field being filled. When the order is kept, at most one of these
         * is non-null at a time, because disposePrevious clears each one before the next is
         * created.
         */
        private RSVChartTitle.Constr titleConstrOrNull = null;
        private Length.Constr widthConstrOrNull = null;
        private Length.Constr heightConstrOrNull = null;
        private RSChartType.Constr typeConstrOrNull = null;
        private IterRef.Constr baseRefConstrOrNull = null;
        private RSVChartSerieArray.Constr seriesConstrOrNull = null;
        private RSVChartLabels.Constr xLabelsConstrOrNull = null;
        private RSAreaFill.Constr backgroundConstrOrNull = null;
        private RSVChartDataArea.Constr dataAreaConstrOrNull = null;
        private RSVChartLegend.Constr legendConstrOrNull = null;
        private RSVChartAxes.Constr axesConstrOrNull = null;
        private RSVRange.Constr valueRangeConstrOrNull = null;
        private SimpleConstr autoscaleConstrOrNull = null;
        private SimpleConstr is3DConstrOrNull = null;
        private ChartDataSizeLimit.Constr limitConstrOrNull = null;
        private SimpleConstr rotationConstrOrNull = null;
        private RSVGridWall.Constr vGridWallConstrOrNull = null;
        private RSVGridWall.Constr hGridWallConstrOrNull = null;
        private RSHAlign.Constr hAlignConstrOrNull = null;
        private Length.Constr indentConstrOrNull = null;

        /**
         * Finished field values. Booleans read false until their field is disposed or skipped, and
         * object values stay null until then, which create rejects if construction stopped early.
         */
        private RSVChartTitle titleVal;
        private Length widthVal;
        private Length heightVal;
        private RSChartType typeVal;
        private IterRef baseRefVal;
        private RSVChartSerieArray seriesVal;
        private RSVChartLabels xLabelsVal;
        private RSAreaFill backgroundVal;
        private RSVChartDataArea dataAreaVal;
        private RSVChartLegend legendVal;
        private RSVChartAxes axesVal;
        private RSVRange valueRangeVal;
        private boolean autoscaleVal;
        private boolean is3DVal;
        private ChartDataSizeLimit limitVal;
        private boolean rotationVal;
        private RSVGridWall vGridWallVal;
        private RSVGridWall hGridWallVal;
        private RSHAlign hAlignVal;
        private Length indentVal;

        /**
         * Private; instances come from RSVChart.constructor.
         */
        private Constr() {
        }

        /**
         * Each call returns a new adapter, but every adapter works on this Constr's shared fields,
         * so only one should drive a given construction.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Finishes the field at index next - 1, the one started by the last
                // nextFieldConstr or skipNextDefField call, by disposing its sub-constructor into
                // the matching Val field and clearing it. Example: after fields 0 to 2 are started
                // next is 3, so this moves heightConstrOrNull into heightVal.
                private void disposePrevious() {
                    // Case -1 is the very first call, when no field has been started; an index
                    // past 19 throws.
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            // Fields 0 to 11 can only be started through nextFieldConstr, so a
                            // sub-constructor is expected here and goes through
                            // SchemaException.errN before its value is taken.
                            SchemaException.errN(titleConstrOrNull);
                            titleVal = titleConstrOrNull.dispose();
                            titleConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(widthConstrOrNull);
                            widthVal = widthConstrOrNull.dispose();
                            widthConstrOrNull = null;
                            break;
                        case 2:
                            SchemaException.errN(heightConstrOrNull);
                            heightVal = heightConstrOrNull.dispose();
                            heightConstrOrNull = null;
                            break;
                        case 3:
                            SchemaException.errN(typeConstrOrNull);
                            typeVal = typeConstrOrNull.dispose();
                            typeConstrOrNull = null;
                            break;
                        case 4:
                            SchemaException.errN(baseRefConstrOrNull);
                            baseRefVal = baseRefConstrOrNull.dispose();
                            baseRefConstrOrNull = null;
                            break;
                        case 5:
                            SchemaException.errN(seriesConstrOrNull);
                            seriesVal = seriesConstrOrNull.dispose();
                            seriesConstrOrNull = null;
                            break;
                        case 6:
                            SchemaException.errN(xLabelsConstrOrNull);
                            xLabelsVal = xLabelsConstrOrNull.dispose();
                            xLabelsConstrOrNull = null;
                            break;
                        case 7:
                            SchemaException.errN(backgroundConstrOrNull);
                            backgroundVal = backgroundConstrOrNull.dispose();
                            backgroundConstrOrNull = null;
                            break;
                        case 8:
                            SchemaException.errN(dataAreaConstrOrNull);
                            dataAreaVal = dataAreaConstrOrNull.dispose();
                            dataAreaConstrOrNull = null;
                            break;
                        case 9:
                            SchemaException.errN(legendConstrOrNull);
                            legendVal = legendConstrOrNull.dispose();
                            legendConstrOrNull = null;
                            break;
                        case 10:
                            SchemaException.errN(axesConstrOrNull);
                            axesVal = axesConstrOrNull.dispose();
                            axesConstrOrNull = null;
                            break;
                        case 11:
                            SchemaException.errN(valueRangeConstrOrNull);
                            valueRangeVal = valueRangeConstrOrNull.dispose();
                            valueRangeConstrOrNull = null;
                            break;
                        case 12:
                            // Fields 12 to 19 may have been skipped by skipNextDefField, which
                            // sets the Val directly and creates no sub-constructor, so a null here
                            // means the default is already in place.
                            if (autoscaleConstrOrNull != null) {
                                // The simple constructor yields a generic value, which asBool
                                // turns into the stored boolean.
                                autoscaleVal = autoscaleConstrOrNull.dispose().asBool();
                                autoscaleConstrOrNull = null;
                            }
                            break;
                        case 13:
                            if (is3DConstrOrNull != null) {
                                is3DVal = is3DConstrOrNull.dispose().asBool();
                                is3DConstrOrNull = null;
                            }
                            break;
                        case 14:
                            if (limitConstrOrNull != null) {
                                limitVal = limitConstrOrNull.dispose();
                                limitConstrOrNull = null;
                            }
                            break;
                        case 15:
                            if (rotationConstrOrNull != null) {
                                rotationVal = rotationConstrOrNull.dispose().asBool();
                                rotationConstrOrNull = null;
                            }
                            break;
                        case 16:
                            if (vGridWallConstrOrNull != null) {
                                vGridWallVal = vGridWallConstrOrNull.dispose();
                                vGridWallConstrOrNull = null;
                            }
                            break;
                        case 17:
                            if (hGridWallConstrOrNull != null) {
                                hGridWallVal = hGridWallConstrOrNull.dispose();
                                hGridWallConstrOrNull = null;
                            }
                            break;
                        case 18:
                            if (hAlignConstrOrNull != null) {
                                hAlignVal = hAlignConstrOrNull.dispose();
                                hAlignConstrOrNull = null;
                            }
                            break;
                        case 19:
                            if (indentConstrOrNull != null) {
                                indentVal = indentConstrOrNull.dispose();
                                indentConstrOrNull = null;
                            }
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Closes the previous field first, then starts the field at index next and
                // advances next. The caller must finish filling the returned constructor before
                // the next call on this adapter, since that call disposes it. Past index 19 this
                // throws, with next already advanced.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // The switch sees the old value of next; with next at 12 it creates the
                    // autoscale constructor and leaves next at 13.
                    switch (next++) {
                        case 0: {
                            // The sub-constructor is kept so that disposePrevious can collect its
                            // value on the next call.
                            titleConstrOrNull = RSVChartTitle.constructor();
                            return titleConstrOrNull.asUntyped();
                        }
                        case 1: {
                            widthConstrOrNull = Length.constructor();
                            return widthConstrOrNull.asUntyped();
                        }
                        case 2: {
                            heightConstrOrNull = Length.constructor();
                            return heightConstrOrNull.asUntyped();
                        }
                        case 3: {
                            typeConstrOrNull = RSChartType.constructor();
                            return typeConstrOrNull.asUntyped();
                        }
                        case 4: {
                            baseRefConstrOrNull = IterRef.constructor();
                            return baseRefConstrOrNull.asUntyped();
                        }
                        case 5: {
                            seriesConstrOrNull = RSVChartSerieArray.constructor();
                            return seriesConstrOrNull.asUntyped();
                        }
                        case 6: {
                            xLabelsConstrOrNull = RSVChartLabels.constructor();
                            return xLabelsConstrOrNull.asUntyped();
                        }
                        case 7: {
                            backgroundConstrOrNull = RSAreaFill.constructor();
                            return backgroundConstrOrNull.asUntyped();
                        }
                        case 8: {
                            dataAreaConstrOrNull = RSVChartDataArea.constructor();
                            return dataAreaConstrOrNull.asUntyped();
                        }
                        case 9: {
                            legendConstrOrNull = RSVChartLegend.constructor();
                            return legendConstrOrNull.asUntyped();
                        }
                        case 10: {
                            axesConstrOrNull = RSVChartAxes.constructor();
                            return axesConstrOrNull.asUntyped();
                        }
                        case 11: {
                            valueRangeConstrOrNull = RSVRange.constructor();
                            return valueRangeConstrOrNull.asUntyped();
                        }
                        case 12: {
                            // Booleans use a SimpleConstr, which is returned itself rather than
                            // through asUntyped.
                            autoscaleConstrOrNull = SimpleConstr.create();
                            return autoscaleConstrOrNull;
                        }
                        case 13: {
                            is3DConstrOrNull = SimpleConstr.create();
                            return is3DConstrOrNull;
                        }
                        case 14: {
                            limitConstrOrNull = ChartDataSizeLimit.constructor();
                            return limitConstrOrNull.asUntyped();
                        }
                        case 15: {
                            rotationConstrOrNull = SimpleConstr.create();
                            return rotationConstrOrNull;
                        }
                        case 16: {
                            vGridWallConstrOrNull = RSVGridWall.constructor();
                            return vGridWallConstrOrNull.asUntyped();
                        }
                        case 17: {
                            hGridWallConstrOrNull = RSVGridWall.constructor();
                            return hGridWallConstrOrNull.asUntyped();
                        }
                        case 18: {
                            hAlignConstrOrNull = RSHAlign.constructor();
                            return hAlignConstrOrNull.asUntyped();
                        }
                        case 19: {
                            indentConstrOrNull = Length.constructor();
                            return indentConstrOrNull.asUntyped();
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                // No field of this struct is optional, so every index reaches the default branch
                // and throws; disposePrevious and the advance of next still run first.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                // Stores the default for the field at index next and advances next without
                // creating a sub-constructor, which disposePrevious later sees as the null
                // constructor field. Only indices 12 to 19 may be skipped; any other throws.
                // Example: with next at 14, this sets limitVal to DEFAULT_LIMIT_VALUE and next
                // becomes 15.
                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                        case 12: {
                            autoscaleVal = DEFAULT_AUTOSCALE_VALUE;
                            break;
                        }
                        case 13: {
                            is3DVal = DEFAULT_IS3D_VALUE;
                            break;
                        }
                        case 14: {
                            limitVal = DEFAULT_LIMIT_VALUE;
                            break;
                        }
                        case 15: {
                            rotationVal = DEFAULT_ROTATION_VALUE;
                            break;
                        }
                        case 16: {
                            vGridWallVal = DEFAULT_VGRIDWALL_VALUE;
                            break;
                        }
                        case 17: {
                            hGridWallVal = DEFAULT_HGRIDWALL_VALUE;
                            break;
                        }
                        case 18: {
                            hAlignVal = DEFAULT_HALIGN_VALUE;
                            break;
                        }
                        case 19: {
                            indentVal = DEFAULT_INDENT_VALUE;
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }

                // Requires that done has not run yet and that all twenty fields were started or
                // skipped, then closes field 19. Example: stopping after field 18 leaves next at
                // 19, so the second check throws.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 20);
                    disposePrevious();
                    isDone = true;

                }
            };
        }

        /**
         * Valid only after done. The collected values go through create, so its null checks run
         * again here; calling dispose twice builds another chart from the same values.
         */
        public RSVChart dispose() {
            SchemaException.ensure(isDone);
            return RSVChart.create(titleVal, widthVal, heightVal, typeVal, baseRefVal, seriesVal, xLabelsVal, backgroundVal, dataAreaVal, legendVal, axesVal, valueRangeVal, autoscaleVal, is3DVal, limitVal, rotationVal, vGridWallVal, hGridWallVal, hAlignVal, indentVal);
        }
    }

    /**
     * Returns a new constructor; each one finishes a single chart, because done can run only once.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
