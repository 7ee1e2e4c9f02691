/*
 * Models a chart as an immutable value with seventeen fields. It can be built directly through
 * create, or field by field through the nested Constr builder, and it is exposed back to the
 * schema runtime through schemaStructTrav. Constr's anonymous StructConstr hands out one
 * sub-constructor per field in fixed index order 0 to 16. It collects each finished value when the
 * next field is requested and lets fields 7 to 16 be filled from the DEFAULT_* constants. done
 * must follow the last field, and dispose must follow done. tryGetField and isDefault use the same
 * index order when the value is traversed, and setters return copies with one field changed.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// Kompozitni tip za grafikon; jako komplicirana klasa, barata s mnogo razlicitih parametara za formataciju grafikona 
public class RSChart extends SchemaTraverser implements ImmObject
{
	/**
	 * Shares the document meta-schema object instead of defining a schema of its own, so this type
	 * is looked up within that shared schema.
	 */
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSChart";
	/**
	 * Seed and fallback for hashCode: the XOR chain starts from it, and it replaces a computed
	 * result of 0 so the cached hash is never left at 0.
	 */
	private static final int TYPE_HASH = -2092818915;

	// Tvornicka metoda; provjerava argumente prije stvaranja objekta
	public static RSChart create(String title,int width,int height,RSChartType type,IterRef baseRef,RSChartSerieArray series,RSChartLabels xLabels,RSChartTitle extendedTitle,RSChartBackground background,RSChartLegend legend,RSChartAxes axes,Length widthLength,Length heightLength,RSValueRange valueRange,boolean labelsVisible,RSHAlign hAlign,Length indentLength)
	{
		// Every object parameter must be non-null; width, height and labelsVisible are primitives
		// and accept any value, so a width of -5 passes. Constr.dispose also builds through this
		// method, so values collected by the builder go through the same checks.
		SchemaException.ensure(title != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(type != null);
		SchemaException.ensure(baseRef != null);
		SchemaException.ensure(series != null);
		SchemaException.ensure(xLabels != null);
		SchemaException.ensure(extendedTitle != null);
		SchemaException.ensure(background != null);
		SchemaException.ensure(legend != null);
		SchemaException.ensure(axes != null);
		SchemaException.ensure(widthLength != null);
		SchemaException.ensure(heightLength != null);
		SchemaException.ensure(valueRange != null);
		SchemaException.ensure(hAlign != null);
		SchemaException.ensure(indentLength != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	/**
	 * Builds an RSChart from a sequence of field events. For each field it holds either a live
	 * sub-constructor (the ...ConstrOrNull fields) or a finished value (the ...Val fields), and
	 * instances come only from RSChart.constructor().
	 */
	public static class Constr
	{
		/**
		 * Index of the next field to be started; after a field is started or skipped it points one
		 * past it, so next - 1 names the field whose value is still pending.
		 */
		private int next = 0;
		/**
		 * Set once done succeeds; dispose refuses to build before that, and done refuses to run a
		 * second time.
		 */
		private boolean isDone = false;
		/**
		 * Sub-constructor of the field currently being filled; it is set back to null once its
		 * value is taken, so at most one of these is non-null at any moment.
		 */
		private SimpleConstr titleConstrOrNull = null;
		private SimpleConstr widthConstrOrNull = null;
		private SimpleConstr heightConstrOrNull = null;
		private RSChartType.Constr typeConstrOrNull = null;
		private IterRef.Constr baseRefConstrOrNull = null;
		private RSChartSerieArray.Constr seriesConstrOrNull = null;
		private RSChartLabels.Constr xLabelsConstrOrNull = null;
		private RSChartTitle.Constr extendedTitleConstrOrNull = null;
		private RSChartBackground.Constr backgroundConstrOrNull = null;
		private RSChartLegend.Constr legendConstrOrNull = null;
		private RSChartAxes.Constr axesConstrOrNull = null;
		private Length.Constr widthLengthConstrOrNull = null;
		private Length.Constr heightLengthConstrOrNull = null;
		private RSValueRange.Constr valueRangeConstrOrNull = null;
		private SimpleConstr labelsVisibleConstrOrNull = null;
		private RSHAlign.Constr hAlignConstrOrNull = null;
		private Length.Constr indentLengthConstrOrNull = null;

		/**
		 * Collected field values; fields 7 to 16 receive either the built value or the DEFAULT_*
		 * constant written by skipNextDefField.
		 */
		private String titleVal;
		private int widthVal;
		private int heightVal;
		private RSChartType typeVal;
		private IterRef baseRefVal;
		private RSChartSerieArray seriesVal;
		private RSChartLabels xLabelsVal;
		private RSChartTitle extendedTitleVal;
		private RSChartBackground backgroundVal;
		private RSChartLegend legendVal;
		private RSChartAxes axesVal;
		private Length widthLengthVal;
		private Length heightLengthVal;
		private RSValueRange valueRangeVal;
		private boolean labelsVisibleVal;
		private RSHAlign hAlignVal;
		private Length indentLengthVal;

		/**
		 * Private so builders are obtained only through RSChart.constructor().
		 */
		private Constr()
		{
		}

		/**
		 * Each call wraps the same builder state in a new StructConstr, so every view returned
		 * shares next, isDone and the collected values.
		 */
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				// Turns the sub-constructor of the field started last (index next - 1) into its
				// value. Fields 0 to 6 cannot be skipped, because skipNextDefField has no case for
				// them, so they are passed to errN before dispose. Fields 7 to 16 may have been
				// defaulted, leaving the sub-constructor null, and then nothing is read so the
				// default value stays. Case -1 covers the very first call, when no field has
				// started yet.
				private void disposePrevious()
				{
					switch (next - 1)
					{
						case -1:
							break;
						case 0:
							SchemaException.errN(titleConstrOrNull);
							// Simple fields come back as a generic value and are converted here
							// with asString, asInt or asBool to match the field's Java type.
							titleVal = titleConstrOrNull.dispose().asString();
							titleConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(widthConstrOrNull);
							widthVal = widthConstrOrNull.dispose().asInt();
							widthConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(heightConstrOrNull);
							heightVal = heightConstrOrNull.dispose().asInt();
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
							if (extendedTitleConstrOrNull != null)
							{
								extendedTitleVal = extendedTitleConstrOrNull.dispose();
								extendedTitleConstrOrNull = null;
							}
							break;
						case 8:
							if (backgroundConstrOrNull != null)
							{
								backgroundVal = backgroundConstrOrNull.dispose();
								backgroundConstrOrNull = null;
							}
							break;
						case 9:
							if (legendConstrOrNull != null)
							{
								legendVal = legendConstrOrNull.dispose();
								legendConstrOrNull = null;
							}
							break;
						case 10:
							if (axesConstrOrNull != null)
							{
								axesVal = axesConstrOrNull.dispose();
								axesConstrOrNull = null;
							}
							break;
						case 11:
							if (widthLengthConstrOrNull != null)
							{
								widthLengthVal = widthLengthConstrOrNull.dispose();
								widthLengthConstrOrNull = null;
							}
							break;
						case 12:
							if (heightLengthConstrOrNull != null)
							{
								heightLengthVal = heightLengthConstrOrNull.dispose();
								heightLengthConstrOrNull = null;
							}
							break;
						case 13:
							if (valueRangeConstrOrNull != null)
							{
								valueRangeVal = valueRangeConstrOrNull.dispose();
								valueRangeConstrOrNull = null;
							}
							break;
						case 14:
							if (labelsVisibleConstrOrNull != null)
							{
								labelsVisibleVal = labelsVisibleConstrOrNull.dispose().asBool();
								labelsVisibleConstrOrNull = null;
							}
							break;
						case 15:
							if (hAlignConstrOrNull != null)
							{
								hAlignVal = hAlignConstrOrNull.dispose();
								hAlignConstrOrNull = null;
							}
							break;
						case 16:
							if (indentLengthConstrOrNull != null)
							{
								indentLengthVal = indentLengthConstrOrNull.dispose();
								indentLengthConstrOrNull = null;
							}
							break;
						default:
							// Reached when next has moved past 17, which happens after a failed
							// attempt to start an 18th field, so every later call on this builder
							// keeps failing.
							throw SchemaException.err();
					}
				}

				// Finishes the previous field, then starts field number next and increments it.
				// Example: on the first call next is 0, disposePrevious does nothing, a
				// SimpleConstr for the title is returned and next becomes 1. On the second call
				// the title string is collected and the width constructor is returned. Requesting
				// an 18th field throws.
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch (next++)
					{
						case 0:
							titleConstrOrNull = SimpleConstr.create();
							return titleConstrOrNull;
						case 1:
							widthConstrOrNull = SimpleConstr.create();
							return widthConstrOrNull;
						case 2:
							heightConstrOrNull = SimpleConstr.create();
							return heightConstrOrNull;
						case 3:
							// Composite fields return the untyped view of their typed constructor,
							// while the typed reference is kept so disposePrevious can get a typed
							// value back from it.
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
							extendedTitleConstrOrNull = RSChartTitle.constructor();
							return extendedTitleConstrOrNull.asUntyped();
						case 8:
							backgroundConstrOrNull = RSChartBackground.constructor();
							return backgroundConstrOrNull.asUntyped();
						case 9:
							legendConstrOrNull = RSChartLegend.constructor();
							return legendConstrOrNull.asUntyped();
						case 10:
							axesConstrOrNull = RSChartAxes.constructor();
							return axesConstrOrNull.asUntyped();
						case 11:
							widthLengthConstrOrNull = Length.constructor();
							return widthLengthConstrOrNull.asUntyped();
						case 12:
							heightLengthConstrOrNull = Length.constructor();
							return heightLengthConstrOrNull.asUntyped();
						case 13:
							valueRangeConstrOrNull = RSValueRange.constructor();
							return valueRangeConstrOrNull.asUntyped();
						case 14:
							labelsVisibleConstrOrNull = SimpleConstr.create();
							return labelsVisibleConstrOrNull;
						case 15:
							hAlignConstrOrNull = RSHAlign.constructor();
							return hAlignConstrOrNull.asUntyped();
						case 16:
							indentLengthConstrOrNull = Length.constructor();
							return indentLengthConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}

				// No field of this struct is listed here, so every call disposes the previous
				// field, advances next and then throws. Fields 7 to 16 are skipped with
				// skipNextDefField instead.
				public void skipNextOptField()
				{
					disposePrevious();
					switch (next++)
					{
						default:
							throw SchemaException.err();
					}
				}

				// Fills field number next with its DEFAULT_* constant instead of building it, and
				// advances next. The matching sub-constructor stays null, which is why
				// disposePrevious checks for null in cases 7 to 16. Example: with next at 7,
				// xLabels (field 6) is collected, extendedTitleVal becomes
				// DEFAULT_EXTENDEDTITLE_VALUE and next becomes 8. Indices 0 to 6 have no default
				// and throw.
				public void skipNextDefField()
				{
					disposePrevious();
					switch (next++)
					{
						case 7:
							extendedTitleVal = DEFAULT_EXTENDEDTITLE_VALUE;
							break;
						case 8:
							backgroundVal = DEFAULT_BACKGROUND_VALUE;
							break;
						case 9:
							legendVal = DEFAULT_LEGEND_VALUE;
							break;
						case 10:
							axesVal = DEFAULT_AXES_VALUE;
							break;
						case 11:
							widthLengthVal = DEFAULT_WIDTHLENGTH_VALUE;
							break;
						case 12:
							heightLengthVal = DEFAULT_HEIGHTLENGTH_VALUE;
							break;
						case 13:
							valueRangeVal = DEFAULT_VALUERANGE_VALUE;
							break;
						case 14:
							labelsVisibleVal = DEFAULT_LABELSVISIBLE_VALUE;
							break;
						case 15:
							hAlignVal = DEFAULT_HALIGN_VALUE;
							break;
						case 16:
							indentLengthVal = DEFAULT_INDENTLENGTH_VALUE;
							break;
						default:
							throw SchemaException.err();
					}
				}

				// Valid only once, and only after all 17 fields were started or skipped (next ==
				// 17). It then collects field 16, which no later nextFieldConstr call would
				// dispose.
				public void done()
				{
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 17);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Builds the chart through create, so the non-null checks run on the collected values.
		 * Calling it before done throws, and each call builds a new RSChart from the same
		 * collected values.
		 */
		public RSChart dispose()
		{
			SchemaException.ensure(isDone);
			return create(titleVal, widthVal, heightVal, typeVal, baseRefVal, seriesVal, xLabelsVal, extendedTitleVal, backgroundVal, legendVal, axesVal, widthLengthVal, heightLengthVal, valueRangeVal, labelsVisibleVal, hAlignVal, indentLengthVal);
		}
	}

	/**
	 * Returns a fresh builder; done can succeed only once per Constr, so each builder yields one
	 * completed field sequence.
	 */
	public static final Constr constructor()
	{
		return new Constr();
	}

	/**
	 * Lazily computed hashCode cache, where 0 means not computed yet.
	 */
	private int hash = 0;
	/**
	 * Fields are final and set only by the private constructor, so an instance never changes after
	 * creation; only hash is filled in later.
	 */
	private final String title;
	private final int width;
	private final int height;
	private final RSChartType type;
	private final IterRef baseRef;
	private final RSChartSerieArray series;
	private final RSChartLabels xLabels;
	private final RSChartTitle extendedTitle;
	private final RSChartBackground background;
	private final RSChartLegend legend;
	private final RSChartAxes axes;
	/**
	 * These Length fields are stored and compared independently of the int width and height, so
	 * the two pairs can hold unrelated values.
	 */
	private final Length widthLength;
	private final Length heightLength;
	private final RSValueRange valueRange;
	private final boolean labelsVisible;
	private final RSHAlign hAlign;
	private final Length indentLength;

	/**
	 * Private and unchecked; create and the setters perform the non-null checks before calling it.
	 */
	private RSChart(String title, int width, int height, RSChartType type, IterRef baseRef, RSChartSerieArray series, RSChartLabels xLabels, RSChartTitle extendedTitle, RSChartBackground background, RSChartLegend legend, RSChartAxes axes, Length widthLength, Length heightLength, RSValueRange valueRange, boolean labelsVisible, RSHAlign hAlign, Length indentLength)
	{
		this.title = title;
		this.width = width;
		this.height = height;
		this.type = type;
		this.baseRef = baseRef;
		this.series = series;
		this.xLabels = xLabels;
		this.extendedTitle = extendedTitle;
		this.background = background;
		this.legend = legend;
		this.axes = axes;
		this.widthLength = widthLength;
		this.heightLength = heightLength;
		this.valueRange = valueRange;
		this.labelsVisible = labelsVisible;
		this.hAlign = hAlign;
		this.indentLength = indentLength;
	}

	public String getTitle()
	{
		return title;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public RSChartType getType()
	{
		return type;
	}

	public IterRef getBaseRef()
	{
		return baseRef;
	}

	public RSChartSerieArray getSeries()
	{
		return series;
	}

	public RSChartLabels getXLabels()
	{
		return xLabels;
	}

	public RSChartTitle getExtendedTitle()
	{
		return extendedTitle;
	}

	public RSChartBackground getBackground()
	{
		return background;
	}

	public RSChartLegend getLegend()
	{
		return legend;
	}

	public RSChartAxes getAxes()
	{
		return axes;
	}

	public Length getWidthLength()
	{
		return widthLength;
	}

	public Length getHeightLength()
	{
		return heightLength;
	}

	public RSValueRange getValueRange()
	{
		return valueRange;
	}

	public boolean getLabelsVisible()
	{
		return labelsVisible;
	}

	public RSHAlign getHAlign()
	{
		return hAlign;
	}

	public Length getIndentLength()
	{
		return indentLength;
	}

	/**
	 * Each setter checks its argument as create does and returns a new RSChart with only that
	 * field replaced. This instance is left unchanged, and the copy starts with hash 0 so it
	 * computes its own hash.
	 */
	public RSChart setTitle(String title)
	{
		SchemaException.ensure(title != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	/**
	 * Any int is accepted here, including zero and negative values.
	 */
	public RSChart setWidth(int width)
	{
		SchemaException.ensure(true);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setHeight(int height)
	{
		SchemaException.ensure(true);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setType(RSChartType type)
	{
		SchemaException.ensure(type != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setBaseRef(IterRef baseRef)
	{
		SchemaException.ensure(baseRef != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setSeries(RSChartSerieArray series)
	{
		SchemaException.ensure(series != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setXLabels(RSChartLabels xLabels)
	{
		SchemaException.ensure(xLabels != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setExtendedTitle(RSChartTitle extendedTitle)
	{
		SchemaException.ensure(extendedTitle != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setBackground(RSChartBackground background)
	{
		SchemaException.ensure(background != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setLegend(RSChartLegend legend)
	{
		SchemaException.ensure(legend != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setAxes(RSChartAxes axes)
	{
		SchemaException.ensure(axes != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setWidthLength(Length widthLength)
	{
		SchemaException.ensure(widthLength != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setHeightLength(Length heightLength)
	{
		SchemaException.ensure(heightLength != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setValueRange(RSValueRange valueRange)
	{
		SchemaException.ensure(valueRange != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	/**
	 * A primitive boolean cannot be null, so this setter has no argument check.
	 */
	public RSChart setLabelsVisible(boolean labelsVisible)
	{
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setHAlign(RSHAlign hAlign)
	{
		SchemaException.ensure(hAlign != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	public RSChart setIndentLength(Length indentLength)
	{
		SchemaException.ensure(indentLength != null);
		return new RSChart(title, width, height, type, baseRef, series, xLabels, extendedTitle, background, legend, axes, widthLength, heightLength, valueRange, labelsVisible, hAlign, indentLength);
	}

	/**
	 * Delegates to eq after the type test; a null obj fails instanceof and gives false.
	 */
	public boolean equals(Object obj)
	{
		return (obj instanceof RSChart) && eq((RSChart)obj);
	}

	/**
	 * Compares field by field in declaration order and stops at the first mismatch. The identity
	 * shortcut avoids walking all seventeen fields when both references are the same object.
	 */
	public boolean eq(RSChart obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		return eqTitle(this, obj) && eqWidth(this, obj) && eqHeight(this, obj) && eqType(this, obj) && eqBaseRef(this, obj) && eqSeries(this, obj) && eqXLabels(this, obj) && eqExtendedTitle(this, obj) && eqBackground(this, obj) && eqLegend(this, obj) && eqAxes(this, obj) && eqWidthLength(this, obj) && eqHeightLength(this, obj) && eqValueRange(this, obj) && eqLabelsVisible(this, obj) && eqHAlign(this, obj) && eqIndentLength(this, obj);
	}

	/**
	 * Each eq helper treats two nulls as equal and a single null as unequal. Object fields are
	 * then compared with equals (title) or the field type's own eq method, and primitive fields
	 * use ==.
	 */
	private static boolean eqTitle(RSChart o1, RSChart o2)
	{
		final String f1 = o1.getTitle();
		final String f2 = o2.getTitle();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}

	private static boolean eqWidth(RSChart o1, RSChart o2)
	{
		final int f1 = o1.getWidth();
		final int f2 = o2.getWidth();
		return (f1 == f2);
	}

	private static boolean eqHeight(RSChart o1, RSChart o2)
	{
		final int f1 = o1.getHeight();
		final int f2 = o2.getHeight();
		return (f1 == f2);
	}

	private static boolean eqType(RSChart o1, RSChart o2)
	{
		final RSChartType f1 = o1.getType();
		final RSChartType f2 = o2.getType();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqBaseRef(RSChart o1, RSChart o2)
	{
		final IterRef f1 = o1.getBaseRef();
		final IterRef f2 = o2.getBaseRef();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqSeries(RSChart o1, RSChart o2)
	{
		final RSChartSerieArray f1 = o1.getSeries();
		final RSChartSerieArray f2 = o2.getSeries();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqXLabels(RSChart o1, RSChart o2)
	{
		final RSChartLabels f1 = o1.getXLabels();
		final RSChartLabels f2 = o2.getXLabels();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqExtendedTitle(RSChart o1, RSChart o2)
	{
		final RSChartTitle f1 = o1.getExtendedTitle();
		final RSChartTitle f2 = o2.getExtendedTitle();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqBackground(RSChart o1, RSChart o2)
	{
		final RSChartBackground f1 = o1.getBackground();
		final RSChartBackground f2 = o2.getBackground();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqLegend(RSChart o1, RSChart o2)
	{
		final RSChartLegend f1 = o1.getLegend();
		final RSChartLegend f2 = o2.getLegend();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqAxes(RSChart o1, RSChart o2)
	{
		final RSChartAxes f1 = o1.getAxes();
		final RSChartAxes f2 = o2.getAxes();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqWidthLength(RSChart o1, RSChart o2)
	{
		final Length f1 = o1.getWidthLength();
		final Length f2 = o2.getWidthLength();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqHeightLength(RSChart o1, RSChart o2)
	{
		final Length f1 = o1.getHeightLength();
		final Length f2 = o2.getHeightLength();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqValueRange(RSChart o1, RSChart o2)
	{
		final RSValueRange f1 = o1.getValueRange();
		final RSValueRange f2 = o2.getValueRange();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqLabelsVisible(RSChart o1, RSChart o2)
	{
		final boolean f1 = o1.getLabelsVisible();
		final boolean f2 = o2.getLabelsVisible();
		return (f1 == f2);
	}

	private static boolean eqHAlign(RSChart o1, RSChart o2)
	{
		final RSHAlign f1 = o1.getHAlign();
		final RSHAlign f2 = o2.getHAlign();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqIndentLength(RSChart o1, RSChart o2)
	{
		final Length f1 = o1.getIndentLength();
		final Length f2 = o2.getIndentLength();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	/**
	 * Lists every field in declaration order as name=value, joined by ", " inside braces, using
	 * each field's own toString. For example, title "Sales" and width 400 start the text as
	 * {title=Sales, width=400, ...
	 */
	public String toString()
	{
		final StringBuffer out= new StringBuffer();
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
		out.append("extendedTitle=");
		out.append(getExtendedTitle());
		out.append(", ");
		out.append("background=");
		out.append(getBackground());
		out.append(", ");
		out.append("legend=");
		out.append(getLegend());
		out.append(", ");
		out.append("axes=");
		out.append(getAxes());
		out.append(", ");
		out.append("widthLength=");
		out.append(getWidthLength());
		out.append(", ");
		out.append("heightLength=");
		out.append(getHeightLength());
		out.append(", ");
		out.append("valueRange=");
		out.append(getValueRange());
		out.append(", ");
		out.append("labelsVisible=");
		out.append(getLabelsVisible());
		out.append(", ");
		out.append("hAlign=");
		out.append(getHAlign());
		out.append(", ");
		out.append("indentLength=");
		out.append(getIndentLength());
		out.append("}");
		return out.toString();
	}

	/**
	 * Each field's hash is offset by its own constant before being XORed into h, so the same value
	 * in two different fields contributes differently. Field hashCode methods are called directly,
	 * which relies on create and the setters keeping every object field non-null.
	 */
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= title.hashCode() - 1594921208;
			h ^= width - 1592165770;
			h ^= height + 1749473911;
			h ^= type.hashCode() - 605623158;
			h ^= baseRef.hashCode() + 1558666418;
			h ^= series.hashCode() + 2064664519;
			h ^= xLabels.hashCode() - 1008995513;
			h ^= extendedTitle.hashCode() - 1265255089;
			h ^= background.hashCode() + 868316798;
			h ^= legend.hashCode() + 1863929181;
			h ^= axes.hashCode() - 606190475;
			h ^= widthLength.hashCode() + 1277718780;
			h ^= heightLength.hashCode() - 927724483;
			h ^= valueRange.hashCode() - 63694948;
			// A boolean has no hashCode call here, so true and false each map to a fixed constant.
			h ^= labelsVisible ? -276260829 : 276260828;
			h ^= hAlign.hashCode() + 1716318413;
			h ^= indentLength.hashCode() - 1916865534;
			// A stored 0 would read as not computed and trigger a recomputation on every call, so
			// TYPE_HASH is stored in its place.
			hash = (h != 0) ? h : TYPE_HASH;
		}
		return hash;
	}

	// Default vrednosti
	private static final RSChartTitle DEFAULT_EXTENDEDTITLE_VALUE = RSChartTitle.create(true, "#000000");
	/**
	 * These constants serve two purposes: skipNextDefField uses them to fill skipped fields 7 to
	 * 16, and isDefault uses them to report which fields still equal their default. Changing one
	 * therefore changes both behaviours at once.
	 */
	private static final RSChartBackground DEFAULT_BACKGROUND_VALUE = RSChartBackground.createColor("#FFFFFF");
	private static final RSChartLegend DEFAULT_LEGEND_VALUE = RSChartLegend.create(true, RSChartLegendPos.createRight());
	private static final RSChartAxes DEFAULT_AXES_VALUE = RSChartAxes.create(true, RSChartAxisLabel.createDefault(), RSChartAxisLabel.createDefault(), "#000000");
	/**
	 * widthLength and heightLength use the same default arguments but come from separate create
	 * calls. isDefault compares them with eq, not by reference.
	 */
	private static final Length DEFAULT_WIDTHLENGTH_VALUE = Length.create(-1.0, "cm");
	private static final Length DEFAULT_HEIGHTLENGTH_VALUE = Length.create(-1.0, "cm");
	private static final RSValueRange DEFAULT_VALUERANGE_VALUE = RSValueRange.createAuto();
	private static final boolean DEFAULT_LABELSVISIBLE_VALUE = false;
	private static final RSHAlign DEFAULT_HALIGN_VALUE = RSHAlign.createLeft();
	private static final Length DEFAULT_INDENTLENGTH_VALUE = Length.create(0.0, "lpx");

	/**
	 * Tells the schema runtime to traverse this value as a struct through schemaStructTrav, not as
	 * a simple value.
	 */
	public boolean schemaIsStruct()
	{
		return true;
	}

	/**
	 * Each call returns a new traverser that reads the current fields through the getters. Field
	 * indices 0 to 16 follow the same order that Constr uses to build the value.
	 */
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{
			// String and primitive fields are wrapped in a small SchemaTraverser that reports
			// itself as simple and yields a SimpleVal. Composite fields are returned directly as
			// their own traversers, and an index outside 0 to 16 throws.
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				switch (fieldIndex)
				{
					case 0:
						return new SchemaTraverser()
						{
							public SimpleVal schemaSimpleTrav()
							{
								return SimpleVal.createString(getTitle());
							}

							public boolean schemaIsSimple()
							{
								return true;
							}
						};
					case 1:
						return new SchemaTraverser()
						{
							public SimpleVal schemaSimpleTrav()
							{
								return SimpleVal.createInt(getWidth());
							}

							public boolean schemaIsSimple()
							{
								return true;
							}
						};
					case 2:
						return new SchemaTraverser()
						{
							public SimpleVal schemaSimpleTrav()
							{
								return SimpleVal.createInt(getHeight());
							}

							public boolean schemaIsSimple()
							{
								return true;
							}
						};
					case 3:
						return getType();
					case 4:
						return getBaseRef();
					case 5:
						return getSeries();
					case 6:
						return getXLabels();
					case 7:
						return getExtendedTitle();
					case 8:
						return getBackground();
					case 9:
						return getLegend();
					case 10:
						return getAxes();
					case 11:
						return getWidthLength();
					case 12:
						return getHeightLength();
					case 13:
						return getValueRange();
					case 14:
						return new SchemaTraverser()
						{
							public SimpleVal schemaSimpleTrav()
							{
								return SimpleVal.createBool(getLabelsVisible());
							}

							public boolean schemaIsSimple()
							{
								return true;
							}
						};
					case 15:
						return getHAlign();
					case 16:
						return getIndentLength();
					default:
						throw SchemaException.err();
				}
			}

			// Only fields 7 to 16 have defaults; indices 0 to 6 and any out-of-range index report
			// false instead of throwing. Object fields are compared with the default's eq after
			// null checks on both sides, and labelsVisible is compared with ==.
			public boolean isDefault(int fieldIndex)
			{
				switch (fieldIndex)
				{
					case 7:
						return (DEFAULT_EXTENDEDTITLE_VALUE == null) ? (getExtendedTitle() == null) : (getExtendedTitle() != null && DEFAULT_EXTENDEDTITLE_VALUE.eq(getExtendedTitle()));
					case 8:
						return (DEFAULT_BACKGROUND_VALUE == null) ? (getBackground() == null) : (getBackground() != null && DEFAULT_BACKGROUND_VALUE.eq(getBackground()));
					case 9:
						return (DEFAULT_LEGEND_VALUE == null) ? (getLegend() == null) : (getLegend() != null && DEFAULT_LEGEND_VALUE.eq(getLegend()));
					case 10:
						return (DEFAULT_AXES_VALUE == null) ? (getAxes() == null) : (getAxes() != null && DEFAULT_AXES_VALUE.eq(getAxes()));
					case 11:
						return (DEFAULT_WIDTHLENGTH_VALUE == null) ? (getWidthLength() == null) : (getWidthLength() != null && DEFAULT_WIDTHLENGTH_VALUE.eq(getWidthLength()));
					case 12:
						return (DEFAULT_HEIGHTLENGTH_VALUE == null) ? (getHeightLength() == null) : (getHeightLength() != null && DEFAULT_HEIGHTLENGTH_VALUE.eq(getHeightLength()));
					case 13:
						return (DEFAULT_VALUERANGE_VALUE == null) ? (getValueRange() == null) : (getValueRange() != null && DEFAULT_VALUERANGE_VALUE.eq(getValueRange()));
					case 14:
						return (DEFAULT_LABELSVISIBLE_VALUE == getLabelsVisible());
					case 15:
						return (DEFAULT_HALIGN_VALUE == null) ? (getHAlign() == null) : (getHAlign() != null && DEFAULT_HALIGN_VALUE.eq(getHAlign()));
					case 16:
						return (DEFAULT_INDENTLENGTH_VALUE == null) ? (getIndentLength() == null) : (getIndentLength() != null && DEFAULT_INDENTLENGTH_VALUE.eq(getIndentLength()));
					default:
						return false;
				}
			}
		};
	}
}
