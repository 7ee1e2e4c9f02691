/*
 * Turns a text pointer into a gap index: the left side of character n gives n and the right side
 * gives n + 1, so the right side of character 3 gives 4.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;

public class PtrHelper
{
	public static int getTextPos (RSParTextPtr ptr)
	{
		if (ptr.getSide ().isLeft ())
			return ptr.getCharPos ();
		else if (ptr.getSide ().isRight ())
			return ptr.getCharPos () + 1;
		else
			throw ManipErrors.inconsistentSchema ();
	}
}
