/*
 * Describes one node of a filter tree as a tagged union of eight cases. Four cases carry no
 * payload and are shared singletons (entity, relToMany, aggregations, expr). The other four hold a
 * non-null ValueRefExpr, BaseRefExpr, AggregationNode or EntityRefNode. mkBaseRef and mkEntityRef
 * build the payload and wrap it in one call. Each asX accessor checks the tag before casting, and
 * match, matchUnpack, toString, eq and hashCode all branch on the same tag numbering, 0 to 7.
 */
package lorvotec.ui.appLogic.filter.types;

import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LinkPath;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterTreeNode  implements ImmObject {
  
   /**
    * Payload-free cases use the one-argument constructor, which leaves value null, and each is a
    * single static instance returned by its factory.
    */
   private static final FilterTreeNode CONST_ENTITY = new FilterTreeNode(0);
   public static FilterTreeNode createEntity() {
      return CONST_ENTITY;
   }
     
   public static FilterTreeNode createRefExpr(ValueRefExpr value) {
      return new FilterTreeNode(1, value);
   }
   
    
   public static FilterTreeNode createBaseRef(BaseRefExpr value) {
      return new FilterTreeNode(2, value);
   }
   
    
   private static final FilterTreeNode CONST_RELTOMANY = new FilterTreeNode(3);
   public static FilterTreeNode createRelToMany() {
      return CONST_RELTOMANY;
   }
     
   private static final FilterTreeNode CONST_AGGREGATIONS = new FilterTreeNode(4);
   public static FilterTreeNode createAggregations() {
      return CONST_AGGREGATIONS;
   }
     
   public static FilterTreeNode createAggregation(AggregationNode value) {
      return new FilterTreeNode(5, value);
   }
   
    
   public static FilterTreeNode createEntityRef(EntityRefNode value) {
      return new FilterTreeNode(6, value);
   }
   
    
   private static final FilterTreeNode CONST_EXPR = new FilterTreeNode(7);
   public static FilterTreeNode createExpr() {
      return CONST_EXPR;
   }
     
   /**
    * Shorthand for createBaseRef(BaseRefExpr.create(id)).
    */
   public static FilterTreeNode mkBaseRef(String id) {
      return createBaseRef(BaseRefExpr.create(id));
   }

   /**
    * Builds an EntityRefNode from the entity type, environment reference and link path, then wraps
    * it with tag 6.
    */
   public static FilterTreeNode mkEntityRef(EntityRef type, EnvRef envRef, LinkPath link) {
      return createEntityRef(EntityRefNode.create(type, envRef, link));
   }
    
   private FilterTreeNode(int variant) {
      this.variant = variant;    
      this.value = null;
   }
    
   /**
    * All payload cases pass through here, so a null payload fails SchemaException.ensure at
    * construction rather than later in an accessor.
    */
   private FilterTreeNode(int variant, Object value) {
      SchemaException.ensure(value != null);
      this.variant = variant;
      this.value = value;
   }
    

   
   public boolean isEntity() {
      return variant == 0;
   }
    
   public boolean isRefExpr() {
      return variant == 1;
   }
   public ValueRefExpr asRefExpr() {
      SchemaException.ensure(isRefExpr());
      return (ValueRefExpr)value;
   }
   
    
   public boolean isBaseRef() {
      return variant == 2;
   }
   public BaseRefExpr asBaseRef() {
      SchemaException.ensure(isBaseRef());
      return (BaseRefExpr)value;
   }
   
    
   public boolean isRelToMany() {
      return variant == 3;
   }
    
   public boolean isAggregations() {
      return variant == 4;
   }
    
   public boolean isAggregation() {
      return variant == 5;
   }
   public AggregationNode asAggregation() {
      SchemaException.ensure(isAggregation());
      return (AggregationNode)value;
   }
   
    
   public boolean isEntityRef() {
      return variant == 6;
   }
   public EntityRefNode asEntityRef() {
      SchemaException.ensure(isEntityRef());
      return (EntityRefNode)value;
   }
   
    
   public boolean isExpr() {
      return variant == 7;
   }
    

   /**
    * Checks tags 0 to 7 in order with empty branches and throws Err.errM(this) only if none of
    * them match.
    */
   public void  match() {
      if (isEntity()) {
      }
      else
      if (isRefExpr()) {
      }
      else
      if (isBaseRef()) {
      }
      else
      if (isRelToMany()) {
      }
      else
      if (isAggregations()) {
      }
      else
      if (isAggregation()) {
      }
      else
      if (isEntityRef()) {
      }
      else
      if (isExpr()) {
      }
      else
         throw Err.errM(this);
   }
    
   /**
    * Only the four payload cases call an accessor; entity, relToMany, aggregations and expr have
    * nothing to unpack.
    */
   public void matchUnpack() {
      if (isEntity()) {
      }
      else
      if (isRefExpr()) {
         asRefExpr();
      }
      else
      if (isBaseRef()) {
         asBaseRef();
      }
      else
      if (isRelToMany()) {
      }
      else
      if (isAggregations()) {
      }
      else
      if (isAggregation()) {
         asAggregation();
      }
      else
      if (isEntityRef()) {
         asEntityRef();
      }
      else
      if (isExpr()) {
      }
      else
         throw Err.errM(this);
   }
    

   /**
    * Payload-free cases print as their bare name, such as relToMany; payload cases wrap the
    * payload's text, as in baseRef(...).
    */
   public String toString() {
      if (isEntity()) {
         return "entity";
      }
      if (isRefExpr()) {
         return "refExpr("+asRefExpr()+")";
      }
      if (isBaseRef()) {
         return "baseRef("+asBaseRef()+")";
      }
      if (isRelToMany()) {
         return "relToMany";
      }
      if (isAggregations()) {
         return "aggregations";
      }
      if (isAggregation()) {
         return "aggregation("+asAggregation()+")";
      }
      if (isEntityRef()) {
         return "entityRef("+asEntityRef()+")";
      }
      if (isExpr()) {
         return "expr";
      }
      throw SchemaException.err();
   }

   public boolean eq(FilterTreeNode obj) {
      if (obj == null) {
         return false;
      }
      if (this == obj) {
         return true;
      }
      // For payload-free cases both values are null, so equal tags suffice; payload cases also
      // need equals to hold between the payloads.
      return variant == obj.variant &&
      (value == null?
            obj.value == null:
            obj.value != null && value.equals(obj.value));
   }

   public boolean equals(Object obj) {
      return obj instanceof FilterTreeNode && eq((FilterTreeNode)obj);
   }
    
   public int hashCode() {
      if (hash == 0) {
         // Seeds differ by tag: entity gets 1601 and expr gets 7*(7-79)+1601 = 1097. Payload-free
         // cases XOR in TYPE_HASH and the others XOR in the payload hash. The result is cached,
         // with 0 replaced by TYPE_HASH.
         int h = variant * (variant-79) + 1601;
         if (value != null) {
            h ^= value.hashCode();
         } else {
            h ^= TYPE_HASH;
         }
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }
   private static final int TYPE_HASH = 0xadf9a78;
   private int hash = 0;
    
   private final int variant;
    
   private final Object value;
}
