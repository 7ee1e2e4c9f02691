/*
 * Immutable record holding an ident, a name, an optional nameBkw string and a UserDefRel. Code can
 * read it through plain getters or walk it field by field through the schema traverser interface.
 * The setters never mutate; each one builds a fresh instance with one field replaced. Building
 * runs through Constr: a driver requests each field from the untyped struct constructor in order 0
 * to 3, may skip field 2, calls done, and then calls dispose on the Constr to get the record.
 * Equality and the cached hash cover all four fields.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.erschema.UserDefRel;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFUserDefRel extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFUserDefRel";
  private static final int TYPE_HASH = -3490960;
  /**
   * Cached hash code; 0 means it has not been computed yet, which is why hashCode never stores 0.
   */
  private int hash = 0;
  private final String ident;
  private final String name;
  /**
   * This is the only field allowed to be null; null means the optional field is absent.
   */
  private final String nameBkw;
  private final UserDefRel rel;
  private UFUserDefRel(String ident, String name, String nameBkw, UserDefRel rel) {
    this.ident = ident;
    this.name = name;
    this.nameBkw = nameBkw;
    this.rel = rel;
  }
  /**
   * This is the only public way to build an instance from values. ident, name and rel must be
   * non-null or SchemaException.ensure fails, while nameBkw may be null.
   */
  public static UFUserDefRel create(String ident, String name, String nameBkwOrNull, UserDefRel rel) {
    SchemaException.ensure(ident != null);
    SchemaException.ensure(name != null);
    SchemaException.ensure(rel != null);
    return new UFUserDefRel(ident, name, nameBkwOrNull, rel);
  }
  public String getIdent() {
    return ident;
  }
  public String getName() {
    return name;
  }
  public String tryGetNameBkw() {
    return nameBkw;
  }
  public UserDefRel getRel() {
    return rel;
  }
  public UFUserDefRel setIdent(String ident) {
    SchemaException.ensure(ident != null);
    return new UFUserDefRel(ident, name, nameBkw, rel);
  }
  public UFUserDefRel setName(String name) {
    SchemaException.ensure(name != null);
    return new UFUserDefRel(ident, name, nameBkw, rel);
  }
  /**
   * Unlike the other setters, this one accepts null, which clears the optional field.
   */
  public UFUserDefRel setNameBkw(String nameBkwOrNull) {
    return new UFUserDefRel(ident, name, nameBkwOrNull, rel);
  }
  public UFUserDefRel setRel(UserDefRel rel) {
    SchemaException.ensure(rel != null);
    return new UFUserDefRel(ident, name, nameBkw, rel);
  }
  @Override public boolean equals(Object obj) {
    return obj instanceof UFUserDefRel && eq((UFUserDefRel) obj);
  }
  public boolean eq(UFUserDefRel obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Fields are compared in declaration order and comparison stops at the first mismatch. rel is
    // compared through UserDefRel's own eq rather than equals.
    return eqIdent(this, obj) && eqName(this, obj) && eqNameBkw(this, obj) && eqRel(this, obj);
  }
  private static boolean eqIdent(UFUserDefRel o1, UFUserDefRel o2) {
    String f1 = o1.getIdent();
    String f2 = o2.getIdent();
    // Two nulls count as equal and a single null as unequal. create rejects null for every field
    // except nameBkw, so the null branches matter in practice only there.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  private static boolean eqName(UFUserDefRel o1, UFUserDefRel o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  private static boolean eqNameBkw(UFUserDefRel o1, UFUserDefRel o2) {
    String f1 = o1.tryGetNameBkw();
    String f2 = o2.tryGetNameBkw();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  private static boolean eqRel(UFUserDefRel o1, UFUserDefRel o2) {
    UserDefRel f1 = o1.getRel();
    UserDefRel f2 = o2.getRel();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  @Override public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ident"+"=");
    out.append(getIdent());
    out.append(", ");
    out.append("name"+"=");
    out.append(getName());
    out.append(", ");
    out.append("nameBkw"+"=");
    out.append(tryGetNameBkw());
    out.append(", ");
    out.append("rel"+"=");
    out.append(getRel());
    out.append("}");
    return out.toString();
  }
  /**
   * Each field's hash is shifted by its own offset and XORed into the type seed, so equal values
   * in two different fields do not cancel each other out.
   */
  @Override public int hashCode() {
    if (hash == 0) {
     int h = TYPE_HASH;
     h ^= ident.hashCode() - 1605243232;
     h ^= name.hashCode() - 605825061;
     // A null nameBkw contributes the bare offset, as if its hash were 0.
     h ^= ((nameBkw == null)? -681747597 :
      nameBkw.hashCode() - 681747597);
     h ^= rel.hashCode() + 1227387209;
     // A computed 0 is replaced by TYPE_HASH so that the zero check above does not recompute the
     // hash on every call.
     hash = (h == 0? TYPE_HASH : h);
    }
    return hash;
  }
  @Override public boolean schemaIsStruct() {
    return true;
  }
  /**
   * Each call builds a fresh traverser. Field indices 0 to 3 map to ident, name, nameBkw and rel,
   * and any other index throws.
   */
  @Override public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      @Override public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0 : return new SchemaTraverser() {
                             @Override public SimpleVal schemaSimpleTrav() {
                               return SimpleVal.createString(getIdent());
                             }
                             @Override public boolean schemaIsSimple() {
                               return true;
                             }
                           }
                           ;
          case 1 : return new SchemaTraverser() {
                             @Override public SimpleVal schemaSimpleTrav() {
                               return SimpleVal.createString(getName());
                             }
                             @Override public boolean schemaIsSimple() {
                               return true;
                             }
                           }
                           ;
          // Returning null here reports the optional field as absent instead of wrapping a null
          // string.
          case 2 : if (tryGetNameBkw() == null) {
                     return null;
                   }
                   return new SchemaTraverser() {
                            @Override public SimpleVal schemaSimpleTrav() {
                              return SimpleVal.createString(tryGetNameBkw());
                            }
                            @Override public boolean schemaIsSimple() {
                              return true;
                            }
                          }
                          ;
          // rel is itself a SchemaTraverser, so it is handed out directly for nested traversal.
          case 3 : return getRel();
          default : throw SchemaException.err();
        }
      }
      // No field has a default value, so every index reports false.
      @Override public boolean isDefault(int fieldIndex) {
        return false;
      }
    }
    ;
  }
  /**
   * Collects field values from a field-by-field driver. All state lives here, and the struct
   * constructor returned by asUntyped writes into it.
   */
  public static class Constr {
    /**
     * Counts the fields opened or skipped so far; next - 1 is the field whose sub-constructor may
     * still be open.
     */
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr identConstrOrNull = null;
    private SimpleConstr nameConstrOrNull = null;
    private SimpleConstr nameBkwConstrOrNull = null;
    private UserDefRel.Constr relConstrOrNull = null;
    private String identVal;
    private String nameVal;
    private String nameBkwVal;
    private UserDefRel relVal;
    private Constr() {
    }
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes the sub-constructor of the field opened most recently and stores its value. It
        // runs at the start of the following call because the driver fills a sub-constructor only
        // after receiving it. For example, after field 0 is opened next is 1, so the following
        // call lands in case 0 and sets identVal.
        private void disposePrevious() {
          switch(next - 1) {
            case -1 : {
                       break;
                      }
            case 0 : {
                       SchemaException.errN(identConstrOrNull);
                       identVal = identConstrOrNull.dispose().asString();
                       identConstrOrNull = null;
                       break;
                     }
            case 1 : {
                       SchemaException.errN(nameConstrOrNull);
                       nameVal = nameConstrOrNull.dispose().asString();
                       nameConstrOrNull = null;
                       break;
                     }
            // This is a plain null check rather than errN because field 2 may have been skipped,
            // leaving no sub-constructor; the null set by the skip is then kept.
            case 2 : if (nameBkwConstrOrNull != null) {
                       nameBkwVal = nameBkwConstrOrNull.dispose().asString();
                       nameBkwConstrOrNull = null;
                     }
                     break;
            case 3 : {
                       SchemaException.errN(relConstrOrNull);
                       relVal = relConstrOrNull.dispose();
                       relConstrOrNull = null;
                       break;
                     }
            default : throw SchemaException.err();
          }
        }
        @Override public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
            case 0 : {
                       identConstrOrNull = SimpleConstr.create();
                       return identConstrOrNull;
                     }
            case 1 : {
                       nameConstrOrNull = SimpleConstr.create();
                       return nameConstrOrNull;
                     }
            case 2 : {
                       nameBkwConstrOrNull = SimpleConstr.create();
                       return nameBkwConstrOrNull;
                     }
            case 3 : {
                       relConstrOrNull = UserDefRel.constructor();
                       return relConstrOrNull.asUntyped();
                     }
            default : throw SchemaException.err();
          }
        }
        // Only field 2, nameBkw, can be skipped. Skipping it moves next past it and records null;
        // skipping at any other position throws.
        @Override public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
            case 2 : {
                       nameBkwVal = null;
                       return;
                     }
            default : throw SchemaException.err();
          }
        }
        @Override public void skipNextDefField() {
          throw SchemaException.err();
        }
        // All four fields must have been opened or skipped, so next must be exactly 4. The last
        // field's value is collected only by the disposePrevious call made here.
        @Override public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      }
      ;
    }
    /**
     * Valid only after done; create then rechecks that ident, name and rel were supplied.
     */
    public UFUserDefRel dispose() {
      SchemaException.ensure(isDone);
      return UFUserDefRel.create(identVal, nameVal, nameBkwVal, relVal);
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
