/*
 * Holds every setting of one chart as a single immutable value: the title, size, base and label
 * inputs, a series array with a selected index, and the visibility, axis, grid, wall and sort
 * options. New values come from the static create factory or from a per-field setter. Each of
 * these checks its reference arguments through SchemaException.ensure and then calls the private
 * constructor with every field carried over except the one being replaced. Equality walks the
 * fields in declaration order through null-tolerant helpers that delegate to each field type's eq
 * or equals. hashCode folds every field into one int and caches it in the only non-final field;
 * toString prints the fields in the same order.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.reportschema.document.RSChartType;
import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Implements ImmObject with every field final except the hash cache, so an instance's chart
 * settings never change after construction; callers "edit" a chart by keeping the instance a
 * setter returns.
 */
public class ChartInputs implements ImmObject {
	/**
	 * Seed for hashCode, and also the value stored in place of a computed hash of zero so the zero
	 * marker keeps meaning "not computed".
	 */
	private static final int TYPE_HASH = 554446663;
	// cached hash code; 0 means not computed yet
	private int hash = 0;
	private final boolean titleVisible;
	private final StringInput title;
	/**
	 * Kept as a raw String rather than a StringInput; it is compared with String.equals and must
	 * be non-null.
	 */
	private final String titleColor;
	private final InputChartBackground background;
	private final RSChartType type;
	private final StringInput width;
	private final StringInput height;
	private final StringInput base;
	private final boolean baseChanged;
	/**
	 * Required non-null like the other reference fields; it is set independently of baseChanged,
	 * so the two values can be any combination.
	 */
	private final String oldBaseRef;
	private final StringInput labels;
	private final String labelsColor;
	/**
	 * Holds all series of the chart; currentSerie is stored beside it as a plain int selecting one
	 * of them.
	 */
	private final ChartSerieInputsArray series;
	/**
	 * Not range-checked anywhere in this class against the size of series; create and
	 * setCurrentSerie accept any int, including negative values.
	 */
	private final int currentSerie;
	private final boolean legendVisible;
	private final boolean axesVisible;
	private final StringInput xAxisLabel;
	private final boolean xAxisVisible;
	private final StringInput yAxisLabel;
	private final boolean yAxisVisible;
	private final boolean autoscale;
	private final boolean is3D;
	private final boolean hGridVisible;
	private final boolean vGridVisible;
	private final boolean rotation;
	/**
	 * The vertical and horizontal walls have the same type and are held, checked, compared and
	 * hashed as separate fields, so each must be supplied and replaced on its own.
	 */
	private final ChartAlphaFillInput vGridWall;
	private final ChartAlphaFillInput hGridWall;
	private final StringInput indent;
	private final SortOrder sortOrder;
	/**
	 * Performs no validation and is private, so every instance is built either by create or by a
	 * setter that re-passes the receiver's already checked fields. The parameter order here is the
	 * order every setter call and create must follow; swapping two same-typed arguments such as
	 * width and height would compile and silently exchange them.
	 */
	private ChartInputs(boolean titleVisibleVal, StringInput titleVal, String titleColorVal, InputChartBackground backgroundVal, RSChartType typeVal, StringInput widthVal, StringInput heightVal, StringInput baseVal, boolean baseChangedVal, String oldBaseRefVal, StringInput labelsVal, String labelsColorVal, ChartSerieInputsArray seriesVal, int currentSerieVal, boolean legendVisibleVal, boolean axesVisibleVal, StringInput xAxisLabelVal, boolean xAxisVisibleVal, StringInput yAxisLabelVal, boolean yAxisVisibleVal, boolean autoscaleVal, boolean is3DVal, boolean hGridVisibleVal, boolean vGridVisibleVal, boolean rotationVal, ChartAlphaFillInput vGridWallVal, ChartAlphaFillInput hGridWallVal, StringInput indentVal, SortOrder sortOrderVal) {
		titleVisible = titleVisibleVal;
		title = titleVal;
		titleColor = titleColorVal;
		background = backgroundVal;
		type = typeVal;
		width = widthVal;
		height = heightVal;
		base = baseVal;
		baseChanged = baseChangedVal;
		oldBaseRef = oldBaseRefVal;
		labels = labelsVal;
		labelsColor = labelsColorVal;
		series = seriesVal;
		currentSerie = currentSerieVal;
		legendVisible = legendVisibleVal;
		axesVisible = axesVisibleVal;
		xAxisLabel = xAxisLabelVal;
		xAxisVisible = xAxisVisibleVal;
		yAxisLabel = yAxisLabelVal;
		yAxisVisible = yAxisVisibleVal;
		autoscale = autoscaleVal;
		is3D = is3DVal;
		hGridVisible = hGridVisibleVal;
		vGridVisible = vGridVisibleVal;
		rotation = rotationVal;
		vGridWall = vGridWallVal;
		hGridWall = hGridWallVal;
		indent = indentVal;
		sortOrder = sortOrderVal;
	}
	/**
	 * Public entry point for a new value: takes all 29 settings in declaration order and runs one
	 * ensure per parameter before construction. References must be non-null; the boolean and int
	 * parameters carry no condition beyond their type.
	 */
	public static ChartInputs create(boolean titleVisibleVal, StringInput titleVal, String titleColorVal, InputChartBackground backgroundVal, RSChartType typeVal, StringInput widthVal, StringInput heightVal, StringInput baseVal, boolean baseChangedVal, String oldBaseRefVal, StringInput labelsVal, String labelsColorVal, ChartSerieInputsArray seriesVal, int currentSerieVal, boolean legendVisibleVal, boolean axesVisibleVal, StringInput xAxisLabelVal, boolean xAxisVisibleVal, StringInput yAxisLabelVal, boolean yAxisVisibleVal, boolean autoscaleVal, boolean is3DVal, boolean hGridVisibleVal, boolean vGridVisibleVal, boolean rotationVal, ChartAlphaFillInput vGridWallVal, ChartAlphaFillInput hGridWallVal, StringInput indentVal, SortOrder sortOrderVal) {
		SchemaException.ensure(true);
		// Checks run in parameter order, so with several null arguments the first one in this
		// list, title before titleColor and so on, is the one reported through
		// SchemaException.ensure.
		SchemaException.ensure(titleVal != null);
		SchemaException.ensure(titleColorVal != null);
		SchemaException.ensure(backgroundVal != null);
		SchemaException.ensure(typeVal != null);
		SchemaException.ensure(widthVal != null);
		SchemaException.ensure(heightVal != null);
		SchemaException.ensure(baseVal != null);
		SchemaException.ensure(true);
		// oldBaseRef is required even when baseChanged is false; a caller with no previous
		// reference still has to pass a non-null String.
		SchemaException.ensure(oldBaseRefVal != null);
		SchemaException.ensure(labelsVal != null);
		SchemaException.ensure(labelsColorVal != null);
		SchemaException.ensure(seriesVal != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(xAxisLabelVal != null);
		SchemaException.ensure(true);
		SchemaException.ensure(yAxisLabelVal != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(vGridWallVal != null);
		SchemaException.ensure(hGridWallVal != null);
		SchemaException.ensure(indentVal != null);
		SchemaException.ensure(sortOrderVal != null);
		// Reached only after every reference check above, which is what lets hashCode call
		// hashCode on every reference field without null tests.
		return new ChartInputs(titleVisibleVal, titleVal, titleColorVal, backgroundVal, typeVal, widthVal, heightVal, baseVal, baseChangedVal, oldBaseRefVal, labelsVal, labelsColorVal, seriesVal, currentSerieVal, legendVisibleVal, axesVisibleVal, xAxisLabelVal, xAxisVisibleVal, yAxisLabelVal, yAxisVisibleVal, autoscaleVal, is3DVal, hGridVisibleVal, vGridVisibleVal, rotationVal, vGridWallVal, hGridWallVal, indentVal, sortOrderVal);
	}
	/**
	 * Getters return the stored value or reference as it is, with no copying or wrapping in this
	 * class.
	 */
	public boolean getTitleVisible() {
		return titleVisible;
	}
	public StringInput getTitle() {
		return title;
	}
	public String getTitleColor() {
		return titleColor;
	}
	public InputChartBackground getBackground() {
		return background;
	}
	public RSChartType getType() {
		return type;
	}
	public StringInput getWidth() {
		return width;
	}
	public StringInput getHeight() {
		return height;
	}
	public StringInput getBase() {
		return base;
	}
	public boolean getBaseChanged() {
		return baseChanged;
	}
	public String getOldBaseRef() {
		return oldBaseRef;
	}
	public StringInput getLabels() {
		return labels;
	}
	public String getLabelsColor() {
		return labelsColor;
	}
	/**
	 * Returns the held array reference itself; changing the set of series goes through setSeries,
	 * which produces a new ChartInputs.
	 */
	public ChartSerieInputsArray getSeries() {
		return series;
	}
	/**
	 * Returns the raw stored index; callers indexing into getSeries should check its range, since
	 * nothing here does.
	 */
	public int getCurrentSerie() {
		return currentSerie;
	}
	public boolean getLegendVisible() {
		return legendVisible;
	}
	public boolean getAxesVisible() {
		return axesVisible;
	}
	public StringInput getXAxisLabel() {
		return xAxisLabel;
	}
	public boolean getXAxisVisible() {
		return xAxisVisible;
	}
	public StringInput getYAxisLabel() {
		return yAxisLabel;
	}
	public boolean getYAxisVisible() {
		return yAxisVisible;
	}
	public boolean getAutoscale() {
		return autoscale;
	}
	public boolean getIs3D() {
		return is3D;
	}
	public boolean getHGridVisible() {
		return hGridVisible;
	}
	public boolean getVGridVisible() {
		return vGridVisible;
	}
	public boolean getRotation() {
		return rotation;
	}
	public ChartAlphaFillInput getVGridWall() {
		return vGridWall;
	}
	public ChartAlphaFillInput getHGridWall() {
		return hGridWall;
	}
	public StringInput getIndent() {
		return indent;
	}
	public SortOrder getSortOrder() {
		return sortOrder;
	}
	/**
	 * Each setter replaces exactly one field: it checks the new value, then passes every other
	 * field of the receiver to the constructor unchanged. The receiver stays as it was, and the
	 * returned instance starts with an uncomputed hash. For example, c.setTitleVisible(false)
	 * yields a copy of c whose titleVisible is false and whose other 28 fields are identical.
	 */
	public ChartInputs setTitleVisible(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(val, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	/**
	 * A null title is rejected through ensure before any new instance is built.
	 */
	public ChartInputs setTitle(StringInput val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, val, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setTitleColor(String val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, val, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setBackground(InputChartBackground val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, val, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setType(RSChartType val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, val, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setWidth(StringInput val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, val, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setHeight(StringInput val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, val, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setBase(StringInput val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, val, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	/**
	 * Touches only the flag; oldBaseRef keeps its current value, so callers that change both must
	 * chain setBaseChanged and setOldBaseRef.
	 */
	public ChartInputs setBaseChanged(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, val, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setOldBaseRef(String val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, val, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setLabels(StringInput val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, val, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setLabelsColor(String val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, val, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	/**
	 * Replacing the series array leaves currentSerie as it was; for example, an index of 2 is kept
	 * even if the new array has fewer entries.
	 */
	public ChartInputs setSeries(ChartSerieInputsArray val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, val, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	/**
	 * Accepts any int; no relation to the size of series is checked.
	 */
	public ChartInputs setCurrentSerie(int val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, val, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setLegendVisible(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, val, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setAxesVisible(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, val, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setXAxisLabel(StringInput val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, val, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setXAxisVisible(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, val, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setYAxisLabel(StringInput val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, val, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setYAxisVisible(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, val, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setAutoscale(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, val, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setIs3D(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, val, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setHGridVisible(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, val, vGridVisible, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setVGridVisible(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, val, rotation, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setRotation(boolean val) {
		SchemaException.ensure(true);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, val, vGridWall, hGridWall, indent, sortOrder);
	}
	public ChartInputs setVGridWall(ChartAlphaFillInput val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, val, hGridWall, indent, sortOrder);
	}
	public ChartInputs setHGridWall(ChartAlphaFillInput val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, val, indent, sortOrder);
	}
	public ChartInputs setIndent(StringInput val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, val, sortOrder);
	}
	/**
	 * Last setter in constructor order; its new value is passed in the final constructor position,
	 * after indent.
	 */
	public ChartInputs setSortOrder(SortOrder val) {
		SchemaException.ensure(val != null);
		return new ChartInputs(titleVisible, title, titleColor, background, type, width, height, base, baseChanged, oldBaseRef, labels, labelsColor, series, currentSerie, legendVisible, axesVisible, xAxisLabel, xAxisVisible, yAxisLabel, yAxisVisible, autoscale, is3D, hGridVisible, vGridVisible, rotation, vGridWall, hGridWall, indent, val);
	}
	/**
	 * Accepts only ChartInputs instances; null and other types fail the instanceof test, so eq
	 * only ever receives a ChartInputs here.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof ChartInputs && eq((ChartInputs)obj);
	}
	/**
	 * Public typed comparison, also usable directly with a ChartInputs argument; it handles null
	 * and identity first and otherwise compares all fields.
	 */
	public boolean eq(ChartInputs obj) {
		// A null argument is unequal to any instance.
		if (obj == null) {
			return false;
		}
		// The same instance is equal to itself without comparing any field.
		if (this == obj) {
			return true;
		}
		// The helpers run in field declaration order and && stops at the first field that differs;
		// for example, two values differing only in sortOrder run all 29 helpers, while a
		// difference in titleVisible stops after the first.
		return
			eqTitleVisible(this, obj) &&
			eqTitle(this, obj) &&
			eqTitleColor(this, obj) &&
			eqBackground(this, obj) &&
			eqType(this, obj) &&
			eqWidth(this, obj) &&
			eqHeight(this, obj) &&
			eqBase(this, obj) &&
			eqBaseChanged(this, obj) &&
			eqOldBaseRef(this, obj) &&
			eqLabels(this, obj) &&
			eqLabelsColor(this, obj) &&
			eqSeries(this, obj) &&
			eqCurrentSerie(this, obj) &&
			eqLegendVisible(this, obj) &&
			eqAxesVisible(this, obj) &&
			eqXAxisLabel(this, obj) &&
			eqXAxisVisible(this, obj) &&
			eqYAxisLabel(this, obj) &&
			eqYAxisVisible(this, obj) &&
			eqAutoscale(this, obj) &&
			eqIs3D(this, obj) &&
			eqHGridVisible(this, obj) &&
			eqVGridVisible(this, obj) &&
			eqRotation(this, obj) &&
			eqVGridWall(this, obj) &&
			eqHGridWall(this, obj) &&
			eqIndent(this, obj) &&
			eqSortOrder(this, obj);
	}
	/**
	 * Boolean fields compare by value with ==.
	 */
	private static boolean eqTitleVisible(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getTitleVisible();
		boolean f2 = o2.getTitleVisible();
		return f1 == f2;
	}
	/**
	 * Reference helpers treat two nulls as equal and one null as unequal, and only call the
	 * field's eq when both are non-null. Fields built by create or a setter are non-null, so the
	 * null branches matter only for values that reach these helpers otherwise.
	 */
	private static boolean eqTitle(ChartInputs o1, ChartInputs o2) {
		StringInput f1 = o1.getTitle();
		StringInput f2 = o2.getTitle();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	/**
	 * String fields use String.equals, so two distinct String objects with the same characters
	 * count as equal.
	 */
	private static boolean eqTitleColor(ChartInputs o1, ChartInputs o2) {
		String f1 = o1.getTitleColor();
		String f2 = o2.getTitleColor();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	private static boolean eqBackground(ChartInputs o1, ChartInputs o2) {
		InputChartBackground f1 = o1.getBackground();
		InputChartBackground f2 = o2.getBackground();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqType(ChartInputs o1, ChartInputs o2) {
		RSChartType f1 = o1.getType();
		RSChartType f2 = o2.getType();
		// The chart type is compared through RSChartType's own eq rather than by reference.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqWidth(ChartInputs o1, ChartInputs o2) {
		StringInput f1 = o1.getWidth();
		StringInput f2 = o2.getWidth();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqHeight(ChartInputs o1, ChartInputs o2) {
		StringInput f1 = o1.getHeight();
		StringInput f2 = o2.getHeight();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqBase(ChartInputs o1, ChartInputs o2) {
		StringInput f1 = o1.getBase();
		StringInput f2 = o2.getBase();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqBaseChanged(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getBaseChanged();
		boolean f2 = o2.getBaseChanged();
		return f1 == f2;
	}
	private static boolean eqOldBaseRef(ChartInputs o1, ChartInputs o2) {
		String f1 = o1.getOldBaseRef();
		String f2 = o2.getOldBaseRef();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	private static boolean eqLabels(ChartInputs o1, ChartInputs o2) {
		StringInput f1 = o1.getLabels();
		StringInput f2 = o2.getLabels();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqLabelsColor(ChartInputs o1, ChartInputs o2) {
		String f1 = o1.getLabelsColor();
		String f2 = o2.getLabelsColor();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	/**
	 * The whole series array is compared through ChartSerieInputsArray.eq, so the result depends
	 * on how that type compares its entries.
	 */
	private static boolean eqSeries(ChartInputs o1, ChartInputs o2) {
		ChartSerieInputsArray f1 = o1.getSeries();
		ChartSerieInputsArray f2 = o2.getSeries();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	/**
	 * The selected index compares as a plain int; two values with equal series but a different
	 * selected index are unequal.
	 */
	private static boolean eqCurrentSerie(ChartInputs o1, ChartInputs o2) {
		int f1 = o1.getCurrentSerie();
		int f2 = o2.getCurrentSerie();
		return f1 == f2;
	}
	private static boolean eqLegendVisible(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getLegendVisible();
		boolean f2 = o2.getLegendVisible();
		return f1 == f2;
	}
	private static boolean eqAxesVisible(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getAxesVisible();
		boolean f2 = o2.getAxesVisible();
		return f1 == f2;
	}
	private static boolean eqXAxisLabel(ChartInputs o1, ChartInputs o2) {
		StringInput f1 = o1.getXAxisLabel();
		StringInput f2 = o2.getXAxisLabel();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqXAxisVisible(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getXAxisVisible();
		boolean f2 = o2.getXAxisVisible();
		return f1 == f2;
	}
	private static boolean eqYAxisLabel(ChartInputs o1, ChartInputs o2) {
		StringInput f1 = o1.getYAxisLabel();
		StringInput f2 = o2.getYAxisLabel();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqYAxisVisible(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getYAxisVisible();
		boolean f2 = o2.getYAxisVisible();
		return f1 == f2;
	}
	private static boolean eqAutoscale(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getAutoscale();
		boolean f2 = o2.getAutoscale();
		return f1 == f2;
	}
	private static boolean eqIs3D(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getIs3D();
		boolean f2 = o2.getIs3D();
		return f1 == f2;
	}
	private static boolean eqHGridVisible(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getHGridVisible();
		boolean f2 = o2.getHGridVisible();
		return f1 == f2;
	}
	private static boolean eqVGridVisible(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getVGridVisible();
		boolean f2 = o2.getVGridVisible();
		return f1 == f2;
	}
	private static boolean eqRotation(ChartInputs o1, ChartInputs o2) {
		boolean f1 = o1.getRotation();
		boolean f2 = o2.getRotation();
		return f1 == f2;
	}
	private static boolean eqVGridWall(ChartInputs o1, ChartInputs o2) {
		ChartAlphaFillInput f1 = o1.getVGridWall();
		ChartAlphaFillInput f2 = o2.getVGridWall();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqHGridWall(ChartInputs o1, ChartInputs o2) {
		ChartAlphaFillInput f1 = o1.getHGridWall();
		ChartAlphaFillInput f2 = o2.getHGridWall();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqIndent(ChartInputs o1, ChartInputs o2) {
		StringInput f1 = o1.getIndent();
		StringInput f2 = o2.getIndent();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	/**
	 * Final helper in the chain; reached only when all 28 earlier fields matched.
	 */
	private static boolean eqSortOrder(ChartInputs o1, ChartInputs o2) {
		SortOrder f1 = o1.getSortOrder();
		SortOrder f2 = o2.getSortOrder();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	/**
	 * Produces one line of the form {titleVisible=true, title=..., ..., sortOrder=...} in
	 * declaration order. Each value is rendered through StringBuffer.append, so booleans and the
	 * int print as literals and objects through their own toString.
	 */
	@Override
	public String toString() {
		// StringBuffer grows as needed, so the total length of the field texts does not have to be
		// known in advance.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("titleVisible=");
		out.append(getTitleVisible());
		out.append(", ");
		out.append("title=");
		out.append(getTitle());
		out.append(", ");
		out.append("titleColor=");
		out.append(getTitleColor());
		out.append(", ");
		out.append("background=");
		out.append(getBackground());
		out.append(", ");
		out.append("type=");
		out.append(getType());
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
		out.append("oldBaseRef=");
		out.append(getOldBaseRef());
		out.append(", ");
		out.append("labels=");
		out.append(getLabels());
		out.append(", ");
		out.append("labelsColor=");
		out.append(getLabelsColor());
		out.append(", ");
		out.append("series=");
		out.append(getSeries());
		out.append(", ");
		out.append("currentSerie=");
		out.append(getCurrentSerie());
		out.append(", ");
		out.append("legendVisible=");
		out.append(getLegendVisible());
		out.append(", ");
		out.append("axesVisible=");
		out.append(getAxesVisible());
		out.append(", ");
		out.append("xAxisLabel=");
		out.append(getXAxisLabel());
		out.append(", ");
		out.append("xAxisVisible=");
		out.append(getXAxisVisible());
		out.append(", ");
		out.append("yAxisLabel=");
		out.append(getYAxisLabel());
		out.append(", ");
		out.append("yAxisVisible=");
		out.append(getYAxisVisible());
		out.append(", ");
		out.append("autoscale=");
		out.append(getAutoscale());
		out.append(", ");
		out.append("is3D=");
		out.append(getIs3D());
		out.append(", ");
		out.append("hGridVisible=");
		out.append(getHGridVisible());
		out.append(", ");
		out.append("vGridVisible=");
		out.append(getVGridVisible());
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
		out.append("indent=");
		out.append(getIndent());
		out.append(", ");
		out.append("sortOrder=");
		out.append(getSortOrder());
		// The closing brace follows sortOrder directly, with no trailing separator after the last
		// field.
		out.append("}");
		return out.toString();
	}
	/**
	 * Computes the hash once per instance and caches it; each field's contribution is XORed into
	 * the seed in declaration order.
	 */
	@Override
	public int hashCode() {
		// Zero marks "not computed", so any instance whose hash is still 0 recomputes here; the
		// mapping at the end keeps a computed zero from ever being stored.
		if (hash == 0) {
			// Starting from the class constant makes the result depend on the type seed as well as
			// on the fields.
			int h = TYPE_HASH;
			// Each boolean contributes one of two masks that are bitwise complements: -1531338678
			// is ~1531338677, so flipping titleVisible inverts every bit of that term and always
			// changes h.
			h ^= titleVisible ? -1531338678 : 1531338677;
			// The right-hand side is evaluated before the XOR, so this is h ^ (title.hashCode() -
			// 1594921208); the subtraction wraps in int arithmetic. For example, a title hash of 0
			// contributes -1594921208.
			h ^= title.hashCode() -1594921208;
			h ^= titleColor.hashCode() +401143099;
			h ^= background.hashCode() +868316798;
			h ^= type.hashCode() -605623158;
			h ^= width.hashCode() -1592165770;
			h ^= height.hashCode() +1749473911;
			h ^= base.hashCode() -606182367;
			h ^= baseChanged ? -1758208173 : 1758208172;
			h ^= oldBaseRef.hashCode() -549806805;
			h ^= labels.hashCode() +1860086095;
			h ^= labelsColor.hashCode() +429264724;
			h ^= series.hashCode() +2064664519;
			// The index enters directly after an offset: currentSerie 0 XORs in -1270606637, and
			// currentSerie 1 XORs in -1270606636.
			h ^= currentSerie -1270606637;
			h ^= legendVisible ? 152954965 : -152954966;
			h ^= axesVisible ? 2000766525 : -2000766526;
			h ^= xAxisLabel.hashCode() -678720629;
			h ^= xAxisVisible ? 1114452809 : -1114452810;
			h ^= yAxisLabel.hashCode() -875234134;
			h ^= yAxisVisible ? 1243535528 : -1243535529;
			h ^= autoscale ? -1851992661 : 1851992660;
			h ^= is3D ? -605958549 : 605958548;
			h ^= hGridVisible ? 1959052820 : -1959052821;
			h ^= vGridVisible ? -528756410 : 528756409;
			h ^= rotation ? -1539685170 : 1539685169;
			h ^= vGridWall.hashCode() -1679720074;
			h ^= hGridWall.hashCode() -2145161368;
			h ^= indent.hashCode() +1786264060;
			// Last term; after it h reflects the seed and all 29 fields, and every reference field
			// is dereferenced without a null check.
			h ^= sortOrder.hashCode() +736946432;
			// A combined value of exactly 0 is stored as TYPE_HASH instead, so later calls use the
			// cache rather than recomputing.
			hash = h == 0 ? TYPE_HASH : h;
		}
		// Reached on first and later calls alike; later calls skip the block above and return the
		// stored value.
		return hash;
	}
}
