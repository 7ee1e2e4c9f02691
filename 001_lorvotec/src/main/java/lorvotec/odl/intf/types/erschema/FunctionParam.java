/*
 * Holds an immutable record of three fields, a String name, a DataType and a Mode, made through
 * create or the set methods. Each of these checks its argument for null and returns a new
 * instance. Every constructor call passes through such a check, so all three fields are non-null
 * in every instance, which hashCode relies on. schemaStructTrav exposes the fields to the schema
 * runtime by index 0 to 2. The nested Constr rebuilds an instance from fields supplied in that
 * same order, finishing each field's builder when the next field starts or when done is called,
 * and dispose is allowed only after done.
 */
package lorvotec.odl.intf.types.erschema;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/*
 * Parameter of a function: name, data type and mode.
 */
public class FunctionParam
          extends SchemaTraverser
          implements ImmObject
{

          public static final Schema SCHEMA;
          public static final String TYPE_NAME;
          /**
           * Cached whenever the computed hash is 0; the same value is also the seed hashCode
           * starts from.
           */
          private static final int TYPE_HASH = -1456764043;
          static {
                    SCHEMA = MetaSchemaERSchema.SCHEMA;
                    TYPE_NAME = "FunctionParam";
          }

          /**
           * Does no checking itself; it is called only from create and the set methods, which
           * validate first.
           */
          private FunctionParam(String name, DataType type, Mode mode) {
                    this.name = name;
                    this.type = type;
                    this.mode = mode;
          }

          /**
           * Any null argument throws SchemaException before an instance exists.
           */
          public static FunctionParam create(String name, DataType type, Mode mode) {
                    SchemaException.ensure(name != null);
                    SchemaException.ensure(type != null);
                    SchemaException.ensure(mode != null);
                    return new FunctionParam(name, type, mode);
          }

          public String getName() { return name; }

          public DataType getType() { return type; }

          public Mode getMode() { return mode; }


          /**
           * Copies type and mode into a new instance with the new name; the receiver keeps its old
           * name.
           */
          public FunctionParam setName(String name) {
                    SchemaException.ensure(name != null);
                    return new FunctionParam(name, type, mode);
          }

          /**
           * New instance with the given type and the current name and mode.
           */
          public FunctionParam setType(DataType type) {
                    SchemaException.ensure(type != null);
                    return new FunctionParam(name, type, mode);
          }

          /**
           * New instance with the given mode and the current name and type.
           */
          public FunctionParam setMode(Mode mode) {
                    SchemaException.ensure(mode != null);
                    return new FunctionParam(name, type, mode);
          }

          private final String name;
          private final DataType type;
          private final Mode mode;

          /**
           * Null and non-FunctionParam arguments fail instanceof and give false.
           */
          public boolean equals(Object obj) {
                    return obj instanceof FunctionParam &&
                            this.eq((FunctionParam) obj);
          }

          /**
           * Compares field by field: name with String.equals, type with DataType.eq and mode with
           * Mode.eq, stopping at the first mismatch.
           */
          public boolean eq(FunctionParam obj) {
                    if (obj == null) {
                              return false;
                    }
                    if (this == obj) {
                              return true;
                    }
                    return eqName(this, obj) &&
                            eqType(this, obj) &&
                            eqMode(this, obj);
          }

          /**
           * Null-safe comparison of the two names.
           */
          private static boolean eqName(FunctionParam o1, FunctionParam o2) {
                    String f1 = o1.getName();
                    String f2 = o2.getName();
                    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
          }

          private static boolean eqType(FunctionParam o1, FunctionParam o2) {
                    DataType f1 = o1.getType();
                    DataType f2 = o2.getType();
                    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
          }

          private static boolean eqMode(FunctionParam o1, FunctionParam o2) {
                    Mode f1 = o1.getMode();
                    Mode f2 = o2.getMode();
                    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
          }

          /**
           * Prints {name=..., type=..., mode=...}, with each field rendered by its own toString.
           */
          public String toString() {
                    StringBuffer out = new StringBuffer();
                    out.append("{");
                    out.append("name=");
                    out.append(getName());
                    out.append(", ");
                    out.append("type=");
                    out.append(getType());
                    out.append(", ");
                    out.append("mode=");
                    out.append(getMode());
                    out.append("}");
                    return out.toString();
          }

          /**
           * Cached hash; 0 means not yet computed.
           */
          private int hash;
          {
                    hash = 0;
          }

          /**
           * Starts from the TYPE_HASH value and XORs in each field's hash minus a fixed per-field
           * constant; fields are always non-null, so no null checks are needed.
           */
          public int hashCode() {
                    if (hash == 0) {
                              int h = -1456764043;
                              h ^= (name.hashCode() - 605825061);
                              h ^= (type.hashCode() - 605623158);
                              h ^= (mode.hashCode() - 605841677);
                              // A computed 0 would look uncomputed and be recalculated on every
                              // call, so TYPE_HASH is stored instead.
                              hash = h != 0 ? h : TYPE_HASH;
                    }
                    return hash;
          }

          /**
           * Makes the schema runtime read this value field by field through schemaStructTrav.
           */
          @Override
          public boolean schemaIsStruct() {
                    return true;
          }

          @Override
          public StructTraverser schemaStructTrav() {
                    return new StructTraverser()
                            {

                                      // Index 0 is name, 1 is type and 2 is mode, the same order
                                      // Constr expects; any other index throws.
                                      @Override
                                      public SchemaTraverser tryGetField(int fieldIndex) {
                                                switch (fieldIndex) {
                                                case 0:
                                                          // The name is a plain String, so it is wrapped in a
                                                          // traverser that reports a simple string value.
                                                          return new SchemaTraverser()
                                                                  {

                                                                            @Override
                                                                            public SimpleVal schemaSimpleTrav() {
                                                                                      return SimpleVal.createString(getName());
                                                                            }

                                                                            @Override
                                                                            public boolean schemaIsSimple() { return true; }
                                                                  };

                                                // DataType and Mode are SchemaTraversers themselves
                                                // and are returned directly.
                                                case 1:
                                                          return getType();

                                                case 2:
                                                          return getMode();
                                                }
                                                throw SchemaException.err();
                                      }

                                      // No field has a default value, so every field is always
                                      // treated as present.
                                      public boolean isDefault(int fieldIndex) {
                                                return false;
                                      }
                            };
          }


          /**
           * Builder for FunctionParam driven by the schema runtime through the struct builder from
           * asUntyped; obtained only via constructor().
           */
          public static class Constr {

                    private Constr() {}


                    /**
                     * Fields must arrive in order name, type, mode, each through nextFieldConstr,
                     * followed by done.
                     */
                    public UntypedConstr asUntyped() {
                              return new StructConstr()
                                      {

                                                // Finishes the builder of the field started last,
                                                // whose index is next - 1; -1 means no field has
                                                // started, and each builder is cleared once its
                                                // value is stored.
                                                private void disposePrevious() {
                                                          switch (next - 1) {
                                                          case -1:
                                                                    break;

                                                          case 0:
                                                                    SchemaException.errN(nameConstrOrNull);
                                                                    // The simple builder's value is read as the name
                                                                    // String.
                                                                    nameVal = nameConstrOrNull.dispose().asString();
                                                                    nameConstrOrNull = null;
                                                                    break;

                                                          case 1:
                                                                    SchemaException.errN(typeConstrOrNull);
                                                                    typeVal = typeConstrOrNull.dispose();
                                                                    typeConstrOrNull = null;
                                                                    break;

                                                          case 2:
                                                                    SchemaException.errN(modeConstrOrNull);
                                                                    modeVal = modeConstrOrNull.dispose();
                                                                    modeConstrOrNull = null;
                                                                    break;

                                                          // Reached when next - 1 is past the last field.
                                                          default:
                                                                    throw SchemaException.err();
                                                          }
                                                }

                                                // Finishes the previous field and opens the next.
                                                // Trace: the first call returns the name builder and
                                                // sets next to 1, the second stores the name and
                                                // returns the type builder (next 2), and the third
                                                // stores the type and returns the mode builder (next
                                                // 3). A fourth call stores the mode and then throws.
                                                @Override
                                                public UntypedConstr nextFieldConstr() {
                                                          disposePrevious();
                                                          switch (next++) {
                                                          case 0:
                                                                    nameConstrOrNull = SimpleConstr.create();
                                                                    return nameConstrOrNull;

                                                          case 1:
                                                                    typeConstrOrNull = DataType.constructor();
                                                                    return typeConstrOrNull.asUntyped();

                                                          case 2:
                                                                    modeConstrOrNull = Mode.constructor();
                                                                    return modeConstrOrNull.asUntyped();
                                                          }
                                                          throw SchemaException.err();
                                                }

                                                // No field is optional, so after finishing the
                                                // previous field and advancing next this throws.
                                                @Override
                                                public void skipNextOptField() {
                                                          disposePrevious();
                                                          switch (next++) {

                                                          }
                                                          throw SchemaException.err();
                                                }

                                                // No field has a default, so skipping one throws.
                                                @Override
                                                public void skipNextDefField() {
                                                          throw SchemaException.err();
                                                }

                                                // Requires exactly three started fields (next == 3)
                                                // and no earlier done, then stores the mode value
                                                // through disposePrevious.
                                                @Override
                                                public void done() {
                                                          SchemaException.ensure(!isDone);
                                                          SchemaException.ensure(next == 3);
                                                          disposePrevious();
                                                          isDone = true;
                                                }
                                      };
                    }

                    /**
                     * Allowed only after done; create re-checks that the name, type and mode
                     * values are non-null.
                     */
                    public FunctionParam dispose() {
                              SchemaException.ensure(isDone);
                              return FunctionParam.create(nameVal, typeVal, modeVal);
                    }

                    /**
                     * Index of the next field to start; it also tells disposePrevious which
                     * builder is open.
                     */
                    private int next;
                    {
                              next = 0;
                    }

                    private boolean isDone;
                    {
                              isDone = false;
                    }

                    /**
                     * Set only while the name field is open; disposePrevious clears it after
                     * reading the value.
                     */
                    private SimpleConstr nameConstrOrNull;
                    {
                              nameConstrOrNull = null;
                    }


                    /**
                     * Set only while the type field is open.
                     */
                    private DataType.Constr typeConstrOrNull;
                    {
                              typeConstrOrNull = null;
                    }


                    /**
                     * Set only while the mode field is open.
                     */
                    private Mode.Constr modeConstrOrNull;
                    {
                              modeConstrOrNull = null;
                    }


                    /**
                     * Finished field values, filled in by disposePrevious and read by dispose.
                     */
                    private String nameVal;
                    private DataType typeVal;
                    private Mode modeVal;

          }


          /**
           * Every call gives a new builder with next at 0 and no fields read.
           */
          public static final Constr constructor() { return new Constr(); }

}
