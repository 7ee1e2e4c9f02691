package lorvotec.ufn.intf;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityAttrRefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFPotExprs;
import lorvotec.ufn.intf.types.UFSchema;

// | An abstract interface to UF expressions.
public interface UFExprsIntf {

    // | Getting
    
    // | Tries to get the UF expression assigned to entity.attr.
    public UFExpr tryGetUFExpr (UFExprs ufExprs, EntityRef entityRef, AttrRef attrRef);
    
    // | Removing
    
    // | Removes the UF expression of a UF attribute from the schema, if it exists.
    public UFSchema removeUFExpr (UFSchema ufSchema, EntityAttrRef ufEntityAttr);
  
    // | Setting
    
    // | Ensures that the UF expression exists for its UF attribute.
    public UFSchema setUFExpr (UFSchema ufSchema, UFExpr ufExpr);
                                   
    // | Sets the expression format for a UF attribute
    // | having a UF expression assigned.
    public UFSchema setUFExprFormat (UFSchema ufSchema, EntityAttrRef ufEntityAttr, ExprFormat exprFormat);
    
    // | Checks that the DAG structure of all expressions,
    // | including the given one, has no loops.
    public boolean checkDAG (UFExprs ufExprs, UFExpr ufExpr, ERSchema erSchema);
    
    // | Adds the UF expressions and relationships from UFExprs to the ER schema.
    public ERSchema addUFExprs (ERSchema erSchema, UFExprs ufExprs);
    
    // | Adds potential UF expressions to the UF schema.
    public UFSchema addUFExprs (UFSchema ufSchema, UFPotExprs expr);
    
    // | Tries to find an unused attribute of the entity
    // | for the named expression.
    public AttrRef tryFindUnusedAttr (ERSchema erSchema, EntityRef ufEntity, String attrNameExpr);
    
    // | Extracts the entity attributes referred to by the expression.
    public EntityAttrRefs extractEntityAttrRefs (ERSchema erSchema, UFExpr ufExpr);     
    
}
