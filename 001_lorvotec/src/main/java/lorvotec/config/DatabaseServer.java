/*
 * Holds an immutable triple of server address, database name and user, all three required to be
 * non-null by create and by each setter. Every setter returns a new instance with one field
 * replaced and leaves the original intact. Equality compares the three strings with String.equals.
 * hashCode combines their String hashes into a value cached on first use, with 0 reserved to mean
 * not yet computed.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/// Database server information
public class DatabaseServer implements ImmObject {
   private DatabaseServer(final String address_, final String database_, final String user_) {
      address = address_;
      database = database_;
      user = user_;
   }
   /**
    * Each argument's null test goes to SchemaException.ensure before construction; empty strings
    * pass these checks unchanged.
    */
   public static DatabaseServer create(final String address_, final String database_, final String user_) {
      SchemaException.ensure(address_ != null);
      SchemaException.ensure(database_ != null);
      SchemaException.ensure(user_ != null);
      return new DatabaseServer(address_, database_, user_);
   }
   public String getAddress() {
      return address;
   }
   public String getDatabase() {
      return database;
   }
   public String getUser() {
      return user;
   }
   public DatabaseServer setAddress(final String address_) {
      SchemaException.ensure(address_ != null);
      return new DatabaseServer(address_, database, user);
   }
   public DatabaseServer setDatabase(final String database_) {
      SchemaException.ensure(database_ != null);
      return new DatabaseServer(address, database_, user);
   }
   public DatabaseServer setUser(final String user_) {
      SchemaException.ensure(user_ != null);
      return new DatabaseServer(address, database, user_);
   }
   public boolean equals(final Object obj) {
      return ((obj instanceof DatabaseServer) && eq((DatabaseServer)(obj)));
   }
   /**
    * A null argument gives false and the same reference gives true; otherwise address, database
    * and user must all match, checked in that order.
    */
   public boolean eq(final DatabaseServer obj) {
      if(obj == null) {
         return false;
      } else {
         if(this == obj) {
            return true;
         }
         return (eqAddress(this, obj) && eqDatabase(this, obj) && eqUser(this, obj));
      }
   }
   /**
    * The null branches give a defined result for any pair, but instances built through create or
    * the setters always reach the String.equals branch.
    */
   private static boolean eqAddress(final DatabaseServer o1, final DatabaseServer o2) {
      String f1 = o1.getAddress();
      String f2 = o2.getAddress();
      return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
   }
   private static boolean eqDatabase(final DatabaseServer o1, final DatabaseServer o2) {
      String f1 = o1.getDatabase();
      String f2 = o2.getDatabase();
      return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
   }
   private static boolean eqUser(final DatabaseServer o1, final DatabaseServer o2) {
      String f1 = o1.getUser();
      String f2 = o2.getUser();
      return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
   }
   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("address=");
      out.append(getAddress());
      out.append(", ");
      out.append("database=");
      out.append(getDatabase());
      out.append(", ");
      out.append("user=");
      out.append(getUser());
      out.append("}");
      return out.toString();
   }
   /**
    * The hash is computed once and then cached, because the fields are final and a computed 0 is
    * stored as TYPE_HASH.
    */
   public int hashCode() {
      if(hash == 0) {
         int h_ = TYPE_HASH;
         // Each field's String hash is offset by its own constant before the XOR, so the same text
         // in address and in user contributes different bits. The calls rely on create and the
         // setters having rejected null.
         h_ ^= address.hashCode() + 743603364;
         h_ ^= database.hashCode() + 290080459;
         h_ ^= user.hashCode() - 605599461;
         hash = (h_ == 0 ? TYPE_HASH : h_);
      }
      return hash;
   }
   private int hash = 0;
   private static final int TYPE_HASH = 337948862;
   private final String address;
   private final String database;
   private final String user;
};
