/*
 * Closed set of eight aggregate kinds: sum, avg, count, max, min, and the distinct forms of sum,
 * avg and count. The constructor is private and runs only for the eight shared constants, so the
 * create methods hand back singletons and every instance has a variant from 0 to 7. The is methods
 * test that number, toString maps it to a lower-camel name, and eq compares variants, which for
 * these singletons matches identity. match returns when the instance is one of the known kinds and
 * otherwise raises through Err.errM.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlAggrKind implements ImmObject {
  
  private static final int TYPE_HASH = 107692691;
    
  private static final SqlAggrKind CONST_SUM = new SqlAggrKind(0);
  private static final SqlAggrKind CONST_AVG = new SqlAggrKind(1);
  private static final SqlAggrKind CONST_COUNT = new SqlAggrKind(2);
  private static final SqlAggrKind CONST_MAX = new SqlAggrKind(3);
  private static final SqlAggrKind CONST_MIN = new SqlAggrKind(4);
  private static final SqlAggrKind CONST_SUMDISTINCT = new SqlAggrKind(5);
  private static final SqlAggrKind CONST_AVGDISTINCT = new SqlAggrKind(6);
  private static final SqlAggrKind CONST_COUNTDISTINCT = new SqlAggrKind(7);
  
  /**
   * Tag selecting the kind. The numbers given to the constants must stay in step with the checks
   * in the is methods and toString, or a factory would return a kind that reports itself as
   * another.
   */
  private final int variant;
  
  
  private SqlAggrKind(final int variant) {
    this.variant = variant;
  }

  public static SqlAggrKind createSum() {
    return CONST_SUM;
  }

  public static SqlAggrKind createAvg() {
    return CONST_AVG;
  }

  public static SqlAggrKind createCount() {
    return CONST_COUNT;
  }

  public static SqlAggrKind createMax() {
    return CONST_MAX;
  }

  public static SqlAggrKind createMin() {
    return CONST_MIN;
  }

  public static SqlAggrKind createSumDistinct() {
    return CONST_SUMDISTINCT;
  }

  public static SqlAggrKind createAvgDistinct() {
    return CONST_AVGDISTINCT;
  }

  public static SqlAggrKind createCountDistinct() {
    return CONST_COUNTDISTINCT;
  }

  
  /**
   * Checks that the instance is one of the eight kinds and returns nothing. A caller uses it only
   * for its possible exception.
   */
  public void match() {
    
    if (
      this.isSum() ||  
      this.isAvg() ||  
      this.isCount() ||  
      this.isMax() ||  
      this.isMin() ||  
      this.isSumDistinct() ||  
      this.isAvgDistinct() ||  
      this.isCountDistinct() ) {
      return;
    }
    
    throw Err.errM(this);
    
  }
  
  public boolean isSum() {
    return this.variant == 0;
  }

  public boolean isAvg() {
    return this.variant == 1;
  }

  public boolean isCount() {
    return this.variant == 2;
  }

  public boolean isMax() {
    return this.variant == 3;
  }

  public boolean isMin() {
    return this.variant == 4;
  }

  public boolean isSumDistinct() {
    return this.variant == 5;
  }

  public boolean isAvgDistinct() {
    return this.variant == 6;
  }

  public boolean isCountDistinct() {
    return this.variant == 7;
  }

  
  public java.lang.String toString() {
    
    if (this.isSum()) {
      return "sum";
    }
    
    if (this.isAvg()) {
      return "avg";
    }
    
    if (this.isCount()) {
      return "count";
    }
    
    if (this.isMax()) {
      return "max";
    }
    
    if (this.isMin()) {
      return "min";
    }
    
    if (this.isSumDistinct()) {
      return "sumDistinct";
    }
    
    if (this.isAvgDistinct()) {
      return "avgDistinct";
    }
    
    if (this.isCountDistinct()) {
      return "countDistinct";
    }

    throw SchemaException.err();
    
  }
  
  
  /**
   * Only the tag is compared. Because each kind is a singleton, this agrees with identity.
   */
  public boolean eq(final SqlAggrKind obj) {
    
    if (obj == null) {
      return false;
    }

    return this.variant == obj.variant;
    
  }
  
  public boolean equals(final java.lang.Object obj) {
    return ((obj instanceof SqlAggrKind) && this.eq((SqlAggrKind) obj));
  }
  
  public int hashCode() {
    
    int h = TYPE_HASH;
    // The quadratic v*(v-79)+1601 gives 1601, 1523, 1447, 1373, 1301, 1231, 1163 and 1097 for
    // variants 0 to 7. All are distinct, so after the XOR with the same TYPE_HASH the eight hashes
    // stay distinct. For example, count (2) gives 1447 XOR TYPE_HASH. The value is cheap to
    // compute, so it is not cached.
    h ^= ((this.variant * (this.variant - 79) + 1601));
    
    return h;
    
  }
    
}
