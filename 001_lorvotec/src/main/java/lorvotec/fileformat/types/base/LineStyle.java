/*
 * Represents a line style as one of five payload-free variants, each a shared singleton told apart
 * by a private index 0 to 4, so equality comes down to comparing that index. The schema runtime
 * reads a value through schemaVariantTrav, which reports the variant name. It builds one through
 * Constr: the untyped constructor receives a variant name, done() turns it into the matching
 * singleton, and dispose() returns it. The names and their order match the LineStyle definition in
 * MetaSchemaBaseTypes.SCHEMA.
 */
package lorvotec.fileformat.types.base;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LineStyle extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
	public static final String TYPE_NAME = "LineStyle";
	private static final int TYPE_HASH = 196834813;
	
	/**
	 * Only these five instances exist, because the private constructor is called nowhere else, so
	 * each create method always returns the same object for the same style.
	 */
	private static final LineStyle CONST_NONE = new LineStyle(0);
	private static final LineStyle CONST_SOLID = new LineStyle(1);
	private static final LineStyle CONST_DOTTED = new LineStyle(2);
	private static final LineStyle CONST_DASHED = new LineStyle(3);
	private static final LineStyle CONST_DOTDASH = new LineStyle(4);
	
	private final int variant;
	private LineStyle(int variant) {
		this.variant = variant;
	}
	public static LineStyle createNone() {return CONST_NONE;}
	public static LineStyle createSolid() {return CONST_SOLID;}
	public static LineStyle createDotted() {return CONST_DOTTED;}
	public static LineStyle createDashed() {return CONST_DASHED;}
	public static LineStyle createDotdash() {return CONST_DOTDASH;}
	
	/**
	 * Throws unless the index is one of the five known ones; with only the five constants above,
	 * the check passes for every instance.
	 */
	public void match() {
		if(isNone() || isSolid() || isDotted() || isDashed() || isDotdash()) {}
		else {throw Err.errM(this);}
	}
	
	public boolean isNone() {return variant == 0;}
	public boolean isSolid() {return variant == 1;}
	public boolean isDotted() {return variant == 2;}
	public boolean isDashed() {return variant == 3;}
	public boolean isDotdash() {return variant == 4;}
	
	public String toString() {
		if(isNone()) {return "none";}
		else if(isSolid()) {return "solid";}
		else if(isDotted()) {return "dotted";}
		else if(isDashed()) {return "dashed";}
		else if(isDotdash()) {return "dotdash";}
		else {throw SchemaException.err();}
	}
	
	public boolean eq(LineStyle obj) {
		if(obj == null) {return false;}
		return this.variant == obj.variant;
	}
	public boolean equals(Object obj) {
		return obj instanceof LineStyle && eq((LineStyle)obj);
	}
	/**
	 * Worked values before the XOR: index 0 gives 1601, 1 gives 1523, 2 gives 1447, 3 gives 1373
	 * and 4 gives 1301, so the five hashes differ.
	 */
	public int hashCode() {
		return (variant*(variant-79) + 1601) ^ TYPE_HASH;
	}
	
	public static class Constr {
		/**
		 * Stays -1 until a variant name arrives; done() rejects -1, so a constructor that was
		 * never given a name fails instead of producing a value.
		 */
		private int chosen = -1;
		private LineStyle resultOrNull = null;
		private Constr() {}
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				// No LineStyle variant carries a value, so asking for a payload constructor always
				// fails.
				@Override
				public UntypedConstr typedVariantConstr(String variantName) {
					throw SchemaException.err();
				}
				@Override
				public void untypedVariantConstr(String variantName) {
					// A second name on the same constructor is rejected, as is any name outside
					// the five, including one that differs only in case.
					SchemaException.ensure(chosen == -1);
					if(variantName.equals("none")) {
						chosen = 0;
					} else if(variantName.equals("solid")) {
						chosen = 1;
					} else if(variantName.equals("dotted")) {
						chosen = 2;
					} else if(variantName.equals("dashed")) {
						chosen = 3;
					} else if(variantName.equals("dotdash")) {
						chosen = 4;
					} else {
						throw SchemaException.err();
					}
				}
				@Override
				public void done() {
					SchemaException.ensure(resultOrNull == null);
					switch(chosen) {
					case 0: resultOrNull = LineStyle.createNone(); break;
					case 1: resultOrNull = LineStyle.createSolid(); break;
					case 2: resultOrNull = LineStyle.createDotted(); break;
					case 3: resultOrNull = LineStyle.createDashed(); break;
					case 4: resultOrNull = LineStyle.createDotdash(); break;
					default: throw SchemaException.err();
					}
				}
			};
		}
		/**
		 * Returns the singleton stored by done(); call it only after done(), since resultOrNull is
		 * null until then.
		 */
		public LineStyle dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
	@Override
	public boolean schemaIsVariant() {return true;}
	@Override
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			@Override
			public SchemaTraverser tryGetValue() {
				return null;
			}
			@Override
			public String getVariantName() {
				if(isNone()) {return "none";}
				else if(isSolid()) {return "solid";}
				else if(isDotted()) {return "dotted";}
				else if(isDashed()) {return "dashed";}
				else if(isDotdash()) {return "dotdash";}
				else {throw SchemaException.err();}
			}
		};
	}
}
