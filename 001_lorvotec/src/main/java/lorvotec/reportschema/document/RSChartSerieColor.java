/*
 * Models a chart series colour as a two-case variant: default, which has no payload and one shared
 * instance, or custom, which carries a String. The variant number, 0 or 1, drives the predicates,
 * printing, equality, hashing and schema traversal. Constr accepts exactly one variant choice by
 * name, builds the value in done, and hands it out through dispose.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartSerieColor extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSChartSerieColor";
	private static final int TYPE_HASH = -614574780;
	private int hash = 0;
	
	/**
	 * createDefault always returns this single instance, so two default values are the same
	 * reference and eq stops at the identity check.
	 */
	private static final RSChartSerieColor CONST_DEFAULT = new RSChartSerieColor(0);
	
	private final int variant;
	private final Object value;
	
	private RSChartSerieColor(int variant) { 
		this.variant = variant; 
		value = null;
	}
	/**
	 * The payload must be non-null, so createCustom(null) fails here.
	 */
	private RSChartSerieColor(int variant, Object value) { 
		SchemaException.ensure(value != null); 
		this.variant = variant; 
		this.value = value;
	}
	public static RSChartSerieColor createDefault() {
		return CONST_DEFAULT;
	}
	public static RSChartSerieColor createCustom(String value) {
		return new RSChartSerieColor(1, value);
	}
	public boolean isDefault() {
		return variant==0;
	}
	public boolean isCustom() {
		return variant==1;
	}
	public String asCustom() {
		SchemaException.ensure(isCustom());
		return (String)value;
	}
	/**
	 * Accepts both known variants and throws otherwise; matchUnpack also reads the custom payload
	 * through asCustom, which re-checks the variant.
	 */
	public void match() {
		if (isDefault()) return;
		if (isCustom()) return;
		throw Err.errM(this);
	}
	public void matchUnpack() {
		if (isDefault()) return;
		if (isCustom()) { asCustom(); return; }
		throw Err.errM(this);
	}
	
	/******* Standard implementations *******/
	
	public String toString() {
		if (isDefault()) return "default";
		// For example, a custom value of "x" prints as custom(x).
		if (isCustom()) return new StringBuffer().append("custom(").append(asCustom()).append(")").toString();
		throw SchemaException.err();
	}
	
	public boolean eq(RSChartSerieColor obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Requires the same variant and equal payloads; both payloads are null only for default.
		return variant == obj.variant && ( value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)) );
	}
	
	public boolean equals(Object obj) {
		return obj instanceof RSChartSerieColor && eq((RSChartSerieColor)obj);
	}
	
	public int hashCode() {
		if (hash == 0) {
			// The seed comes from the variant: 0 gives 0*(0-79)+1601 = 1601, and 1 gives
			// 1*(1-79)+1601 = 1523. The payload hash is then XORed in for custom, and TYPE_HASH
			// for default.
			int h = variant*(variant-79)+1601;
			if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
			// A zero result is replaced so that the hash == 0 check stays a "not yet computed"
			// marker.
			hash = (h != 0) ? h : TYPE_HASH;
		}
		return hash;
	}
	
	/******* Constructor and Schema *******/
	
	public boolean schemaIsVariant() { return true; }
	public VariantTraverser schemaVariantTrav() { return new VariantTraverser() {
		public SchemaTraverser tryGetValue() {
			// Default has no payload, so it yields null; custom wraps its string as a simple
			// schema value.
			if (isDefault()) return null;
			else if (isCustom()) return new SchemaTraverser() {
				public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(asCustom()); }
				public boolean schemaIsSimple() { return true; }
			};
			else throw SchemaException.err();
		}
		public String getVariantName() {
			if (isDefault()) return "default";
			if (isCustom()) return "custom";
			throw SchemaException.err();
		}
	};
	}
	
	public static class Constr {
		
		private SimpleConstr customConstr = null;
		
		/**
		 * -1 means no variant has been chosen yet; 0 is default and 1 is custom, matching the
		 * variant numbers.
		 */
		private int chosen = -1;
		private RSChartSerieColor resultOrNull = null;
		
		private Constr() {}
		
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				@Override
				public UntypedConstr typedVariantConstr(String variantName) {
					// A variant may be chosen only once. Only "custom" carries a value, and any
					// other name throws.
					SchemaException.ensure( chosen == -1 );
					if (variantName.equals("custom")) {
						chosen = 1;
						customConstr = SimpleConstr.create();
						return customConstr;
					}
					else throw SchemaException.err();
				}
				@Override
				public void untypedVariantConstr(String variantName) {
					// Only "default" is valueless, and any other name throws.
					SchemaException.ensure( chosen == -1 );
					if (variantName.equals("default")) { 
						chosen = 0;
						return;
					}
					else throw SchemaException.err();
				}
				@Override
				public void done() {
					// done may run only once, and a variant must have been chosen. For custom, the
					// nested SimpleConstr supplies the string through dispose.
					SchemaException.ensure(resultOrNull == null);
					switch(chosen) {
						case 0: {
							resultOrNull = createDefault();
							break;
						}
						case 1: {
							resultOrNull = createCustom(customConstr.dispose().asString());
							break;
						}
						default: throw SchemaException.err();
					}
				}
			};
		}
		public RSChartSerieColor dispose() {
			// Returns the value built by done.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	
	public final static Constr constructor() {
		return new Constr();
	}
	
}
