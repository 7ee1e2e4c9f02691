/*
 * Describes a named element definition with four required parts, held immutably: a name, a
 * namespace, an XSDType and a multiused flag. Instances come from create, from the copying setters
 * or from Constr. The schema runtime reads an instance as a four-field struct whose string and
 * boolean fields are wrapped as simple values. Constr is driven field by field in declaration
 * order, with each step finishing the previous field's sub-constructor, and then done and dispose
 * are called. Equality compares all four fields, and hashCode mixes them into a cached value.
 */
package lorvotec.fileformat.types.xml;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// ----------------------------------------
// XSDDefElem
// ----------------------------------------

public
class XSDDefElem extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaXmlSchema.SCHEMA;
  public static final String TYPE_NAME = "XSDDefElem";
  /**
   * Seed of hashCode, and the value stored in its place when the mix comes out as 0.
   */
  private static final int TYPE_HASH = 1652448331;

  /**
   * Zero means not yet computed; hashCode fills it on first call.
   */
  private int hash = 0;

  private final String name;
  private final String nameSpace;
  private final XSDType type;
  private final boolean multiused;

  private XSDDefElem(String name, String nameSpace, XSDType type, boolean multiused) {
    this.name = name;
    this.nameSpace = nameSpace;
    this.type = type;
    this.multiused = multiused;
  }

  /**
   * Checks the three reference fields for null. The boolean cannot be null, so its check is a
   * plain true.
   */
  public static XSDDefElem create(String name, String nameSpace, XSDType type, boolean multiused) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(nameSpace != null);
    SchemaException.ensure(type != null);
    SchemaException.ensure(true);
    return new XSDDefElem(name, nameSpace, type, multiused);
  }

  public String getName() { return name; }
  public String getNameSpace() { return nameSpace; }
  public XSDType getType() { return type; }
  public boolean getMultiused() { return multiused; }

  /**
   * Each setter returns a fresh copy with one field replaced and checks only that field, since the
   * others already passed the checks when this instance was built.
   */
  public XSDDefElem setName(String name) {
    SchemaException.ensure(name != null);
    return new XSDDefElem(name, nameSpace, type, multiused);
  }

  public XSDDefElem setNameSpace(String nameSpace) {
    SchemaException.ensure(nameSpace != null);
    return new XSDDefElem(name, nameSpace, type, multiused);
  }

  public XSDDefElem setType(XSDType type) {
    SchemaException.ensure(type != null);
    return new XSDDefElem(name, nameSpace, type, multiused);
  }

  public XSDDefElem setMultiused(boolean multiused) {
    SchemaException.ensure(true);
    return new XSDDefElem(name, nameSpace, type, multiused);
  }

  public boolean equals(Object obj) {
    return (obj instanceof XSDDefElem) && eq((XSDDefElem) obj);
  }

  public boolean eq(XSDDefElem obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Fields are compared in declaration order, and the chain stops at the first difference. type
    // is compared with XSDType.eq, and the strings with equals.
    return eqName(this, obj) && eqNameSpace(this, obj) && eqType(this, obj) && eqMultiused(this, obj);
  }

  private static boolean eqName(XSDDefElem o1, XSDDefElem o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
  }

  private static boolean eqNameSpace(XSDDefElem o1, XSDDefElem o2) {
    String f1 = o1.getNameSpace();
    String f2 = o2.getNameSpace();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
  }

  private static boolean eqType(XSDDefElem o1, XSDDefElem o2) {
    XSDType f1 = o1.getType();
    XSDType f2 = o2.getType();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqMultiused(XSDDefElem o1, XSDDefElem o2) {
    boolean f1 = o1.getMultiused();
    boolean f2 = o2.getMultiused();
    return f1 == f2;
  }

  /**
   * Produces text of the form {name=a, nameSpace=b, type=t, multiused=true}, where the type part
   * comes from its own toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("nameSpace=");
    out.append(getNameSpace());
    out.append(", ");
    out.append("type=");
    out.append(getType());
    out.append(", ");
    out.append("multiused=");
    out.append(getMultiused());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    // Each field's hash is offset by its own constant before the xor, and multiused contributes
    // one of two constants depending on its value. A final value of 0 is replaced by TYPE_HASH so
    // that the zero cache marker stays unambiguous.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= name.hashCode() - 605825061;
      h ^= nameSpace.hashCode() + 1986386411;
      h ^= type.hashCode() - 605623158;
      h ^= multiused ? -442240730 : 442240729;
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsStruct() { return true; }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Index 0 is name, 1 is nameSpace, 2 is type and 3 is multiused. name, nameSpace and
      // multiused are wrapped in one-off simple traversers, type is returned as is, and any other
      // index throws.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0: {
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getName()); }
              public boolean schemaIsSimple() { return true; }
            };
          }
          case 1: {
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getNameSpace()); }
              public boolean schemaIsSimple() { return true; }
            };
          }
          case 2: return getType();
          case 3: {
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getMultiused()); }
              public boolean schemaIsSimple() { return true; }
            };
          }
          default: throw SchemaException.err();
        }
      }
      // None of the four fields has a default value.
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }

  /**
   * Builds an instance in the order the runtime visits the fields. Each field's sub-constructor is
   * kept until the next step, then disposed into the matching value field below.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;

    // construuctors
    private SimpleConstr nameConstrOrNull = null;
    private SimpleConstr nameSpaceConstrOrNull = null;
    private XSDType.Constr typeConstrOrNull = null;
    private SimpleConstr multiusedConstrOrNull = null;

    // values
    private String nameVal;
    private String nameSpaceVal;
    private XSDType typeVal;
    /**
     * Stays false until the multiused field is finished by disposePrevious.
     */
    private boolean multiusedVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // With next at k, this finishes field k-1 and converts its simple value into a String or a
        // boolean as that field needs. For example, after the fourth nextFieldConstr next is 4, so
        // this reads multiused with asBool.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: {
              break;
            }
            case 0: {
              SchemaException.errN(nameConstrOrNull);
              nameVal = nameConstrOrNull.dispose().asString();
              nameConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(nameSpaceConstrOrNull);
              nameSpaceVal = nameSpaceConstrOrNull.dispose().asString();
              nameSpaceConstrOrNull = null;
              break;
            }
            case 2: {
              SchemaException.errN(typeConstrOrNull);
              typeVal = typeConstrOrNull.dispose();
              typeConstrOrNull = null;
              break;
            }
            case 3: {
              SchemaException.errN(multiusedConstrOrNull);
              multiusedVal = multiusedConstrOrNull.dispose().asBool();
              multiusedConstrOrNull = null;
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }
        // Closing the previous field first keeps at most one sub-constructor live. The first four
        // calls open name, nameSpace, type and multiused in that order, and a fifth throws once
        // the last field has been finished.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0: {
              nameConstrOrNull = SimpleConstr.create();
              return nameConstrOrNull;
            }
            case 1: {
              nameSpaceConstrOrNull = SimpleConstr.create();
              return nameSpaceConstrOrNull;
            }
            case 2: {
              typeConstrOrNull = XSDType.constructor();
              return typeConstrOrNull.asUntyped();
            }
            case 3: {
              multiusedConstrOrNull = SimpleConstr.create();
              return multiusedConstrOrNull;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }
        // No field is optional, so this throws after finishing the previous field.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: {
              throw SchemaException.err();
            }
          }
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        // Needs all four fields opened. Finishing the last one here is what fills multiusedVal
        // before dispose reads it, and a second done call fails the first check.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only valid after done; create then rechecks that the gathered name, nameSpace and type are
     * non-null.
     */
    public XSDDefElem dispose() {
      SchemaException.ensure(isDone);
      return XSDDefElem.create(nameVal, nameSpaceVal, typeVal, multiusedVal);
    }
  }

  public static final Constr constructor() { return new Constr(); }

}
