/*
 * Immutable pair of RSSelPtr values, begin and end, both required, exposed to the schema runtime
 * as a two-field struct. Instances come from create or from the nested Constr, which builds each
 * field through its own RSSelPtr constructor in order and assembles the value once done. Setters
 * return new instances, and the hash is computed lazily and cached in the hash field.
 */
package lorvotec.reportschema.document;

public class RSNormalCondSel extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSNormalCondSel";
	private static final int TYPE_HASH = -216720848;
	
	// fields
	
	private int hash; // if 0, then not computed
	/**
	 * Both fields are non-null for every instance: create and both setters check them before the
	 * private constructor runs.
	 */
	private final RSSelPtr begin;
	private final RSSelPtr end;
	
	// end fields
	
	private RSNormalCondSel(RSSelPtr begin, RSSelPtr end) 
	{
		this.hash = 0;
		
		this.begin = begin;
		this.end = end;
	}
	public static RSNormalCondSel create(RSSelPtr begin, RSSelPtr end) 
	{
		schema.runtime.err.SchemaException.ensure(begin != null);
		schema.runtime.err.SchemaException.ensure(end != null);
		return new RSNormalCondSel(begin, end);
	}
	
	public RSSelPtr getBegin() { return begin; }
	public RSSelPtr getEnd() { return end; }
	
	/**
	 * Returns a new instance with the replaced begin and the current end; this object is left
	 * unchanged, so callers must use the result.
	 */
	public RSNormalCondSel setBegin(RSSelPtr begin) {
		{
			schema.runtime.err.SchemaException.ensure(begin != null);
		}
		return new RSNormalCondSel(begin, end);
	}
	public RSNormalCondSel setEnd(RSSelPtr end) {
		{
			schema.runtime.err.SchemaException.ensure(end != null);
		}
		return new RSNormalCondSel(begin, end);
	}
	public boolean equals(Object obj) 
	{
		return obj instanceof RSNormalCondSel && eq((RSNormalCondSel)obj);
	}
	/**
	 * Identity short-cuts the field comparison; otherwise begin and end are compared with
	 * RSSelPtr.eq, begin first, so a begin mismatch skips the end check.
	 */
	public boolean eq(RSNormalCondSel obj)
	{
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqBegin(this, obj) && eqEnd(this, obj);
		}
	}
	private static boolean eqBegin(RSNormalCondSel o1, RSNormalCondSel o2)
	{
	RSSelPtr f1 = o1.getBegin();
	RSSelPtr f2 = o2.getBegin();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqEnd(RSNormalCondSel o1, RSNormalCondSel o2)
	{
	RSSelPtr f1 = o1.getEnd();
	RSSelPtr f2 = o2.getEnd();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	public String toString() 
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("begin=");
		out.append(getBegin());
		out.append(", ");
		out.append("end=");
		out.append(getEnd());
		out.append("}");
		return out.toString();
	}
	public int hashCode() 
	{
		// Zero marks an uncomputed hash, so a computed value of zero would be recomputed on every
		// call; the last step maps it to TYPE_HASH instead.
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field is offset by its own constant before being XORed in, so swapping begin
			// and end generally gives a different hash.
			h ^= begin.hashCode() - 1611676327;
			h ^= end.hashCode() + 1227374987;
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
				// Field indices follow declaration order: 0 is begin, 1 is end; any other index is
				// an error.
				switch (fieldIndex) {
				case 0: // begin
					return getBegin();
				case 1: // end
					return getEnd();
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
	 * Stateful builder: next counts the field constructors handed out so far, and each field's
	 * finished value is collected into beginVal or endVal before the next one starts.
	 */
	public static class Constr 
	{
		// fields
		
		private int next;
		private boolean isDone;
		private RSSelPtr.Constr beginConstrOrNull;
		private RSSelPtr beginVal;
		private RSSelPtr.Constr endConstrOrNull;
		private RSSelPtr endVal;

		// end fields
		
		private Constr() 
		{
			this.next = 0;
			this.isDone = false;
			this.beginConstrOrNull = null;
			this.endConstrOrNull = null;
		}
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() 
			{
				private void disposePrevious()
				{
					// Finishes the field handed out by the previous nextFieldConstr, at index
					// next-1; with next at 0 nothing has been started yet.
					switch (next-1) {
					case -1:
						return;
					case 0:
						{
							schema.runtime.err.SchemaException.errN(beginConstrOrNull);
							beginVal = beginConstrOrNull.dispose();
							beginConstrOrNull = null;
						}
						break;
					case 1:
						{
							schema.runtime.err.SchemaException.errN(endConstrOrNull);
							endVal = endConstrOrNull.dispose();
							endConstrOrNull = null;
						}
						break;
					default: throw schema.runtime.err.SchemaException.err();
					}
				}
				// Fields must be requested in order; for example the first call (next 0) returns a
				// begin constructor, the second disposes it into beginVal and returns an end
				// constructor, and a third call throws.
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch (next++) {
					case 0:
						beginConstrOrNull = RSSelPtr.constructor();
						return beginConstrOrNull.asUntyped();
					case 1:
						endConstrOrNull = RSSelPtr.constructor();
						return endConstrOrNull.asUntyped();
					default: throw schema.runtime.err.SchemaException.err();
					}
				}				
				// Neither field is optional, so skipping always ends in the error branch.
				public void skipNextOptField() 
				{
					disposePrevious();
					switch (next++) {
					default: throw schema.runtime.err.SchemaException.err();
					}
				}
				public void skipNextDefField() 
				{
					throw schema.runtime.err.SchemaException.err();
				}
							
				// Requires both fields to have been started and closes the last one, end; calling
				// done twice fails the isDone check.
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
		 * Only valid after done; create then rechecks that both collected values are non-null.
		 */
		public RSNormalCondSel dispose() 
		{
			schema.runtime.err.SchemaException.ensure(isDone);
			return RSNormalCondSel.create(beginVal, endVal);
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
