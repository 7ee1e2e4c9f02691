/*
 * Holds an attribute's name string and XMLType as a two-field record that is presented to the
 * schema runtime as a struct. create and both setters reject null, and each setter returns a new
 * record with one field replaced. eq compares the fields one by one, and hashCode mixes both field
 * hashes and caches the result. schemaStructTrav exposes the name as field 0 and the type as field
 * 1. The nested Constr fills the same two fields in that order from field constructors and builds
 * the record through create once done has run.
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

public class XSDAttribute extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "XSDAttribute";

  //%%% internal fields start here %%%

  private final String name;

  private final XMLType xmlType;

  private XSDAttribute(String name, XMLType xmlType) {
    this.name = name;
    this.xmlType = xmlType;
  }

  public static XSDAttribute create(String name, XMLType xmlType) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(xmlType != null);
    return new XSDAttribute(name, xmlType);
  }

  public String getName() {
    return name;
  }

  public XMLType getXmlType() {
    return xmlType;
  }

  /**
   * Copies the record with a new name; the receiver keeps its old name because its fields are
   * final.
   */
  public XSDAttribute setName(String name) {
    SchemaException.ensure(name != null);
    return new XSDAttribute(name, xmlType);
  }

  public XSDAttribute setXmlType(XMLType xmlType) {
    SchemaException.ensure(xmlType != null);
    return new XSDAttribute(name, xmlType);
  }

  public boolean equals(/*@ nullable @*/ Object obj) {
    return obj instanceof XSDAttribute && eq((XSDAttribute) obj);
  }

  /**
   * Null never equals; the identity check skips the field comparison.
   */
  public boolean eq(XSDAttribute obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqName(this, obj) && eqXmlType(this, obj);
  }

  private static boolean eqName(XSDAttribute o1, XSDAttribute o2) {
    final String f1 = o1.getName();
    final String f2 = o2.getName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqXmlType(XSDAttribute o1, XSDAttribute o2) {
    final XMLType f1 = o1.getXmlType();
    final XMLType f2 = o2.getXmlType();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  //%%% Standard boilerplate after this point %%%

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("xmlType=");
    out.append(getXmlType());
    out.append("}");
    return out.toString();
  }

  // computed lazily; 0 marks a hash not yet computed
  public int hashCode() {
    // Each field hash is offset by its own constant before being XORed into TYPE_HASH; a result of
    // 0 is replaced by TYPE_HASH, so the cached value is never 0 and is not recomputed on later
    // calls.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= name.hashCode() + -605825061;
      h ^= xmlType.hashCode() + -54472543;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private static final int TYPE_HASH = 1190306803;

  private int hash = 0;

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return new SchemaTraverser() {
              // The name is wrapped as a simple string value each time the field is read.
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(getName());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 1:
            return getXmlType();
          // Only indexes 0 and 1 exist; any other index fails.
          default:
            throw SchemaException.err();
        }
      }

      // No field of this record has a default value.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  public static class Constr {

    /**
     * Counts the field constructors handed out so far; next - 1 is the field whose value is still
     * pending.
     */
    private int next = 0;

    private boolean isDone = false;

    private SimpleConstr /*@ nullable @*/ nameConstrOrNull = null;

    private XMLType.Constr /*@ nullable @*/ xmlTypeConstrOrNull = null;

    private String nameVal;

    private XMLType xmlTypeVal;

    private Constr() {

    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Trace: the first nextFieldConstr sees next - 1 = -1 and stores nothing; the second
          // sees 0 and stores the name; done sees 1 and stores the type.
          switch (next - 1) {
            case -1:
              break;
            case 0:
              {
                SchemaException.errN(nameConstrOrNull);
                nameVal = nameConstrOrNull.dispose().asString();
                nameConstrOrNull = null;
              }
              break;
            case 1:
              {
                SchemaException.errN(xmlTypeConstrOrNull);
                xmlTypeVal = xmlTypeConstrOrNull.dispose();
                xmlTypeConstrOrNull = null;
              }
              break;
            default:
              throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // next is read and then advanced, so successive calls hand out the name constructor,
          // then the type constructor, and a third call stores the type and then fails.
          switch (next++) {
            case 0:
              {
                nameConstrOrNull = SimpleConstr.create();
                return nameConstrOrNull;
              }
            case 1:
              {
                xmlTypeConstrOrNull = XMLType.constructor();
                return xmlTypeConstrOrNull.asUntyped();
              }
            default:
              throw SchemaException.err();
          }
        }

        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            // There are no optional fields, so skipping always fails once the pending field is
            // stored.
            default:
              throw SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          SchemaException.ensure(!isDone);
          // Both fields must have been started, so the record cannot finish with a missing field.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public XSDAttribute dispose() {
      SchemaException.ensure(isDone);
      // create re-checks that neither stored value is null.
      return create(nameVal, xmlTypeVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
