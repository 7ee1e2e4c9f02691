/*
 * Holds an immutable triple of an entity reference, a Pks value and an InputKind, with each of the
 * three passed through a non-null check by create and by its setter. Equality compares the three
 * fields in order, each through its own eq, and stops at the first mismatch. hashCode mixes the
 * three field hashes into the type's seed with fixed offsets and caches the result in hash.
 * Because the fields never change, the cached value stays valid for the object's life.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.erschema.EntityRef;

public class PDEntityParam implements schema.runtime.datatypes.ImmObject{
 private static final int TYPE_HASH = 1125439446;
 private int hash = 0;
 private final EntityRef ref;
 private final Pks pks;
 private final InputKind kind;
 /**
  * Private, so every instance is built through create or a setter and passes their null checks.
  */
 private PDEntityParam(EntityRef ref, Pks pks, InputKind kind) {this.ref = ref;this.pks = pks;this.kind = kind;}
 public static PDEntityParam create(EntityRef ref, Pks pks, InputKind kind){
  schema.runtime.err.SchemaException.ensure(ref != null );
  schema.runtime.err.SchemaException.ensure(pks != null );
  schema.runtime.err.SchemaException.ensure(kind != null );
  return new PDEntityParam(ref, pks, kind);}
 public EntityRef getRef(){return ref;}
 public Pks getPks(){return pks;}
 public InputKind getKind(){return kind;}
 public PDEntityParam setRef(EntityRef ref){schema.runtime.err.SchemaException.ensure(ref != null); return new PDEntityParam (ref, pks, kind);}
 public PDEntityParam setPks(Pks pks){schema.runtime.err.SchemaException.ensure(pks != null); return new PDEntityParam (ref, pks, kind);}
 /**
  * Returns a new instance; ref and pks are carried over from this one unchanged.
  */
 public PDEntityParam setKind(InputKind kind){schema.runtime.err.SchemaException.ensure(kind != null); return new PDEntityParam (ref, pks, kind);}
 public boolean equals(Object obj) {return (obj instanceof PDEntityParam) && eq((PDEntityParam) obj);}
 public boolean eq(PDEntityParam obj){
   if (obj == null) return false;
   if (this == obj) return true;
   return eqRef(this,obj) && eqPks(this,obj) && eqKind(this,obj);
 }
 private static boolean eqRef(PDEntityParam o1, PDEntityParam o2) {
   lorvotec.odl.intf.types.erschema.EntityRef f1 = o1.getRef();
   lorvotec.odl.intf.types.erschema.EntityRef f2 = o2.getRef();
   // A null on both sides counts as equal, and a null on one side only counts as unequal.
   return (f1 == null) ? (f2 == null): ((f2 != null) && f1.eq(f2));
 }
 private static boolean eqPks(PDEntityParam o1, PDEntityParam o2) {
   lorvotec.ui.appLogic.mgrs.types.Pks f1 = o1.getPks();
   lorvotec.ui.appLogic.mgrs.types.Pks f2 = o2.getPks();
   return (f1 == null) ? (f2 == null): ((f2 != null) && f1.eq(f2));
 }
 private static boolean eqKind(PDEntityParam o1, PDEntityParam o2) {
   lorvotec.ui.appLogic.mgrs.types.InputKind f1 = o1.getKind();
   lorvotec.ui.appLogic.mgrs.types.InputKind f2 = o2.getKind();
   return (f1 == null) ? (f2 == null): ((f2 != null) && f1.eq(f2));
 }
 public String toString() {
   StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("ref=");out.append(this.getRef());out.append(", ");
   out.append("pks=");out.append(this.getPks());out.append(", ");
   out.append("kind=");out.append(this.getKind());
   out.append("}");
   return out.toString();
 }
 public int hashCode() {
   if (hash == 0) {
     int h = TYPE_HASH;
     h ^= ref.hashCode() + 1227387203;
     h ^= pks.hashCode() + 1227385480;
     h ^= kind.hashCode() - 605906716;
     // A mixed result of zero is stored as TYPE_HASH, 1125439446, since zero in hash marks the
     // value as not yet computed.
     hash = h == 0 ? TYPE_HASH : h;
   }
   return hash;
 }
 
}
