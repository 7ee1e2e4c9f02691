/*
 * Holds an immutable pair of RSQueryArgs values, correctArgs and incorrectArgs, both required and
 * never null because every instance comes from create or a setter that checks its argument.
 * Setters return a new pair rather than changing this one, equals and eq compare both parts
 * through RSQueryArgs.eq, and hashCode is cached after first use. Index 0 is correctArgs and index
 * 1 is incorrectArgs in both the struct traverser and the nested Constr builder, which must get
 * two nextFieldConstr calls, then done, then dispose.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class CorrectedQueryArgs extends SchemaTraverser implements ImmObject {
	
	
    /** Schema this type belongs to. */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

    /** Name of this type. */
    public static final String TYPE_NAME = "CorrectedQueryArgs";

    // Hash to distinguish types with the same name.
    private static final int TYPE_HASH = -288613028;

    /** Hash code. */
    private int hash = 0;

    /** Fields. */
    private final RSQueryArgs correctArgs;
    private final RSQueryArgs incorrectArgs;

    // Constructs value.
    // Assumes all argument fields are NOT null.
    private CorrectedQueryArgs(
         RSQueryArgs correctArgs,
         RSQueryArgs incorrectArgs
    ) {
         // The private constructor does no checks; create checks both arguments, and each setter
         // checks its new one and reuses the other from this already-checked instance.
         this.correctArgs = correctArgs;
         this.incorrectArgs = incorrectArgs;
    }

    /** 
     * Creates new CorrectedQueryArgs.
     * @param correctArgs correct arguments, must NOT be null.
     * @param incorrectArgs incorrect arguments, must NOT be null.
     * @return new CorrectedQueryArgs.
     */
    public static CorrectedQueryArgs create(
         RSQueryArgs correctArgs,
         RSQueryArgs incorrectArgs
    ) {
         // Check fields are not null.
         SchemaException.ensure(correctArgs != null);
         SchemaException.ensure(incorrectArgs != null);
         return new CorrectedQueryArgs(correctArgs, incorrectArgs);
    }

    /** Returns correct arguments. */
    public RSQueryArgs getCorrectArgs() {
         return correctArgs;
    }

    /** Returns incorrect arguments. */
    public RSQueryArgs getIncorrectArgs() {
         return incorrectArgs;
    }

    /** Returns new CorrectedQueryArgs with given correctArgs field. */
    public CorrectedQueryArgs setCorrectArgs(RSQueryArgs correctArgs) {
         // Check correctArgs is not null.
         SchemaException.ensure(correctArgs != null);
         // The incorrectArgs reference is shared with this instance, which is left unchanged.
         return new CorrectedQueryArgs(correctArgs, this.incorrectArgs);
    }

    /** Returns new CorrectedQueryArgs with given incorrectArgs field. */
    public CorrectedQueryArgs setIncorrectArgs(RSQueryArgs incorrectArgs) {
         // Check incorrectArgs is not null.
         SchemaException.ensure(incorrectArgs != null);
         return new CorrectedQueryArgs(this.correctArgs, incorrectArgs);
    }

    /** Compares (deep) equality with obj. */
    @Override
    public boolean equals(Object obj) {
         boolean res = false;
         // A null or an object of another class fails instanceof, so the result stays false.
         if (obj instanceof CorrectedQueryArgs) {
              res = eq((CorrectedQueryArgs)obj);
         }
         return res;
    }

    /** Compares (deep) equality with obj. */
    public boolean eq(CorrectedQueryArgs obj) {
         // Check this and object are the same.
         if (obj == null) return false;
         else if (this == obj) return true;
         else return eqCorrectArgs(this, obj) && eqIncorrectArgs(this, obj);
    }

    /**
     * Fields are never null in instances of this class, so these helpers end in RSQueryArgs.eq;
     * the null branches only keep them defined for any input.
     */
    private static boolean eqCorrectArgs(CorrectedQueryArgs o1, CorrectedQueryArgs o2) {
         RSQueryArgs f1 = o1.getCorrectArgs();
         RSQueryArgs f2 = o2.getCorrectArgs();
         if (f1 == null) {
              return f2 == null;
         }
         else {
              return f2 != null && f1.eq(f2);
         }
    }
    private static boolean eqIncorrectArgs(CorrectedQueryArgs o1, CorrectedQueryArgs o2) {
         RSQueryArgs f1 = o1.getIncorrectArgs();
         RSQueryArgs f2 = o2.getIncorrectArgs();
         if (f1 == null) {
              return f2 == null;
         }
         else {
              return f2 != null && f1.eq(f2);
         }
    }

    /** Returns string representation. */
    public String toString() {
         // Produces text such as {correctArgs=A, incorrectArgs=B}, each part from
         // RSQueryArgs.toString.
         StringBuffer out = new StringBuffer();
         out.append("{");

         out.append("correctArgs=");
         out.append(getCorrectArgs());
         out.append(", ");

         out.append("incorrectArgs=");
         out.append(getIncorrectArgs());
         out.append("}");
         return out.toString();
    }

    /**
     * Gets value hash code.
     */
    @Override
    public int hashCode() {
        // Zero means not yet computed. The two fields get different offsets, so swapping
        // correctArgs and incorrectArgs usually changes the hash even though both have the same
        // type. A result of exactly 0 is replaced by TYPE_HASH (-288613028), so the cached value
        // is never 0 and is not recomputed.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= correctArgs.hashCode() + 961196311;
            h ^= incorrectArgs.hashCode() - 927072558;
            hash = h != 0 ? h : TYPE_HASH;
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
         return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
        		// Indices 0 and 1 match the order in which the builder fills the fields; any other
        		// index throws.
        		switch (fieldIndex) {
				case 0: return getCorrectArgs();
				case 1: return getIncorrectArgs();
        		default: throw SchemaException.err();
        		}
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				// Both fields are required, so neither is ever reported as a default.
				return false;
			}
        };
    }

    public static final Constr constructor() {
        return new Constr();
    }

    // Constructor.
    public static class Constr {
        /**
         * next counts started fields, and isDone becomes true once done succeeds; both are shared
         * by every StructConstr that asUntyped hands out.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * A sub-builder is held only while its field is being filled and is cleared once
         * disposePrevious stores its result in the Val field.
         */
        private RSQueryArgs.Constr correctArgsConstrOrNull = null;
        private RSQueryArgs.Constr incorrectArgsConstrOrNull = null;
        private RSQueryArgs correctArgsVal;
        private RSQueryArgs incorrectArgsVal;

        private Constr() {}

        /** Returns untyped representation. */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Finishes the field started last, if any. Example: when nextFieldConstr is
                    // called the second time, next is still 1, so case 0 stores the correctArgs
                    // result before the incorrectArgs sub-builder is made.
                    switch (next-1) {
                    case  -1: break; 
                      case  0: SchemaException.errN(correctArgsConstrOrNull);
                               correctArgsVal = correctArgsConstrOrNull.dispose();
                               correctArgsConstrOrNull = null;
                               break; 
                      case  1: SchemaException.errN(incorrectArgsConstrOrNull);
                               incorrectArgsVal = incorrectArgsConstrOrNull.dispose();
                               incorrectArgsConstrOrNull = null;
                               break; 
                    default: throw SchemaException.err();
                    }
                }

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case  0: correctArgsConstrOrNull = RSQueryArgs.constructor();
					         return correctArgsConstrOrNull.asUntyped();
					case  1: incorrectArgsConstrOrNull = RSQueryArgs.constructor();
					         return incorrectArgsConstrOrNull.asUntyped();
					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					// No field is optional, so this always throws, after finishing the previous
					// field and advancing next.
					switch (next++) {
					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				@Override
				public void done() {
					// Rejects a second done and a call made before both fields were started, then
					// finishes incorrectArgs, which no later nextFieldConstr would finish.
					SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
				}
            };
        }

        /** Returns created value. Requires done() called before. */
        public CorrectedQueryArgs dispose() {
            // Builds through create, so a null field fails its check again; repeated calls give
            // separate but equal pairs.
            SchemaException.ensure(isDone);
		    return CorrectedQueryArgs.create(correctArgsVal, incorrectArgsVal);
        }
    }
}
