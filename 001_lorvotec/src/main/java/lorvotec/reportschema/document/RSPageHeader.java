/*
 * Immutable page header value holding a boolean always flag and a required RSContent, published to
 * the schema runtime as a two-field struct. The boolean field has no traverser type of its own, so
 * the struct traverser wraps it in a simple value and the builder reads it back through a
 * SimpleConstr. Changes go through setters that return copies, and the nested Constr builds the
 * value field by field before dispose assembles it through create.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;

public class RSPageHeader extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSPageHeader";
	private static final int TYPE_HASH = 1828098845;
	
	// fields
	
	private int hash; // if 0, then not computed
	private final boolean always;
	private final RSContent header;
	
	// end fields
	
	private RSPageHeader(boolean always, RSContent header) 
	{
		this.hash = 0;
		
		this.always = always;
		this.header = header;
	}
	/**
	 * Only header can be rejected; any boolean is acceptable for always.
	 */
	public static RSPageHeader create(boolean always, RSContent header) 
	{
		schema.runtime.err.SchemaException.ensure(true);
		schema.runtime.err.SchemaException.ensure(header != null);
		return new RSPageHeader(always, header);
	}
	
	public boolean getAlways() { return always; }
	public RSContent getHeader() { return header; }
	
	/**
	 * Returns a copy with the new flag and the same header; the receiver is not modified.
	 */
	public RSPageHeader setAlways(boolean always) {
		{
			schema.runtime.err.SchemaException.ensure(true);
		}
		return new RSPageHeader(always, header);
	}
	public RSPageHeader setHeader(RSContent header) {
		{
			schema.runtime.err.SchemaException.ensure(header != null);
		}
		return new RSPageHeader(always, header);
	}
	public boolean equals(Object obj) 
	{
		return obj instanceof RSPageHeader && eq((RSPageHeader)obj);
	}
	public boolean eq(RSPageHeader obj)
	{
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			// The boolean is compared first; header equality goes through RSContent.eq and is
			// skipped when the flags differ.
			return eqAlways(this, obj) && eqHeader(this, obj);
		}
	}
	private static boolean eqAlways(RSPageHeader o1, RSPageHeader o2)
	{
	boolean f1 = o1.getAlways();
	boolean f2 = o2.getAlways();
		return f1 == f2;
	}
	
	private static boolean eqHeader(RSPageHeader o1, RSPageHeader o2)
	{
	RSContent f1 = o1.getHeader();
	RSContent f2 = o2.getHeader();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	public String toString() 
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("always=");
		out.append(getAlways());
		out.append(", ");
		out.append("header=");
		out.append(getHeader());
		out.append("}");
		return out.toString();
	}
	public int hashCode() 
	{
		// Lazily computed and cached; a result of zero is replaced by TYPE_HASH so that zero keeps
		// meaning not yet computed.
		if (hash == 0) {
			int h = TYPE_HASH;
			// The false constant is the bitwise complement of the true constant (-1555946336
			// equals ~1555946335), so the flag flips every bit of this term.
			h ^= always ? 1555946335 : -1555946336;
			h ^= header.hashCode() + 1749232605;
			hash = h == 0 ? TYPE_HASH : h;	
		}
		return hash;	
	}
	
	public boolean schemaIsStruct() 
	{
		return true;
	}
	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav()
	{
		return new schema.runtime.accessors.traversers.StructTraverser()
		{
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) 
			{
				switch (fieldIndex) {
				case 0: // always
					// A fresh simple-value traverser is built on each request and reads the flag
					// through getAlways, turning the primitive into a boolean SimpleVal.
					return new schema.runtime.accessors.traversers.SchemaTraverser()
					{
						public boolean schemaIsSimple()
						{
							return true;
						}
						public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
						{
							return schema.runtime.accessors.types.SimpleVal.createBool(getAlways());
						}
					};
				case 1: // header
					return getHeader();
				default: throw schema.runtime.err.SchemaException.err();
				}
			}
			public boolean isDefault(int fieldIndex)
			{
				return false;
			}
		};
	}
	
	/**
	 * Builder for a header: fields are started in order, always then header, and each finished
	 * value is stored in alwaysVal or headerVal.
	 */
	public static class Constr 
	{
		// fields
		
		private int next;
		private boolean isDone;
		private SimpleConstr alwaysConstrOrNull;
		private boolean alwaysVal;
		private RSContent.Constr headerConstrOrNull;
		private RSContent headerVal;

		// end fields
		
		private Constr() 
		{
			this.next = 0;
			this.isDone = false;
			this.alwaysConstrOrNull = null;
			this.headerConstrOrNull = null;
		}
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() 
			{
				private void disposePrevious()
				{
					// Closes the field started last; for always the SimpleConstr result is
					// converted with asBool, for header the nested constructor's dispose yields
					// the RSContent.
					switch (next-1) {
					case -1:
						return;
					case 0:
						{
							schema.runtime.err.SchemaException.errN(alwaysConstrOrNull);
							alwaysVal = alwaysConstrOrNull.dispose().asBool();
							alwaysConstrOrNull = null;
						}
						break;
					case 1:
						{
							schema.runtime.err.SchemaException.errN(headerConstrOrNull);
							headerVal = headerConstrOrNull.dispose();
							headerConstrOrNull = null;
						}
						break;
					default: throw schema.runtime.err.SchemaException.err();
					}
				}
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr()
				{
					// Index 0 hands out a plain SimpleConstr directly, index 1 the untyped view of
					// an RSContent builder; a third request throws.
					disposePrevious();
					switch (next++) {
					case 0:
						alwaysConstrOrNull = SimpleConstr.create();
						return alwaysConstrOrNull;
					case 1:
						headerConstrOrNull = RSContent.constructor();
						return headerConstrOrNull.asUntyped();
					default: throw schema.runtime.err.SchemaException.err();
					}
				}				
				public void skipNextOptField() 
				{
					// Both fields are mandatory, so this always reaches the error branch.
					disposePrevious();
					switch (next++) {
					default: throw schema.runtime.err.SchemaException.err();
					}
				}
				public void skipNextDefField() 
				{
					throw schema.runtime.err.SchemaException.err();
				}
							
				// Needs exactly two started fields; disposePrevious here finishes header, which no
				// later call would otherwise close.
				public void done() 
				{
				schema.runtime.err.SchemaException.ensure(!isDone);
				schema.runtime.err.SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};		
		}
		/**
		 * Fails unless done has run; create then rejects a null header.
		 */
		public RSPageHeader dispose() 
		{
			schema.runtime.err.SchemaException.ensure(isDone);
			return RSPageHeader.create(alwaysVal, headerVal);
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
