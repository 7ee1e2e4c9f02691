package lorvotec.ufn.intf;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.RelLinks;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFPotExpr;
import lorvotec.ufn.intf.types.UFPotExprs;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ufn.intf.types.UFUserDefRelArray;

/**
 * This type provides an abstract interface for operations
 * on user-friendly names.
 */
public interface UFNIntf {

 // | Getting
 
 // | Returns an entity's user-friendly name.
 public String getEntityUFName (UFNames ufNames, EntityRef entity);
 
 // | Returns user-friendly name fields of the entity, if they exist.
 public DefaultFields tryGetEntityUFFields (UFNames ufNames, EntityRef entityRef);
 
 // | Returns an attribute's user-friendly name, if it exists.
 public String tryGetAttrUFName (UFNames ufNames, EntityRef entity, AttrRef attr);
 
 /**
  * Counterpart of tryGetAttrUFName without the "if it exists" qualifier. Methods with the try
  * prefix are the ones whose result may be absent.
  */
 public String getAttrUFName (UFNames ufNames, EntityRef entity, AttrRef attrRef);
 
 
 // | Setting
 
 // | Changes the UF name of a UFSchema element to the given one.
 public UFSchema setUFName (UFSchema ufSchema, UFSchemaElem ufSchemaElem,
                            UFName ufName, ExprFormat autoExprFormat,
                            DefaultFields autoDefFields);

 // | Sets user-friendly name fields of the entity.
 public UFNames setEntityUFFields (UFNames ufNames, EntityRef entityRef, DefaultFields ufFields);
 
 
 // | Generating
 
 // | Tries to get the UF name of a UFSchema element.
 public UFName tryGetUFName (UFNames ufNames, UFSchemaElem ufElement);
   
 /**
  * Yes/no form of tryGetUFName for the same UFNames and element.
  */
 public boolean hasUFName (UFNames ufNames, UFSchemaElem ufElement);
 
 // | Returns the UF name of a relationship in the given direction.
 public String getLinkUFName (UFNames ufNames, RelRef relRef, boolean direction);
 
 // | Tries to get the UF name of a link, taking user-defined relationships into account.
 public String tryGetLinkUFName (UFNames ufNames, UFUserDefRelArray userDefRels, RelLink relLink);
 
 // | Tries to get the UF name of a relationship in the given direction.
 public String tryGetLinkUFName (UFNames ufNames, RelRef relRef, boolean direction);
 
 /**
  * Counterpart of getEntityUFName whose result may be absent, following the try naming used
  * throughout this interface.
  */
 public String tryGetEntityUFName (UFNames ufNames, EntityRef entityRef);
 
 /**
  * Tries to get the UF name of a function.
  */
 public String tryGetFunUFName (UFNames ufNames, FunctionRef functionRef);
   
 /**
  * Returns the resulting UFNames, in the same style as setEntityUFFields; callers keep the
  * returned value.
  */
 public UFNames removeUFName (UFNames ufNames, UFSchemaElem ufSchemaElem);
 
 /**
  * Returns the ExprFormat of a UFSchema element, the same type setUFName takes for its automatic
  * format.
  */
 public ExprFormat getUFFormat (UFNames ufNames, UFSchemaElem ufSchemaElem);
 
 /**
  * compactify and uncompactify convert between UFSchema and UFSchemaCompact in opposite
  * directions.
  */
 public UFSchemaCompact compactify (UFSchema ufSchema);
 
 public UFSchema uncompactify (UFSchemaCompact ufSchema);
 
 /**
  * Extracts potential UF expressions from a query. The result type matches the
  * addUFExprs(UFSchema, UFPotExprs) input in UFExprsIntf.
  */
 public UFPotExprs extractPotExprs (RSQuery query, ERSchema erSchema);
 
 /**
  * Single-expression counterpart of extractPotExprs, evaluated in the given query environment and
  * entity stack; the result may be absent.
  */
 public UFPotExpr tryExtract (ERSchema erSchema, ValueExpr expr, QueryEnv queryEnv, EntityStack entityStack);
 
 // | May be absent.
 public RelLinks tryGetLinksFromUFName (String name, UFNames ufNames);
 
 
 // | Checking
 
 
 public PrivilegeGroup tryGetGroup (SchemaPrivileges schPriv);
 
 // | Will the entity be visible to the user at the level of generated expressions?
 public boolean checkEntity (PrivilegeGroup group, EntityRef entity);
 
 // | Will the attribute be visible to the user at the level of generated expressions?
 public boolean checkAttr (PrivilegeGroup group, EntityRef entity, AttrRef attr);
 
 /**
  * Function counterpart of checkEntity and checkAttr within the same privilege group.
  */
 public boolean checkFunction (PrivilegeGroup group, FunctionRef astFunction);
 
 // | Will the expression be visible to the user at the level of generated expressions?
 public boolean checkExpr (PrivilegeGroup group, UFExpr ufExpr, UFExprsIntf ufExprsIntf, ERSchema erSchema);
 
 /**
  * Takes the whole UFSchema rather than a UFNames, unlike the other name getters.
  */
 public UFNames getEnhancedUFNames (UFSchema ufSchema);
 
 // | Removes a user-defined entity.
 public UFSchema removeUserDefEnt (UFSchema ufSchema, String ufENEntity);
 
 // | Adds UF schema info to the ODDLSchema.
 public ODDLSchema addUFSInfo (ODDLSchema oddlSchema, UFSchema ufSchema, boolean addRelNames);
 
 /**
  * Counterpart of tryGetFunUFName without the try prefix.
  */
 public String getFunctionUFName (UFNames ufNames, FunctionRef functionRef);

}
