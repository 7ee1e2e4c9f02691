/*
 * Holds an immutable record of a name, address, licence number, registration date and key type.
 * Every reference field is checked for null at creation and in each setter. Equality and the
 * cached hash combine all five fields, delegating to the nested date and key-type objects. For
 * schema traversal, the three scalar fields are wrapped in simple-value traversers, while the date
 * and key type are returned directly as their own traversers. The nested Constr builds a key field
 * by field in declaration order, delegates the date and key type to their own constructors, and
 * assembles the result through create.
 */
package lorvotec.registration.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RegistrationKey extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaRegistration.SCHEMA;
  public static final String TYPE_NAME = "RegistrationKey";
  private static final int TYPE_HASH = -1409610042;
  /**
   * Hash cache filled on first use; 0 marks it as not yet computed.
   */
  private int hash = 0;
  private final String name;
  private final String address;
  private final int licenceNumber;
  private final RegistrationDate registrationDate;
  private final RegistrationKeyType keyType;
  private RegistrationKey(String name, String address, int licenceNumber, RegistrationDate registrationDate, RegistrationKeyType keyType) {
    this.name = name;
    this.address = address;
    this.licenceNumber = licenceNumber;
    this.registrationDate = registrationDate;
    this.keyType = keyType;
  }
  /**
   * Rejects a null name, address, date or key type with a SchemaException; the licence number
   * accepts any int, including zero and negatives.
   */
  public static RegistrationKey create(String name, String address, int licenceNumber, RegistrationDate registrationDate, RegistrationKeyType keyType) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(address != null);
    SchemaException.ensure(true);
    SchemaException.ensure(registrationDate != null);
    SchemaException.ensure(keyType != null);
    return new RegistrationKey(name, address, licenceNumber, registrationDate, keyType);
  }
  public String getName() { return name; }
  public String getAddress() { return address; }
  public int getLicenceNumber() { return licenceNumber; }
  public RegistrationDate getRegistrationDate() { return registrationDate; }
  public RegistrationKeyType getKeyType() { return keyType; }
  /**
   * Each setter builds a new key with one field replaced and applies the same null rule as create.
   */
  public RegistrationKey setName(String name) { SchemaException.ensure(name != null); return new RegistrationKey(name, address, licenceNumber, registrationDate, keyType); }
  public RegistrationKey setAddress(String address) { SchemaException.ensure(address != null); return new RegistrationKey(name, address, licenceNumber, registrationDate, keyType); }
  public RegistrationKey setLicenceNumber(int licenceNumber) { SchemaException.ensure(true); return new RegistrationKey(name, address, licenceNumber, registrationDate, keyType); }
  public RegistrationKey setRegistrationDate(RegistrationDate registrationDate) { SchemaException.ensure(registrationDate != null); return new RegistrationKey(name, address, licenceNumber, registrationDate, keyType); }
  public RegistrationKey setKeyType(RegistrationKeyType keyType) { SchemaException.ensure(keyType != null); return new RegistrationKey(name, address, licenceNumber, registrationDate, keyType); }
  public boolean equals(Object obj) { return obj instanceof RegistrationKey && eq((RegistrationKey)obj); }
  /**
   * Fields are compared in declaration order and the chain stops at the first mismatch; the date
   * and key type use their own eq rather than equals.
   */
  public boolean eq(RegistrationKey obj) {
    if (obj == null) return false;
    else if (this == obj) return true;
    else return eqName(this, obj) && eqAddress(this, obj) && eqLicenceNumber(this, obj) && eqRegistrationDate(this, obj) && eqKeyType(this, obj);
  }
  private static boolean eqName(RegistrationKey o1, RegistrationKey o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    // Strings compare by content, so two keys with equal but distinct name strings are equal.
    return f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2));
  }
  private static boolean eqAddress(RegistrationKey o1, RegistrationKey o2) {
    String f1 = o1.getAddress();
    String f2 = o2.getAddress();
    return f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2));
  }
  private static boolean eqLicenceNumber(RegistrationKey o1, RegistrationKey o2) {
    int f1 = o1.getLicenceNumber();
    int f2 = o2.getLicenceNumber();
    return f1 == f2 ;
  }
  private static boolean eqRegistrationDate(RegistrationKey o1, RegistrationKey o2) {
    RegistrationDate f1 = o1.getRegistrationDate();
    RegistrationDate f2 = o2.getRegistrationDate();
    // Delegates to RegistrationDate.eq, which compares year, month and day.
    return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
  }
  private static boolean eqKeyType(RegistrationKey o1, RegistrationKey o2) {
    RegistrationKeyType f1 = o1.getKeyType();
    RegistrationKeyType f2 = o2.getKeyType();
    return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
  }
  /**
   * The nested date prints in its own brace form, e.g. registrationDate={year=2024, month=3,
   * day=1}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name="); out.append(this.getName()); out.append(", ");
    out.append("address="); out.append(this.getAddress()); out.append(", ");
    out.append("licenceNumber="); out.append(this.getLicenceNumber()); out.append(", ");
    out.append("registrationDate="); out.append(this.getRegistrationDate()); out.append(", ");
    out.append("keyType="); out.append(this.getKeyType());
    out.append("}");
    return out.toString();
  }
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Every reference field is dereferenced here; create and the setters reject nulls, so each
      // one is set.
      h ^= name.hashCode() -605825061;
      h ^= address.hashCode() +743603364;
      // Each term is offset before the XOR, e.g. licence number 5 contributes 5 + 1475945898 =
      // 1475945903.
      h ^= licenceNumber +1475945898;
      h ^= registrationDate.hashCode() -73519785;
      h ^= keyType.hashCode() +1075854057;
      // A computed 0 is swapped for TYPE_HASH so the cache check keeps working.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  public boolean schemaIsStruct() { return true; }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Indexes 0 to 4 follow the field order; any other index throws.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          case 0:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(RegistrationKey.this.getName()); }
              public boolean schemaIsSimple() { return true; }
            };
          case 1:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(RegistrationKey.this.getAddress()); }
              public boolean schemaIsSimple() { return true; }
            };
          case 2:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(RegistrationKey.this.getLicenceNumber()); }
              public boolean schemaIsSimple() { return true; }
            };
          case 3:
            // The date and key type are traversers themselves, so they are returned as they are
            // instead of being wrapped.
            return RegistrationKey.this.getRegistrationDate();
          case 4:
            return RegistrationKey.this.getKeyType();
          default: throw SchemaException.err();
        }
      }
      // No field has a default, so all five are always present in traversal.
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }
  public static class Constr {
    /**
     * Count of fields started; the value for field next-1 is still held in its open constructor.
     */
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr nameConstrOrNull = null;
    private SimpleConstr addressConstrOrNull = null;
    private SimpleConstr licenceNumberConstrOrNull = null;
    /**
     * Nested struct constructors for the date and key type. Their dispose requires their own done,
     * so each nested struct must be finished before the next field is requested.
     */
    private RegistrationDate.Constr registrationDateConstrOrNull = null;
    private RegistrationKeyType.Constr keyTypeConstrOrNull = null;
    private String nameVal;
    private String addressVal;
    private int licenceNumberVal;
    private RegistrationDate registrationDateVal;
    private RegistrationKeyType keyTypeVal;
    private Constr() {}
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Stores the value of the last started field in its Val slot and clears its constructor.
          // With next 4, this calls the date constructor's dispose, which fails unless that nested
          // struct was completed with done.
          switch(next-1) {
            case -1: break;
            case 0:
              SchemaException.errN(nameConstrOrNull);
              nameVal = nameConstrOrNull.dispose().asString();
              nameConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(addressConstrOrNull);
              addressVal = addressConstrOrNull.dispose().asString();
              addressConstrOrNull = null;
              break;
            case 2:
              SchemaException.errN(licenceNumberConstrOrNull);
              licenceNumberVal = licenceNumberConstrOrNull.dispose().asInt();
              licenceNumberConstrOrNull = null;
              break;
            case 3:
              SchemaException.errN(registrationDateConstrOrNull);
              registrationDateVal = registrationDateConstrOrNull.dispose();
              registrationDateConstrOrNull = null;
              break;
            case 4:
              SchemaException.errN(keyTypeConstrOrNull);
              keyTypeVal = keyTypeConstrOrNull.dispose();
              keyTypeConstrOrNull = null;
              break;
            default: throw SchemaException.err();
          }
        }
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Scalar fields get a SimpleConstr. The date and key type get fresh typed constructors,
          // exposed through asUntyped so the caller fills them with the same struct protocol.
          switch(next++) {
            case 0:
              nameConstrOrNull = SimpleConstr.create();
              return nameConstrOrNull;
            case 1:
              addressConstrOrNull = SimpleConstr.create();
              return addressConstrOrNull;
            case 2:
              licenceNumberConstrOrNull = SimpleConstr.create();
              return licenceNumberConstrOrNull;
            case 3:
              registrationDateConstrOrNull = RegistrationDate.constructor();
              return registrationDateConstrOrNull.asUntyped();
            case 4:
              keyTypeConstrOrNull = RegistrationKeyType.constructor();
              return keyTypeConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }
        public void skipNextOptField() {
          disposePrevious();
          // There are no optional fields, so this always throws after closing the open field.
          switch(next++) {
            default: throw SchemaException.err();
          }
        }
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          // All five fields must have been started, and the key-type value is collected by the
          // final disposePrevious.
          SchemaException.ensure(next == 5);
          disposePrevious();
          isDone = true;
        }
      };
    }
    public RegistrationKey dispose() {
      // The values pass through create, so its null checks also apply to a constructed key.
      SchemaException.ensure(isDone);
      return RegistrationKey.create(nameVal, addressVal, licenceNumberVal, registrationDateVal, keyTypeVal);
    }
  }
  /**
   * Each call returns an independent constructor with next at 0.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
