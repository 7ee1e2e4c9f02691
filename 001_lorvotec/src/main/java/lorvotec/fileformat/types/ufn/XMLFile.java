/*
 * Immutable record of two required strings, uri and xsd. It can be read through getters or through
 * the schema struct traverser, and built field by field through Constr. Setters return a new
 * instance with one field changed and reject null. Equality compares both strings, and the hash is
 * computed once and then cached.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XMLFile extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "XMLFile";
  private static final int TYPE_HASH = -1227232749;
  /**
   * 0 means the hash has not been computed yet; hashCode substitutes TYPE_HASH for a computed 0 so
   * the cache keeps working.
   */
  private int hash = 0;
  private final String uri;
  private final String xsd;
  private XMLFile(String uri, String xsd) {
    this.uri = uri;
    this.xsd = xsd;
  }
  /**
   * Both strings must be non-null or SchemaException.ensure fails. Constr.dispose also ends up
   * here, so a field that was never supplied is caught at that point.
   */
  public static XMLFile create(String uri, String xsd) {
    SchemaException.ensure(uri != null);
    SchemaException.ensure(xsd != null);
    return new XMLFile(uri, xsd);
  }
  public String getUri() {
    return uri;
  }
  public String getXsd() {
    return xsd;
  }
  public XMLFile setUri(String uri) {
    SchemaException.ensure(uri != null);
    return new XMLFile(uri, xsd);
  }
  public XMLFile setXsd(String xsd) {
    SchemaException.ensure(xsd != null);
    return new XMLFile(uri, xsd);
  }
  @Override public boolean equals(Object obj) {
    return obj instanceof XMLFile && eq((XMLFile) obj);
  }
  public boolean eq(XMLFile obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // A null argument is unequal and the same reference is equal without comparing fields;
    // otherwise uri is checked first, then xsd.
    return eqUri(this, obj) && eqXsd(this, obj);
  }
  private static boolean eqUri(XMLFile o1, XMLFile o2) {
    String f1 = o1.getUri();
    String f2 = o2.getUri();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  private static boolean eqXsd(XMLFile o1, XMLFile o2) {
    String f1 = o1.getXsd();
    String f2 = o2.getXsd();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  @Override public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("uri"+"=");
    out.append(getUri());
    out.append(", ");
    out.append("xsd"+"=");
    out.append(getXsd());
    out.append("}");
    return out.toString();
  }
  /**
   * Each string's hash carries its own offset before being XORed into the type seed. The hash is
   * computed only while the cache still holds 0.
   */
  @Override public int hashCode() {
    if (hash == 0) {
     int h = TYPE_HASH;
     h ^= uri.hashCode() + 1227390492;
     h ^= xsd.hashCode() + 1227393401;
     hash = (h == 0? TYPE_HASH : h);
    }
    return hash;
  }
  @Override public boolean schemaIsStruct() {
    return true;
  }
  @Override public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Index 0 is uri and index 1 is xsd. Both are always present, so no index yields null, and
      // any other index throws.
      @Override public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0 : return new SchemaTraverser() {
                             @Override public SimpleVal schemaSimpleTrav() {
                               return SimpleVal.createString(getUri());
                             }
                             @Override public boolean schemaIsSimple() {
                               return true;
                             }
                           }
                           ;
          case 1 : return new SchemaTraverser() {
                             @Override public SimpleVal schemaSimpleTrav() {
                               return SimpleVal.createString(getXsd());
                             }
                             @Override public boolean schemaIsSimple() {
                               return true;
                             }
                           }
                           ;
          default : throw SchemaException.err();
        }
      }
      @Override public boolean isDefault(int fieldIndex) {
        return false;
      }
    }
    ;
  }
  /**
   * Holds the field values gathered by the struct constructor from asUntyped; dispose is valid
   * only after that constructor's done.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr uriConstrOrNull = null;
    private SimpleConstr xsdConstrOrNull = null;
    private String uriVal;
    private String xsdVal;
    private Constr() {
    }
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Stores the value from the field opened by the previous nextFieldConstr call, then drops
        // its sub-constructor. When next is 0 there is nothing to collect.
        private void disposePrevious() {
          switch(next - 1) {
            case -1 : {
                       break;
                      }
            case 0 : {
                       SchemaException.errN(uriConstrOrNull);
                       uriVal = uriConstrOrNull.dispose().asString();
                       uriConstrOrNull = null;
                       break;
                     }
            case 1 : {
                       SchemaException.errN(xsdConstrOrNull);
                       xsdVal = xsdConstrOrNull.dispose().asString();
                       xsdConstrOrNull = null;
                       break;
                     }
            default : throw SchemaException.err();
          }
        }
        @Override public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0 : {
                       uriConstrOrNull = SimpleConstr.create();
                       return uriConstrOrNull;
                     }
            case 1 : {
                       xsdConstrOrNull = SimpleConstr.create();
                       return xsdConstrOrNull;
                     }
            default : throw SchemaException.err();
          }
        }
        // No field of this type is optional, so this always throws, after first collecting the
        // previous field and advancing next.
        @Override public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            default : throw SchemaException.err();
          }
        }
        @Override public void skipNextDefField() {
          throw SchemaException.err();
        }
        // Both fields must have been opened (next == 2). The xsd value is read only by the
        // disposePrevious call made here.
        @Override public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      }
      ;
    }
    /**
     * Throws unless done has run; create then rejects a null uri or xsd.
     */
    public XMLFile dispose() {
      SchemaException.ensure(isDone);
      return XMLFile.create(uriVal, xsdVal);
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
