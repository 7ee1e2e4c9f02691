/*
 * Holds an immutable chart grid together with an optional left wall and an optional bottom wall.
 * create requires a grid but accepts null for either wall, and each set method builds a new
 * instance with one field replaced, so an instance never changes after it is made. Equality
 * compares the three fields through their own eq methods and treats two absent walls as equal.
 * hashCode mixes the same three fields and caches the result, so equal instances hash alike.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCGridWithDepth implements ImmObject {
  /**
   * Seed for hashCode, and also the value stored when the mixed result comes out zero.
   */
  private static final int TYPE_HASH= 185024330;
  
  // lazy init hash
  private int hash= 0;
  
  private final VCGrid grid;
  
  private final VCGridWall leftWall;
  
  private final VCGridWall bottomWall;
  
  private VCGridWithDepth (VCGrid grid, VCGridWall leftWall, VCGridWall bottomWall) {
    this.grid= grid;
    this.leftWall= leftWall;
    this.bottomWall= bottomWall;
  }
  
  /**
   * Only the grid is mandatory; a null grid fails SchemaException.ensure before any instance is
   * built.
   */
  public static VCGridWithDepth create (VCGrid grid, VCGridWall leftWallOrNull, VCGridWall bottomWallOrNull) {
    SchemaException.ensure(grid != null);
    return new VCGridWithDepth(grid, leftWallOrNull, bottomWallOrNull);
  }
  
  public VCGrid getGrid () {
    return grid;
  }
  
  public VCGridWall tryGetLeftWall () {
    return leftWall;
  }
  
  public VCGridWall tryGetBottomWall () {
    return bottomWall;
  }
  
  /**
   * The grid keeps its non-null rule here too, so every instance reachable through this class has
   * a grid.
   */
  public VCGridWithDepth setGrid (VCGrid grid) {
    SchemaException.ensure(grid != null);
    return new VCGridWithDepth(grid, leftWall, bottomWall);
  }
  
  public VCGridWithDepth setLeftWall (VCGridWall leftWallOrNull) {
    return new VCGridWithDepth(grid, leftWallOrNull, bottomWall);
  }
  
  public VCGridWithDepth setBottomWall (VCGridWall bottomWallOrNull) {
    return new VCGridWithDepth(grid, leftWall, bottomWallOrNull);
  }
  
  @Override
  public boolean equals (Object obj) {
    return obj instanceof VCGridWithDepth && eq((VCGridWithDepth) obj);
  }
  
  public boolean eq (VCGridWithDepth obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Short-circuits in field order: the grid first, then the left wall, then the bottom wall.
    return eqGrid(this, obj) && eqLeftWall(this, obj) && eqBottomWall(this, obj);
  }
  
  private static boolean eqGrid (VCGridWithDepth o1, VCGridWithDepth o2) {
    VCGrid f1= o1.getGrid();
    VCGrid f2= o2.getGrid();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqLeftWall (VCGridWithDepth o1, VCGridWithDepth o2) {
    VCGridWall f1= o1.tryGetLeftWall();
    VCGridWall f2= o2.tryGetLeftWall();
    // Both walls absent counts as equal; one absent and one present counts as different.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqBottomWall (VCGridWithDepth o1, VCGridWithDepth o2) {
    VCGridWall f1= o1.tryGetBottomWall();
    VCGridWall f2= o2.tryGetBottomWall();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  @Override
  public String toString () {
    StringBuffer out= new StringBuffer();
    out.append("{");
    out.append("grid="); out.append(getGrid()); out.append(", ");
    out.append("leftWall="); out.append(tryGetLeftWall()); out.append(", ");
    out.append("bottomWall="); out.append(tryGetBottomWall());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode () {
    if (hash == 0) {
      int h= TYPE_HASH;
      // The grid is dereferenced without a null check, which relies on create and setGrid
      // rejecting null.
      h ^= grid.hashCode() - 606017386;
      // An absent wall contributes the bare constant and a present wall its hash plus that
      // constant, so a missing wall mixes in the same bits as a wall whose hash is zero.
      h ^= leftWall == null ? 219119553 : leftWall.hashCode() + 219119553;
      h ^= bottomWall == null ? 518042597 : bottomWall.hashCode() + 518042597;
      // Zero marks the cache as empty, so a computed zero is replaced by TYPE_HASH; otherwise an
      // instance that hashes to zero would be recomputed on every call.
      hash= h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
