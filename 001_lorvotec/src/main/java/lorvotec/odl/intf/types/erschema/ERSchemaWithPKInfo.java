/*
 * Pairs an ERSchema with an EntsWithoutPK value as one immutable value, with both parts required.
 * It follows the same pattern as ERSchema: create and the setters reject null, hashCode mixes the
 * field hashes once and caches the result, and schemaStructTrav exposes field 0 (er) and field 1
 * (entsWithoutPK). Constr builds the two fields in that order before done and dispose. No field
 * has a default, so skipping is never allowed. The er field is built through a nested
 * ERSchema.Constr, whose dispose requires its own done before this builder can move past field 0.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ERSchemaWithPKInfo extends SchemaTraverser implements ImmObject
  {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "ERSchemaWithPKInfo";

    /**
     * Seeds hashCode and replaces a zero mix, so the cache marker stays distinct.
     */
    private static final int TYPE_HASH = 844464349;

    /**
     * Cached hash; 0 means not yet computed.
     */
    private int hash = 0;

    private final ERSchema er;

    private final EntsWithoutPK entsWithoutPK;

    /**
     * Unchecked here; create and both setters check for null first, so both fields are always set.
     */
    private ERSchemaWithPKInfo(ERSchema er, EntsWithoutPK entsWithoutPK)
      {
        super();
        this.er = er;
        this.entsWithoutPK = entsWithoutPK;
      };

    public static ERSchemaWithPKInfo create(ERSchema er, EntsWithoutPK entsWithoutPK)
      {
        SchemaException.ensure(er != null);
        SchemaException.ensure(entsWithoutPK != null);
        return new ERSchemaWithPKInfo( er, entsWithoutPK);
      }

    public ERSchema getEr()
      {
        return this.er;
      }

    public EntsWithoutPK getEntsWithoutPK()
      {
        return this.entsWithoutPK;
      }

    public ERSchemaWithPKInfo setEr(ERSchema er)
      {
        SchemaException.ensure(er != null);
        return new ERSchemaWithPKInfo( er, this.entsWithoutPK);
      }

    public ERSchemaWithPKInfo setEntsWithoutPK(EntsWithoutPK entsWithoutPK)
      {
        SchemaException.ensure(entsWithoutPK != null);
        return new ERSchemaWithPKInfo( this.er, entsWithoutPK);
      }

    public boolean equals(Object obj)
      {
        return (obj instanceof ERSchemaWithPKInfo) && eq((ERSchemaWithPKInfo) obj);
      }

    /**
     * Null is unequal and the same object is equal; otherwise er is compared before entsWithoutPK,
     * and the comparison stops at the first mismatch.
     */
    public boolean eq(ERSchemaWithPKInfo obj)
      {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqEr(this, obj) && eqEntsWithoutPK(this, obj);
      }

    private static boolean eqEr(ERSchemaWithPKInfo o1, ERSchemaWithPKInfo o2)
      {
        ERSchema f1 = o1.getEr();
        ERSchema f2 = o2.getEr();
        return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
      }

    private static boolean eqEntsWithoutPK(ERSchemaWithPKInfo o1, ERSchemaWithPKInfo o2)
      {
        EntsWithoutPK f1 = o1.getEntsWithoutPK();
        EntsWithoutPK f2 = o2.getEntsWithoutPK();
        return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
      }

    public String toString()
      {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("er=");
        out.append(getEr());
        out.append(", ");
        out.append("entsWithoutPK=");
        out.append(getEntsWithoutPK());
        out.append("}");
        return out.toString();
      }

    /**
     * Computed on first use as TYPE_HASH XOR each field hash minus its own constant. A zero result
     * is stored as TYPE_HASH because 0 marks an empty cache.
     */
    public int hashCode()
      {
        if (this.hash == 0)
          {
            int h = TYPE_HASH;
            h = h ^ ((this.er.hashCode() - 1345880579));
            h = h ^ ((this.entsWithoutPK.hashCode() - 1698945685));
            this.hash = h == 0 ? TYPE_HASH : h;
          }
        return this.hash;
      }

    public boolean schemaIsStruct()
      {
        return true;
      }

    public StructTraverser schemaStructTrav()
      {
        return new StructTraverser()
          {
            public SchemaTraverser tryGetField(int fieldIndex)
              {
                switch (fieldIndex)
                  {
                    default:
                      throw SchemaException.err();

                    case 0:
                      return ERSchemaWithPKInfo.this.getEr();

                    case 1:
                      return ERSchemaWithPKInfo.this.getEntsWithoutPK();
                  }
              }

            // No field has a default, so every index, valid or not, reports false.
            public boolean isDefault(int fieldIndex)
              {
                switch (fieldIndex)
                  {
                    default:
                      return false;
                  }
              }
          };
      };

    /**
     * Single-use builder; erVal and entsWithoutPKVal are filled as each field's sub-builder is
     * finished by the next step or by done.
     */
    public static class Constr
      {
        private Constr()
          {
            super();
          };

        private int next = 0;

        private boolean isDone = false;

        private ERSchema.Constr erConstrOrNull = null;

        private ERSchema erVal;

        private EntsWithoutPK.Constr entsWithoutPKConstrOrNull = null;

        private EntsWithoutPK entsWithoutPKVal;

        public UntypedConstr asUntyped()
          {
            return new StructConstr()
              {
                // Finishes the field begun by the previous step, at index next - 1. Both fields
                // require an opened builder because neither can be skipped. For er,
                // ERSchema.Constr.dispose insists that its own done has been called.
                private void disposePrevious()
                  {
                    switch (next - 1)
                      {
                        default:
                          throw SchemaException.err();

                        case -1:
                          break;

                        case 0:
                          {
                            SchemaException.errN(erConstrOrNull);
                            erVal = erConstrOrNull.dispose();
                            erConstrOrNull = null;
                            break;
                          }
                        case 1:
                          {
                            SchemaException.errN(entsWithoutPKConstrOrNull);
                            entsWithoutPKVal = entsWithoutPKConstrOrNull.dispose();
                            entsWithoutPKConstrOrNull = null;
                            break;
                          }
                      }
                  }

                public UntypedConstr nextFieldConstr()
                  {
                    disposePrevious();
                    // Index 0 opens an ERSchema builder and index 1 an EntsWithoutPK builder; a
                    // third call throws.
                    switch (next++)
                      {
                        default:
                          throw SchemaException.err();

                        case 0:
                          {
                            erConstrOrNull = ERSchema.constructor();
                            return erConstrOrNull.asUntyped();
                          }
                        case 1:
                          {
                            entsWithoutPKConstrOrNull = EntsWithoutPK.constructor();
                            return entsWithoutPKConstrOrNull.asUntyped();
                          }
                      }
                  }

                // Always throws for lack of optional fields, but only after finishing the previous
                // field and advancing next.
                public void skipNextOptField()
                  {
                    disposePrevious();
                    switch (next++)
                      {
                        default:
                          throw SchemaException.err();
                      }
                  }

                // Throws at once without touching state, as no field has a default.
                public void skipNextDefField()
                  {
                    throw SchemaException.err();
                  }

                // Requires both fields begun and done not yet called; finishes the entsWithoutPK
                // builder.
                public void done()
                  {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                  }
              };
          }

        /**
         * Only after done; create re-checks both collected values for null.
         */
        public ERSchemaWithPKInfo dispose()
          {
            SchemaException.ensure(isDone);
            return ERSchemaWithPKInfo.create(erVal, entsWithoutPKVal);
          }
      };

    public static final Constr constructor()
      {
        return new Constr();
      };
  };
