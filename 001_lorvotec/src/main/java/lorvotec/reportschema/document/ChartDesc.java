/*
 * Holds an immutable description of a chart: its type, title, size, labels, series, fill, axes,
 * grid walls, alignment, sort order and several boolean switches, all set once through create or a
 * nested builder. Each setX method returns a new ChartDesc that differs only in that field, so
 * callers keep the old instance unchanged. Equality compares every field, and hashCode folds every
 * field into a value cached in the hash field. The same 23 fields, in one fixed order from 0 to
 * 22, are exposed to the schema runtime by schemaStructTrav and filled back in by Constr. Constr
 * must be driven strictly in that order, one field at a time, before done and dispose.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.query.SortOrder;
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
 * Extends SchemaTraverser so a generic schema walker can read an instance as a struct, and
 * implements ImmObject; its state is in final fields, and every change goes through a method that
 * builds a new object.
 */
public class ChartDesc extends SchemaTraverser implements ImmObject {

	/**
	 * Points at MetaSchemaDocument.SCHEMA rather than a schema of its own, so this type is
	 * resolved within that shared schema under TYPE_NAME.
	 */
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "ChartDesc";

	/**
	 * Seeds hashCode. It also replaces a computed hash of 0, so the cache below never stores 0 for
	 * a computed value.
	 */
	private final static int TYPE_HASH = -710194321;

	/**
	 * Lazily filled cache for hashCode. 0 means not computed yet; any computed value is stored as
	 * nonzero.
	 */
	private int hash = 0;

	private final RSChartType type;
	private final RSChartTitle title;
	private final Length width;
	private final Length height;
	private final String base;
	private final boolean baseChanged;
	private final ChartLabels labels;
	private final ExprFormat labelsFormat;
	private final Series series;
	private final RSAreaFill background;
	private final RSChartDataArea dataArea;
	private final RSChartLegend legend;
	private final RSChartAxes axes;
	private final RSChartRange valueRange;
	private final boolean autoscale;
	private final boolean is3D;
	private final ChartDataSizeLimit limit;
	private final boolean rotation;
	private final RSChartGridWall vGridWall;
	private final RSChartGridWall hGridWall;
	private final RSHAlign hAlign;
	private final Length indent;
	private final SortOrder sortOrder;

	/**
	 * Stores the arguments as given, without checks; the only callers are create and the setX
	 * methods, which check their input first.
	 */
	private ChartDesc(RSChartType type_, RSChartTitle title_, Length width_, Length height_, String base_, boolean baseChanged_, ChartLabels labels_, ExprFormat labelsFormat_, Series series_, RSAreaFill background_, RSChartDataArea dataArea_, RSChartLegend legend_, RSChartAxes axes_, RSChartRange valueRange_, boolean autoscale_, boolean is3D_, ChartDataSizeLimit limit_, boolean rotation_, RSChartGridWall vGridWall_, RSChartGridWall hGridWall_, RSHAlign hAlign_, Length indent_, SortOrder sortOrder_) {
		type = type_;
		title = title_;
		width = width_;
		height = height_;
		base = base_;
		baseChanged = baseChanged_;
		labels = labels_;
		labelsFormat = labelsFormat_;
		series = series_;
		background = background_;
		dataArea = dataArea_;
		legend = legend_;
		axes = axes_;
		valueRange = valueRange_;
		autoscale = autoscale_;
		is3D = is3D_;
		limit = limit_;
		rotation = rotation_;
		vGridWall = vGridWall_;
		hGridWall = hGridWall_;
		hAlign = hAlign_;
		indent = indent_;
		sortOrder = sortOrder_;
	}

	/**
	 * Public factory: each reference argument is checked to be non-null before the private
	 * constructor runs, in parameter order, so the first null found (for example a null base)
	 * stops the call and no object is built. Constr.dispose also ends here, so values read from
	 * the schema get the same checks.
	 */
	public static ChartDesc create(RSChartType type_, RSChartTitle title_, Length width_, Length height_, String base_, boolean baseChanged_, ChartLabels labels_, ExprFormat labelsFormat_, Series series_, RSAreaFill background_, RSChartDataArea dataArea_, RSChartLegend legend_, RSChartAxes axes_, RSChartRange valueRange_, boolean autoscale_, boolean is3D_, ChartDataSizeLimit limit_, boolean rotation_, RSChartGridWall vGridWall_, RSChartGridWall hGridWall_, RSHAlign hAlign_, Length indent_, SortOrder sortOrder_) {
		SchemaException.ensure(type_ != null);
		SchemaException.ensure(title_ != null);
		SchemaException.ensure(width_ != null);
		SchemaException.ensure(height_ != null);
		SchemaException.ensure(base_ != null);
		SchemaException.ensure((true == baseChanged_ || false == baseChanged_));
		SchemaException.ensure(labels_ != null);
		SchemaException.ensure(labelsFormat_ != null);
		SchemaException.ensure(series_ != null);
		SchemaException.ensure(background_ != null);
		SchemaException.ensure(dataArea_ != null);
		SchemaException.ensure(legend_ != null);
		SchemaException.ensure(axes_ != null);
		SchemaException.ensure(valueRange_ != null);
		SchemaException.ensure((true == autoscale_ || false == autoscale_));
		SchemaException.ensure((true == is3D_ || false == is3D_));
		SchemaException.ensure(limit_ != null);
		SchemaException.ensure((true == rotation_ || false == rotation_));
		SchemaException.ensure(vGridWall_ != null);
		SchemaException.ensure(hGridWall_ != null);
		SchemaException.ensure(hAlign_ != null);
		SchemaException.ensure(indent_ != null);
		SchemaException.ensure(sortOrder_ != null);
		return new ChartDesc(type_, title_, width_, height_, base_, baseChanged_, labels_, labelsFormat_, series_, background_, dataArea_, legend_, axes_, valueRange_, autoscale_, is3D_, limit_, rotation_, vGridWall_, hGridWall_, hAlign_, indent_, sortOrder_);
	}

	public RSChartType getType() {
		return type;
	}

	public RSChartTitle getTitle() {
		return title;
	}

	public Length getWidth() {
		return width;
	}

	public Length getHeight() {
		return height;
	}

	public String getBase() {
		return base;
	}

	public boolean getBaseChanged() {
		return baseChanged;
	}

	public ChartLabels getLabels() {
		return labels;
	}

	public ExprFormat getLabelsFormat() {
		return labelsFormat;
	}

	public Series getSeries() {
		return series;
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

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	/**
	 * Every setX method follows this pattern. It checks only the new value, then copies the other
	 * 22 fields from this instance into a fresh ChartDesc. This instance and its cached hash are
	 * left unchanged. A chain such as setWidth(w).setHeight(h) builds one intermediate object per
	 * call.
	 */
	public ChartDesc setType(RSChartType type_) {
		SchemaException.ensure(type_ != null);
		return new ChartDesc(type_, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setTitle(RSChartTitle title_) {
		SchemaException.ensure(title_ != null);
		return new ChartDesc(type, title_, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setWidth(Length width_) {
		SchemaException.ensure(width_ != null);
		return new ChartDesc(type, title, width_, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setHeight(Length height_) {
		SchemaException.ensure(height_ != null);
		return new ChartDesc(type, title, width, height_, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setBase(String base_) {
		SchemaException.ensure(base_ != null);
		return new ChartDesc(type, title, width, height, base_, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	/**
	 * The boolean setters check their argument the same way as the others and copy every other
	 * field unchanged.
	 */
	public ChartDesc setBaseChanged(boolean baseChanged_) {
		SchemaException.ensure((true == baseChanged_ || false == baseChanged_));
		return new ChartDesc(type, title, width, height, base, baseChanged_, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setLabels(ChartLabels labels_) {
		SchemaException.ensure(labels_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels_, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setLabelsFormat(ExprFormat labelsFormat_) {
		SchemaException.ensure(labelsFormat_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat_, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setSeries(Series series_) {
		SchemaException.ensure(series_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series_, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setBackground(RSAreaFill background_) {
		SchemaException.ensure(background_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background_, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setDataArea(RSChartDataArea dataArea_) {
		SchemaException.ensure(dataArea_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea_, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setLegend(RSChartLegend legend_) {
		SchemaException.ensure(legend_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend_, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setAxes(RSChartAxes axes_) {
		SchemaException.ensure(axes_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes_, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setValueRange(RSChartRange valueRange_) {
		SchemaException.ensure(valueRange_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange_, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setAutoscale(boolean autoscale_) {
		SchemaException.ensure((true == autoscale_ || false == autoscale_));
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale_, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setIs3D(boolean is3D_) {
		SchemaException.ensure((true == is3D_ || false == is3D_));
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D_, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setLimit(ChartDataSizeLimit limit_) {
		SchemaException.ensure(limit_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit_, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setRotation(boolean rotation_) {
		SchemaException.ensure((true == rotation_ || false == rotation_));
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation_, vGridWall, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setVGridWall(RSChartGridWall vGridWall_) {
		SchemaException.ensure(vGridWall_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall_, hGridWall, hAlign, indent, sortOrder);
	}

	public ChartDesc setHGridWall(RSChartGridWall hGridWall_) {
		SchemaException.ensure(hGridWall_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall_, hAlign, indent, sortOrder);
	}

	public ChartDesc setHAlign(RSHAlign hAlign_) {
		SchemaException.ensure(hAlign_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign_, indent, sortOrder);
	}

	public ChartDesc setIndent(Length indent_) {
		SchemaException.ensure(indent_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent_, sortOrder);
	}

	public ChartDesc setSortOrder(SortOrder sortOrder_) {
		SchemaException.ensure(sortOrder_ != null);
		return new ChartDesc(type, title, width, height, base, baseChanged, labels, labelsFormat, series, background, dataArea, legend, axes, valueRange, autoscale, is3D, limit, rotation, vGridWall, hGridWall, hAlign, indent, sortOrder_);
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test returns false for null and for objects of other classes before the
		// cast; the field comparison is left to eq.
		return (obj instanceof ChartDesc) && eq((ChartDesc)obj);
	}

	/**
	 * Checks identity first, then compares the fields in declaration order; the && chain stops at
	 * the first field that differs. For example, two charts that differ only in sortOrder run all
	 * 22 earlier comparisons before returning false.
	 */
	public boolean eq(ChartDesc obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return
			eqType(this, obj) &&
			eqTitle(this, obj) &&
			eqWidth(this, obj) &&
			eqHeight(this, obj) &&
			eqBase(this, obj) &&
			eqBaseChanged(this, obj) &&
			eqLabels(this, obj) &&
			eqLabelsFormat(this, obj) &&
			eqSeries(this, obj) &&
			eqBackground(this, obj) &&
			eqDataArea(this, obj) &&
			eqLegend(this, obj) &&
			eqAxes(this, obj) &&
			eqValueRange(this, obj) &&
			eqAutoscale(this, obj) &&
			eqIs3D(this, obj) &&
			eqLimit(this, obj) &&
			eqRotation(this, obj) &&
			eqVGridWall(this, obj) &&
			eqHGridWall(this, obj) &&
			eqHAlign(this, obj) &&
			eqIndent(this, obj) &&
			eqSortOrder(this, obj);
	}

	/**
	 * The eqX helpers for object fields share this shape. Two nulls count as equal, and a null
	 * against a non-null counts as unequal. Two non-null values are compared with the field type's
	 * own eq rather than equals. create and the setters never store null, so in practice only the
	 * eq branch runs.
	 */
	private static boolean eqType(ChartDesc o1, ChartDesc o2) {
		RSChartType f1 = o1.getType();
		RSChartType f2 = o2.getType();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqTitle(ChartDesc o1, ChartDesc o2) {
		RSChartTitle f1 = o1.getTitle();
		RSChartTitle f2 = o2.getTitle();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqWidth(ChartDesc o1, ChartDesc o2) {
		Length f1 = o1.getWidth();
		Length f2 = o2.getWidth();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqHeight(ChartDesc o1, ChartDesc o2) {
		Length f1 = o1.getHeight();
		Length f2 = o2.getHeight();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	/**
	 * base is a String, so it is compared with String.equals, which compares contents rather than
	 * references.
	 */
	private static boolean eqBase(ChartDesc o1, ChartDesc o2) {
		String f1 = o1.getBase();
		String f2 = o2.getBase();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}

	/**
	 * The boolean fields (baseChanged, autoscale, is3D, rotation) are compared directly with ==;
	 * these helpers need no null handling.
	 */
	private static boolean eqBaseChanged(ChartDesc o1, ChartDesc o2) {
		boolean f1 = o1.getBaseChanged();
		boolean f2 = o2.getBaseChanged();
		return (f1 == f2);
	}

	private static boolean eqLabels(ChartDesc o1, ChartDesc o2) {
		ChartLabels f1 = o1.getLabels();
		ChartLabels f2 = o2.getLabels();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqLabelsFormat(ChartDesc o1, ChartDesc o2) {
		ExprFormat f1 = o1.getLabelsFormat();
		ExprFormat f2 = o2.getLabelsFormat();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqSeries(ChartDesc o1, ChartDesc o2) {
		Series f1 = o1.getSeries();
		Series f2 = o2.getSeries();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqBackground(ChartDesc o1, ChartDesc o2) {
		RSAreaFill f1 = o1.getBackground();
		RSAreaFill f2 = o2.getBackground();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqDataArea(ChartDesc o1, ChartDesc o2) {
		RSChartDataArea f1 = o1.getDataArea();
		RSChartDataArea f2 = o2.getDataArea();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqLegend(ChartDesc o1, ChartDesc o2) {
		RSChartLegend f1 = o1.getLegend();
		RSChartLegend f2 = o2.getLegend();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqAxes(ChartDesc o1, ChartDesc o2) {
		RSChartAxes f1 = o1.getAxes();
		RSChartAxes f2 = o2.getAxes();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqValueRange(ChartDesc o1, ChartDesc o2) {
		RSChartRange f1 = o1.getValueRange();
		RSChartRange f2 = o2.getValueRange();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqAutoscale(ChartDesc o1, ChartDesc o2) {
		boolean f1 = o1.getAutoscale();
		boolean f2 = o2.getAutoscale();
		return (f1 == f2);
	}

	private static boolean eqIs3D(ChartDesc o1, ChartDesc o2) {
		boolean f1 = o1.getIs3D();
		boolean f2 = o2.getIs3D();
		return (f1 == f2);
	}

	private static boolean eqLimit(ChartDesc o1, ChartDesc o2) {
		ChartDataSizeLimit f1 = o1.getLimit();
		ChartDataSizeLimit f2 = o2.getLimit();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqRotation(ChartDesc o1, ChartDesc o2) {
		boolean f1 = o1.getRotation();
		boolean f2 = o2.getRotation();
		return (f1 == f2);
	}

	private static boolean eqVGridWall(ChartDesc o1, ChartDesc o2) {
		RSChartGridWall f1 = o1.getVGridWall();
		RSChartGridWall f2 = o2.getVGridWall();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqHGridWall(ChartDesc o1, ChartDesc o2) {
		RSChartGridWall f1 = o1.getHGridWall();
		RSChartGridWall f2 = o2.getHGridWall();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqHAlign(ChartDesc o1, ChartDesc o2) {
		RSHAlign f1 = o1.getHAlign();
		RSHAlign f2 = o2.getHAlign();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqIndent(ChartDesc o1, ChartDesc o2) {
		Length f1 = o1.getIndent();
		Length f2 = o2.getIndent();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqSortOrder(ChartDesc o1, ChartDesc o2) {
		SortOrder f1 = o1.getSortOrder();
		SortOrder f2 = o2.getSortOrder();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	@Override
	public String toString() {
		// Builds a brace-wrapped, comma-separated list of name=value pairs in field declaration
		// order, for example "{type=..., title=..., ..., sortOrder=...}". Each value uses its own
		// toString, and booleans print as true or false.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("type=");
		out.append(getType());
		out.append(", ");
		out.append("title=");
		out.append(getTitle());
		out.append(", ");
		out.append("width=");
		out.append(getWidth());
		out.append(", ");
		out.append("height=");
		out.append(getHeight());
		out.append(", ");
		out.append("base=");
		out.append(getBase());
		out.append(", ");
		out.append("baseChanged=");
		out.append(getBaseChanged());
		out.append(", ");
		out.append("labels=");
		out.append(getLabels());
		out.append(", ");
		out.append("labelsFormat=");
		out.append(getLabelsFormat());
		out.append(", ");
		out.append("series=");
		out.append(getSeries());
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
		out.append(", ");
		out.append("sortOrder=");
		out.append(getSortOrder());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Computed on the first call only; later calls return the cached value. The fields are
		// final, so the value stays valid for the life of the object.
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field's hash is shifted by its own constant before being XORed in. Two fields
			// with equal hashes, such as width and height, therefore do not cancel each other out,
			// and swapping their values usually changes the result.
			h ^= (type.hashCode() - 605623158);
			h ^= (title.hashCode() - 1594921208);
			h ^= (width.hashCode() - 1592165770);
			h ^= (height.hashCode() + 1749473911);
			h ^= (base.hashCode() - 606182367);
			// A boolean adds one of two constants that are bitwise complements: ~1758208172 equals
			// -1758208173. Flipping baseChanged therefore inverts every bit of its contribution.
			// The same holds for autoscale, is3D and rotation.
			h ^= (baseChanged ? -1758208173 : 1758208172);
			h ^= (labels.hashCode() + 1860086095);
			h ^= (labelsFormat.hashCode() + 508368422);
			h ^= (series.hashCode() + 2064664519);
			h ^= (background.hashCode() + 868316798);
			h ^= (dataArea.hashCode() + 289113255);
			h ^= (legend.hashCode() + 1863929181);
			h ^= (axes.hashCode() - 606190475);
			h ^= (valueRange.hashCode() - 63694948);
			h ^= (autoscale ? -1851992661 : 1851992660);
			h ^= (is3D ? -605958549 : 605958548);
			h ^= (limit.hashCode() - 1602316181);
			h ^= (rotation ? -1539685170 : 1539685169);
			h ^= (vGridWall.hashCode() - 1679720074);
			h ^= (hGridWall.hashCode() - 2145161368);
			h ^= (hAlign.hashCode() + 1716318413);
			h ^= (indent.hashCode() + 1786264060);
			h ^= (sortOrder.hashCode() + 736946432);
			// If the XOR chain happens to produce 0, TYPE_HASH is stored instead. Storing 0 would
			// look like an empty cache, so the whole chain would run again on every call.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	/**
	 * Tells the schema walker to read this object through schemaStructTrav rather than as a simple
	 * value.
	 */
	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		// Returns a fresh view on each call. It reads through the getters of this instance, so
		// every value it returns belongs to this object.
		return new StructTraverser() {

			// Every field is reported as non-default for every index. This matches Constr, whose
			// skipNextDefField always throws.
			@Override
			public boolean isDefault(int fieldIndex) {
				return false;
			}

			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// The index order here must stay the same as in Constr.nextFieldConstr and
				// disposePrevious. A value written at index n is read back by Constr into the
				// field that the same n selects there.
				switch (fieldIndex) {
					case 0: return getType();
					case 1: return getTitle();
					case 2: return getWidth();
					case 3: return getHeight();
					// base is a plain String, not a schema object, so it is wrapped in a one-off
					// traverser that reports itself as simple and returns the string as a
					// SimpleVal. Cases 5, 14, 15 and 17 wrap the booleans the same way with
					// createBool.
					case 4: return new SchemaTraverser() {

						@Override
						public boolean schemaIsSimple() {
							return true;
						}

						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getBase());
						}
					};
					case 5: return new SchemaTraverser() {

						@Override
						public boolean schemaIsSimple() {
							return true;
						}

						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(getBaseChanged());
						}
					};
					case 6: return getLabels();
					case 7: return getLabelsFormat();
					case 8: return getSeries();
					case 9: return getBackground();
					case 10: return getDataArea();
					case 11: return getLegend();
					case 12: return getAxes();
					case 13: return getValueRange();
					case 14: return new SchemaTraverser() {

						@Override
						public boolean schemaIsSimple() {
							return true;
						}

						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(getAutoscale());
						}
					};
					case 15: return new SchemaTraverser() {

						@Override
						public boolean schemaIsSimple() {
							return true;
						}

						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(getIs3D());
						}
					};
					case 16: return getLimit();
					case 17: return new SchemaTraverser() {

						@Override
						public boolean schemaIsSimple() {
							return true;
						}

						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(getRotation());
						}
					};
					case 18: return getVGridWall();
					case 19: return getHGridWall();
					case 20: return getHAlign();
					case 21: return getIndent();
					case 22: return getSortOrder();
					// Any index outside 0 to 22, including a negative one, raises a
					// SchemaException instead of returning null.
					default: throw SchemaException.err();
				}
			}
		};
	}

	/**
	 * Builder that rebuilds a ChartDesc from schema data. A caller gets one from
	 * ChartDesc.constructor(), drives it through the StructConstr returned by asUntyped, and
	 * finally calls dispose to get the finished object.
	 */
	public static class Constr {

		/**
		 * Index of the next field to open, from 0 to 23. It also tells disposePrevious which
		 * field, next - 1, is still open.
		 */
		private int next = 0;
		/**
		 * Set by done; dispose refuses to build until it is true, and done refuses a second call.
		 */
		private boolean isDone = false;

		/**
		 * Child constructor of the field currently being filled. At most one of these slots is
		 * non-null at a time: disposePrevious empties each slot once its value has been taken out.
		 */
		private RSChartType.Constr typeConstrOrNull = null;
		private RSChartTitle.Constr titleConstrOrNull = null;
		private Length.Constr widthConstrOrNull = null;
		private Length.Constr heightConstrOrNull = null;
		private SimpleConstr baseConstrOrNull = null;
		private SimpleConstr baseChangedConstrOrNull = null;
		private ChartLabels.Constr labelsConstrOrNull = null;
		private ExprFormat.Constr labelsFormatConstrOrNull = null;
		private Series.Constr seriesConstrOrNull = null;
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
		private SortOrder.Constr sortOrderConstrOrNull = null;

		/**
		 * Finished field values, filled one by one as each child constructor is disposed. Until
		 * done runs they may be null or false, but create rejects any reference that is still
		 * null.
		 */
		private RSChartType typeVal;
		private RSChartTitle titleVal;
		private Length widthVal;
		private Length heightVal;
		private String baseVal;
		private boolean baseChangedVal;
		private ChartLabels labelsVal;
		private ExprFormat labelsFormatVal;
		private Series seriesVal;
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
		private SortOrder sortOrderVal;

		/**
		 * Private, so new builders come only from ChartDesc.constructor().
		 */
		private Constr() {}

		/**
		 * Each call returns a new StructConstr, but all of them share this builder's next, isDone
		 * and slot fields. Using two of them together advances the same counter.
		 */
		public UntypedConstr asUntyped() {
			return new StructConstr() {

				// Closes the field opened by the last nextFieldConstr call. It moves the child's
				// result into the matching xVal field and clears the slot, so the child cannot be
				// used again through this builder.
				private void disposePrevious() {
					switch (next - 1) {
						// next is 0 before the first field has been opened, so there is nothing to
						// close yet.
						case -1:
							break;
						case 0:
							SchemaException.errN(typeConstrOrNull);
							typeVal = typeConstrOrNull.dispose();
							typeConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(titleConstrOrNull);
							titleVal = titleConstrOrNull.dispose();
							titleConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(widthConstrOrNull);
							widthVal = widthConstrOrNull.dispose();
							widthConstrOrNull = null;
							break;
						case 3:
							SchemaException.errN(heightConstrOrNull);
							heightVal = heightConstrOrNull.dispose();
							heightConstrOrNull = null;
							break;
						case 4:
							// The plain-value fields use a SimpleConstr, whose result is converted
							// here: asString for base, and asBool for baseChanged, autoscale, is3D
							// and rotation.
							SchemaException.errN(baseConstrOrNull);
							baseVal = baseConstrOrNull.dispose().asString();
							baseConstrOrNull = null;
							break;
						case 5:
							SchemaException.errN(baseChangedConstrOrNull);
							baseChangedVal = baseChangedConstrOrNull.dispose().asBool();
							baseChangedConstrOrNull = null;
							break;
						case 6:
							SchemaException.errN(labelsConstrOrNull);
							labelsVal = labelsConstrOrNull.dispose();
							labelsConstrOrNull = null;
							break;
						case 7:
							SchemaException.errN(labelsFormatConstrOrNull);
							labelsFormatVal = labelsFormatConstrOrNull.dispose();
							labelsFormatConstrOrNull = null;
							break;
						case 8:
							SchemaException.errN(seriesConstrOrNull);
							seriesVal = seriesConstrOrNull.dispose();
							seriesConstrOrNull = null;
							break;
						case 9:
							SchemaException.errN(backgroundConstrOrNull);
							backgroundVal = backgroundConstrOrNull.dispose();
							backgroundConstrOrNull = null;
							break;
						case 10:
							SchemaException.errN(dataAreaConstrOrNull);
							dataAreaVal = dataAreaConstrOrNull.dispose();
							dataAreaConstrOrNull = null;
							break;
						case 11:
							SchemaException.errN(legendConstrOrNull);
							legendVal = legendConstrOrNull.dispose();
							legendConstrOrNull = null;
							break;
						case 12:
							SchemaException.errN(axesConstrOrNull);
							axesVal = axesConstrOrNull.dispose();
							axesConstrOrNull = null;
							break;
						case 13:
							SchemaException.errN(valueRangeConstrOrNull);
							valueRangeVal = valueRangeConstrOrNull.dispose();
							valueRangeConstrOrNull = null;
							break;
						case 14:
							SchemaException.errN(autoscaleConstrOrNull);
							autoscaleVal = autoscaleConstrOrNull.dispose().asBool();
							autoscaleConstrOrNull = null;
							break;
						case 15:
							SchemaException.errN(is3DConstrOrNull);
							is3DVal = is3DConstrOrNull.dispose().asBool();
							is3DConstrOrNull = null;
							break;
						case 16:
							SchemaException.errN(limitConstrOrNull);
							limitVal = limitConstrOrNull.dispose();
							limitConstrOrNull = null;
							break;
						case 17:
							SchemaException.errN(rotationConstrOrNull);
							rotationVal = rotationConstrOrNull.dispose().asBool();
							rotationConstrOrNull = null;
							break;
						case 18:
							SchemaException.errN(vGridWallConstrOrNull);
							vGridWallVal = vGridWallConstrOrNull.dispose();
							vGridWallConstrOrNull = null;
							break;
						case 19:
							SchemaException.errN(hGridWallConstrOrNull);
							hGridWallVal = hGridWallConstrOrNull.dispose();
							hGridWallConstrOrNull = null;
							break;
						case 20:
							SchemaException.errN(hAlignConstrOrNull);
							hAlignVal = hAlignConstrOrNull.dispose();
							hAlignConstrOrNull = null;
							break;
						case 21:
							SchemaException.errN(indentConstrOrNull);
							indentVal = indentConstrOrNull.dispose();
							indentConstrOrNull = null;
							break;
						case 22:
							SchemaException.errN(sortOrderConstrOrNull);
							sortOrderVal = sortOrderConstrOrNull.dispose();
							sortOrderConstrOrNull = null;
							break;
						// next - 1 above 22 means more than 23 fields were requested, so the call
						// fails here before any further field is opened.
						default:
							throw SchemaException.err();
					}
				}

				// Closes the previous field first, then opens the next one in schema order. The
				// caller must finish writing each returned constructor before asking for the next
				// one, because that value is read out on this call.
				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// next++ passes the old value to the switch. On the first call, next is 0:
					// disposePrevious sees -1, a type constructor is opened, and next becomes 1.
					// On the second call, case 0 is disposed into typeVal, title is opened, and
					// next becomes 2.
					switch (next++) {
						case 0:
							typeConstrOrNull = RSChartType.constructor();
							return typeConstrOrNull.asUntyped();
						case 1:
							titleConstrOrNull = RSChartTitle.constructor();
							return titleConstrOrNull.asUntyped();
						case 2:
							widthConstrOrNull = Length.constructor();
							return widthConstrOrNull.asUntyped();
						case 3:
							heightConstrOrNull = Length.constructor();
							return heightConstrOrNull.asUntyped();
						case 4:
							baseConstrOrNull = SimpleConstr.create();
							return baseConstrOrNull;
						case 5:
							baseChangedConstrOrNull = SimpleConstr.create();
							return baseChangedConstrOrNull;
						case 6:
							labelsConstrOrNull = ChartLabels.constructor();
							return labelsConstrOrNull.asUntyped();
						case 7:
							labelsFormatConstrOrNull = ExprFormat.constructor();
							return labelsFormatConstrOrNull.asUntyped();
						case 8:
							seriesConstrOrNull = Series.constructor();
							return seriesConstrOrNull.asUntyped();
						case 9:
							backgroundConstrOrNull = RSAreaFill.constructor();
							return backgroundConstrOrNull.asUntyped();
						case 10:
							dataAreaConstrOrNull = RSChartDataArea.constructor();
							return dataAreaConstrOrNull.asUntyped();
						case 11:
							legendConstrOrNull = RSChartLegend.constructor();
							return legendConstrOrNull.asUntyped();
						case 12:
							axesConstrOrNull = RSChartAxes.constructor();
							return axesConstrOrNull.asUntyped();
						case 13:
							valueRangeConstrOrNull = RSChartRange.constructor();
							return valueRangeConstrOrNull.asUntyped();
						case 14:
							autoscaleConstrOrNull = SimpleConstr.create();
							return autoscaleConstrOrNull;
						case 15:
							is3DConstrOrNull = SimpleConstr.create();
							return is3DConstrOrNull;
						case 16:
							limitConstrOrNull = ChartDataSizeLimit.constructor();
							return limitConstrOrNull.asUntyped();
						case 17:
							rotationConstrOrNull = SimpleConstr.create();
							return rotationConstrOrNull;
						case 18:
							vGridWallConstrOrNull = RSChartGridWall.constructor();
							return vGridWallConstrOrNull.asUntyped();
						case 19:
							hGridWallConstrOrNull = RSChartGridWall.constructor();
							return hGridWallConstrOrNull.asUntyped();
						case 20:
							hAlignConstrOrNull = RSHAlign.constructor();
							return hAlignConstrOrNull.asUntyped();
						case 21:
							indentConstrOrNull = Length.constructor();
							return indentConstrOrNull.asUntyped();
						case 22:
							sortOrderConstrOrNull = SortOrder.constructor();
							return sortOrderConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}

				// This struct has no optional fields, so every skip ends in the default branch and
				// throws. The previous field is still closed and next still advances before the
				// exception.
				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}

				// The struct declares no field with a default value (isDefault above always
				// returns false), so skipping one is always an error.
				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Ends construction: the builder must not already be done, and exactly 23 fields
				// must have been opened. Then field 22, sortOrder, is closed, because no later
				// nextFieldConstr call will close it.
				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// 23 is the field count. Calling done after only 22 fields, or after a failed
					// 24th request, fails this check.
					SchemaException.ensure(next == 23);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Requires done to have run, then passes the collected values through create, so the usual
		 * non-null checks apply. The builder is not reset, so each further call builds another
		 * ChartDesc with the same values.
		 */
		public ChartDesc dispose() {
			SchemaException.ensure(isDone);
			return ChartDesc.create(typeVal, titleVal, widthVal, heightVal, baseVal, baseChangedVal, labelsVal, labelsFormatVal, seriesVal, backgroundVal, dataAreaVal, legendVal, axesVal, valueRangeVal, autoscaleVal, is3DVal, limitVal, rotationVal, vGridWallVal, hGridWallVal, hAlignVal, indentVal, sortOrderVal);
		}
	}

	/**
	 * Each call returns a new builder with next at 0 and no field opened.
	 */
	public final static Constr constructor() {
		return new Constr();
	}
}
