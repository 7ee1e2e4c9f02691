/*
 * Rewrites the selections of content modifiers and content links through a CondSelMapper, building
 * new arrays that keep the input order.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentLink;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;

public class ContentModifierRemapper {
	
	public static RSContentModifierArray remap( RSContentModifierArray arr, CondSelMapper map ) {
		RSContentModifierArray ret = RSContentModifierArray.EMPTY;
		for ( int i = 0; i < arr.size(); i++ ) {
			RSContentModifier mod = arr.get( i );
			RSCondSel selOrNull = map.tryMap( mod.getSelection() );
			// A null from tryMap drops the modifier, so the result can be shorter than arr; an
			// empty input gives the EMPTY array.
			if ( selOrNull != null ) {
				ret = ret.add( mod.setSelection( selOrNull ) );
			}
		}
		return ret;
	}
	
	public static RSContentLinks remap( RSContentLinks arr, CondSelMapper map ) {
		RSContentLinks ret = RSContentLinks.EMPTY;
		for ( int i = 0; i < arr.size(); i++ ) {
			RSContentLink link = arr.get( i );
			RSCondSel sel = map.tryMap( link.getSelection() );
			// Links are filtered the same way as the modifiers above: an unmapped selection drops
			// the link.
			if ( sel != null ) ret = ret.add( link.setSelection( sel ) );
		}
		return ret;
	}
	
	
}
