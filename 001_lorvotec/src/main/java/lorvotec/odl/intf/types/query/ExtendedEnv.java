/*
 * Pairs a QueryEnv with an ExprDict in an immutable value, and both fields are required. create
 * checks for nulls, setters return modified copies, and eq compares both fields while hashCode
 * caches a combination of them. Generic schema code reads the fields as index 0 and 1 through
 * schemaStructTrav, and Constr fills them in that same order from an untyped struct constructor,
 * so both paths agree on field positions.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ExtendedEnv extends SchemaTraverser implements ImmObject {

		public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

		public static final String TYPE_NAME = "ExtendedEnv";


		/**
		 * Seeds hashCode and is stored in place of a computed hash of zero.
		 */
		private static final int TYPE_HASH = 976884948;


		/**
		 * Cached hash, where 0 means not yet computed.
		 */
		private int hash = 0;

		private final QueryEnv env;

		private final ExprDict exprs;

		private ExtendedEnv(final QueryEnv envP, final ExprDict exprsP)  {
			// Object initialisation
			this.env = envP;
			this.exprs = exprsP;
		}

		/**
		 * Neither field may be null; the private constructor does no checks of its own.
		 */
		public static ExtendedEnv create(final QueryEnv envP, final ExprDict exprsP) {
			SchemaException.ensure(envP != null);
			SchemaException.ensure(exprsP != null);
			return new ExtendedEnv(envP, exprsP);
		}

		public QueryEnv getEnv() {
			return this.env;

		}

		public ExprDict getExprs() {
			return this.exprs;

		}

		/**
		 * Both setters keep the non-null rule and return a new instance, leaving this one as it
		 * was.
		 */
		public ExtendedEnv setEnv(final QueryEnv envP) {
			SchemaException.ensure(envP != null);
			return new ExtendedEnv(envP, this.exprs);
		}

		public ExtendedEnv setExprs(final ExprDict exprsP) {
			SchemaException.ensure(exprsP != null);
			return new ExtendedEnv(this.env, exprsP);
		}

		public boolean equals(final Object objP)  {

			return ((objP instanceof ExtendedEnv) && this.eq((ExtendedEnv)objP));

		}

		/**
		 * Null gives false and the same reference gives true; otherwise env is compared first and
		 * exprs only if env matches.
		 */
		public boolean eq(ExtendedEnv objP) {
			if (objP == null) {
				return false;
			} else if (this == objP){
				return true;
			} else  {
				return		eqEnv (this, objP)
									&&		eqExprs (this, objP)
									;
			}
		}

		private static boolean eqEnv(ExtendedEnv obj1P, ExtendedEnv obj2P)  {
			QueryEnv f1 = obj1P.getEnv();
			QueryEnv f2 = obj2P.getEnv();
			return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

		private static boolean eqExprs(ExtendedEnv obj1P, ExtendedEnv obj2P)  {
			ExprDict f1 = obj1P.getExprs();
			ExprDict f2 = obj2P.getExprs();
			return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
		}

		public String toString() {
			StringBuffer out = new StringBuffer();
			out.append("{");
			out.append("env=");
			out.append(this.getEnv());
			out.append(", ");
			out.append("exprs=");
			out.append(this.getExprs());
			out.append("}");
			return out.toString();
		}

		/**
		 * XORs each field's hash, shifted by a per-field constant, into TYPE_HASH. Both fields are
		 * dereferenced directly, which relies on create rejecting nulls. A result of zero becomes
		 * TYPE_HASH so the cache is not recomputed.
		 */
		public int hashCode() {
			if(hash == 0) {
				int h = TYPE_HASH;
				h ^= this.env.hashCode() + 1227375005;
				h ^= this.exprs.hashCode() - 1608330802;
				hash = h == 0 ? TYPE_HASH : h;
			}
			return hash;
		}

		@Override
	  public boolean schemaIsStruct() {
	      return true;
	  }

		@Override
	  public StructTraverser schemaStructTrav() {
	      return (new StructTraverser() {
	          @Override
	          public SchemaTraverser tryGetField(int fieldIndexP) {
	              switch (fieldIndexP) {
	                  case 0 : {
	                      return getEnv();
	                  }
	                  case 1 : {
	                      return getExprs();
	                  }
	                  default: {
	                      throw SchemaException.err();
	                  }
	              }
	          }
	          public boolean isDefault(int fieldIndexP) {
	              return false;
	          }
	      });
	  }

		/**
		 * Builder whose next counts started fields; each sub-constructor stays pending until the
		 * following call disposes it into envVal or exprsVal.
		 */
		public static class Constr {

			private int next;

			private boolean isDone;

			private QueryEnv.Constr envConstrOrNull;

			private ExprDict.Constr exprsConstrOrNull;


			private QueryEnv envVal;

			private ExprDict exprsVal;

			private Constr() {
				this.next = 0;
				this.isDone = false;
				this.envConstrOrNull = null;
				this.exprsConstrOrNull = null;
			}

			public UntypedConstr asUntyped() {
				return (new StructConstr() {
					// Finishes the field begun at position next - 1, where -1 means none has
					// begun. For example, after env is started next is 1, so the next call
					// disposes the env constructor into envVal.
					private void disposePrevious() {
						switch (next - 1) {
		                    case -1 : {
		                        break;
		                    }
							case 0 : {
								SchemaException.errN(envConstrOrNull);
								envVal = envConstrOrNull.dispose();
								envConstrOrNull = null;
								break;
							}
							case 1 : {
								SchemaException.errN(exprsConstrOrNull);
								exprsVal = exprsConstrOrNull.dispose();
								exprsConstrOrNull = null;
								break;
							}
							default: {
		                        throw SchemaException.err();
		                    }
						}
					}

					@Override
					public UntypedConstr nextFieldConstr() {
                        disposePrevious();
						switch (next++) {
						case 0 : {
							envConstrOrNull = QueryEnv.constructor();
							return envConstrOrNull.asUntyped();
						}
						case 1 : {
							exprsConstrOrNull = ExprDict.constructor();
							return exprsConstrOrNull.asUntyped();
						}
						default: {
	                        throw SchemaException.err();
	                    }
						}
					}

					@Override
					public void skipNextOptField()  {
                        disposePrevious();
						switch (next++) {
						default: {
	                        throw SchemaException.err();
	                    }
						}
					}

					@Override
					public void skipNextDefField() {
                        throw SchemaException.err();
					}

					@Override
					public void done() {
						SchemaException.ensure(!isDone);
						SchemaException.ensure(next == 2);
                        disposePrevious();
						isDone = true;
					}

				});
			}

			/**
			 * Valid only after done(), and create rejects a missing value.
			 */
			public ExtendedEnv dispose() {
				SchemaException.ensure(isDone);
				return ExtendedEnv.create(envVal, exprsVal);
			}
		}

		/**
		 * Each call gives an independent builder starting at position 0.
		 */
		public static final Constr constructor() {
		  return new Constr();
		}

}
