/*
 * Immutable record of one selected attribute in a column selection, combining a ScalarLinkPath, an
 * AttrOrExpr and an EntityRef. create checks all three for null, and each setter checks its one
 * argument before building a fresh object, so an instance never holds a null field and existing
 * instances never change. eq compares the fields in the order link path, attribute or expression,
 * entity ref, each through that type's eq, and stops at the first mismatch. hashCode caches a
 * value combined from the same three fields.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.ScalarLinkPath;
import lorvotec.ufn.intf.types.AttrOrExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColSelSelectedAttr implements ImmObject {
   private static final int TYPE_HASH = 343512870;
   /**
    * Lazy hash cache with 0 as the not-yet-computed marker; the hash depends only on final fields,
    * so recomputing it always gives the same value.
    */
   private int hash = 0;
   private final ScalarLinkPath linkPath;
   private final AttrOrExpr attrOrExpr;
   private final EntityRef entityRef;
   private ColSelSelectedAttr(ScalarLinkPath linkPath, AttrOrExpr attrOrExpr, EntityRef entityRef) {
      this.linkPath = linkPath;
      this.attrOrExpr = attrOrExpr;
      this.entityRef = entityRef;
   }
   public static ColSelSelectedAttr create(ScalarLinkPath linkPath, AttrOrExpr attrOrExpr, EntityRef entityRef) {
      SchemaException.ensure(linkPath != null);
      SchemaException.ensure(attrOrExpr != null);
      SchemaException.ensure(entityRef != null);
      return new ColSelSelectedAttr(linkPath, attrOrExpr, entityRef);
   }
   public ScalarLinkPath getLinkPath() {
      return linkPath;
   }
   public AttrOrExpr getAttrOrExpr() {
      return attrOrExpr;
   }
   public EntityRef getEntityRef() {
      return entityRef;
   }
   /**
    * Returns a new object with the link path replaced and the other two fields shared; the
    * receiver is unchanged, so the result must be kept.
    */
   public ColSelSelectedAttr setLinkPath(ScalarLinkPath linkPath) {
      SchemaException.ensure(linkPath != null);
      return new ColSelSelectedAttr(linkPath, attrOrExpr, entityRef);
   }
   public ColSelSelectedAttr setAttrOrExpr(AttrOrExpr attrOrExpr) {
      SchemaException.ensure(attrOrExpr != null);
      return new ColSelSelectedAttr(linkPath, attrOrExpr, entityRef);
   }
   public ColSelSelectedAttr setEntityRef(EntityRef entityRef) {
      SchemaException.ensure(entityRef != null);
      return new ColSelSelectedAttr(linkPath, attrOrExpr, entityRef);
   }
   public boolean equals(Object obj) {
      return obj instanceof ColSelSelectedAttr && eq((ColSelSelectedAttr) obj);
   }
   /**
    * A null argument gives false and the same reference gives true before any field is compared.
    */
   public boolean eq(ColSelSelectedAttr obj) {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      return eqLinkPath(this, obj) && eqAttrOrExpr(this, obj) && eqEntityRef(this, obj);
   }
   private static boolean eqLinkPath(ColSelSelectedAttr o1, ColSelSelectedAttr o2) {
      ScalarLinkPath f1 = o1.getLinkPath();
      ScalarLinkPath f2 = o2.getLinkPath();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   private static boolean eqAttrOrExpr(ColSelSelectedAttr o1, ColSelSelectedAttr o2) {
      AttrOrExpr f1 = o1.getAttrOrExpr();
      AttrOrExpr f2 = o2.getAttrOrExpr();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   private static boolean eqEntityRef(ColSelSelectedAttr o1, ColSelSelectedAttr o2) {
      EntityRef f1 = o1.getEntityRef();
      EntityRef f2 = o2.getEntityRef();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("linkPath=");
      out.append(getLinkPath());
      out.append(", ");
      out.append("attrOrExpr=");
      out.append(getAttrOrExpr());
      out.append(", ");
      out.append("entityRef=");
      out.append(getEntityRef());
      out.append("}");
      return out.toString();
   }
   /**
    * Each field hash gets its own fixed offset, some subtracted and some added, before being XORed
    * into TYPE_HASH. If all the XORs cancel to 0, TYPE_HASH is stored instead so the cache still
    * counts as filled.
    */
   public int hashCode() {
      if (this.hash == 0) {
         int h = TYPE_HASH;
         h ^= linkPath.hashCode() - 305319793;
         h ^= attrOrExpr.hashCode() + 1875149081;
         h ^= entityRef.hashCode() + 23143008;
         this.hash = h == 0 ? TYPE_HASH : h;
      }
      return this.hash;
   }
}
