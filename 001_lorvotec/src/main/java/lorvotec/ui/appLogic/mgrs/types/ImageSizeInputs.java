/*
 * Immutable value holding the inputs of an image-size form. Width and height are StringInput, the
 * horizontal and vertical scales are IntInput, and there is a preserve-ratio flag. Instances come
 * only from create or the set methods. Each of those puts its object arguments through a non-null
 * check and returns a fresh instance, leaving the receiver untouched. Equality walks the fields
 * through per-field eq helpers, and hashCode folds the field hashes into a value that is cached on
 * first use.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.IntInput;
import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ImageSizeInputs implements ImmObject
{
	/**
	 * Seed for hashCode, and also the fallback stored when the folded value comes out as 0.
	 */
	private final static int TYPE_HASH = -399232795;
	/**
	 * Cached hash, where 0 means not computed yet; this is why hashCode never stores 0.
	 */
	private int hash = 0;
	private final StringInput width;
	private final StringInput height;
	private final IntInput horizontalScale;
	private final IntInput verticalScale;
	private final boolean preserveRatio;

	/**
	 * Private, so every instance passes the null checks in create or a setter first.
	 */
	private ImageSizeInputs(StringInput width,StringInput height,IntInput horizontalScale,IntInput verticalScale,boolean preserveRatio)
	{
		this.width = width;
		this.height = height;
		this.horizontalScale = horizontalScale;
		this.verticalScale = verticalScale;
		this.preserveRatio = preserveRatio;
	}

	public static ImageSizeInputs create(StringInput width,StringInput height,IntInput horizontalScale,IntInput verticalScale,boolean preserveRatio)
	{
		SchemaException.ensure((width != null));
		SchemaException.ensure((height != null));
		SchemaException.ensure((horizontalScale != null));
		SchemaException.ensure((verticalScale != null));
		SchemaException.ensure(true);
		return new ImageSizeInputs(width,height,horizontalScale,verticalScale,preserveRatio);
	}

	public StringInput getWidth()
	 {
		return width;
	}

	public StringInput getHeight()
	 {
		return height;
	}

	public IntInput getHorizontalScale()
	 {
		return horizontalScale;
	}

	public IntInput getVerticalScale()
	 {
		return verticalScale;
	}

	public boolean getPreserveRatio()
	 {
		return preserveRatio;
	}

	/**
	 * Copy-on-write: returns a new instance with only width changed, and the other fields are
	 * shared by reference with this one.
	 */
	public ImageSizeInputs setWidth(StringInput width)
	 {
		SchemaException.ensure((width != null));
		return new ImageSizeInputs(width,height,horizontalScale,verticalScale,preserveRatio);
	}

	public ImageSizeInputs setHeight(StringInput height)
	 {
		SchemaException.ensure((height != null));
		return new ImageSizeInputs(width,height,horizontalScale,verticalScale,preserveRatio);
	}

	public ImageSizeInputs setHorizontalScale(IntInput horizontalScale)
	 {
		SchemaException.ensure((horizontalScale != null));
		return new ImageSizeInputs(width,height,horizontalScale,verticalScale,preserveRatio);
	}

	public ImageSizeInputs setVerticalScale(IntInput verticalScale)
	 {
		SchemaException.ensure((verticalScale != null));
		return new ImageSizeInputs(width,height,horizontalScale,verticalScale,preserveRatio);
	}

	public ImageSizeInputs setPreserveRatio(boolean preserveRatio)
	 {
		SchemaException.ensure(true);
		return new ImageSizeInputs(width,height,horizontalScale,verticalScale,preserveRatio);
	}

	@Override
	public boolean equals(Object obj)
	{
		return ((obj instanceof ImageSizeInputs) && (this.eq(((ImageSizeInputs)obj))));
	}

	/**
	 * Returns false on null and true on the same reference. Otherwise it compares field by field
	 * and stops at the first mismatch; object fields use their own eq rather than equals.
	 */
	public boolean eq(ImageSizeInputs obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		return ((eqWidth(this,obj) && eqHeight(this,obj)) && (eqHorizontalScale(this,obj) && eqVerticalScale(this,obj))) && eqPreserveRatio(this,obj);
	}

	/**
	 * create and the setters check every object field for null before construction, so the null
	 * arms here only keep the comparison total.
	 */
	private static boolean eqWidth(ImageSizeInputs o1,ImageSizeInputs o2)
	{
		StringInput f1 = o1.getWidth();
		StringInput f2 = o2.getWidth();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqHeight(ImageSizeInputs o1,ImageSizeInputs o2)
	{
		StringInput f1 = o1.getHeight();
		StringInput f2 = o2.getHeight();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqHorizontalScale(ImageSizeInputs o1,ImageSizeInputs o2)
	{
		IntInput f1 = o1.getHorizontalScale();
		IntInput f2 = o2.getHorizontalScale();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqVerticalScale(ImageSizeInputs o1,ImageSizeInputs o2)
	{
		IntInput f1 = o1.getVerticalScale();
		IntInput f2 = o2.getVerticalScale();
		return (f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2)));
	}

	private static boolean eqPreserveRatio(ImageSizeInputs o1,ImageSizeInputs o2)
	{
		boolean f1 = o1.getPreserveRatio();
		boolean f2 = o2.getPreserveRatio();
		return (f1 == f2);
	}

	/**
	 * Produces text such as {width=..., height=..., horizontalScale=..., verticalScale=...,
	 * preserveRatio=true}, with each input rendered by its own toString.
	 */
	@Override
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("width="); out.append(getWidth()); out.append(", ");
		out.append("height="); out.append(getHeight()); out.append(", ");
		out.append("horizontalScale="); out.append(getHorizontalScale()); out.append(", ");
		out.append("verticalScale="); out.append(getVerticalScale()); out.append(", ");
		out.append("preserveRatio="); out.append(getPreserveRatio());
		out.append("}");
		return out.toString();
	}

	/**
	 * Computed lazily. Starting from TYPE_HASH, each field hash is offset by its own constant and
	 * XORed in, so the same input placed in different fields contributes differently. Fields are
	 * dereferenced without null checks, relying on the checks in create and the setters.
	 */
	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = ImageSizeInputs.TYPE_HASH;
			h = h ^(this.width.hashCode() - 1592165770);
			h = h ^(this.height.hashCode() + 1749473911);
			h = h ^(this.horizontalScale.hashCode() + 636990518);
			h = h ^(this.verticalScale.hashCode() + 207849508);
			// The flag contributes one of two fixed constants instead of a field hash.
			h = h ^(preserveRatio ? 1701993935 : -1701993936);
			// A result of 0 is replaced by TYPE_HASH so the cache at hash sticks.
			hash = (h == 0) ? ImageSizeInputs.TYPE_HASH : h;
		}
		return hash;
	}

}
