/*
 * Holds a link parameter as one of two variants, an identifier expression or a value expression.
 * The variant is stored as code 0 or 1, and the wrapped object sits in a single field that the
 * constructor requires to be non-null. Instances come either from createIdentExpr or
 * createValueExpr, or step by step through Constr: the caller picks a variant by name, fills the
 * nested constructor, then calls done and dispose. The variant code drives every accessor, the
 * string form, equality, hashing and the schema traverser, which reports the same variant names
 * the constructor accepts.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.query.IdentExpr;

import schema.runtime.accessors.constructors.UntypedConstr;

/**
 * Izraz parametra linka: identifikator ili vrednosni izraz.
 */
public class RSLinkParamExpr extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME="RSLinkParamExpr";
	private static final int TYPE_HASH=-87254905;
	private int hash=0;
	/**
	 * Variant code: 0 for identExpr, 1 for valueExpr; only the two create methods call the private
	 * constructor that sets it.
	 */
	private final int variant;
	private final Object value;
	public static class Constr {
		private Constr() {
			identExprConstr=null;
			valueExprConstr=null;
			chosen=-1;
			resultOrNull=null;
		}
		private IdentExpr.Constr identExprConstr;
		private ExprKind.Constr valueExprConstr;
		/**
		 * -1 means no variant has been picked yet; typedVariantConstr and untypedVariantConstr
		 * both require it, so a variant can be picked only once per Constr.
		 */
		private int chosen;
		private RSLinkParamExpr resultOrNull;
		
		/**
		 *	@see UntypedConstr
		 */
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.VariantConstr() {
				// Picks the variant by its schema name, records its code and returns the nested
				// constructor for the caller to fill; any other name throws.
				public UntypedConstr typedVariantConstr(final String variantName)  {
					schema.runtime.err.SchemaException.ensure(chosen==-1);
					if (variantName.equals("identExpr")) {
						chosen=0;
						identExprConstr = IdentExpr.constructor();
						return identExprConstr.asUntyped();
					}
					else
					if (variantName.equals("valueExpr")) {
						chosen=1;
						valueExprConstr = ExprKind.constructor();
						return valueExprConstr.asUntyped();
					}
					throw schema.runtime.err.SchemaException.err();
				}
				// Neither variant of this type can be chosen without a value, so this always
				// throws after the single-choice check.
				public void untypedVariantConstr(final String variantName) {
					schema.runtime.err.SchemaException.ensure(chosen==-1);
					throw schema.runtime.err.SchemaException.err();
				}

				// Disposes the nested constructor of the chosen variant and wraps its result;
				// throws if no variant was picked or if done already produced a result.
				public void done()  {
					schema.runtime.err.SchemaException.ensure(resultOrNull==null);
					switch(chosen) {
						case 0: {
							resultOrNull = createIdentExpr(identExprConstr.dispose());
						} break;
						case 1: {
							resultOrNull = createValueExpr(valueExprConstr.dispose());
						} break;
						default: {
							throw schema.runtime.err.SchemaException.err();
						}
					}
				}
			};
		}
		
		/**
		 * The result only exists after done has run, so done must be called before this.
		 */
		public RSLinkParamExpr dispose( ) {
			schema.runtime.err.SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	private RSLinkParamExpr(final int variant, final Object value) {
		schema.runtime.err.SchemaException.ensure(value!=null);
		this.variant=variant;
		this.value=value;
	}
	
	public static RSLinkParamExpr createIdentExpr( final lorvotec.odl.intf.types.query.IdentExpr identExpr) {
		return new RSLinkParamExpr(0, identExpr);
	}

	public static RSLinkParamExpr createValueExpr( final lorvotec.reportschema.document.ExprKind valueExpr) {
		return new RSLinkParamExpr(1, valueExpr);
	}

	public static final Constr constructor() {
		return new Constr();
	}

	public boolean isIdentExpr() {
		return(variant==0);
	}

	public lorvotec.odl.intf.types.query.IdentExpr asIdentExpr() {
		schema.runtime.err.SchemaException.ensure(isIdentExpr());
		return (lorvotec.odl.intf.types.query.IdentExpr)value;
	}

	public boolean isValueExpr() {
		return(variant==1);
	}

	public lorvotec.reportschema.document.ExprKind asValueExpr() {
		schema.runtime.err.SchemaException.ensure(isValueExpr());
		return (lorvotec.reportschema.document.ExprKind)value;
	}
	/**
	 * Throws for any variant code other than the two known ones.
	 */
	public void match() {
		if (isIdentExpr()) {
			return;
		}
		else
		if (isValueExpr()) {
			return;
		}
		throw ocean.common.Err.errM(this);
	}
	public void matchUnpack() {
		if (isIdentExpr()) {
			asIdentExpr();
		}
		else
		if (isValueExpr()) {
			asValueExpr();
		}
		else
				throw ocean.common.Err.errM(this);
	}

	public String toString() {
		if (isIdentExpr()) {
			return new StringBuffer().append("identExpr").append("(").append(asIdentExpr()).append(")").toString();
		}
		if (isValueExpr()) {
			return new StringBuffer().append("valueExpr").append("(").append(asValueExpr()).append(")").toString();
		}
		throw schema.runtime.err.SchemaException.err();
	}

	public boolean eq(RSLinkParamExpr obj) {
		if (obj==null) {
			return false;
		}
		if (this==obj) {
			return true;
		}
		return(variant==obj.variant
			&& (value==null
				?obj.value==null
				:obj.value!=null && value.equals(obj.value)));
	}

	public boolean equals( final Object obj) {
		return(obj instanceof RSLinkParamExpr && eq((RSLinkParamExpr) obj));
	}

	public int hashCode() {
		if (hash==0) {
			// Seed per variant: code 0 gives 0*(0-79)+1601 = 1601, code 1 gives 1*(1-79)+1601 =
			// 1523; the value's hash is then XORed in.
			int h = variant*(variant-79)+1601;
			if (value!=null) {
				h^=value.hashCode();
			} else {
				h^= TYPE_HASH;
			}
			// Zero marks a hash not yet computed, so a zero result is replaced by TYPE_HASH and
			// the cached value is reused on later calls.
			hash=(h!=0) ? h : TYPE_HASH;
		}
		return(hash);
	}

	public boolean schemaIsVariant() {
		return(true);
	}

	public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
		return new schema.runtime.accessors.traversers.VariantTraverser() {
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
				if (isIdentExpr()) {
					return asIdentExpr();
				}
				else
				if (isValueExpr()) {
					return asValueExpr();
				}
				throw schema.runtime.err.SchemaException.err();
			}
			public String getVariantName() {
				if (isIdentExpr()) {
					return "identExpr";
				}
				else
				if (isValueExpr()) {
					return "valueExpr";
				}
				throw schema.runtime.err.SchemaException.err();
			}

		};
	}

}
