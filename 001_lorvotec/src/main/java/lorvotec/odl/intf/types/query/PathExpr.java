/*
 * Holds an immutable pairing of a ValueExpr path element with a String separator, both required to
 * be non-null; the setters return new instances. Equality uses ValueExpr.eq for the element and
 * String.equals for the separator, and the hash is cached once computed. Traversal shows a
 * two-field struct in which the separator is a simple string value and no field is default. The
 * nested Constr collects the element through a ValueExpr constructor and the separator through a
 * SimpleConstr, in that order, finishing each field as the next one starts or when done() runs,
 * before dispose() calls create.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class PathExpr extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    
    public static final String TYPE_NAME = "PathExpr";
    private static final int TYPE_HASH = 1298619354;
    private int hash = 0;
    
    private final ValueExpr pathElem;
    private final String sep;
    
    // Private constructor to have full control over the semantics of this type:
private PathExpr(ValueExpr pathElem0, String sep0) {
	pathElem = pathElem0;
	sep = sep0;
	return;
}
public static PathExpr create(
      ValueExpr pathElem0,
      String sep0
      ) {
	SchemaException.ensure(pathElem0 != null);
	// Only null is rejected; an empty separator string passes.
	SchemaException.ensure(sep0 != null);
	return new PathExpr(
			pathElem0,
			sep0);
}
public ValueExpr getPathElem() {
	return pathElem;
}
public String getSep() {
	return sep;
}
public PathExpr setPathElem(ValueExpr pathElem1) {
	SchemaException.ensure(pathElem1 != null);
	return new PathExpr(
			pathElem1,
			sep);
}
public PathExpr setSep(String sep1) {
	SchemaException.ensure(sep1 != null);
	return new PathExpr(
			pathElem,
			sep1);
}   
   public boolean equals(Object obj) {
	   return obj instanceof PathExpr && eq((PathExpr)obj);
}
public boolean eq(PathExpr obj) {
	if(obj == null) {
		return false;
	}
	if(this == obj) {
		return true;
	}
	return eqPathElem(this,obj) && eqSep(this,obj);
}
private static boolean eqPathElem(PathExpr o1, PathExpr o2) {
	ValueExpr f1 = o1.getPathElem();
	ValueExpr f2 = o2.getPathElem();
	return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
}
private static boolean eqSep(PathExpr o1, PathExpr o2) {
	String f1 = o1.getSep();
	String f2 = o2.getSep();
	// Strings are compared by content, so two separators built separately but spelled the same are
	// equal.
	return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
}
public String toString() {
	StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("pathElem=");
	out.append(this.getPathElem());
	out.append(", ");
	out.append("sep=");
	out.append(this.getSep());
	out.append("}");
	return out.toString();
}
/**
 * Lazily computes and caches the hash; the final fields mean a cached value stays valid.
 */
public int hashCode() {
	if(hash == 0) {
		int h = TYPE_HASH;
		h ^= (pathElem.hashCode() - 265421148);
		// Uses String.hashCode, which is content-based, so this stays consistent with eqSep's use
		// of String.equals.
		h ^= (sep.hashCode() + 1227388174);
		hash = (h == 0 ? TYPE_HASH : h);
	}
	return hash;
}
   
	@Override public boolean schemaIsStruct() { return true; }
	@Override public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
				case 0: return getPathElem();
				// A new simple-string traverser wrapping getSep() is built on every request for
				// field 1.
				case 1: return new SchemaTraverser() {
					@Override public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getSep()); }
					@Override public boolean schemaIsSimple() { return true; }
				};
				default: throw SchemaException.err();
				}
			}
			// Neither field is ever default, which is why skipNextDefField below always fails.
			@Override public boolean isDefault(int fieldIndex) { return false; }
		};
	}
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private ValueExpr.Constr pathElemConstrOrNull = null;
		private SimpleConstr sepConstrOrNull = null;
		private ValueExpr pathElemVal;
		private String sepVal;
		private Constr() {
			return;
		}
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				
				private void disposePrevious() {
					// Finishes field next-1: -1 means nothing is open, 0 moves the element into
					// pathElemVal, and 1 reads the separator with asString.
					switch(next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(pathElemConstrOrNull);
						pathElemVal = pathElemConstrOrNull.dispose();
						pathElemConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(sepConstrOrNull);
						sepVal = sepConstrOrNull.dispose().asString();
						sepConstrOrNull = null;
						break;
					default: throw SchemaException.err();
					}
				}
				
				@Override public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// The field order is fixed: the element constructor comes first, then a
					// SimpleConstr for the separator; a third call throws.
					switch(next++) {
					case 0:
						pathElemConstrOrNull = ValueExpr.constructor();
						return pathElemConstrOrNull.asUntyped();
					case 1:
						sepConstrOrNull = SimpleConstr.create();
						return sepConstrOrNull;
					default: throw SchemaException.err();
					}
				}
				@Override public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
					default: throw SchemaException.err();
					}
				}
				
				@Override public void skipNextDefField() {
					// Throws without advancing next or closing the open field.
					throw SchemaException.err();
				}
				@Override public void done() {
					SchemaException.ensure(!isDone);
					// Requires exactly two fields and a first call; the open separator field is
					// then disposed.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public PathExpr dispose() {
			// Valid only after done(); create then rejects a null element or separator.
			SchemaException.ensure(isDone);
			return create(pathElemVal, sepVal);	
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
