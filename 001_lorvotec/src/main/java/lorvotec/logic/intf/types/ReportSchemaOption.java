/*
 * Represents an optional ReportSchema as a two-case tagged value: variant 0 is none with no
 * payload, and variant 1 is some with a non-null schema. createNone always returns the one shared
 * CONST_NONE instance, while createSome builds a new instance on each call. The payload is read
 * through asSome, which fails with a SchemaException on none.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.ReportSchema;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ReportSchemaOption implements ImmObject {
	
	private static final int TYPE_HASH = -1157536534;
	
	private int hash = 0;
	
	/**
	 * Built with the value-less constructor, this is the only none instance, so comparing two none
	 * values succeeds through the identity shortcut in eq.
	 */
	private final static ReportSchemaOption CONST_NONE = new ReportSchemaOption(0);
	
	private final int variant;
	
	private final Object value;
	
	private ReportSchemaOption(int variant) {
		this.variant = variant;
		this.value = null;
	}
	
	private ReportSchemaOption(int variant, Object value) {
		// The some case requires a schema; createSome(null) fails here.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	
	public static ReportSchemaOption createNone() {
		return CONST_NONE;
	}
	
	public static ReportSchemaOption createSome(ReportSchema value) {
		return new ReportSchemaOption(1, value);
	}
	
	
	public boolean isNone() {
		return variant == 0;
	}
	
	public boolean isSome() {
		return variant == 1;
	}
	
	public ReportSchema asSome() {
		SchemaException.ensure(isSome());
		return (ReportSchema) value;
	}
	
	
	public void match() {
		if (isNone()) return;
		if (isSome()) return;
		else throw Err.errM(this);
	}
	
	public void matchUnpack() {
		if (isNone()) {
			; /* do nothing */
		} else
		if (isSome()) {
			@SuppressWarnings("unused")
			ReportSchema tmp = asSome();
		} else {
			throw Err.errM(this);
		}
	}
	
	
	public String toString() {
		if (isNone()) {
			return "none";
		} else
		if (isSome()) {
			return new StringBuffer().append("some")
				.append("(")
				.append(asSome())
				.append(")")
				.toString();
		} else {
			throw SchemaException.err();
		}
	}
	
	public boolean eq(ReportSchemaOption obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return (variant == obj.variant)
			&& (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}
	
	
	public boolean equals(Object obj) {
		return (obj instanceof ReportSchemaOption) && this.eq((ReportSchemaOption)obj);
	}
	
	
	public int hashCode() {
		if (hash == 0) {
			int h = variant * (variant - 79) + 1601;
			// For none, h starts at 0*(0-79)+1601 = 1601 and is XORed with TYPE_HASH; for some, it
			// starts at 1*(1-79)+1601 = 1523 and is XORed with the schema's hash.
			if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
			hash = (h == 0 ? -1157536534 : h);
		}
		return hash;
	}
}
