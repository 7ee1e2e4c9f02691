/*
 * Immutable tagged union with seven drag cases: an int variant from 0 to 6 selects the case, and
 * value holds that case's payload, or null for the payload-less normal case. Callers build an
 * instance with a create* factory, or with an mk* helper that first assembles the payload from its
 * parts. To read it, they test the case with an is* method and then fetch the payload with the
 * matching as* accessor. equals, hashCode and toString all dispatch on the variant, and hashCode
 * caches its result in the only non-final field.
 */
package lorvotec.logic.intf.types;

import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ColumnPtr;
import lorvotec.geom.intf.types.PositionOrSizeOpt;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DragState implements ImmObject {
   // fields
   private static final int TYPE_HASH = 1681581981;
   /**
    * Cached hash code, where 0 means not yet computed; hashCode never stores 0 here for that
    * reason.
    */
   private int hash = 0;
   /**
    * Case tag: 0 normal, 1 line, 2 column, 3 external, 4 internal, 5 gridColMove, 6 chart; the
    * constructors are private and only called below with these values, so it stays within 0..6.
    */
   private final int variant;
   private final Object value;

   // private constructor
   private DragState(int variant) {
      // Only the normal case is built through this form, so a null value marks that case in eq and
      // hashCode.
      this.variant = variant;
      this.value = null;
   }

   private DragState(int variant, Object value) {
      // Every case except normal passes through this assertion, so value is null exactly when
      // variant is 0.
      SchemaException.ensure(value != null);
      this.variant = variant;
      this.value = value;
   }

   // shared instance for the value-less normal variant
   static private final DragState CONST_NORMAL = new DragState(0);

   // factory methods
   static public DragState createNormal() {
      // Every call returns the one shared instance, though eq also treats any two normal states as
      // equal because both have variant 0 and a null value.
      return CONST_NORMAL;
   }

   static public DragState createLine(CaretPos value) {
      // The payload must be non-null, as for every create* factory except createNormal.
      return new DragState(1, value);
   }

   static public DragState createColumn(DragColumn value) {
      return new DragState(2, value);
   }

   static public DragState createExternal(DragExternal value) {
      return new DragState(3, value);
   }

   static public DragState createInternal(DragInternal value) {
      return new DragState(4, value);
   }

   static public DragState createGridColMove(DragGridCol value) {
      return new DragState(5, value);
   }

   static public DragState createChart(DragChart value) {
      return new DragState(6, value);
   }

   // short creation functions
   static public DragState mkColumn(ColumnPtr ptr, long x) {
      // Builds the DragColumn payload from a column pointer and an x coordinate, then wraps it as
      // case 2; the other mk* helpers follow the same two steps for their own cases.
      return createColumn(DragColumn.create(ptr, x));
   }

   static public DragState mkExternal(RSPlace placeOrNull, boolean canDrop, boolean realExternal) {
      return createExternal(DragExternal.create(placeOrNull, canDrop, realExternal));
   }

   static public DragState mkInternal(RSClipboard content, RSPlace placeOrNull, boolean canDrop) {
      return createInternal(DragInternal.create(content, placeOrNull, canDrop));
   }

   static public DragState mkGridColMove(RSReportContPtr ptr, int pos, int srcCol, int target) {
      return createGridColMove(DragGridCol.create(ptr, pos, srcCol, target));
   }

   static public DragState mkChart(RSChartElemPlace ptrChart, PositionOrSizeOpt positionOrSize) {
      return createChart(DragChart.create(ptrChart, positionOrSize));
   }

   // variant methods
   public boolean isNormal() {
      return variant == 0;
   }

   public boolean isLine() {
      return variant == 1;
   }

   public CaretPos asLine() {
      // Reading the payload of the wrong case fails this check before the cast, so call isLine
      // first; every as* accessor below follows the same pattern.
      SchemaException.ensure(isLine());
      return (CaretPos) value;
   }

   public boolean isColumn() {
      return variant == 2;
   }

   public DragColumn asColumn() {
      SchemaException.ensure(isColumn());
      return (DragColumn) value;
   }

   public boolean isExternal() {
      return variant == 3;
   }

   public DragExternal asExternal() {
      SchemaException.ensure(isExternal());
      return (DragExternal) value;
   }

   public boolean isInternal() {
      return variant == 4;
   }

   public DragInternal asInternal() {
      SchemaException.ensure(isInternal());
      return (DragInternal) value;
   }

   public boolean isGridColMove() {
      return variant == 5;
   }

   public DragGridCol asGridColMove() {
      SchemaException.ensure(isGridColMove());
      return (DragGridCol) value;
   }

   public boolean isChart() {
      return variant == 6;
   }

   public DragChart asChart() {
      SchemaException.ensure(isChart());
      return (DragChart) value;
   }

   // matching
   public void match() {
      // Dispatch that only validates the tag: each known case has an empty branch, and only a
      // variant outside 0..6 reaches Err.errM.
      if (isNormal()) {
      } else if (isLine()) {
      } else if (isColumn()) {
      } else if (isExternal()) {
      } else if (isInternal()) {
      } else if (isGridColMove()) {
      } else if (isChart()) {
      } else {
         throw Err.errM(this);
      }
   }

   public void matchUnpack() {
      // Like match, but also calls each case's as* accessor, so tag and payload type are checked
      // together; the returned payloads are discarded.
      if (isNormal()) {
      } else if (isLine()) {
         asLine();
      } else if (isColumn()) {
         asColumn();
      } else if (isExternal()) {
         asExternal();
      } else if (isInternal()) {
         asInternal();
      } else if (isGridColMove()) {
         asGridColMove();
      } else if (isChart()) {
         asChart();
      } else {
         throw Err.errM(this);
      }
   }

   // toString
   public String toString() {
      // Prints the case name, with the payload's own toString in parentheses for cases that carry
      // one, for example line(...) around the CaretPos text; the normal case prints just normal.
      if (isNormal()) {
         return "normal";
      } else if (isLine()) {
         return new StringBuffer().append("line").append("(").append(asLine()).append(")").toString();
      } else if (isColumn()) {
         return new StringBuffer().append("column").append("(").append(asColumn()).append(")").toString();
      } else if (isExternal()) {
         return new StringBuffer().append("external").append("(").append(asExternal()).append(")").toString();
      } else if (isInternal()) {
         return new StringBuffer().append("internal").append("(").append(asInternal()).append(")").toString();
      } else if (isGridColMove()) {
         return new StringBuffer().append("gridColMove").append("(").append(asGridColMove()).append(")").toString();
      } else if (isChart()) {
         return new StringBuffer().append("chart").append("(").append(asChart()).append(")").toString();
      } else {
         throw SchemaException.err();
      }
   }

   // deep equality
   public boolean eq(DragState obj) {
      if (obj == null) {
         return false;
      }
      if (this == obj) {
         return true;
      }
      // Equal when the tags match and the payloads are equal by their own equals; a null payload
      // matches only another null, which here means both are normal.
      return (this.variant == obj.variant) && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
   }

   public boolean equals(Object obj) {
      // Type-checks before delegating to eq, so null or an object of any other class yields false.
      return (obj instanceof DragState) && eq((DragState) obj);
   }

   public int hashCode() {
      if (hash == 0) {
         // Seed from the tag alone: variant 0 gives 1601, 1 gives 1523, 2 gives 2*(2-79)+1601 =
         // 1447, 6 gives 1163, so equal payloads in different cases start from different seeds.
         int h = variant * (variant - 79) + 1601;
         if (value != null) {
            h ^= value.hashCode();
         } else {
            // Only the normal case reaches this branch, giving 1601 XOR TYPE_HASH.
            h ^= TYPE_HASH;
         }
         // A computed 0 is replaced by TYPE_HASH so the cache check above does not treat the value
         // as missing and recompute it on every call.
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }
}
