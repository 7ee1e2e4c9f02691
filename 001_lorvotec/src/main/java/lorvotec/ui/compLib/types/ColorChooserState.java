/*
 * Immutable value holding a colour chooser's content, base colours, default colour, size, per-row
 * and per-column colour counts, labels, selection and look settings. Instances come only from
 * create or the set methods. Each of these checks its reference arguments against null through
 * SchemaException.ensure, then builds a fresh object through the private constructor and leaves
 * the receiver unchanged. Equality walks the fields in declaration order through one static helper
 * per field: nested values are compared with their eq methods and the two counts by value. The
 * hash is mixed from all nine fields on first request and cached in the one mutable field.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColorChooserState implements ImmObject
{
	/**
	 * Seed for the hash mix, and the value stored instead when the mix happens to come out as 0.
	 */
	private static final int TYPE_HASH = -16753927;
	
	/**
	 * Cached hash where 0 means not yet computed. hashCode never stores 0, so after the first call
	 * later calls skip the mixing. Two threads racing on the first call both compute and store the
	 * same value.
	 */
	private int hash = 0;
	
	private final ColorChooserContent content;
	private final RGBColors baseColors;
	private final RGBColorOption defaultColor;
	private final Size size;
	private final int numColorsInRow;
	private final int numColorsInColumn;
	private final CCLabels labels;
	private final CCSelection selection;
	private final CCLookSettings lookSettings;
	
	/**
	 * Performs no checks of its own; only create and the set methods call it, and they run their
	 * null checks first.
	 */
	private ColorChooserState
		(ColorChooserContent content, RGBColors baseColors, RGBColorOption defaultColor, Size size, int numColorsInRow, int numColorsInColumn,
			CCLabels labels, CCSelection selection, CCLookSettings lookSettings)
	{
		this.content = content;
		this.baseColors = baseColors;
		this.defaultColor = defaultColor;
		this.size = size;
		this.numColorsInRow = numColorsInRow;
		this.numColorsInColumn = numColorsInColumn;
		this.labels = labels;
		this.selection = selection;
		this.lookSettings = lookSettings;
	}
	
	/**
	 * A null reference argument makes ensure fail before any object is built. The two counts are
	 * passed through as given, so zero or negative values are kept.
	 */
	public static ColorChooserState create
		(ColorChooserContent content, RGBColors baseColors, RGBColorOption defaultColor, Size size, int numColorsInRow, int numColorsInColumn,
			CCLabels labels, CCSelection selection, CCLookSettings lookSettings)
	{
		SchemaException.ensure(content != null);
		SchemaException.ensure(baseColors != null);
		SchemaException.ensure(defaultColor != null);
		SchemaException.ensure(size != null);
		
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		
		SchemaException.ensure(labels != null);
		SchemaException.ensure(selection != null);
		SchemaException.ensure(lookSettings != null);
		
		return new ColorChooserState(content, baseColors, defaultColor, size, numColorsInRow, numColorsInColumn, labels, selection, lookSettings);
	}
	
	public ColorChooserContent getContent()
	{
		return content;
	}
	
	public RGBColors getBaseColors()
	{
		return baseColors;
	}
	
	public RGBColorOption getDefaultColor()
	{
		return defaultColor;
	}
	
	public Size getSize()
	{
		return size;
	}
	
	public int getNumColorsInRow()
	{
		return numColorsInRow;
	}
	
	public int getNumColorsInColumn()
	{
		return numColorsInColumn;
	}
	
	public CCLabels getLabels()
	{
		return labels;
	}
	
	public CCSelection getSelection()
	{
		return selection;
	}
	
	public CCLookSettings getLookSettings()
	{
		return lookSettings;
	}
	
	/**
	 * Copies the other eight fields into a new instance and leaves this one as it was. A call like
	 * s.setContent(c) whose result is dropped has no effect on s.
	 */
	public ColorChooserState setContent(ColorChooserContent content)
	{
		SchemaException.ensure(content != null);
		return new ColorChooserState(content, baseColors, defaultColor, size, numColorsInRow, numColorsInColumn, labels, selection, lookSettings);
	}
	
	public ColorChooserState setBaseColors(RGBColors baseColors)
	{
		SchemaException.ensure(baseColors != null);
		return new ColorChooserState(content, baseColors, defaultColor, size, numColorsInRow, numColorsInColumn, labels, selection, lookSettings);
	}
	
	public ColorChooserState setDefaultColor(RGBColorOption defaultColor)
	{
		SchemaException.ensure(defaultColor != null);
		return new ColorChooserState(content, baseColors, defaultColor, size, numColorsInRow, numColorsInColumn, labels, selection, lookSettings);
	}
	
	public ColorChooserState setSize(Size size)
	{
		SchemaException.ensure(size != null);
		return new ColorChooserState(content, baseColors, defaultColor, size, numColorsInRow, numColorsInColumn, labels, selection, lookSettings);
	}
	
	/**
	 * Any int is kept, including zero or negatives; only the row count differs from this instance.
	 */
	public ColorChooserState setNumColorsInRow(int numColorsInRow)
	{
		SchemaException.ensure(true);
		return new ColorChooserState(content, baseColors, defaultColor, size, numColorsInRow, numColorsInColumn, labels, selection, lookSettings);
	}
	
	public ColorChooserState setNumColorsInColumn(int numColorsInColumn)
	{
		SchemaException.ensure(true);
		return new ColorChooserState(content, baseColors, defaultColor, size, numColorsInRow, numColorsInColumn, labels, selection, lookSettings);
	}
	
	public ColorChooserState setLabels(CCLabels labels)
	{
		SchemaException.ensure(labels != null);
		return new ColorChooserState(content, baseColors, defaultColor, size, numColorsInRow, numColorsInColumn, labels, selection, lookSettings);
	}
	
	public ColorChooserState setSelection(CCSelection selection)
	{
		SchemaException.ensure(selection != null);
		return new ColorChooserState(content, baseColors, defaultColor, size, numColorsInRow, numColorsInColumn, labels, selection, lookSettings);
	}
	
	public ColorChooserState setLookSettings(CCLookSettings lookSettings)
	{
		SchemaException.ensure(lookSettings != null);
		return new ColorChooserState(content, baseColors, defaultColor, size, numColorsInRow, numColorsInColumn, labels, selection, lookSettings);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ColorChooserState && eq((ColorChooserState)obj);
	}
	
	/**
	 * Returns false for null and true at once for the same reference. Otherwise the && chain stops
	 * at the first field that differs, so later fields are not compared.
	 */
	public boolean eq(ColorChooserState obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		if (this == obj)
		{
			return true;
		}
		
		return eqContent(this, obj) && eqBaseColors(this, obj) && eqDefaultColor(this, obj) && eqSize(this, obj) &&
			eqNumColorsInRow(this, obj) && eqNumColorsInColumn(this, obj) && eqLabels(this, obj) && eqSelection(this, obj) &&
			eqLookSettings(this, obj);
	}
	
	private static boolean eqContent(ColorChooserState o1, ColorChooserState o2)
	{
		ColorChooserContent f1 = o1.getContent();
		ColorChooserContent f2 = o2.getContent();
		// Instances from this class never hold null here because every entry point rejects it. The
		// null branch still makes the helper give an answer for both-null and one-null pairs.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqBaseColors(ColorChooserState o1, ColorChooserState o2)
	{
		RGBColors f1 = o1.getBaseColors();
		RGBColors f2 = o2.getBaseColors();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqDefaultColor(ColorChooserState o1, ColorChooserState o2)
	{
		RGBColorOption f1 = o1.getDefaultColor();
		RGBColorOption f2 = o2.getDefaultColor();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqSize(ColorChooserState o1, ColorChooserState o2)
	{
		Size f1 = o1.getSize();
		Size f2 = o2.getSize();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqNumColorsInRow(ColorChooserState o1, ColorChooserState o2)
	{
		int f1 = o1.getNumColorsInRow();
		int f2 = o2.getNumColorsInRow();
		// Counts are primitives, so they are compared by value with no eq call.
		return f1 == f2;
	}
	
	private static boolean eqNumColorsInColumn(ColorChooserState o1, ColorChooserState o2)
	{
		int f1 = o1.getNumColorsInColumn();
		int f2 = o2.getNumColorsInColumn();
		return f1 == f2;
	}
	
	private static boolean eqLabels(ColorChooserState o1, ColorChooserState o2)
	{
		CCLabels f1 = o1.getLabels();
		CCLabels f2 = o2.getLabels();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqSelection(ColorChooserState o1, ColorChooserState o2)
	{
		CCSelection f1 = o1.getSelection();
		CCSelection f2 = o2.getSelection();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqLookSettings(ColorChooserState o1, ColorChooserState o2)
	{
		CCLookSettings f1 = o1.getLookSettings();
		CCLookSettings f2 = o2.getLookSettings();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	@Override
	public String toString()
	{
		// Produces text such as {content=..., baseColors=..., ..., lookSettings=...}, with each
		// part rendered by its own toString and the counts as decimal numbers.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("content");
		out.append("=");
		out.append(getContent());
		out.append(", ");
		out.append("baseColors");
		out.append("=");
		out.append(getBaseColors());
		out.append(", ");
		out.append("defaultColor");
		out.append("=");
		out.append(getDefaultColor());
		out.append(", ");
		out.append("size");
		out.append("=");
		out.append(getSize());
		out.append(", ");
		out.append("numColorsInRow");
		out.append("=");
		out.append(getNumColorsInRow());
		out.append(", ");
		out.append("numColorsInColumn");
		out.append("=");
		out.append(getNumColorsInColumn());
		out.append(", ");
		out.append("labels");
		out.append("=");
		out.append(getLabels());
		out.append(", ");
		out.append("selection");
		out.append("=");
		out.append(getSelection());
		out.append(", ");
		out.append("lookSettings");
		out.append("=");
		out.append(getLookSettings());
		out.append("}");
		return out.toString();
	}
	
	@Override
	public int hashCode()
	{
		// Recomputes only while the cache still holds 0, which after the first call never happens.
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// Each field's hash is shifted by its own constant before the XOR. Without the shifts,
			// equal terms would cancel: with a plain XOR of the counts, row 4 and column 4 would
			// give 4 ^ 4 = 0.
			h ^= content.hashCode() - 1452141271;
			h ^= baseColors.hashCode() + 919908593;
			h ^= defaultColor.hashCode() + 890713842;
			h ^= size.hashCode() - 605668015;
			// The counts enter as their raw int values rather than through hashCode.
			h ^= numColorsInRow - 1004944177;
			h ^= numColorsInColumn + 1495394369;
			h ^= labels.hashCode() + 1860086095;
			h ^= selection.hashCode() - 952244676;
			h ^= lookSettings.hashCode() + 1766909234;
			// Swapping a 0 result for TYPE_HASH keeps 0 reserved as the cache's not-yet-computed
			// mark; otherwise such an object would recompute on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
}
