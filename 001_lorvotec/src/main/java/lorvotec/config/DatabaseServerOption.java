/*
 * Represents one of four database choices: none, a plain DatabaseServer, an XMLFile, or an
 * OracleDatabaseServer, stored as a variant code from 0 to 3 with the payload held as an Object.
 * The create* factories wrap an existing payload, while the mk* helpers first build one from its
 * parts through that type's create. Each isX method tests the code, and each asX method checks the
 * case before casting the payload. match and matchUnpack walk the same four cases, and equality
 * and hashing combine the code with the payload's own equals and hashCode.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/// Database server variant
public class DatabaseServerOption implements ImmObject {
   private DatabaseServerOption(final int variant_) {
      variant = variant_;
      value = null;
   }
   /**
    * Every variant except none goes through this constructor, so createServer(null),
    * createXml(null) and createOracle(null) all fail its non-null check.
    */
   private DatabaseServerOption(final int variant_, final Object value_) {
      SchemaException.ensure(value_ != null);
      variant = variant_;
      value = value_;
   }
   /**
    * Always returns the one shared CONST_NONE instance, so every none value is the same reference.
    */
   public static DatabaseServerOption createNone() {
      return CONST_NONE;
   }
   public static DatabaseServerOption createServer(final DatabaseServer value) {
      return new DatabaseServerOption(1, value);
   }
   public static DatabaseServerOption createXml(final XMLFile value) {
      return new DatabaseServerOption(2, value);
   }
   public static DatabaseServerOption createOracle(final OracleDatabaseServer value) {
      return new DatabaseServerOption(3, value);
   }
   /**
    * Builds the payload with DatabaseServer.create, so its three non-null checks run before the
    * option is wrapped.
    */
   public static DatabaseServerOption mkServer(final String address, final String database, final String user) {
      return createServer(DatabaseServer.create(address, database, user));
   }
   public static DatabaseServerOption mkXml(final String uri, final String xsd) {
      return createXml(XMLFile.create(uri, xsd));
   }
   public static DatabaseServerOption mkOracle(final OracleDatabaseServerDescriptor descriptor, final String user) {
      return createOracle(OracleDatabaseServer.create(descriptor, user));
   }
   public boolean isNone() {
      return variant == 0;
   }
   public boolean isServer() {
      return variant == 1;
   }
   /**
    * The case is checked through SchemaException.ensure before the cast to DatabaseServer is
    * attempted.
    */
   public DatabaseServer asServer() {
      SchemaException.ensure(isServer());
      return (DatabaseServer)value;
   }
   public boolean isXml() {
      return variant == 2;
   }
   public XMLFile asXml() {
      SchemaException.ensure(isXml());
      return (XMLFile)value;
   }
   public boolean isOracle() {
      return variant == 3;
   }
   public OracleDatabaseServer asOracle() {
      SchemaException.ensure(isOracle());
      return (OracleDatabaseServer)value;
   }
   /**
    * Returns normally for codes 0 to 3. The throw covers any other code, which the private
    * constructors and the shown factories never produce.
    */
   public void match() {
      if(isNone()) {
         return;
      }
      if(isServer()) {
         return;
      }
      if(isXml()) {
         return;
      }
      if(isOracle()) {
         return;
      }
      throw Err.errM(this);
   }
   /**
    * Uses the same dispatch as match but also calls the matching accessor, which runs its case
    * check; the returned payload is discarded.
    */
   public void matchUnpack() {
      if(isNone()) {
         ;
      } else if(isServer()) {
         asServer();
      } else if(isXml()) {
         asXml();
      } else if(isOracle()) {
         asOracle();
      } else {
         throw Err.errM(this);
      }
   }
   public String toString() {
      if(isNone()) {
         return "none";
      } else if(isServer()) {
         return new StringBuffer().append("server(").append(asServer()).append(")").toString();
      } else if(isXml()) {
         return new StringBuffer().append("xml(").append(asXml()).append(")").toString();
      } else if(isOracle()) {
         return new StringBuffer().append("oracle(").append(asOracle()).append(")").toString();
      } else {
         throw SchemaException.err();
      }
   }
   public boolean eq(final DatabaseServerOption obj) {
      if(obj == null) {
         return false;
      } else {
         if(this == obj) {
            return true;
         }
         // Payloads are compared with equals, so two server options built from equal address,
         // database and user strings are equal even when they are distinct objects. For none, both
         // payloads are null.
         return (variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value))));
      }
   }
   public boolean equals(final Object obj) {
      return ((obj instanceof DatabaseServerOption) && eq((DatabaseServerOption)(obj)));
   }
   public int hashCode() {
      if(hash == 0) {
         // The starting values for codes 0 to 3 are 1601, 1523, 1447 and 1373; for example, code 2
         // gives 2*(2-79)+1601 = 1447. The payload hash is then XORed in, or TYPE_HASH when there
         // is no payload.
         int h_ = variant * (variant - 0x4F) + 0x641;
         if(value != null) {
            h_ ^= value.hashCode();
         } else {
            h_ ^= TYPE_HASH;
         }
         // A result of 0 is stored as TYPE_HASH, so 0 in hash always means not yet computed.
         hash = (h_ == 0 ? TYPE_HASH : h_);
      }
      return hash;
   }
   private int hash = 0;
   private static final int TYPE_HASH = -2114969901;
   private static final DatabaseServerOption CONST_NONE = new DatabaseServerOption(0);
   private final int variant;
   private final Object value;
};
