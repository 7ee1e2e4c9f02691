/*
 * Holds an entity-relationship schema as an immutable value made of three definition collections,
 * and exposes it to the generic schema runtime. Instances come only from create or the setters,
 * and each of these rejects null, so equality, hashing and toString can use the fields directly.
 * schemaStructTrav lets generic code read the fields by index. Constr builds an instance the other
 * way round: a driver calls nextFieldConstr or skipNextDefField once per field in order, then
 * done, and finally Constr.dispose passes the collected values to create. hashCode is computed on
 * first use and cached in the only mutable field.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Immutable struct of three fields in fixed order: entities (0), rels (1), functions (2). The
 * traverser and the constructor below both rely on this order. Setters return a new instance and
 * leave this one unchanged.
 */
public class ERSchema extends SchemaTraverser implements ImmObject
  {
    /**
     * Every type in this package shares one schema object. Its ERSchema entry lists entities, rels
     * and functions in the same order as the indices used here, with an XML default only on
     * functions.
     */
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    /**
     * Name of this type's entry in SCHEMA.
     */
    public static final String TYPE_NAME = "ERSchema";

    /**
     * Seed for hashCode, and also the value stored when the combined hash comes out as 0.
     */
    private static final int TYPE_HASH = -2068433746;

    /**
     * Cached hash. 0 means not yet computed, so hashCode never stores 0.
     */
    private int hash = 0;

    private final EntityDefs entities;

    private final RelationshipDefs rels;

    private final FunctionDefs functions;

    /**
     * Performs no checks. It is reached only through create and the setters, which reject null
     * first, so all three fields are always non-null.
     */
    private ERSchema(EntityDefs entities, RelationshipDefs rels, FunctionDefs functions)
      {
        super();
        this.entities = entities;
        this.rels = rels;
        this.functions = functions;
      };

    /**
     * Public entry point for building an instance. Each argument is checked before the private
     * constructor runs, so a null in any position fails here rather than later in eq or hashCode.
     */
    public static ERSchema create(EntityDefs entities, RelationshipDefs rels, FunctionDefs functions)
      {
        SchemaException.ensure(entities != null);
        SchemaException.ensure(rels != null);
        SchemaException.ensure(functions != null);
        return new ERSchema( entities, rels, functions);
      }

    /**
     * Returns the stored reference, which is never null because create and the setters check it.
     */
    public EntityDefs getEntities()
      {
        return this.entities;
      }

    public RelationshipDefs getRels()
      {
        return this.rels;
      }

    public FunctionDefs getFunctions()
      {
        return this.functions;
      }

    /**
     * Returns a copy with entities replaced; rels and functions are shared with this instance.
     */
    public ERSchema setEntities(EntityDefs entities)
      {
        SchemaException.ensure(entities != null);
        return new ERSchema( entities, this.rels, this.functions);
      }

    /**
     * Like setEntities, but only rels changes; the other two references are reused.
     */
    public ERSchema setRels(RelationshipDefs rels)
      {
        SchemaException.ensure(rels != null);
        return new ERSchema( this.entities, rels, this.functions);
      }

    public ERSchema setFunctions(FunctionDefs functions)
      {
        SchemaException.ensure(functions != null);
        return new ERSchema( this.entities, this.rels, functions);
      }

    /**
     * instanceof is false for null, so equals(null) returns false without reaching eq.
     */
    public boolean equals(Object obj)
      {
        return (obj instanceof ERSchema) && eq((ERSchema) obj);
      }

    public boolean eq(ERSchema obj)
      {
        if (obj == null) return false;
        if (this == obj) return true;
        // Identity is checked first to skip the field-by-field comparison. Fields are then
        // compared with eq in declaration order, stopping at the first mismatch.
        return eqEntities(this, obj) && eqRels(this, obj) && eqFunctions(this, obj);
      }

    /**
     * Null matches only null; otherwise the comparison uses EntityDefs.eq, not equals. eqRels and
     * eqFunctions below follow the same pattern for their fields.
     */
    private static boolean eqEntities(ERSchema o1, ERSchema o2)
      {
        EntityDefs f1 = o1.getEntities();
        EntityDefs f2 = o2.getEntities();
        return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
      }

    private static boolean eqRels(ERSchema o1, ERSchema o2)
      {
        RelationshipDefs f1 = o1.getRels();
        RelationshipDefs f2 = o2.getRels();
        return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
      }

    private static boolean eqFunctions(ERSchema o1, ERSchema o2)
      {
        FunctionDefs f1 = o1.getFunctions();
        FunctionDefs f2 = o2.getFunctions();
        return f1 == null ? f2 == null : (f2 != null) && f1.eq(f2);
      }

    /**
     * Produces the form {entities=E, rels=R, functions=F}, where each part is that field's own
     * toString.
     */
    public String toString()
      {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("entities=");
        out.append(getEntities());
        out.append(", ");
        out.append("rels=");
        out.append(getRels());
        out.append(", ");
        out.append("functions=");
        out.append(getFunctions());
        out.append("}");
        return out.toString();
      }

    public int hashCode()
      {
        // Once hash is non-zero this branch is skipped, so later calls return the cached value
        // without touching the fields.
        if (this.hash == 0)
          {
            // Each field hash gets its own offset before being XORed in. If the result is 0,
            // TYPE_HASH is stored instead; otherwise 0 would read as "not computed" and be
            // recomputed on every call.
            int h = TYPE_HASH;
            h = h ^ ((this.entities.hashCode() + 693468433));
            h = h ^ ((this.rels.hashCode() - 605702070));
            h = h ^ ((this.functions.hashCode() + 623148107));
            this.hash = h == 0 ? TYPE_HASH : h;
          }
        return this.hash;
      }

    /**
     * Value the functions field takes when skipped during construction, and the value isDefault
     * compares against.
     */
    private static final FunctionDefs DEFAULT_FUNCTIONS_VALUE = FunctionDefs.EMPTY;

    /**
     * Tells generic traversal code that this value is a struct and should be read through
     * schemaStructTrav.
     */
    public boolean schemaIsStruct()
      {
        return true;
      }

    public StructTraverser schemaStructTrav()
      {
        // Each call returns a new traverser bound to this instance. It keeps no state of its own,
        // so its answers never change.
        return new StructTraverser()
          {
            // Any index outside 0..2 throws rather than returning null.
            public SchemaTraverser tryGetField(int fieldIndex)
              {
                // Index order matches the field order in SCHEMA; for example, tryGetField(1)
                // returns getRels().
                switch (fieldIndex)
                  {
                    default:
                      throw SchemaException.err();

                    case 0:
                      return ERSchema.this.getEntities();

                    case 1:
                      return ERSchema.this.getRels();

                    case 2:
                      return ERSchema.this.getFunctions();
                  }
              }

            // Only functions (index 2) has a default; every other index reports false.
            public boolean isDefault(int fieldIndex)
              {
                switch (fieldIndex)
                  {
                    default:
                      return false;

                    case 2:
                      // Uses eq, so a distinct FunctionDefs equal to the empty one also counts as
                      // default.
                      return DEFAULT_FUNCTIONS_VALUE == null ? ERSchema.this.getFunctions() == null
                              : (ERSchema.this.getFunctions() != null)
                                      && DEFAULT_FUNCTIONS_VALUE.eq(ERSchema.this.getFunctions());
                  }
              }
          };
      };

    /**
     * Builder driven one field at a time in declaration order, with next as the index of the next
     * field to start. A field's sub-constructor is finished and its value stored only when the
     * following step begins or done is called.
     */
    public static class Constr
      {
        /**
         * Instances come only from ERSchema.constructor().
         */
        private Constr()
          {
            super();
          };

        /**
         * Index of the field the next step will open. It reaches 3 after three steps, and 3 is the
         * only value done accepts.
         */
        private int next = 0;

        /**
         * Set once by done; dispose requires it.
         */
        private boolean isDone = false;

        /**
         * Non-null only while field 0 is open. disposePrevious moves its result into entitiesVal
         * and clears it, and the rels and functions pairs below work the same way.
         */
        private EntityDefs.Constr entitiesConstrOrNull = null;

        private EntityDefs entitiesVal;

        private RelationshipDefs.Constr relsConstrOrNull = null;

        private RelationshipDefs relsVal;

        private FunctionDefs.Constr functionsConstrOrNull = null;

        private FunctionDefs functionsVal;

        public UntypedConstr asUntyped()
          {
            // Each asUntyped call returns a new StructConstr, but all of them read and write this
            // Constr's fields, so they share one position and one set of values.
            return new StructConstr()
              {
                // Finishes field next - 1, and case -1 means no field has started yet. Fields 0
                // and 1 must have a sub-constructor. Field 2 may have been skipped, which leaves
                // its constructor null and functionsVal already set to the default.
                private void disposePrevious()
                  {
                    // Example: after the first nextFieldConstr, next is 1, so the following step
                    // sees 0 here and stores entities.
                    switch (next - 1)
                      {
                        default:
                          throw SchemaException.err();

                        case -1:
                          break;

                        case 0:
                          {
                            SchemaException.errN(entitiesConstrOrNull);
                            entitiesVal = entitiesConstrOrNull.dispose();
                            entitiesConstrOrNull = null;
                            break;
                          }
                        case 1:
                          {
                            SchemaException.errN(relsConstrOrNull);
                            relsVal = relsConstrOrNull.dispose();
                            relsConstrOrNull = null;
                            break;
                          }
                        case 2:
                          if (functionsConstrOrNull != null)
                            {
                              functionsVal = functionsConstrOrNull.dispose();
                              functionsConstrOrNull = null;
                            }
                          break;
                      }
                  }

                public UntypedConstr nextFieldConstr()
                  {
                    // The previous field is finished before next advances, so it sees the field
                    // just completed, not the one being opened.
                    disposePrevious();
                    // next++ switches on the old value. The first call opens field 0 and leaves
                    // next at 1, and a fourth call reaches default and throws.
                    switch (next++)
                      {
                        default:
                          throw SchemaException.err();

                        case 0:
                          {
                            entitiesConstrOrNull = EntityDefs.constructor();
                            return entitiesConstrOrNull.asUntyped();
                          }
                        case 1:
                          {
                            relsConstrOrNull = RelationshipDefs.constructor();
                            return relsConstrOrNull.asUntyped();
                          }
                        case 2:
                          {
                            functionsConstrOrNull = FunctionDefs.constructor();
                            return functionsConstrOrNull.asUntyped();
                          }
                      }
                  }

                // No field of this type is optional, so every call throws.
                public void skipNextOptField()
                  {
                    disposePrevious();
                    switch (next++)
                      {
                        default:
                          throw SchemaException.err();
                      }
                  }

                // Only functions can be skipped, and it takes the default directly without a
                // sub-constructor.
                public void skipNextDefField()
                  {
                    disposePrevious();
                    // For indices 0 and 1 this throws, since those fields have no default.
                    switch (next++)
                      {
                        default:
                          throw SchemaException.err();

                        case 2:
                          {
                            // Trace: nextFieldConstr, nextFieldConstr, skipNextDefField, done
                            // leaves next at 3. entitiesVal and relsVal are set by
                            // disposePrevious, and functionsVal is set to FunctionDefs.EMPTY here.
                            functionsVal = DEFAULT_FUNCTIONS_VALUE;
                            return;
                          }
                      }
                  }

                // All three fields must have been stepped through, and done may run only once; it
                // finishes the last field.
                public void done()
                  {
                    SchemaException.ensure(!isDone);
                    // Fewer than three steps leave next below 3 and fail here, before the last
                    // field is finished.
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                  }
              };
          }

        /**
         * Valid only after done. create then rejects any field left null.
         */
        public ERSchema dispose()
          {
            // Can be called more than once after done; each call builds a new ERSchema from the
            // same stored values.
            SchemaException.ensure(isDone);
            return ERSchema.create(entitiesVal, relsVal, functionsVal);
          }
      };

    /**
     * Returns a fresh builder each time. Use it as constructor().asUntyped(), drive that, call
     * done, then call dispose on the builder.
     */
    public static final Constr constructor()
      {
        return new Constr();
      };
  };
