/*
 * Describes one attribute as an immutable value: an optional SQL column name, a required SQL type
 * string, a required DataType, a boolean optional flag and an optional ordinal position. create
 * enforces only that sqlType and type are non-null; a null sqlCol or ordinalPos means absent,
 * which the try* getters signal. The nested Constr is fed the five fields in fixed order 0 to 4 by
 * a schema-driven walker. Fields 0 and 4 may be skipped as optional, and fields 2 and 3 may be
 * skipped to take their defaults: the string DataType and false. schemaStructTrav exposes the same
 * order, returning null for absent optional fields and reporting which fields hold their default.
 */
package lorvotec.odl.intf.types.erschema;

public class AttrCompact extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	
	public static final schema.runtime.types.Schema SCHEMA =  lorvotec.odl.intf.types.erschema.MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "AttrCompact";
	private final static int TYPE_HASH = -1937719342;
	private int hash = 0;
	/**
	 * May be null, meaning no column name; the setter and create accept null.
	 */
	private final String sqlCol;
	private final String sqlType;
	private final lorvotec.odl.intf.types.datatypes.DataType type;
	private final boolean optional;
	/**
	 * Boxed so that null can mean "no ordinal position".
	 */
	private final Integer ordinalPos;
	private AttrCompact(final String sqlCol,final String sqlType,final lorvotec.odl.intf.types.datatypes.DataType type,final boolean optional,final Integer ordinalPos){
		this.sqlCol = sqlCol;
		this.sqlType = sqlType;
		this.type = type;
		this.optional = optional;
		this.ordinalPos = ordinalPos;
	}

	public static AttrCompact create(final String sqlCol,final String sqlType,final lorvotec.odl.intf.types.datatypes.DataType type,final boolean optional,final Integer ordinalPos){
		final AttrCompact r;
		schema.runtime.err.SchemaException.ensure(sqlType != null);
		schema.runtime.err.SchemaException.ensure(type != null);
		schema.runtime.err.SchemaException.ensure(true);
		r = new AttrCompact(sqlCol, sqlType, type, optional, ordinalPos);
		return r;
	}

	public String tryGetSqlCol(){
		return this.sqlCol;
	}

	public String getSqlType(){
		return this.sqlType;
	}

	public lorvotec.odl.intf.types.datatypes.DataType getType(){
		return this.type;
	}

	public boolean getOptional(){
		return this.optional;
	}

	public Integer tryGetOrdinalPos(){
		return this.ordinalPos;
	}
	/**
	 * Accepts null, which yields an instance without a column name.
	 */
	public AttrCompact setSqlCol(final String value){
		return new AttrCompact(value, sqlType, type, optional, ordinalPos);
	}
	public AttrCompact setSqlType(final String value){
		schema.runtime.err.SchemaException.ensure(value != null);
		return new AttrCompact(sqlCol , value, type, optional, ordinalPos);
	}
	public AttrCompact setType(final lorvotec.odl.intf.types.datatypes.DataType value){
		schema.runtime.err.SchemaException.ensure(value != null);
		return new AttrCompact(sqlCol , sqlType, value, optional, ordinalPos);
	}
	public AttrCompact setOptional(final boolean value){
		schema.runtime.err.SchemaException.ensure(true);
		return new AttrCompact(sqlCol , sqlType, type, value, ordinalPos);
	}
	/**
	 * Accepts null, which removes the ordinal position.
	 */
	public AttrCompact setOrdinalPos(final Integer value){
		return new AttrCompact(sqlCol, sqlType, type, optional, value);
	}

	public boolean equals(final Object obj){
		return (obj instanceof AttrCompact) && (this.eq((AttrCompact) obj));
	}

	public boolean eq(final AttrCompact obj){
		// Fields are compared in declaration order, stopping at the first mismatch.
		return obj != null && (this == obj || (eqSqlCol(this, obj) && eqSqlType(this, obj) && eqType(this, obj) && eqOptional(this, obj) && eqOrdinalPos(this, obj)));
	}

	private static boolean eqSqlCol(final AttrCompact o1 , final AttrCompact o2){
		final String f1 = o1.tryGetSqlCol();
		final String f2 = o2.tryGetSqlCol();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqSqlType(final AttrCompact o1 , final AttrCompact o2){
		final String f1 = o1.getSqlType();
		final String f2 = o2.getSqlType();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqType(final AttrCompact o1 , final AttrCompact o2){
		final lorvotec.odl.intf.types.datatypes.DataType f1 = o1.getType();
		final lorvotec.odl.intf.types.datatypes.DataType f2 = o2.getType();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqOptional(final AttrCompact o1 , final AttrCompact o2){
		final boolean f1 = o1.getOptional();
		final boolean f2 = o2.getOptional();
		return f1 == f2;
	}

	private static boolean eqOrdinalPos(final AttrCompact o1 , final AttrCompact o2){
		final Integer f1 = o1.tryGetOrdinalPos();
		final Integer f2 = o2.tryGetOrdinalPos();
		// Integer.equals compares the numeric values, so two separately boxed equal positions
		// still match.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	public String toString(){
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("sqlCol=");
		out.append(tryGetSqlCol());
		out.append(", ");
		out.append("sqlType=");
		out.append(getSqlType());
		out.append(", ");
		out.append("type=");
		out.append(getType());
		out.append(", ");
		out.append("optional=");
		out.append(getOptional());
		out.append(", ");
		out.append("ordinalPos=");
		out.append(tryGetOrdinalPos());
		out.append("}");
		return out.toString();
	}

	public int hashCode(){
		if(hash == 0){
			int h = TYPE_HASH;
			// A null field contributes only the constant; a non-null one adds its hash first. For
			// example, sqlCol "" has String hash 0, so it contributes the same 2075531810 as null;
			// eq still tells the two apart.
			h ^= (this.sqlCol == null ? 2075531810 : (this.sqlCol.hashCode() + 2075531810));
			h ^= (this.sqlType.hashCode()) - 82507048;
			h ^= (this.type.hashCode()) - 605623158;
			// Separate constants for true and false, so flipping only the flag changes the hash.
			h ^= (this.optional ? (- 1578401616) : 1578401615);
			// Same null scheme as sqlCol: an ordinalPos of 0 (Integer hash 0) and a null one
			// contribute the same constant.
			h ^= (this.ordinalPos == null ? 2099036019 : (this.ordinalPos.hashCode() + 2099036019));
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	/**
	 * Default for field 2, shared by isDefault and skipNextDefField so that traversal and
	 * construction agree on it.
	 */
	private final static lorvotec.odl.intf.types.datatypes.DataType DEFAULT_TYPE_VALUE = lorvotec.odl.intf.types.datatypes.DataType.createString();
	/**
	 * Default for field 3; isDefault tests against the literal false, which matches this value.
	 */
	private final static boolean DEFAULT_OPTIONAL_VALUE = false;

	public boolean schemaIsStruct() {
		return true;
	}

	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav(){
		return new schema.runtime.accessors.traversers.StructTraverser(){
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(final int fieldIndex){
				switch(fieldIndex){
				case 0:
					// Returning null marks the optional field as absent to the walker.
					if(AttrCompact.this.tryGetSqlCol() == null){
						return null;
					}else{
						// Wraps the plain String in a simple-value traverser; a fresh wrapper is
						// built on every call.
						return new schema.runtime.accessors.traversers.SchemaTraverser(){
							public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav(){
								return schema.runtime.accessors.types.SimpleVal.createString(AttrCompact.this.tryGetSqlCol());
							}
							public boolean schemaIsSimple() {
								return true;
							}
						};
					}
				case 1:
					return new schema.runtime.accessors.traversers.SchemaTraverser(){
						public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav(){
							return schema.runtime.accessors.types.SimpleVal.createString(AttrCompact.this.getSqlType());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 2:
					return AttrCompact.this.getType();
				case 3:
					return new schema.runtime.accessors.traversers.SchemaTraverser(){
						public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav(){
							return schema.runtime.accessors.types.SimpleVal.createBool(AttrCompact.this.getOptional());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 4:
					if(AttrCompact.this.tryGetOrdinalPos() == null){
						return null;
					}else{
						return new schema.runtime.accessors.traversers.SchemaTraverser(){
							public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav(){
								// Auto-unboxes the Integer; the null case has already returned
								// above.
								return schema.runtime.accessors.types.SimpleVal.createInt(AttrCompact.this.tryGetOrdinalPos());
							}
							public boolean schemaIsSimple() {
								return true;
							}
						};
					}
				default:
					throw schema.runtime.err.SchemaException.err();
				}
			}
			public boolean isDefault(final int fieldIndex){
				switch(fieldIndex){
					case 2:
						// type is never null on a built instance, so this reduces to
						// DEFAULT_TYPE_VALUE.eq(type), which is true when the type is the string
						// DataType.
						return AttrCompact.DEFAULT_TYPE_VALUE == null ? AttrCompact.this.getType() == null : (AttrCompact.this.getType() != null) && AttrCompact.DEFAULT_TYPE_VALUE.eq(AttrCompact.this.getType());
					case 3:
						// The flag is at its default exactly when it is false.
						return false == AttrCompact.this.getOptional();
					default:
						// Fields 0, 1 and 4 have no default; absence of 0 and 4 is signalled by
						// null from tryGetField instead.
						return false;
				}
			}
		};
	}

	/**
	 * Single-use builder. next is the index of the next field to consume, each *ConstrOrNull holds
	 * the child builder of the field currently open, and each *Val receives its result.
	 */
	public static class Constr{
	private int next = 0;
	private boolean isDone = false;
	private schema.runtime.accessors.constructors.SimpleConstr sqlColConstrOrNull = null;
	private schema.runtime.accessors.constructors.SimpleConstr sqlTypeConstrOrNull = null;
	private lorvotec.odl.intf.types.datatypes.DataType.Constr typeConstrOrNull = null;
	private schema.runtime.accessors.constructors.SimpleConstr optionalConstrOrNull = null;
	private schema.runtime.accessors.constructors.SimpleConstr ordinalPosConstrOrNull = null;
	private String sqlColVal;
	private String sqlTypeVal;
	private lorvotec.odl.intf.types.datatypes.DataType typeVal;
	private boolean optionalVal;
	private Integer ordinalPosVal;
		private Constr(){
		}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped(){
			return new schema.runtime.accessors.constructors.StructConstr(){
				private void disposePrevious(){
					// next - 1 is the field handled last; -1 means no field has been touched yet.
					switch(AttrCompact.Constr.this.next - 1){
					case -1:
						break;
					case 0:
						// The builder is null when field 0 was skipped, because skipNextOptField
						// already set sqlColVal, so there is nothing to fold.
						if( AttrCompact.Constr.this.sqlColConstrOrNull != null ){
							AttrCompact.Constr.this.sqlColVal = AttrCompact.Constr.this.sqlColConstrOrNull.dispose().asString();
							AttrCompact.Constr.this.sqlColConstrOrNull = null;
						}
						break;
					case 1:
						// sqlType cannot be skipped, so its builder must exist.
						schema.runtime.err.SchemaException.errN(AttrCompact.Constr.this.sqlTypeConstrOrNull);
						AttrCompact.Constr.this.sqlTypeVal = AttrCompact.Constr.this.sqlTypeConstrOrNull.dispose().asString();
						AttrCompact.Constr.this.sqlTypeConstrOrNull = null;
						break;
					case 2:
						// Null when field 2 was skipped via skipNextDefField, which already stored
						// the default.
						if( AttrCompact.Constr.this.typeConstrOrNull != null ){
							AttrCompact.Constr.this.typeVal = AttrCompact.Constr.this.typeConstrOrNull.dispose();
							AttrCompact.Constr.this.typeConstrOrNull = null;
						}
						break;
					case 3:
						if( AttrCompact.Constr.this.optionalConstrOrNull != null ){
							AttrCompact.Constr.this.optionalVal = AttrCompact.Constr.this.optionalConstrOrNull.dispose().asBool();
							AttrCompact.Constr.this.optionalConstrOrNull = null;
						}
						break;
					case 4:
						if( AttrCompact.Constr.this.ordinalPosConstrOrNull != null ){
							// Null check because field 4 can be skipped, in which case
							// ordinalPosVal was already set to null.
							AttrCompact.Constr.this.ordinalPosVal = new Integer(AttrCompact.Constr.this.ordinalPosConstrOrNull.dispose().asInt());
							AttrCompact.Constr.this.ordinalPosConstrOrNull = null;
						}
						break;
					default:throw schema.runtime.err.SchemaException.err();
					}
				}
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr(){
					disposePrevious();
					// Example sequence: open sqlCol (0→1); open sqlType, folding sqlCol (1→2);
					// skipNextDefField, folding sqlType and defaulting type (2→3); open optional
					// (3→4); skipNextOptField, folding optional and nulling ordinalPos (4→5);
					// done.
					switch(AttrCompact.Constr.this.next++){
					case 0:
						AttrCompact.Constr.this.sqlColConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
						return AttrCompact.Constr.this.sqlColConstrOrNull;
					case 1:
						AttrCompact.Constr.this.sqlTypeConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
						return AttrCompact.Constr.this.sqlTypeConstrOrNull;
					case 2:
						AttrCompact.Constr.this.typeConstrOrNull = lorvotec.odl.intf.types.datatypes.DataType.constructor();
						return AttrCompact.Constr.this.typeConstrOrNull.asUntyped();
					case 3:
						AttrCompact.Constr.this.optionalConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
						return AttrCompact.Constr.this.optionalConstrOrNull;
					case 4:
						AttrCompact.Constr.this.ordinalPosConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
						return AttrCompact.Constr.this.ordinalPosConstrOrNull;
					default:throw schema.runtime.err.SchemaException.err();
				}}
				public void skipNextOptField(){
					disposePrevious();
					switch(AttrCompact.Constr.this.next++){
					// Only fields 0 and 4 are optional; a skip at any other index fails after next
					// has already advanced.
					case 0:
						AttrCompact.Constr.this.sqlColVal = null;
						break;
					case 4:
						AttrCompact.Constr.this.ordinalPosVal = null;
						break;
					default:throw schema.runtime.err.SchemaException.err();
				}}
				public void skipNextDefField(){
					disposePrevious();
					switch(AttrCompact.Constr.this.next++){
					// Only fields 2 and 3 carry defaults; any other index fails.
					case 2:
						AttrCompact.Constr.this.typeVal = AttrCompact.DEFAULT_TYPE_VALUE;
						break;
					case 3:
						AttrCompact.Constr.this.optionalVal = AttrCompact.DEFAULT_OPTIONAL_VALUE;
						break;
					default:throw schema.runtime.err.SchemaException.err();
				}}
				public void done(){
					schema.runtime.err.SchemaException.ensure(!AttrCompact.Constr.this.isDone);
					// All five fields must have been opened or skipped; disposePrevious then folds
					// field 4 if it was opened.
					schema.runtime.err.SchemaException.ensure(AttrCompact.Constr.this.next == 5);
					disposePrevious();
					AttrCompact.Constr.this.isDone = true;
			}};
		}

		public AttrCompact dispose(){
			schema.runtime.err.SchemaException.ensure(this.isDone);
			// Valid only after done; create rejects a null sqlTypeVal or typeVal.
			return AttrCompact.create(this.sqlColVal, this.sqlTypeVal, this.typeVal, this.optionalVal, this.ordinalPosVal);
		}
	}

	public static final Constr constructor(){
		return new Constr();
	}

}
