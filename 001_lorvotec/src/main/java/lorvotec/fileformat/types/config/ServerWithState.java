/*
 * Holds an immutable pair of a DatabaseServerOption and a ServerState, and `create` and the
 * setters refuse null for either of them. Each setter builds a new instance and leaves the
 * receiver as it was. `eq`, `equals` and the cached `hashCode` are all based on the two fields.
 * `schemaStructTrav` lets generic schema code read the fields by index: 0 is server and 1 is
 * state. `Constr` builds an instance from an untyped field stream: call `nextFieldConstr` twice,
 * fill each child constructor it returns, call `done`, then call `dispose`.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ServerWithState extends SchemaTraverser implements ImmObject {
   public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
   public static final String TYPE_NAME = "ServerWithState"; 
   /**
    * Seeds `hashCode`, and is stored in place of a mixed hash that comes out as zero.
    */
   private static final int TYPE_HASH = 889049928;
   /**
    * Caches the hash, where 0 means not yet computed; `hashCode` never stores 0, so a computed
    * value is never recomputed.
    */
   private int hash = 0;
   
   private final DatabaseServerOption server;
   private final ServerState state;
   
   /**
    * Does no checks of its own; `create` and the setters do the null checks before calling it.
    */
   private ServerWithState(DatabaseServerOption server, ServerState state) {
      this.server = server;
      this.state = state;
   }
   
   /**
    * Each argument must be non-null, checked through `SchemaException.ensure` before any instance
    * is built.
    */
   public static ServerWithState create(DatabaseServerOption server, ServerState state) {
      SchemaException.ensure(!(server == null));
      SchemaException.ensure(!(state == null));
      return new ServerWithState(server, state);
   }
   
   public DatabaseServerOption getServer() {
      return this.server;
   }
   
   public ServerState getState() {
      return this.state;
   }
   
   /**
    * Returns a copy with only the server replaced, so calls can be chained, for example
    * `x.setServer(a).setState(b)`.
    */
   public ServerWithState setServer(DatabaseServerOption newServer) {
      SchemaException.ensure(!(newServer == null));
      return new ServerWithState(newServer, this.state);
   }
   
   public ServerWithState setState(ServerState newState) {
      SchemaException.ensure(!(newState == null));
      return new ServerWithState(this.server, newState);
   }
   
   public boolean equals(Object obj) {
      return ( ( obj instanceof ServerWithState )? this.eq( (ServerWithState) obj ): false );
   }
   
   /**
    * Returns false for null and takes a shortcut for the same object; otherwise it compares field
    * by field through each field type's own `eq`.
    */
   public boolean eq(ServerWithState obj) {
      if ( obj == null ) {
         return false;
      }
      
      if ( this == obj ) {
         return true;
      }
      
      return eqServer(this, obj) && eqState(this, obj);
   }
   
   private static boolean eqServer(ServerWithState o1, ServerWithState o2) {
      DatabaseServerOption f1 = o1.getServer();
      DatabaseServerOption f2 = o2.getServer();
      
      // If both fields are null they count as equal; if only one is null they are unequal;
      // otherwise `eq` on the first field decides.
      return (f1 == null)? (f2 == null): (f2 != null)? f1.eq(f2): false;
   }
   
   private static boolean eqState(ServerWithState o1, ServerWithState o2) {
      ServerState f1 = o1.getState();
      ServerState f2 = o2.getState();
      
      return (f1 == null)? (f2 == null): (f2 != null)? f1.eq(f2): false;
   }
   
   public String toString() {
      StringBuffer out = new StringBuffer();
      
      out.append("{");
      out.append("server="); out.append(getServer()); out.append(", ");
      out.append("state="); out.append(getState());
      out.append("}");
      
      return out.toString();
   }
   
   /**
    * Worked out lazily: TYPE_HASH is XORed with each field's hash shifted by a fixed offset. This
    * depends on both fields being non-null, which `create` and the setters enforce.
    */
   public int hashCode() {
      if ( this.hash == 0 ) {
         int h = TYPE_HASH;
         
         h ^= (this.server).hashCode() + 2064677011;
         h ^= (this.state).hashCode() - 1595535039;
         
         // Putting TYPE_HASH in place of a zero result keeps 0 free as the "not computed" marker.
         this.hash = (h == 0)? TYPE_HASH: h;
      }
      
      return this.hash;
   }
   
   public boolean schemaIsStruct() { return true; }
   /**
    * Each call returns a new traverser that reads the current fields of this instance; an index
    * other than 0 or 1 is an error.
    */
   public StructTraverser schemaStructTrav() {
      return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
         switch ( fieldIndex ) {
            case 0 /* server */:
               return ServerWithState.this.getServer();
            case 1 /* state */:
               return ServerWithState.this.getState();
            default:
               throw SchemaException.err();
         }
      }

      public boolean isDefault(int fieldIndex) {
         // No field has a default, so every index reports false.
         return  /* default has no fields */ false;
      }
      };
   }
   
   /**
    * `next` counts how many fields have been opened. The child constructor for the field opened
    * last stays pending until the next call, and is then disposed into `serverVal` or `stateVal`.
    */
   public static class Constr {
      private int next = 0;
      private boolean isDone = false;
      
      private DatabaseServerOption.Constr serverConstrOrNull = null;
      private ServerState.Constr stateConstrOrNull = null;
      
      private DatabaseServerOption serverVal;
      private ServerState stateVal;
      
      private Constr() {}
      
      public UntypedConstr asUntyped() {
         return new StructConstr() {
         // Finishes the field opened by the previous call. For example, after the first
         // `nextFieldConstr` `next` is 1, so the next call disposes the server constructor. A
         // value of -1 means no field has been opened yet.
         private void disposePrevious() {
            switch ( next - 1 ) {
               case -1:
                  break;
               case 0 /* server */:
                  SchemaException.errN(serverConstrOrNull);
                  serverVal = serverConstrOrNull.dispose();
                  serverConstrOrNull = null;
                  break;
               case 1 /* state */:
                  SchemaException.errN(stateConstrOrNull);
                  stateVal = stateConstrOrNull.dispose();
                  stateConstrOrNull = null;
                  break;
               default:
                  throw SchemaException.err();
            }
         }
         
         // Closes the previous field before it opens the next one in schema order; a third call
         // falls into the error branch.
         public UntypedConstr nextFieldConstr() {
            disposePrevious();
            switch ( next++ ) {
               case 0 /* server */:
                  serverConstrOrNull = DatabaseServerOption.constructor();
                  return serverConstrOrNull.asUntyped();
               case 1 /* state */:
                  stateConstrOrNull = ServerState.constructor();
                  return stateConstrOrNull.asUntyped();
               default:
                  throw SchemaException.err();
            }
         }
         
         // Both fields are required, so every call ends in an error, after the previous field has
         // been disposed and `next` advanced.
         public void skipNextOptField() {
            disposePrevious();
            switch ( next++ ) {
               default:
                  throw SchemaException.err();
            }
         }
         
         public void skipNextDefField() {
            throw SchemaException.err();
         }
         
         // Can succeed only once, and only after exactly two fields have been opened; it disposes
         // the pending state constructor.
         public void done() {
            SchemaException.ensure(!isDone);
            SchemaException.ensure(next == 2);
            disposePrevious();
            isDone = true;
         }
         };
      }
      
      /**
       * Needs `done` first; `create` checks again that both collected values are non-null.
       */
      public ServerWithState dispose() {
      SchemaException.ensure(isDone);
         
      return create(serverVal, stateVal);
      }
   }
   
   public static final Constr constructor() {
      return new Constr();
   }
}
