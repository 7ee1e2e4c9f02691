/*
 * Holds one required name string as an immutable schema struct. create and setName reject null,
 * equality compares names with String.equals, and hashCode mixes the name's hash with fixed
 * constants and caches it. For generic traversal, field 0 is exposed as a simple string value. The
 * Constr builder fills that field through a SimpleConstr, and after done, dispose passes the
 * collected name through create.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntWithoutPK extends SchemaTraverser implements ImmObject
  {
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "EntWithoutPK";

    private static final int TYPE_HASH = 1831386168;

    /**
     * Cached hash; 0 means not yet computed.
     */
    private int hash = 0;

    private final String name;

    /**
     * No check here; create and setName check first, so name is never null.
     */
    private EntWithoutPK(String name)
      {
        super();
        this.name = name;
      };

    public static EntWithoutPK create(String name)
      {
        SchemaException.ensure(name != null);
        return new EntWithoutPK( name);
      }

    public String getName()
      {
        return this.name;
      }

    /**
     * Uses none of this instance's state, so it is equivalent to create(name).
     */
    public EntWithoutPK setName(String name)
      {
        SchemaException.ensure(name != null);
        return new EntWithoutPK( name);
      }

    public boolean equals(Object obj)
      {
        return (obj instanceof EntWithoutPK) && eq((EntWithoutPK) obj);
      }

    public boolean eq(EntWithoutPK obj)
      {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqName(this, obj);
      }

    private static boolean eqName(EntWithoutPK o1, EntWithoutPK o2)
      {
        String f1 = o1.getName();
        String f2 = o2.getName();
        // Case-sensitive comparison; it is null-tolerant, though create keeps names non-null.
        return f1 == null ? f2 == null : (f2 != null) && f1.equals(f2);
      }

    public String toString()
      {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append("}");
        return out.toString();
      }

    /**
     * Computed once as TYPE_HASH XOR (name.hashCode() - 605825061), with a zero result replaced by
     * TYPE_HASH because 0 marks an empty cache. Two instances with equal names therefore hash
     * alike, matching eq.
     */
    public int hashCode()
      {
        if (this.hash == 0)
          {
            int h = TYPE_HASH;
            h = h ^ ((this.name.hashCode() - 605825061));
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
                      // A fresh anonymous traverser is made on each call; it reports itself as
                      // simple and wraps the current name in a string SimpleVal.
                      return new SchemaTraverser()
                        {
                          public SimpleVal schemaSimpleTrav()
                            {
                              return SimpleVal.createString(EntWithoutPK.this.getName());
                            }

                          public boolean schemaIsSimple()
                            {
                              return true;
                            }
                        };
                  }
              }

            // The name has no default, so every index gives false.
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

    public static class Constr
      {
        private Constr()
          {
            super();
          };

        /**
         * Index of the next field; it becomes 1 once the only field is begun.
         */
        private int next = 0;

        private boolean isDone = false;

        private SimpleConstr nameConstrOrNull = null;

        private String nameVal;

        public UntypedConstr asUntyped()
          {
            return new StructConstr()
              {
                // With next at 1, finishes the SimpleConstr opened for the name and converts its
                // SimpleVal to a String via asString. At next 0 nothing is pending, and larger
                // values throw.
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
                            SchemaException.errN(nameConstrOrNull);
                            nameVal = nameConstrOrNull.dispose().asString();
                            nameConstrOrNull = null;
                            break;
                          }
                      }
                  }

                public UntypedConstr nextFieldConstr()
                  {
                    disposePrevious();
                    switch (next++)
                      {
                        default:
                          throw SchemaException.err();

                        // The SimpleConstr itself is returned as the untyped constructor, whereas
                        // struct-typed fields elsewhere go through asUntyped.
                        case 0:
                          {
                            nameConstrOrNull = SimpleConstr.create();
                            return nameConstrOrNull;
                          }
                      }
                  }

                // The name is not optional, so this always throws, after finishing any pending
                // field.
                public void skipNextOptField()
                  {
                    disposePrevious();
                    switch (next++)
                      {
                        default:
                          throw SchemaException.err();
                      }
                  }

                // No default exists; throws without changing state.
                public void skipNextDefField()
                  {
                    throw SchemaException.err();
                  }

                // Requires the name begun and done not yet called; finishes the name builder so
                // nameVal is set.
                public void done()
                  {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 1);
                    disposePrevious();
                    isDone = true;
                  }
              };
          }

        /**
         * Only after done; create rejects a null nameVal.
         */
        public EntWithoutPK dispose()
          {
            SchemaException.ensure(isDone);
            return EntWithoutPK.create(nameVal);
          }
      };

    public static final Constr constructor()
      {
        return new Constr();
      };
  };
