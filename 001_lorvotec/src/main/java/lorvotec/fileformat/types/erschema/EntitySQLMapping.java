/*
 * Holds an immutable record of five values: a required table-name string, a required
 * AttrsSQLMapping, a required PKColumns, an optional query string and a boolean whose default is
 * false. Instances come from create, which checks the three required fields, or from the nested
 * Constr, which is fed fields in index order 0 to 4 through an untyped struct constructor and is
 * finished with done() and then dispose(). Each setter returns a new instance and leaves the
 * receiver unchanged. The struct traverser exposes the same five fields by the same indexes to
 * generic schema code, and equality, hashing and toString all cover every field.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntitySQLMapping  extends SchemaTraverser implements ImmObject {
//Accessors:
//begin schema-generated
public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
public static final String TYPE_NAME = "EntitySQLMapping";
private static final int TYPE_HASH = -85870717;
/**
 * Lazily computed hash cache where 0 means not yet computed; hashCode never stores 0, so a
 * computed value is reused on every later call.
 */
private int hash = 0;
private final String sqlTable;
private final AttrsSQLMapping attrs;
private final PKColumns pkCols;
/**
 * The only field that may be null; create and setSqlTableQuery both accept null here.
 */
private final String sqlTableQuery;
private final boolean userDefCols;
/**
 * The default for userDefCols; isDefault and skipNextDefField in this class use the same false
 * value.
 */
private static final boolean DEFAULT_USERDEFCOLS_VALUE = false;
//end schema-generated
private EntitySQLMapping(String sqlTable, AttrsSQLMapping attrs, PKColumns pkCols, String sqlTableQuery, boolean userDefCols) {
this.sqlTable = sqlTable;
this.attrs = attrs;
this.pkCols = pkCols;
this.sqlTableQuery = sqlTableQuery;
this.userDefCols = userDefCols;
}
//instantiation:
//begin schema-generated
public static EntitySQLMapping create(String sqlTable, AttrsSQLMapping attrs, PKColumns pkCols, String sqlTableQueryOrNull, boolean userDefCols) {
// Each ensure guards one required field; sqlTableQueryOrNull has no check, so a null query is
// accepted.
SchemaException.ensure((sqlTable != null));
SchemaException.ensure((attrs != null));
SchemaException.ensure((pkCols != null));
SchemaException.ensure(true);
return new EntitySQLMapping(sqlTable, attrs, pkCols, sqlTableQueryOrNull, userDefCols);
}

//instance-get:
//begin schema-generated
//example: getAbcdReference
public String getSqlTable() {return this.sqlTable;}
//example: getAbcdReference
public AttrsSQLMapping getAttrs() {return this.attrs;}
//example: getAbcdReference
public PKColumns getPkCols() {return this.pkCols;}
//example: tryGetAbcdReference (could be null)
public String tryGetSqlTableQuery() {return this.sqlTableQuery;}
//example: getAbcdReference
public boolean getUserDefCols() {return this.userDefCols;}
//end schema-generated
//instance-set:
//begin schema-generated
//example: setAbcdReference (swap)
public EntitySQLMapping setSqlTable(String sqlTable) {
SchemaException.ensure((sqlTable != null));
// Copies the other four fields from this instance, so only the replaced value needs a check.
return new EntitySQLMapping(sqlTable, this.attrs, this.pkCols, this.sqlTableQuery, this.userDefCols);
}
//example: setAbcdReference (swap)
public EntitySQLMapping setAttrs(AttrsSQLMapping attrs) {
SchemaException.ensure((attrs != null));
return new EntitySQLMapping(this.sqlTable, attrs, this.pkCols, this.sqlTableQuery, this.userDefCols);
}
//example: setAbcdReference (swap)
public EntitySQLMapping setPkCols(PKColumns pkCols) {
SchemaException.ensure((pkCols != null));
return new EntitySQLMapping(this.sqlTable, this.attrs, pkCols, this.sqlTableQuery, this.userDefCols);
}
//example: setAbcdReference (swap)
public EntitySQLMapping setSqlTableQuery(String sqlTableQueryOrNull) {
// No check here, so passing null removes the optional query from the copy.
return new EntitySQLMapping(this.sqlTable, this.attrs, this.pkCols, sqlTableQueryOrNull, this.userDefCols);
}
//example: setAbcdReference (swap)
public EntitySQLMapping setUserDefCols(boolean userDefCols) {
SchemaException.ensure(true);
return new EntitySQLMapping(this.sqlTable, this.attrs, this.pkCols, this.sqlTableQuery, userDefCols);
}
//end schema-generated
//cmp:
//begin schema-generated
@Override
public boolean equals(Object obj) {
// instanceof is false for null and for other types, so eq only ever receives an EntitySQLMapping.
return (obj instanceof EntitySQLMapping) && eq((EntitySQLMapping)obj);
}

public boolean eq(EntitySQLMapping obj) {
if (obj==null) return false;
if (this == obj) return true;
// Compares fields in declaration order and stops at the first mismatch; the nested attrs and
// pkCols are compared through their own eq.
return
eqSqlTable(this, obj) &&
eqAttrs(this, obj) &&
eqPkCols(this, obj) &&
eqSqlTableQuery(this, obj) &&
eqUserDefCols(this, obj);
}
private static boolean eqSqlTable(EntitySQLMapping o1, EntitySQLMapping o2) {
String f1 = o1.getSqlTable();
String f2 = o2.getSqlTable();
// Null-tolerant comparison where two nulls count as equal; the optional query at 120 uses the same
// shape.
return (f1==null) ? f2==null : ((f2 != null) && f1.equals(f2));
}
private static boolean eqAttrs(EntitySQLMapping o1, EntitySQLMapping o2) {
AttrsSQLMapping f1 = o1.getAttrs();
AttrsSQLMapping f2 = o2.getAttrs();
return (f1==null) ? f2==null : ((f2 != null) && f1.eq(f2));
}
private static boolean eqPkCols(EntitySQLMapping o1, EntitySQLMapping o2) {
PKColumns f1 = o1.getPkCols();
PKColumns f2 = o2.getPkCols();
return (f1==null) ? f2==null : ((f2 != null) && f1.eq(f2));
}
private static boolean eqSqlTableQuery(EntitySQLMapping o1, EntitySQLMapping o2) {
String f1 = o1.tryGetSqlTableQuery();
String f2 = o2.tryGetSqlTableQuery();
return (f1==null) ? f2==null : ((f2 != null) && f1.equals(f2));
}
private static boolean eqUserDefCols(EntitySQLMapping o1, EntitySQLMapping o2) {
boolean f1 = o1.getUserDefCols();
boolean f2 = o2.getUserDefCols();
return f1 == f2;
}

//end schema-generated
//toString
//begin schema-generated
@Override
public String toString() {
StringBuffer out = new StringBuffer();
out.append("{");
out.append("sqlTable=");
    out.append(getSqlTable());
out.append(", ");
out.append("attrs=");
    out.append(getAttrs());
out.append(", ");
out.append("pkCols=");
    out.append(getPkCols());
out.append(", ");
out.append("sqlTableQuery=");
    out.append(tryGetSqlTableQuery());
out.append(", ");
out.append("userDefCols=");
    out.append(getUserDefCols());
out.append("}");
return out.toString();
}
//end schema-generated
//hash
//begin schema-generated
@Override
public int hashCode() {
// Combines each field's hash plus a per-field constant by XOR into TYPE_HASH; the boolean
// contributes 738395901 when true and -738395902 when false.
if(hash==0) {
int h = TYPE_HASH;
h ^= sqlTable.hashCode()   +  1736520688;
h ^= attrs.hashCode()   +  -1612140206;
h ^= pkCols.hashCode()   +  1982923998;
// The conditional binds looser than +, so a null query contributes -964826440 alone and a non-null
// one contributes its hash plus -964826440.
h ^= (sqlTableQuery == null) ? -964826440   :    sqlTableQuery.hashCode()   +  -964826440;
h ^= (userDefCols) ? 738395901   :    -738395902;
// A total of exactly 0 is replaced by TYPE_HASH, because 0 would make the check at 157 recompute
// on every call.
hash = (h == 0) ? TYPE_HASH : h;
}
return hash;
}
//end schema-generated
//accessing:
//begin schema-generated
@Override
public boolean schemaIsStruct() { return true; }

@Override
public StructTraverser schemaStructTrav() {
    // Field indexes 0 to 4 follow the same order as Constr; simple values are wrapped in anonymous
    // traversers, while attrs and pkCols are returned directly because they are traversers
    // themselves.
    return new StructTraverser() {
        @Override
        public SchemaTraverser tryGetField(int fieldIndex) {
            switch(fieldIndex) {
                case 0: return new SchemaTraverser() {
                    @Override
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(getSqlTable());
                    }    

                    @Override
                    public boolean schemaIsSimple() { return true; }    
                };
                case 1: return getAttrs();
                case 2: return getPkCols();
                case 3: 
                // An absent optional query is reported as null instead of as a traverser holding
                // null.
                if (tryGetSqlTableQuery() == null) 
                return null;
                else
                return new SchemaTraverser() {
                    @Override
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(tryGetSqlTableQuery());
                    }    

                    @Override
                    public boolean schemaIsSimple() { return true; }    
                };
                case 4: return new SchemaTraverser() {
                    @Override
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createBool(getUserDefCols());
                    }    

                    @Override
                    public boolean schemaIsSimple() { return true; }    
                };
                // Any index outside 0 to 4 throws the exception returned by SchemaException.err().
                default: throw SchemaException.err();
            }
        }

        @Override 
        public boolean isDefault(int fieldIndex) {
            switch(fieldIndex) {
                // Only field 4 can be at its default, which happens when userDefCols is false;
                // every other index reports false.
                case 4: return false == getUserDefCols();
            }
        return false;
        }

    };
}
//end schema-generated

//while constructing's - monitor: 

//begin schema-generated
public static class Constr {
	private int next = 0;
	private boolean isDone = false;
	private SimpleConstr sqlTableConstrOrNull = null;
	private AttrsSQLMapping.Constr attrsConstrOrNull = null;
	private PKColumns.Constr pkColsConstrOrNull = null;
	private SimpleConstr sqlTableQueryConstrOrNull = null;
	private SimpleConstr userDefColsConstrOrNull = null;
	private String sqlTableVal;
	private AttrsSQLMapping attrsVal;
	private PKColumns pkColsVal;
	private String sqlTableQueryVal;
	private boolean userDefColsVal;
	private Constr(){}

	public UntypedConstr asUntyped() {
		// Collects the value of the most recently started field, at index next-1. For fields 3 and
		// 4 a skipped field leaves its sub-constructor null, so the value preset by the skip call
		// is kept.
		return new StructConstr() {			private void disposePrevious() {				switch(next-1) {
				case -1:	break; //nothing - first time
				case 0: 	SchemaException.errN(sqlTableConstrOrNull);   sqlTableVal = sqlTableConstrOrNull.dispose().asString();  sqlTableConstrOrNull = null; break;
				case 1: 	SchemaException.errN(attrsConstrOrNull);   attrsVal = attrsConstrOrNull.dispose();  attrsConstrOrNull = null; break;
				case 2: 	SchemaException.errN(pkColsConstrOrNull);   pkColsVal = pkColsConstrOrNull.dispose();  pkColsConstrOrNull = null; break;
				case 3: 	if (sqlTableQueryConstrOrNull!=null) {   sqlTableQueryVal = sqlTableQueryConstrOrNull.dispose().asString();  sqlTableQueryConstrOrNull = null;} break;
				case 4: 	if (userDefColsConstrOrNull!=null) {   userDefColsVal = userDefColsConstrOrNull.dispose().asBool();  userDefColsConstrOrNull = null;} break;
					default: throw SchemaException.err();
				}
			}


			@Override
			public UntypedConstr nextFieldConstr() {
				disposePrevious();
				// Post-increment means the switch sees the field now being started while next
				// already points at the following one; for example, the third call starts index 2
				// and leaves next at 3.
				switch(next++) {
					case 0:  sqlTableConstrOrNull = SimpleConstr.create(); return sqlTableConstrOrNull; 
					case 1:  attrsConstrOrNull = AttrsSQLMapping.constructor(); return attrsConstrOrNull.asUntyped(); 
					case 2:  pkColsConstrOrNull = PKColumns.constructor(); return pkColsConstrOrNull.asUntyped(); 
					case 3:  sqlTableQueryConstrOrNull = SimpleConstr.create(); return sqlTableQueryConstrOrNull; 
					case 4:  userDefColsConstrOrNull = SimpleConstr.create(); return userDefColsConstrOrNull; 
					default: throw SchemaException.err();
				}
			}
	
			@Override
			public void skipNextOptField() {
				disposePrevious();
				switch(next++) {
					// Only index 3 may be skipped as absent, which records a null query.
					case 3:  sqlTableQueryVal = null; break; 
					default: throw SchemaException.err();
				}
			}
	
			@Override
			public void skipNextDefField() {
				disposePrevious();
				switch(next++) {
					// Only index 4 may be skipped as default, which records false.
					case 4:  userDefColsVal = false; break; 
					default: throw SchemaException.err();
				}
			}
	
			@Override
			public void done() {
				// May run only once and only after all five fields have been started or skipped
				// (next == 5); it collects the last field, which no later call would otherwise
				// collect.
				SchemaException.ensure(!isDone);
				SchemaException.ensure(next == 5);
				disposePrevious();
				isDone = true;
			}
		};
	}

	/**
	 * Requires done() first; the values pass through create, so a missing required field is
	 * rejected there.
	 */
	public EntitySQLMapping dispose() {
		SchemaException.ensure(isDone);
		return EntitySQLMapping.create(sqlTableVal, attrsVal, pkColsVal, sqlTableQueryVal, userDefColsVal);
	}

};
public static final Constr constructor() {
	return new Constr();
}
//end schema-generated
}
