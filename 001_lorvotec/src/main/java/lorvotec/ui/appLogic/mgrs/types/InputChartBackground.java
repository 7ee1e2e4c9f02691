/*
 * Immutable settings for a chart background: a colour string, an image string, a two-colour
 * gradient, a fill kind, and a background kind picking which source applies. All five fields are
 * held at once whatever the kind, so switching kind keeps the other settings. create and each
 * setter check for null before reaching the private constructor, and the setters return a copy
 * with one field replaced. eq compares the strings with String.equals and the nested types with
 * their eq, and hashCode mixes all five fields and caches the result.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InputChartBackground implements ImmObject
{
	private final static int TYPE_HASH = 842863266;
	private int hash = 0;
	/**
	 * Compared and hashed as plain strings; no format is checked here.
	 */
	private final String color;
	private final String image;
	private final InputChartGradient gradient;
	/**
	 * Separate from kind: kindFill is the InputChartFillKind (color or more), and kind is the
	 * InputChartBackgroundKind (color, gradient or image).
	 */
	private final InputChartFillKind kindFill;
	private final InputChartBackgroundKind kind;

	/**
	 * Private, so construction always goes through the null checks.
	 */
	private InputChartBackground(String color,String image,InputChartGradient gradient,InputChartFillKind kindFill,InputChartBackgroundKind kind)
	{
		this.color = color;
		this.image = image;
		this.gradient = gradient;
		this.kindFill = kindFill;
		this.kind = kind;
	}

	public static InputChartBackground create(String color,String image,InputChartGradient gradient,InputChartFillKind kindFill,InputChartBackgroundKind kind)
	{
		SchemaException.ensure((color != null));
		SchemaException.ensure((image != null));
		SchemaException.ensure((gradient != null));
		SchemaException.ensure((kindFill != null));
		SchemaException.ensure((kind != null));
		return new InputChartBackground(color,image,gradient,kindFill,kind);
	}

	public String getColor()
	 {
		return color;
	}

	public String getImage()
	 {
		return image;
	}

	public InputChartGradient getGradient()
	 {
		return gradient;
	}

	public InputChartFillKind getKindFill()
	 {
		return kindFill;
	}

	public InputChartBackgroundKind getKind()
	 {
		return kind;
	}

	public InputChartBackground setColor(String color)
	 {
		SchemaException.ensure((color != null));
		return new InputChartBackground(color,image,gradient,kindFill,kind);
	}

	public InputChartBackground setImage(String image)
	 {
		SchemaException.ensure((image != null));
		return new InputChartBackground(color,image,gradient,kindFill,kind);
	}

	public InputChartBackground setGradient(InputChartGradient gradient)
	 {
		SchemaException.ensure((gradient != null));
		return new InputChartBackground(color,image,gradient,kindFill,kind);
	}

	public InputChartBackground setKindFill(InputChartFillKind kindFill)
	 {
		SchemaException.ensure((kindFill != null));
		return new InputChartBackground(color,image,gradient,kindFill,kind);
	}

	/**
	 * Changing only the kind keeps color, image and gradient, so switching back later finds them
	 * unchanged.
	 */
	public InputChartBackground setKind(InputChartBackgroundKind kind)
	 {
		SchemaException.ensure((kind != null));
		return new InputChartBackground(color,image,gradient,kindFill,kind);
	}

	@Override
	public boolean equals(Object obj)
	{
		return ((obj instanceof InputChartBackground) && (this.eq(((InputChartBackground)obj))));
	}

	public boolean eq(InputChartBackground obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		// Compares all five fields and stops at the first difference; the grouping only affects
		// short-circuiting.
		return ((eqColor(this,obj) && eqImage(this,obj)) && (eqGradient(this,obj) && eqKindFill(this,obj))) && eqKind(this,obj);
	}

	/**
	 * String fields use equals, so equal text in different String objects matches.
	 */
	private static boolean eqColor(InputChartBackground o1,InputChartBackground o2)
	{
		String f1 = o1.getColor();
		String f2 = o2.getColor();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2)));
	}

	private static boolean eqImage(InputChartBackground o1,InputChartBackground o2)
	{
		String f1 = o1.getImage();
		String f2 = o2.getImage();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2)));
	}

	/**
	 * Delegates to InputChartGradient.eq, which compares both colour strings in order.
	 */
	private static boolean eqGradient(InputChartBackground o1,InputChartBackground o2)
	{
		InputChartGradient f1 = o1.getGradient();
		InputChartGradient f2 = o2.getGradient();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqKindFill(InputChartBackground o1,InputChartBackground o2)
	{
		InputChartFillKind f1 = o1.getKindFill();
		InputChartFillKind f2 = o2.getKindFill();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqKind(InputChartBackground o1,InputChartBackground o2)
	{
		InputChartBackgroundKind f1 = o1.getKind();
		InputChartBackgroundKind f2 = o2.getKind();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
	}

	/**
	 * Produces text such as {color=..., image=..., gradient={color1=..., color2=...},
	 * kindFill=color, kind=image}, with nested values rendering through their own toString.
	 */
	@Override
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("color="); out.append(getColor()); out.append(", ");
		out.append("image="); out.append(getImage()); out.append(", ");
		out.append("gradient="); out.append(getGradient()); out.append(", ");
		out.append("kindFill="); out.append(getKindFill()); out.append(", ");
		out.append("kind="); out.append(getKind());
		out.append("}");
		return out.toString();
	}

	/**
	 * Lazily XORs each field hash, offset by a per-field constant, into TYPE_HASH. It calls
	 * hashCode on each field directly because none can be null.
	 */
	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = InputChartBackground.TYPE_HASH;
			// Each field has its own offset, so equal color and image strings do not cancel each
			// other in the XOR.
			h = h ^(this.color.hashCode() - 1610449901);
			h = h ^(this.image.hashCode() - 1604979189);
			h = h ^(this.gradient.hashCode() - 1409733504);
			h = h ^(this.kindFill.hashCode() - 2054885241);
			h = h ^(this.kind.hashCode() - 605906716);
			// A zero result becomes TYPE_HASH so the cached value at hash is kept.
			hash = (h == 0) ? InputChartBackground.TYPE_HASH : h;
		}
		return hash;
	}

}
