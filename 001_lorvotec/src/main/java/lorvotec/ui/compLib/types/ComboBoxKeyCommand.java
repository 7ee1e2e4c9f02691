/*
 * Closed set of six combo-box key commands: select previous, select next, and four pass-throughs
 * for Home, End, Page Up and Page Down. Each command is one shared instance built once with a
 * fixed variant number from 0 to 5 and handed out by its create method. The is methods, toString,
 * eq and hashCode all read only that number.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ComboBoxKeyCommand implements ImmObject
{
	private static final int TYPE_HASH = 0x30ecc949;
	/**
	 * Shared constants, so every create call returns the same object for its command; eq still
	 * compares the variant number, not identity.
	 */
	private static final ComboBoxKeyCommand CONST_SELECTPREVIOUS = new ComboBoxKeyCommand(0);
	private static final ComboBoxKeyCommand CONST_SELECTNEXT = new ComboBoxKeyCommand(1);
	private static final ComboBoxKeyCommand CONST_HOMEPASSTHROUGH = new ComboBoxKeyCommand(2);
	private static final ComboBoxKeyCommand CONST_ENDPASSTHROUGH = new ComboBoxKeyCommand(3);
	private static final ComboBoxKeyCommand CONST_PAGEUPPASSTHROUGH = new ComboBoxKeyCommand(4);
	private static final ComboBoxKeyCommand CONST_PAGEDOWNPASSTHROUGH = new ComboBoxKeyCommand(5);
	
	private final int variant;
	
	private ComboBoxKeyCommand(int variant)
	{
		this.variant = variant;
	}
	
	public static ComboBoxKeyCommand createSelectPrevious()
	{
		return CONST_SELECTPREVIOUS;
	}
	
	public static ComboBoxKeyCommand createSelectNext()
	{
		return CONST_SELECTNEXT;
	}
	
	public static ComboBoxKeyCommand createHomePassThrough()
	{
		return CONST_HOMEPASSTHROUGH;
	}
	
	public static ComboBoxKeyCommand createEndPassThrough()
	{
		return CONST_ENDPASSTHROUGH;
	}
	
	public static ComboBoxKeyCommand createPageUpPassThrough()
	{
		return CONST_PAGEUPPASSTHROUGH;
	}
	
	public static ComboBoxKeyCommand createPageDownPassThrough()
	{
		return CONST_PAGEDOWNPASSTHROUGH;
	}
	
	/**
	 * Returns for variants 0 to 5 and otherwise throws what Err.errM(this) gives. Every instance
	 * this class builds is one of the six constants, so each of them passes.
	 */
	public void match()
	{
		if (isSelectPrevious() || isSelectNext() || isHomePassThrough() || isEndPassThrough() || isPageUpPassThrough() || isPageDownPassThrough())
		{
			return;
		}
		
		throw Err.errM(this);
	}
	
	public boolean isSelectPrevious()
	{
		return variant == 0;
	}
	
	public boolean isSelectNext()
	{
		return variant == 1;
	}
	
	public boolean isHomePassThrough()
	{
		return variant == 2;
	}
	
	public boolean isEndPassThrough()
	{
		return variant == 3;
	}
	
	public boolean isPageUpPassThrough()
	{
		return variant == 4;
	}
	
	public boolean isPageDownPassThrough()
	{
		return variant == 5;
	}
	
	@Override
	public String toString()
	{
		if (isSelectPrevious())
		{
			return "selectPrevious";
		}
		else if (isSelectNext())
		{
			return "selectNext";
		}
		else if (isHomePassThrough())
		{
			return "homePassThrough";
		}
		else if (isEndPassThrough())
		{
			return "endPassThrough";
		}
		else if (isPageUpPassThrough())
		{
			return "pageUpPassThrough";
		}
		else if (isPageDownPassThrough())
		{
			return "pageDownPassThrough";
		}
		
		// Reached only for a variant outside 0 to 5.
		throw SchemaException.err();
	}
	
	public boolean eq(ComboBoxKeyCommand obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		return variant == obj.variant;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ComboBoxKeyCommand && eq((ComboBoxKeyCommand)obj);
	}
	
	@Override
	public int hashCode()
	{
		// + binds tighter than ^, so this is (v*(v-79)+1601) ^ TYPE_HASH. For v=0, 1 and 2 the
		// inner part is 1601, 1523 and 1447. It keeps falling up to v=5, so the six commands hash
		// to different values.
		return variant * (variant - 79) + 1601 ^ TYPE_HASH;
	}
}
