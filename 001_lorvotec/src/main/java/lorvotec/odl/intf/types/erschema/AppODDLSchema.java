/*
 * Holds an immutable pair of an ODDLSchema and an EntsWithoutPK, both required to be non-null.
 * Instances come from create, from the setters, or from the nested Constr. A generic walker drives
 * Constr field by field: each nextFieldConstr call opens a child builder, and the next call or
 * done folds that builder into a stored value. dispose then builds the instance through create.
 * Equality and hashing cover both fields, and the hash is computed lazily and cached.
 * schemaStructTrav exposes the same two fields by index, 0 then 1, for traversal.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.err.SchemaException;

public class AppODDLSchema extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	
	public static final schema.runtime.types.Schema SCHEMA =  lorvotec.odl.intf.types.erschema.MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "AppODDLSchema";
	private final static int TYPE_HASH = -1252901409;
	/**
	 * Cached hash, where 0 means not yet computed; hashCode never stores 0, so the cache stays
	 * valid.
	 */
	private int hash = 0;
	private final lorvotec.odl.intf.types.erschema.ODDLSchema schema;
	private final lorvotec.odl.intf.types.erschema.EntsWithoutPK entsWithoutPK;
	/**
	 * Performs no checks itself; create and the setters reject null before calling it, so both
	 * fields are always non-null.
	 */
	private AppODDLSchema(final lorvotec.odl.intf.types.erschema.ODDLSchema schema,final lorvotec.odl.intf.types.erschema.EntsWithoutPK entsWithoutPK){
		this.schema = schema;
		this.entsWithoutPK = entsWithoutPK;
	}

	public static AppODDLSchema create(final lorvotec.odl.intf.types.erschema.ODDLSchema schema,final lorvotec.odl.intf.types.erschema.EntsWithoutPK entsWithoutPK){
		final AppODDLSchema r;
		SchemaException.ensure(schema != null);
		SchemaException.ensure(entsWithoutPK != null);
		r = new AppODDLSchema(schema, entsWithoutPK);
		return r;
	}

	public lorvotec.odl.intf.types.erschema.ODDLSchema getSchema(){
		return this.schema;
	}

	public lorvotec.odl.intf.types.erschema.EntsWithoutPK getEntsWithoutPK(){
		return this.entsWithoutPK;
	}
	/**
	 * Returns a new instance with one field replaced; the receiver keeps its old value.
	 */
	public AppODDLSchema setSchema(final lorvotec.odl.intf.types.erschema.ODDLSchema value){
		SchemaException.ensure(value != null);
		return new AppODDLSchema(value, entsWithoutPK);
	}
	public AppODDLSchema setEntsWithoutPK(final lorvotec.odl.intf.types.erschema.EntsWithoutPK value){
		SchemaException.ensure(value != null);
		return new AppODDLSchema(schema , value);
	}

	public boolean equals(final Object obj){
		return (obj instanceof AppODDLSchema) && (this.eq((AppODDLSchema) obj));
	}

	public boolean eq(final AppODDLSchema obj){
		// The identity check short-circuits; otherwise both fields must be eq, compared schema
		// first.
		return obj != null && (this == obj || (eqSchema(this, obj) && eqEntsWithoutPK(this, obj)));
	}

	private static boolean eqSchema(final AppODDLSchema o1 , final AppODDLSchema o2){
		final lorvotec.odl.intf.types.erschema.ODDLSchema f1 = o1.getSchema();
		final lorvotec.odl.intf.types.erschema.ODDLSchema f2 = o2.getSchema();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqEntsWithoutPK(final AppODDLSchema o1 , final AppODDLSchema o2){
		final lorvotec.odl.intf.types.erschema.EntsWithoutPK f1 = o1.getEntsWithoutPK();
		final lorvotec.odl.intf.types.erschema.EntsWithoutPK f2 = o2.getEntsWithoutPK();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString(){
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("schema=");
		out.append(getSchema());
		out.append(", ");
		out.append("entsWithoutPK=");
		out.append(getEntsWithoutPK());
		out.append("}");
		return out.toString();
	}

	public int hashCode(){
		if(hash == 0){
			int h = TYPE_HASH;
			// Dereferences both fields without a null check, which relies on the non-null rule
			// enforced by create and the setters.
			h ^= (this.schema.hashCode()) + 2062515953;
			h ^= (this.entsWithoutPK.hashCode()) - 1698945685;
			// A mix that lands exactly on 0 is replaced by TYPE_HASH, so the next call does not
			// recompute it.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav(){
		return new schema.runtime.accessors.traversers.StructTraverser(){
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(final int fieldIndex){
				// Index order 0 = schema, 1 = entsWithoutPK must match the order Constr consumes
				// fields in.
				switch(fieldIndex){
				case 0:
					return AppODDLSchema.this.getSchema();
				case 1:
					return AppODDLSchema.this.getEntsWithoutPK();
				default:
					throw SchemaException.err();
				}
			}
			public boolean isDefault(final int fieldIndex){
				// Neither field has a default value, so every index reports false.
				return false;
			}
		};
	}

	/**
	 * Single-use builder; next counts fields opened so far, and each *ConstrOrNull holds the child
	 * builder of the field currently open until it is folded into the matching *Val.
	 */
	public static class Constr{
	private int next = 0;
	private boolean isDone = false;
	private lorvotec.odl.intf.types.erschema.ODDLSchema.Constr schemaConstrOrNull = null;
	private lorvotec.odl.intf.types.erschema.EntsWithoutPK.Constr entsWithoutPKConstrOrNull = null;
	private lorvotec.odl.intf.types.erschema.ODDLSchema schemaVal;
	private lorvotec.odl.intf.types.erschema.EntsWithoutPK entsWithoutPKVal;
		private Constr(){
		}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped(){
			return new schema.runtime.accessors.constructors.StructConstr(){
				private void disposePrevious(){
					// next - 1 is the index of the field opened last, or -1 before the first
					// field, when there is nothing to fold.
					switch(AppODDLSchema.Constr.this.next - 1){
					case -1:
						break;
					case 0:
						// Both fields are required, so the child builder must exist here before
						// its dispose() result is stored.
						SchemaException.errN(AppODDLSchema.Constr.this.schemaConstrOrNull);
						AppODDLSchema.Constr.this.schemaVal = AppODDLSchema.Constr.this.schemaConstrOrNull.dispose();
						AppODDLSchema.Constr.this.schemaConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(AppODDLSchema.Constr.this.entsWithoutPKConstrOrNull);
						AppODDLSchema.Constr.this.entsWithoutPKVal = AppODDLSchema.Constr.this.entsWithoutPKConstrOrNull.dispose();
						AppODDLSchema.Constr.this.entsWithoutPKConstrOrNull = null;
						break;
					default:throw SchemaException.err();
					}
				}
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr(){
					disposePrevious();
					// Switches on the current index, then advances it. Trace: the first call opens
					// the schema builder (next 0→1). The second call folds it into schemaVal and
					// opens the entsWithoutPK builder (1→2). done folds the last one.
					switch(AppODDLSchema.Constr.this.next++){
					case 0:
						AppODDLSchema.Constr.this.schemaConstrOrNull = lorvotec.odl.intf.types.erschema.ODDLSchema.constructor();
						return AppODDLSchema.Constr.this.schemaConstrOrNull.asUntyped();
					case 1:
						AppODDLSchema.Constr.this.entsWithoutPKConstrOrNull = lorvotec.odl.intf.types.erschema.EntsWithoutPK.constructor();
						return AppODDLSchema.Constr.this.entsWithoutPKConstrOrNull.asUntyped();
					default:throw SchemaException.err();
				}}
				public void skipNextOptField(){
					disposePrevious();
					// No field of this type is optional, so every skip fails.
					switch(AppODDLSchema.Constr.this.next++){
					default:throw SchemaException.err();
				}}
				public void skipNextDefField(){
					throw SchemaException.err();
				}
				public void done(){
					SchemaException.ensure(!AppODDLSchema.Constr.this.isDone);
					// Both fields must have been opened; disposePrevious then folds the last open
					// one, index 1, into entsWithoutPKVal.
					SchemaException.ensure(AppODDLSchema.Constr.this.next == 2);
					disposePrevious();
					AppODDLSchema.Constr.this.isDone = true;
			}};
		}

		/**
		 * Valid only after done; create re-checks that both folded values are non-null.
		 */
		public AppODDLSchema dispose(){
			SchemaException.ensure(this.isDone);
			return AppODDLSchema.create(this.schemaVal, this.entsWithoutPKVal);
		}
	}

	public static final Constr constructor(){
		return new Constr();
	}

}
