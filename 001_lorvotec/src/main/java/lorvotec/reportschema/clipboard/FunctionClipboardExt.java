/*
 * Represents an immutable record of a required FunctionRef plus optional ValueExprs arguments and
 * an optional SelectedEntityFieldArray, and each setter returns a modified copy. Equality compares
 * the three fields with null-aware checks, and hashCode caches an XOR mix of them. For schema
 * traversal the record is a struct with fields at indices 0, 1 and 2. Constr rebuilds it by taking
 * those fields strictly in that order through a StructConstr, finishing each field's constructor
 * when the next one starts or at done.
 */
package lorvotec.reportschema.clipboard;

import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.query.ValueExprs;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FunctionClipboardExt extends SchemaTraverser implements ImmObject {

/**
 * Never null: create and setRef check it, and the other setters copy a value that was already
 * checked.
 */
private final FunctionRef ref;
public FunctionRef getRef () { return ref; }

private final ValueExprs args;
public ValueExprs tryGetArgs () { return args; }

private final SelectedEntityFieldArray fileds;
public SelectedEntityFieldArray tryGetFileds () { return fileds; }

private FunctionClipboardExt (FunctionRef ref, ValueExprs argsOrNull, SelectedEntityFieldArray filedsOrNull) {
   this.ref = ref;
   this.args = argsOrNull;
   this.fileds = filedsOrNull;
}

/**
 * Single checked entry point; the private constructor is reached only through here and the
 * setters.
 */
public static FunctionClipboardExt create (FunctionRef ref, ValueExprs argsOrNull, SelectedEntityFieldArray filedsOrNull) {
   SchemaException.ensure(ref != null);
   return new FunctionClipboardExt(ref, argsOrNull, filedsOrNull);
}

public FunctionClipboardExt setRef (FunctionRef ref) {
   SchemaException.ensure(ref != null);
   return new FunctionClipboardExt(ref, args, fileds);
}

/**
 * Null clears the arguments; ref and fileds are carried over.
 */
public FunctionClipboardExt setArgs (ValueExprs argsOrNull) {
   return new FunctionClipboardExt(ref, argsOrNull, fileds);
}

public FunctionClipboardExt setFileds (SelectedEntityFieldArray filedsOrNull) {
   return new FunctionClipboardExt(ref, args, filedsOrNull);
}

public boolean equals (Object obj) {
   return (obj instanceof FunctionClipboardExt && eq((FunctionClipboardExt)obj));
}

/**
 * Fields are compared in the order ref, args, fileds, stopping at the first mismatch.
 */
public boolean eq (final FunctionClipboardExt obj) {
   if (obj == null) return false;
   if (this == obj) return true;
   return eqRef(this, obj) && eqArgs(this, obj) && eqFileds(this, obj);
}

static private boolean eqRef (final FunctionClipboardExt o1, final FunctionClipboardExt o2) {
   final FunctionRef f1 = o1.getRef();
   final FunctionRef f2 = o2.getRef();
   return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

static private boolean eqArgs (final FunctionClipboardExt o1, final FunctionClipboardExt o2) {
   final ValueExprs f1 = o1.tryGetArgs();
   final ValueExprs f2 = o2.tryGetArgs();
   return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

static private boolean eqFileds (final FunctionClipboardExt o1, final FunctionClipboardExt o2) {
   final SelectedEntityFieldArray f1 = o1.tryGetFileds();
   final SelectedEntityFieldArray f2 = o2.tryGetFileds();
   return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
}

public String toString () {
   final StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("ref="); out.append(getRef()); out.append(", ");
   out.append("args="); out.append(tryGetArgs()); out.append(", ");
   out.append("fileds="); out.append(tryGetFileds());
   out.append("}");
   return out.toString();
}

static private final int TYPE_HASH = -1105642301;

private int hash = 0;

/**
 * Each field is XORed in with its own fixed offset, so an absent optional field still changes the
 * hash. A result of 0 becomes TYPE_HASH, which keeps 0 as the marker for a hash not yet computed.
 */
public int hashCode () {
   if (hash == 0) {
      int h = TYPE_HASH;
      h ^= ref.hashCode() + 1227387203;
      h ^= (args == null ? -606196179 : args.hashCode()-606196179);
      h ^= (fileds == null ? 1695997019 : fileds.hashCode()+1695997019);
      hash = h == 0 ? TYPE_HASH : h;
   }
   return hash;
}

public boolean schemaIsStruct () {
   return true;
}

public StructTraverser schemaStructTrav () {
   return new StructTraverser() {
      // Index 0 is ref, 1 is args and 2 is fileds; the optional ones may return null, and any
      // other index throws.
      public SchemaTraverser tryGetField (int fieldIndex) {
         switch (fieldIndex) {
            case 0: return getRef();
            case 1: return tryGetArgs();
            case 2: return tryGetFileds();
            default: throw SchemaException.err();
         }
      }
      // No field has a default value, which matches skipNextDefField always throwing.
      public boolean isDefault (int fieldIndex) { return false; }
   };
}

public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
public static final String TYPE_NAME = "FunctionClipboardExt";

public static class Constr {

   /**
    * Index of the next field to construct; the field started last is next-1.
    */
   private int next = 0;
   private boolean isDone = false;
   private FunctionRef.Constr refConstrOrNull = null;
   private ValueExprs.Constr argsConstrOrNull = null;
   private SelectedEntityFieldArray.Constr filedsConstrOrNull = null;
   /**
    * Finished field values, passed to create by dispose.
    */
   private FunctionRef refVal;
   private ValueExprs argsVal;
   private SelectedEntityFieldArray filedsVal;

   private Constr () {}

   public UntypedConstr asUntyped () {
      return new StructConstr() {

         // Finishes the constructor of the field started last, if any
         private void disposePrevious () {
            // next-1 is -1 before any field has been started.
            switch (next-1) {
               case -1: break;
               case 0: {
                  // Field 0 is required and cannot be skipped, so its constructor is expected to
                  // be present here.
                  SchemaException.errN(refConstrOrNull);
                  refVal = refConstrOrNull.dispose();
                  refConstrOrNull = null;
                  break;
               }
               case 1: {
                  // Null when the field was skipped, in which case argsVal stays as
                  // skipNextOptField set it.
                  if (argsConstrOrNull != null) {
                     argsVal = argsConstrOrNull.dispose();
                     argsConstrOrNull = null;
                  }
                  break;
               }
               case 2: {
                  if (filedsConstrOrNull != null) {
                     filedsVal = filedsConstrOrNull.dispose();
                     filedsConstrOrNull = null;
                  }
                  break;
               }
               default: {
                  throw SchemaException.err();
               }
            }
         }

         public UntypedConstr nextFieldConstr () {
            // The previous field is finished before the next one is started.
            disposePrevious();
            // Example: nextFieldConstr starts ref (next 0 to 1); skipNextOptField disposes ref and
            // sets args to null (next 2); nextFieldConstr starts fileds (next 3); done disposes
            // fileds.
            switch (next++) {
               case 0: {
                  refConstrOrNull = FunctionRef.constructor();
                  return refConstrOrNull.asUntyped();
               }
               case 1: {
                  argsConstrOrNull = ValueExprs.constructor();
                  return argsConstrOrNull.asUntyped();
               }
               case 2: {
                  filedsConstrOrNull = SelectedEntityFieldArray.constructor();
                  return filedsConstrOrNull.asUntyped();
               }
               default: {
                  throw SchemaException.err();
               }
            }
         }

         public void skipNextDefField () {
            throw SchemaException.err();
         }

         // Only args and fileds may be skipped; skipping ref at index 0 throws.
         public void skipNextOptField () {
            disposePrevious();
            switch (next++) {
               case 1: {
                  argsVal = null;
                  break;
               }
               case 2: {
                  filedsVal = null;
                  break;
               }
               default: {
                  throw SchemaException.err();
               }
            }
         }

         public void done () {
            SchemaException.ensure(!isDone);
            // All three fields must have been started or skipped before finishing; the last one is
            // disposed here.
            SchemaException.ensure(next == 3);
            disposePrevious();
            isDone = true;
         }
      };
   }

   /**
    * Requires done first; create checks once more that ref was set.
    */
   public FunctionClipboardExt dispose () {
      SchemaException.ensure(isDone);
      return FunctionClipboardExt.create(refVal, argsVal, filedsVal);
   }
}

public static final Constr constructor () {
   return new Constr();
}
}
