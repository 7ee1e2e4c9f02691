/*
 * Immutable pair of an AttrOrExpr and a ScalarLinkPath, where the link path has a default: a
 * simple path over LinkPath.EMPTY. It has a null-checked create, copy-on-set methods, field-wise
 * eq and a cached hash. Its struct traverser reports whether the link path equals that default.
 * Constr lets a builder either supply the link path or skip it to get the default.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.ScalarLinkPath;

public class DefaultField
	extends schema.runtime.accessors.traversers.SchemaTraverser
	implements schema.runtime.datatypes.ImmObject { 
   
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "DefaultField";
	private static final int TYPE_HASH = -509350055;
	/**
	 * Cached hash where 0 means not computed yet, so hashCode swaps a computed 0 for TYPE_HASH.
	 */
	private int hash = 0;
	
	private final AttrOrExpr attrOrExpr;
	private final ScalarLinkPath linkPath;
	
	private DefaultField(final AttrOrExpr attrOrExpr,
                         final ScalarLinkPath linkPath) {
		this.attrOrExpr = attrOrExpr;
		this.linkPath = linkPath;
	}
	
	/**
	 * Both fields are required here even though linkPath has a default; Constr fills in the
	 * default before calling this.
	 */
	public static DefaultField create(final AttrOrExpr attrOrExpr,
			                          final ScalarLinkPath linkPath) {
		schema.runtime.err.SchemaException.ensure(attrOrExpr != null);
		schema.runtime.err.SchemaException.ensure(linkPath != null);
		return new DefaultField(attrOrExpr, linkPath);
	}
	
	public AttrOrExpr getAttrOrExpr() {
		return this.attrOrExpr;
	}
	public ScalarLinkPath getLinkPath() {
		return this.linkPath;
	}
	
	public DefaultField setAttrOrExpr(final AttrOrExpr attrOrExpr) {
		schema.runtime.err.SchemaException.ensure(attrOrExpr != null);
		return new DefaultField(attrOrExpr, this.linkPath);
	}
	public DefaultField setLinkPath(final ScalarLinkPath linkPath) {
		schema.runtime.err.SchemaException.ensure(linkPath != null);
		return new DefaultField(this.attrOrExpr, linkPath);
	}
	
	public boolean equals(final Object o) {
		return (o instanceof DefaultField) && eq((DefaultField) o);
	}
	
	/**
	 * Compares field by field with each type's eq; a null field counts as equal only to another
	 * null.
	 */
	public boolean eq(final DefaultField o) {
		if(o == null) { return false; }
		if(this == o) { return true; } 
		return eqAttrOrExpr(this, o) &&
               eqLinkPath(this, o);
	}
	
	private static boolean eqAttrOrExpr(final DefaultField o1, final DefaultField o2) {
		AttrOrExpr f1 = o1.getAttrOrExpr();
		AttrOrExpr f2 = o2.getAttrOrExpr();
		return f1 == null ? f2 == null
                          : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqLinkPath(final DefaultField o1, final DefaultField o2) {
		ScalarLinkPath f1 = o1.getLinkPath();
		ScalarLinkPath f2 = o2.getLinkPath();
		return f1 == null ? f2 == null
                          : (f2 != null && f1.eq(f2));
	}
	
	public String toString() {
		StringBuffer v = new StringBuffer();
		
		v.append("{");
		v.append("attrOrExpr="); v.append(getAttrOrExpr()); v.append(", ");
		v.append("linkPath="); v.append(getLinkPath()); 
		v.append("}");		
		
		return v.toString();
	}
	
	/**
	 * Each field's hash is offset by its own constant and XORed into TYPE_HASH; create guarantees
	 * both fields are non-null.
	 */
	public int hashCode() {
		if(this.hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (this.attrOrExpr.hashCode() + 1875149081);
			h = h ^ (this.linkPath.hashCode() - 305319793);
			this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return this.hash;		
	}
	
	/**
	 * The value the link path takes when a builder skips it, and the value isDefault compares
	 * against.
	 */
	private static final ScalarLinkPath DEFAULT_LINKPATH_VALUE = ScalarLinkPath.createSimple(LinkPath.EMPTY);
	
	public boolean schemaIsStruct() { return true; }
	
	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
		return new schema.runtime.accessors.traversers.StructTraverser() {			
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(final int fieldIndex) {
				switch(fieldIndex) {
					case 0: return DefaultField.this.getAttrOrExpr();
					case 1: return DefaultField.this.getLinkPath();
   default: throw schema.runtime.err.SchemaException.err();
				}				
			}
			// Only the link path can be a default. It counts as default when it is eq to
			// DEFAULT_LINKPATH_VALUE, not only when it is the same object.
			public boolean isDefault(final int fieldIndex) {
				switch(fieldIndex) {
					case 1: return (DEFAULT_LINKPATH_VALUE == null) ? (DefaultField.this.getLinkPath() == null) :
							       (DefaultField.this.getLinkPath() != null && DEFAULT_LINKPATH_VALUE.eq(DefaultField.this.getLinkPath()));
					default: return false;
				}
			}
		};
	}
	
	/**
	 * Ordered build like the other struct builders: field 0 attrOrExpr, then field 1 linkPath,
	 * tracked by next.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private AttrOrExpr.Constr attrOrExprConstrOrNull = null;
		private ScalarLinkPath.Constr linkPathConstrOrNull = null;
		
		private AttrOrExpr attrOrExprVal;
		private ScalarLinkPath linkPathVal;
		
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() {
				private void disposePrevious() {
					switch(Constr.this.next - 1) {
						case -1: break;
						case 0: { schema.runtime.err.SchemaException.errN(Constr.this.attrOrExprConstrOrNull);
                                  Constr.this.attrOrExprVal = Constr.this.attrOrExprConstrOrNull.dispose();
                                  Constr.this.attrOrExprConstrOrNull = null;
                                  break; }
						// The link path slot may be empty because skipNextDefField sets
						// linkPathVal directly without opening a constructor; in that case the
						// stored default is kept.
						case 1: { if(Constr.this.linkPathConstrOrNull != null) {
							         Constr.this.linkPathVal = Constr.this.linkPathConstrOrNull.dispose();
							         Constr.this.linkPathConstrOrNull = null;
							      }
						          break; }
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(Constr.this.next++) {
						case 0: { Constr.this.attrOrExprConstrOrNull = AttrOrExpr.constructor();
                                  return Constr.this.attrOrExprConstrOrNull.asUntyped(); }
						case 1: { Constr.this.linkPathConstrOrNull = ScalarLinkPath.constructor();
                                  return Constr.this.linkPathConstrOrNull.asUntyped(); }
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				// Neither field is optional, so this throws for any index.
				public void skipNextOptField() {
					disposePrevious();
					switch(Constr.this.next++) {
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				// Only index 1 has a default. Example: once the attrOrExpr constructor is filled,
				// next is 1; this call finishes attrOrExpr, sets linkPathVal to the default and
				// moves next to 2. At index 0 it throws.
				public void skipNextDefField() {
					disposePrevious();
					switch(Constr.this.next++) {
						case 1: { Constr.this.linkPathVal = DEFAULT_LINKPATH_VALUE;
                                  return; }
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				// Requires both fields opened or skipped (next == 2) and runs at most once. It
				// finishes the link path if it was built rather than skipped.
				public void done() {
					schema.runtime.err.SchemaException.ensure(! Constr.this.isDone);
					schema.runtime.err.SchemaException.ensure(Constr.this.next == 2);
					disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}
		
		/**
		 * Valid only after done(); create then rejects a null attrOrExpr or linkPath.
		 */
		public DefaultField dispose() {
			schema.runtime.err.SchemaException.ensure(this.isDone);
			return DefaultField.create(this.attrOrExprVal, this.linkPathVal);
		}
		
		private Constr() { }
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
}
