/*
 * Represents one of three cases for a column: a computed percentage, a minimum width, or none,
 * stored as an integer variant plus an untyped value. The factories fix the variant (0 computed, 1
 * minimum, 2 none), and the accessors check it before casting, so asComputed or asMinimum on the
 * wrong case fails through SchemaException.ensure. None carries no value and is always the same
 * shared instance.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns.optimalsum.types;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColPctOrMin
implements ImmObject
{
	private static final int TYPE_HASH = 645464718;

	private int hash = 0;

	/**
	 * Built with the one-argument constructor, so its value is null; the other cases go through
	 * the constructor that rejects null, so only none has a null value.
	 */
	private static final ColPctOrMin CONST_NONE = new ColPctOrMin(2);

	private final int variant;

	private final Object value;

	private ColPctOrMin(int variant) {
		this.variant = variant;

		this.value = null;
	}

	private ColPctOrMin(int variant, Object value) {
		SchemaException.ensure( value != null );

		this.variant = variant;

		this.value = value;
	}

	public static ColPctOrMin createComputed(ColPct value){
		return new ColPctOrMin(
			0,
			value);
	}

	public static ColPctOrMin createMinimum(ColWidth value){
		return new ColPctOrMin(
			1,
			value);
	}

	public static ColPctOrMin createNone(){
		return CONST_NONE;
	}

	public boolean isComputed() {
		return variant == 0;
	}

	public ColPct asComputed() {
		SchemaException.ensure( this.isComputed() );

		return (ColPct)value;
	}

	public boolean isMinimum() {
		return variant == 1;
	}

	public ColWidth asMinimum() {
		SchemaException.ensure( this.isMinimum() );

		return (ColWidth)value;
	}

	public boolean isNone() {
		return variant == 2;
	}

	/**
	 * Only confirms that the variant is one of the three known ones; any other variant throws.
	 */
	public void match() {
		
		if(isComputed()) {
			 
			return ;
		}

		if(isMinimum()) {
			 
			return ;
		}

		if(isNone()) {
			 
			return;
		}

		throw Err.errM(this);		
	}

	/**
	 * Like match, but also calls the checked accessor for the two cases that carry a value,
	 * discarding its result.
	 */
	public void matchUnpack() {

		if(isComputed()) {
			asComputed();
			
			return;
		}

		if(isMinimum()) {
			asMinimum();

			return;
		}

		if(isNone()) {
			 
			return;
		}

		throw Err.errM(this);
	}

	public String toString(){
		if(isComputed()){
			return new StringBuffer()
				.append("computed")
				.append("(")
				.append(asComputed())
				.append(")")
				.toString();
		}

		if(isMinimum()){
			return new StringBuffer()
				.append("minimum")
				.append("(")
				.append(asMinimum())
				.append(")")
				.toString();
		}

		if(isNone()){
			return "none";
		}

		throw SchemaException.err();
	}

	public boolean eq(ColPctOrMin obj) {
		if (obj == null ) { return false; }

		if (this == obj) { return true; }

		// Values are compared with equals after the variants match, and two none values match
		// because both values are null.
		return
			variant == obj.variant &&
			(value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return
			(obj instanceof ColPctOrMin ) &&
			eq((ColPctOrMin)obj);
	}

	public int hashCode() {
		if (hash == 0) {
			int h = variant;

			// The variant is folded in before the value hash, so the variant itself contributes to
			// the result.
			h = h * ((variant) - 0x0000004F) + 0x00000641;

			if(value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}

			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}
}
