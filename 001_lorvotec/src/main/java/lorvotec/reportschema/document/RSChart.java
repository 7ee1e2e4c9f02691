/*
 * Holds an immutable chart description of twenty fields (title, sizes, type, data reference,
 * series, labels, fills, legend, axes, value range, flags, grid walls, alignment and indent) and
 * lets the schema runtime read and build it generically. Charts come into being only through
 * create, the copy-on-write setters or the nested Constr, and all of these check every reference
 * field for null before reaching the private constructor. Reading goes through schemaStructTrav,
 * which exposes the fields by index 0 to 19 in the constructor's parameter order. Building goes
 * through Constr.asUntyped, which hands out one field constructor per call in that same order and
 * collects each result when the next is requested. equals, eq and hashCode compare and hash field
 * by field, and hashCode caches its result in the one mutable field.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Length;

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
 * Extends SchemaTraverser so a chart can be walked as a struct, and implements ImmObject. No
 * method changes a field after construction except the lazily filled hash cache.
 */
public class RSChart extends SchemaTraverser implements ImmObject {
  /**
   * Reuses MetaSchemaDocument.SCHEMA, so RSChart.SCHEMA and that field refer to the same Schema
   * object.
   */
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "RSChart";

  /**
   * Seed for hashCode, and also the value stored when the mixed result comes out as zero; see
   * hashCode.
   */
  private static final int TYPE_HASH = -2092818915;

  /**
   * Cached hash, where 0 means not computed yet. It is neither final nor volatile, so a thread
   * that still sees 0 simply computes the value again.
   */
  private int hash = 0;

  private final RSChartTitle title;

  private final Length width;

  private final Length height;

  private final RSChartType type;

  private final IterRef baseRef;

  private final RSChartSerieArray series;

  private final RSChartLabels xLabels;

  private final RSAreaFill background;

  private final RSChartDataArea dataArea;

  private final RSChartLegend legend;

  private final RSChartAxes axes;

  private final RSChartRange valueRange;

  /**
   * The three flags are primitives, so unlike the reference fields they have no null check. The
   * struct traverser exposes them as wrapped SimpleVal booleans.
   */
  private final boolean autoscale;

  private final boolean is3D;

  private final ChartDataSizeLimit limit;

  private final boolean rotation;

  private final RSChartGridWall vGridWall;

  private final RSChartGridWall hGridWall;

  private final RSHAlign hAlign;

  private final Length indent;

  /**
   * Stores the arguments as given, without checking them. Being private, it is reached only from
   * create and the setters, which validate first; Constr.dispose also goes through create.
   */
  private RSChart(RSChartTitle title, Length width, Length height,
      RSChartType type, IterRef baseRef, RSChartSerieArray series,
      RSChartLabels xLabels, RSAreaFill background, RSChartDataArea dataArea,
      RSChartLegend legend, RSChartAxes axes, RSChartRange valueRange,
      boolean autoscale, boolean is3D, ChartDataSizeLimit limit,
      boolean rotation, RSChartGridWall vGridWall, RSChartGridWall hGridWall,
      RSHAlign hAlign, Length indent) {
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
   * Public factory that requires each of the seventeen reference arguments to be non-null via
   * SchemaException.ensure; the three boolean arguments may hold either value. The argument order
   * matches field indices 0 to 19 used by the traverser and by Constr.
   */
  public static RSChart create(RSChartTitle title, Length width, Length height,
      RSChartType type, IterRef baseRef, RSChartSerieArray series,
      RSChartLabels xLabels, RSAreaFill background, RSChartDataArea dataArea,
      RSChartLegend legend, RSChartAxes axes, RSChartRange valueRange,
      boolean autoscale, boolean is3D, ChartDataSizeLimit limit,
      boolean rotation, RSChartGridWall vGridWall, RSChartGridWall hGridWall,
      RSHAlign hAlign, Length indent) {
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
    SchemaException.ensure(autoscale == autoscale);
    SchemaException.ensure(is3D == is3D);
    SchemaException.ensure(limit != null);
    SchemaException.ensure(rotation == rotation);
    SchemaException.ensure(vGridWall != null);
    SchemaException.ensure(hGridWall != null);
    SchemaException.ensure(hAlign != null);
    SchemaException.ensure(indent != null);
    // Two Length arguments sit side by side (width, then height) and a third comes last (indent),
    // and the two RSChartGridWall arguments are also adjacent. Swapping any of these would still
    // compile but would fill the wrong fields.
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  /**
   * Getters return the stored objects directly. Because create and the setters require non-null
   * references, the reference getters of any chart built through them never return null.
   */
  public RSChartTitle getTitle() {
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

  public RSChartSerieArray getSeries() {
    return series;
  }

  public RSChartLabels getXLabels() {
    return xLabels;
  }

  public RSAreaFill getBackground() {
    return background;
  }

  public RSChartDataArea getDataArea() {
    return dataArea;
  }

  public RSChartLegend getLegend() {
    return legend;
  }

  public RSChartAxes getAxes() {
    return axes;
  }

  public RSChartRange getValueRange() {
    return valueRange;
  }

  /**
   * Flag getters use the get prefix (getAutoscale, getIs3D, getRotation), and eq, toString and the
   * traverser read the flags through them rather than through the fields.
   */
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

  public RSChartGridWall getVGridWall() {
    return vGridWall;
  }

  public RSChartGridWall getHGridWall() {
    return hGridWall;
  }

  public RSHAlign getHAlign() {
    return hAlign;
  }

  public Length getIndent() {
    return indent;
  }

  /**
   * Copy-on-write: returns a new chart with only title replaced and the same references for the
   * other nineteen fields, leaving this chart as it was. The new chart starts with hash 0, so its
   * hash is computed afresh on first use.
   */
  public RSChart setTitle(RSChartTitle title) {
    SchemaException.ensure(title != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  /**
   * Follows the setTitle pattern. width and height share the Length type, so passing the value
   * meant for the other setter is not caught by the compiler.
   */
  public RSChart setWidth(Length width) {
    SchemaException.ensure(width != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setHeight(Length height) {
    SchemaException.ensure(height != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setType(RSChartType type) {
    SchemaException.ensure(type != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setBaseRef(IterRef baseRef) {
    SchemaException.ensure(baseRef != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  /**
   * Replaces the whole series array, since this class has no per-series setter. To change one
   * series, build a new array and pass it here.
   */
  public RSChart setSeries(RSChartSerieArray series) {
    SchemaException.ensure(series != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setXLabels(RSChartLabels xLabels) {
    SchemaException.ensure(xLabels != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setBackground(RSAreaFill background) {
    SchemaException.ensure(background != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setDataArea(RSChartDataArea dataArea) {
    SchemaException.ensure(dataArea != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setLegend(RSChartLegend legend) {
    SchemaException.ensure(legend != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setAxes(RSChartAxes axes) {
    SchemaException.ensure(axes != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setValueRange(RSChartRange valueRange) {
    SchemaException.ensure(valueRange != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  /**
   * Returns a new chart even when the value matches the current one, so callers cannot use
   * identity to tell whether a setter changed anything; this holds for every setter.
   */
  public RSChart setAutoscale(boolean autoscale) {
    SchemaException.ensure(autoscale == autoscale);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setIs3D(boolean is3D) {
    SchemaException.ensure(is3D == is3D);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setLimit(ChartDataSizeLimit limit) {
    SchemaException.ensure(limit != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setRotation(boolean rotation) {
    SchemaException.ensure(rotation == rotation);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  /**
   * vGridWall and hGridWall share a type. This setter fills the constructor slot right after
   * rotation, and setHGridWall fills the slot after that.
   */
  public RSChart setVGridWall(RSChartGridWall vGridWall) {
    SchemaException.ensure(vGridWall != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setHGridWall(RSChartGridWall hGridWall) {
    SchemaException.ensure(hGridWall != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  public RSChart setHAlign(RSHAlign hAlign) {
    SchemaException.ensure(hAlign != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  /**
   * Last of the setters. Like the others it rebuilds the whole object, so chaining calls such as
   * chart.setWidth(w).setHeight(h) allocates two charts and discards the first.
   */
  public RSChart setIndent(Length indent) {
    SchemaException.ensure(indent != null);
    return new RSChart(title, width, height, type, baseRef, series, xLabels,
        background, dataArea, legend, axes, valueRange, autoscale, is3D, limit,
        rotation, vGridWall, hGridWall, hAlign, indent);
  }

  /**
   * instanceof is false for null, so equals(null) returns false before eq is reached. The class is
   * not final, so instances of subclasses also pass the instanceof test.
   */
  public boolean equals(Object obj) {
    return obj instanceof RSChart && eq((RSChart) obj);
  }

  /**
   * Compares field by field in declaration order, and && stops at the first difference. Each field
   * is compared with that type's own eq, not equals. The identity check skips the work when a
   * chart is compared with itself, and the null check lets callers pass a possibly null RSChart
   * directly.
   */
  public boolean eq(RSChart obj) {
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
        && eqIndent(this, obj);

  }

  /**
   * Null-tolerant comparison: two nulls are equal, null and non-null are not, and otherwise the
   * field type's eq decides. For charts built by create or the setters both sides are non-null, so
   * only the last branch runs. The reference helpers below follow the same shape.
   */
  private static boolean eqTitle(RSChart first, RSChart second) {
    RSChartTitle firstValue = first.getTitle();
    RSChartTitle secondValue = second.getTitle();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqWidth(RSChart first, RSChart second) {
    Length firstValue = first.getWidth();
    Length secondValue = second.getWidth();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqHeight(RSChart first, RSChart second) {
    Length firstValue = first.getHeight();
    Length secondValue = second.getHeight();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqType(RSChart first, RSChart second) {
    RSChartType firstValue = first.getType();
    RSChartType secondValue = second.getType();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqBaseRef(RSChart first, RSChart second) {
    IterRef firstValue = first.getBaseRef();
    IterRef secondValue = second.getBaseRef();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqSeries(RSChart first, RSChart second) {
    RSChartSerieArray firstValue = first.getSeries();
    RSChartSerieArray secondValue = second.getSeries();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqXLabels(RSChart first, RSChart second) {
    RSChartLabels firstValue = first.getXLabels();
    RSChartLabels secondValue = second.getXLabels();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqBackground(RSChart first, RSChart second) {
    RSAreaFill firstValue = first.getBackground();
    RSAreaFill secondValue = second.getBackground();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqDataArea(RSChart first, RSChart second) {
    RSChartDataArea firstValue = first.getDataArea();
    RSChartDataArea secondValue = second.getDataArea();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqLegend(RSChart first, RSChart second) {
    RSChartLegend firstValue = first.getLegend();
    RSChartLegend secondValue = second.getLegend();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqAxes(RSChart first, RSChart second) {
    RSChartAxes firstValue = first.getAxes();
    RSChartAxes secondValue = second.getAxes();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqValueRange(RSChart first, RSChart second) {
    RSChartRange firstValue = first.getValueRange();
    RSChartRange secondValue = second.getValueRange();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  /**
   * Primitive flags cannot be null, so they are compared with == directly.
   */
  private static boolean eqAutoscale(RSChart first, RSChart second) {
    boolean firstValue = first.getAutoscale();
    boolean secondValue = second.getAutoscale();
    return (firstValue == secondValue);
  }

  private static boolean eqIs3D(RSChart first, RSChart second) {
    boolean firstValue = first.getIs3D();
    boolean secondValue = second.getIs3D();
    return (firstValue == secondValue);
  }

  private static boolean eqLimit(RSChart first, RSChart second) {
    ChartDataSizeLimit firstValue = first.getLimit();
    ChartDataSizeLimit secondValue = second.getLimit();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqRotation(RSChart first, RSChart second) {
    boolean firstValue = first.getRotation();
    boolean secondValue = second.getRotation();
    return (firstValue == secondValue);
  }

  private static boolean eqVGridWall(RSChart first, RSChart second) {
    RSChartGridWall firstValue = first.getVGridWall();
    RSChartGridWall secondValue = second.getVGridWall();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqHGridWall(RSChart first, RSChart second) {
    RSChartGridWall firstValue = first.getHGridWall();
    RSChartGridWall secondValue = second.getHGridWall();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  private static boolean eqHAlign(RSChart first, RSChart second) {
    RSHAlign firstValue = first.getHAlign();
    RSHAlign secondValue = second.getHAlign();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  /**
   * Last link of the chain in eq. Adding a field means adding a helper like this one and updating
   * eq, hashCode, toString, the traverser switch and every switch in Constr, all with the same
   * index.
   */
  private static boolean eqIndent(RSChart first, RSChart second) {
    Length firstValue = first.getIndent();
    Length secondValue = second.getIndent();
    return firstValue == null ? secondValue == null : secondValue != null
        && firstValue.eq(secondValue);
  }

  /**
   * Builds a brace-wrapped, comma-separated name=value list in field order, such as {title=...,
   * width=..., ..., indent=...}. StringBuffer.append renders objects through String.valueOf and
   * flags as true or false.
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
   * Computed lazily: XORs TYPE_HASH with each field's hashCode shifted by a fixed per-field
   * constant, then caches the result. XOR ignores order, but the per-field offsets mean that
   * swapping the width and height values passes each through a different constant. Reference
   * fields are dereferenced without a null check, which relies on create and the setters keeping
   * them non-null.
   */
  public int hashCode() {
    // 0 doubles as the not-computed marker, which is why a computed 0 is never stored; see below.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (title.hashCode() - 1594921208);
      h ^= (width.hashCode() - 1592165770);
      h ^= (height.hashCode() + 1749473911);
      h ^= (type.hashCode() - 605623158);
      h ^= (baseRef.hashCode() + 1558666418);
      h ^= (series.hashCode() + 2064664519);
      h ^= (xLabels.hashCode() - 1008995513);
      h ^= (background.hashCode() + 868316798);
      h ^= (dataArea.hashCode() + 289113255);
      h ^= (legend.hashCode() + 1863929181);
      h ^= (axes.hashCode() - 606190475);
      h ^= (valueRange.hashCode() - 63694948);
      // Each flag contributes one of two constants that are bitwise complements (~1851992660 is
      // -1851992661), so flipping the flag flips every bit of its contribution. is3D and rotation
      // use the same scheme.
      h ^= (autoscale ? -1851992661 : 1851992660);
      h ^= (is3D ? -605958549 : 605958548);
      h ^= (limit.hashCode() - 1602316181);
      h ^= (rotation ? -1539685170 : 1539685169);
      h ^= (vGridWall.hashCode() - 1679720074);
      h ^= (hGridWall.hashCode() - 2145161368);
      h ^= (hAlign.hashCode() + 1716318413);
      h ^= (indent.hashCode() + 1786264060);
      // If the mix comes out exactly 0, TYPE_HASH is stored instead, because storing 0 would make
      // every later call recompute. A chart whose mix is 0 therefore shares its hash with one
      // whose mix equals TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /**
   * Reports true so walkers treat the chart as a struct with indexed fields. The boolean wrappers
   * in schemaStructTrav report schemaIsSimple instead.
   */
  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Returns a fresh traverser on each call. It keeps no state of its own and reads through the
   * chart's getters, so it always reflects this immutable chart.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Maps each index to a field in constructor order: 0 title through 11 valueRange, then 12
      // autoscale, 13 is3D, 14 limit, 15 rotation, 16 vGridWall, 17 hGridWall, 18 hAlign and 19
      // indent. Object fields are returned as they are, which compiles only because their types
      // are SchemaTraversers.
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
            // Booleans are not traversers, so each is wrapped in a throwaway SchemaTraverser that
            // reports itself as simple and yields SimpleVal.createBool of the flag. Every
            // tryGetField call makes a new wrapper.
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
          // Any index outside 0 to 19, including a negative one, throws the exception from
          // SchemaException.err().
          default:
            throw SchemaException.err();
        }
      }

      // Every field is reported as explicitly present and none as a default, which matches Constr,
      // whose skipNextDefField always throws.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Mutable, single-use builder driven through asUntyped. Fields must be supplied strictly in
   * index order 0 to 19, each through a child constructor, followed by done and then dispose. With
   * a private constructor, instances come only from RSChart.constructor().
   */
  public static class Constr {
    /**
     * Index of the next field to hand out. The field currently being filled is next - 1, and
     * disposePrevious collects it.
     */
    private int next = 0;

    /**
     * Set by done. dispose refuses to run before it is set, and done refuses to run a second time.
     */
    private boolean isDone = false;

    /**
     * Child constructor slots. A slot is non-null only from the nextFieldConstr call that creates
     * it until the following call or done disposes it, so at most one of the twenty slots is
     * filled at a time.
     */
    private RSChartTitle.Constr titleConstrOrNull = null;

    private Length.Constr widthConstrOrNull = null;

    private Length.Constr heightConstrOrNull = null;

    private RSChartType.Constr typeConstrOrNull = null;

    private IterRef.Constr baseRefConstrOrNull = null;

    private RSChartSerieArray.Constr seriesConstrOrNull = null;

    private RSChartLabels.Constr xLabelsConstrOrNull = null;

    private RSAreaFill.Constr backgroundConstrOrNull = null;

    private RSChartDataArea.Constr dataAreaConstrOrNull = null;

    private RSChartLegend.Constr legendConstrOrNull = null;

    private RSChartAxes.Constr axesConstrOrNull = null;

    private RSChartRange.Constr valueRangeConstrOrNull = null;

    private SimpleConstr autoscaleConstrOrNull = null;

    private SimpleConstr is3DConstrOrNull = null;

    private ChartDataSizeLimit.Constr limitConstrOrNull = null;

    private SimpleConstr rotationConstrOrNull = null;

    private RSChartGridWall.Constr vGridWallConstrOrNull = null;

    private RSChartGridWall.Constr hGridWallConstrOrNull = null;

    private RSHAlign.Constr hAlignConstrOrNull = null;

    private Length.Constr indentConstrOrNull = null;

    /**
     * Collected results, filled one at a time by disposePrevious. The flags stay false until their
     * field is collected. dispose passes all twenty to create, which requires every reference to
     * be non-null.
     */
    private RSChartTitle titleVal;

    private Length widthVal;

    private Length heightVal;

    private RSChartType typeVal;

    private IterRef baseRefVal;

    private RSChartSerieArray seriesVal;

    private RSChartLabels xLabelsVal;

    private RSAreaFill backgroundVal;

    private RSChartDataArea dataAreaVal;

    private RSChartLegend legendVal;

    private RSChartAxes axesVal;

    private RSChartRange valueRangeVal;

    private boolean autoscaleVal;

    private boolean is3DVal;

    private ChartDataSizeLimit limitVal;

    private boolean rotationVal;

    private RSChartGridWall vGridWallVal;

    private RSChartGridWall hGridWallVal;

    private RSHAlign hAlignVal;

    private Length indentVal;

    private Constr() {}

    /**
     * Returns a StructConstr view over this builder's state. The anonymous class reads and writes
     * the outer fields, so two views taken from the same Constr share one cursor and one set of
     * values.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes the field at index next - 1 by disposing its child constructor into the
        // matching Val field and clearing the slot; at next 0 there is nothing to finish (case
        // -1). For example, after the second nextFieldConstr next is 2, so the third call takes
        // case 1 and stores widthVal.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;
            case 0:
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
              SchemaException.errN(autoscaleConstrOrNull);
              // A simple constructor yields a SimpleVal, which asBool unwraps into the primitive
              // the chart stores.
              autoscaleVal = autoscaleConstrOrNull.dispose().asBool();
              autoscaleConstrOrNull = null;
              break;
            case 13:
              SchemaException.errN(is3DConstrOrNull);
              is3DVal = is3DConstrOrNull.dispose().asBool();
              is3DConstrOrNull = null;
              break;
            case 14:
              SchemaException.errN(limitConstrOrNull);
              limitVal = limitConstrOrNull.dispose();
              limitConstrOrNull = null;
              break;
            case 15:
              SchemaException.errN(rotationConstrOrNull);
              rotationVal = rotationConstrOrNull.dispose().asBool();
              rotationConstrOrNull = null;
              break;
            case 16:
              SchemaException.errN(vGridWallConstrOrNull);
              vGridWallVal = vGridWallConstrOrNull.dispose();
              vGridWallConstrOrNull = null;
              break;
            case 17:
              SchemaException.errN(hGridWallConstrOrNull);
              hGridWallVal = hGridWallConstrOrNull.dispose();
              hGridWallConstrOrNull = null;
              break;
            case 18:
              SchemaException.errN(hAlignConstrOrNull);
              hAlignVal = hAlignConstrOrNull.dispose();
              hAlignConstrOrNull = null;
              break;
            case 19:
              SchemaException.errN(indentConstrOrNull);
              indentVal = indentConstrOrNull.dispose();
              indentConstrOrNull = null;
              break;
            // Reached only when next has been pushed past 20 by an earlier call that then threw in
            // its own switch.
            default:
              throw SchemaException.err();
          }
        }

        // Collects the previous field, creates the child constructor for field next, advances
        // next, and returns the child for the caller to fill. The caller must finish that child
        // before the next call or done, since that is when it is disposed.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Post-increment: the case uses the old index, so by the time the child is returned next
          // already names the following field.
          switch (next++) {
            case 0:
              titleConstrOrNull = RSChartTitle.constructor();
              return titleConstrOrNull.asUntyped();
            case 1:
              widthConstrOrNull = Length.constructor();
              return widthConstrOrNull.asUntyped();
            case 2:
              heightConstrOrNull = Length.constructor();
              return heightConstrOrNull.asUntyped();
            case 3:
              typeConstrOrNull = RSChartType.constructor();
              return typeConstrOrNull.asUntyped();
            case 4:
              baseRefConstrOrNull = IterRef.constructor();
              return baseRefConstrOrNull.asUntyped();
            case 5:
              seriesConstrOrNull = RSChartSerieArray.constructor();
              return seriesConstrOrNull.asUntyped();
            case 6:
              xLabelsConstrOrNull = RSChartLabels.constructor();
              return xLabelsConstrOrNull.asUntyped();
            case 7:
              backgroundConstrOrNull = RSAreaFill.constructor();
              return backgroundConstrOrNull.asUntyped();
            case 8:
              dataAreaConstrOrNull = RSChartDataArea.constructor();
              return dataAreaConstrOrNull.asUntyped();
            case 9:
              legendConstrOrNull = RSChartLegend.constructor();
              return legendConstrOrNull.asUntyped();
            case 10:
              axesConstrOrNull = RSChartAxes.constructor();
              return axesConstrOrNull.asUntyped();
            case 11:
              valueRangeConstrOrNull = RSChartRange.constructor();
              return valueRangeConstrOrNull.asUntyped();
            case 12:
              // Flags use a generic SimpleConstr, which is already an UntypedConstr and is
              // returned directly rather than through asUntyped.
              autoscaleConstrOrNull = SimpleConstr.create();
              return autoscaleConstrOrNull;
            case 13:
              is3DConstrOrNull = SimpleConstr.create();
              return is3DConstrOrNull;
            case 14:
              limitConstrOrNull = ChartDataSizeLimit.constructor();
              return limitConstrOrNull.asUntyped();
            case 15:
              rotationConstrOrNull = SimpleConstr.create();
              return rotationConstrOrNull;
            case 16:
              vGridWallConstrOrNull = RSChartGridWall.constructor();
              return vGridWallConstrOrNull.asUntyped();
            case 17:
              hGridWallConstrOrNull = RSChartGridWall.constructor();
              return hGridWallConstrOrNull.asUntyped();
            case 18:
              hAlignConstrOrNull = RSHAlign.constructor();
              return hAlignConstrOrNull.asUntyped();
            case 19:
              indentConstrOrNull = Length.constructor();
              return indentConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }

        // Every field of this struct is required, so the switch has no cases and any skip throws.
        // It still disposes the previous field and advances next before throwing.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default:
              throw SchemaException.err();
          }
        }

        // No field has a default value, so a default skip is rejected at once without touching the
        // cursor or the pending child.
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        // Requires that done has not run yet and that exactly twenty fields were handed out, then
        // collects field 19 and marks the builder finished. For example, after nineteen
        // nextFieldConstr calls next is 19, so done is refused and indent was never started.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 20);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Builds the chart through create, so the same non-null checks apply as for direct callers.
     * Nothing is reset, so a second call builds another chart from the same collected values.
     */
    public RSChart dispose() {
      SchemaException.ensure(isDone);
      return RSChart.create(titleVal, widthVal, heightVal, typeVal, baseRefVal,
          seriesVal, xLabelsVal, backgroundVal, dataAreaVal, legendVal, axesVal,
          valueRangeVal, autoscaleVal, is3DVal, limitVal, rotationVal,
          vGridWallVal, hGridWallVal, hAlignVal, indentVal);
    }
  }

  /**
   * Each call returns a new builder starting at field 0. Nothing resets next or isDone, so a
   * builder cannot be reused after done.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
