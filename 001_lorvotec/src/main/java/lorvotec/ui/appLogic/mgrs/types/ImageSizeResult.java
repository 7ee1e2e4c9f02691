/*
 * Three-way outcome of an image-size request: OK carrying an ImageScale, or CANCEL or ERROR, which
 * carry no payload. The variant int selects the case, and CANCEL and ERROR are shared singletons
 * while each createOK builds a new instance. Callers test with isOK, isCANCEL or isERROR and read
 * the payload with asOK only after isOK holds.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.logic.intf.types.ImageScale;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ImageSizeResult implements ImmObject
{
	private final static int TYPE_HASH = -149792999;
	private int hash = 0;
	private static final ImageSizeResult CONST_CANCEL = new ImageSizeResult(1);
	private static final ImageSizeResult CONST_ERROR = new ImageSizeResult(2);
	/**
	 * 0 for OK, 1 for CANCEL, 2 for ERROR; value is non-null exactly when this is 0.
	 */
	private final int variant;
	private final Object value;

	private ImageSizeResult(int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	private ImageSizeResult(int variant,Object value)
	{
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static ImageSizeResult createOK(ImageScale value)
	{
		return new ImageSizeResult(0,value);
	}

	public static ImageSizeResult createCANCEL()
	{
		return CONST_CANCEL;
	}

	public static ImageSizeResult createERROR()
	{
		return CONST_ERROR;
	}

	public boolean isOK()
	{
		return (variant == 0);
	}

	/**
	 * Guarded by SchemaException.ensure on isOK, so call it only on an OK result; only createOK
	 * stores a value, which is what the cast reads back.
	 */
	public ImageScale asOK()
	{
		SchemaException.ensure(isOK());
		return ((ImageScale)value);
	}

	public boolean isCANCEL()
	{
		return (variant == 1);
	}

	public boolean isERROR()
	{
		return (variant == 2);
	}

	public void match()
	{
		if (isOK())
		{
		}
		else if (isCANCEL())
		{
		}
		else if (isERROR())
		{
		}
		else
		{
			throw Err.errM(this);
		}
	}

	/**
	 * Like match, but also reads the OK payload through asOK. The final throw via Err.errM covers
	 * a variant outside 0 to 2, which the factories shown never create.
	 */
	public void matchUnpack()
	{
		if (isOK())
		{
			asOK();
		}
		else if (isCANCEL())
		{
		}
		else if (isERROR())
		{
		}
		else
		{
			throw Err.errM(this);
		}
	}

	@Override
	public String toString()
	{
		if (isOK())
		{
			return new StringBuffer().append("OK(").append(asOK()).append(")").toString();
		}
		else if (isCANCEL())
		{
			return "CANCEL";
		}
		else if (isERROR())
		{
			return "ERROR";
		}
		throw SchemaException.err();
	}

	public boolean eq(ImageSizeResult obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		// The variant must match. The OK payload is compared with ImageScale equals, so two
		// separately built OK results are equal when their scales are.
		return (variant == obj.variant) && (this.value == null ? (obj.value == null) : (obj.value != null && this.value.equals(obj.value)));
	}

	@Override
	public boolean equals(Object obj)
	{
		return ((obj instanceof ImageSizeResult) && (this.eq(((ImageSizeResult)obj))));
	}

	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			// Variant term: 0 gives 1601, 1 gives 1*(-78)+1601 = 1523, and 2 gives 2*(-77)+1601 =
			// 1447. It is then XORed with the payload hash, or with a fixed constant for the
			// payload-free cases.
			int h = (variant * (variant - 79) + 1601);
			if (this.value != null)
			{
				h = h ^value.hashCode();
			}
			else
			{
				h = h ^-149792999;
			}
			hash = (h == 0) ? ImageSizeResult.TYPE_HASH : h;
		}
		return hash;
	}

}
