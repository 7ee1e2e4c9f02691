/*
 * Builds the display text for each kind of tree node: parameters, entities, fields, functions,
 * links, user-defined relationships, expressions and value parameters. Each label starts from a
 * base name, which is replaced by the node's UF name when one exists and either the options ask
 * for UF names or the label is editable. When not editable, a type suffix from the Dictionary may
 * follow, shown when OptionsHelper.showTypes() is on. When editable is true, most methods return
 * only the bare name. All methods are static and keep no state.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FunctionParam;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ui.appLogic.ufscomp.types.EqCondsUFName;
import lorvotec.ui.appLogic.ufscomp.types.EqCondsUFNames;
import lorvotec.ui.appLogic.ufscomp.types.UFExprNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFunNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTParamNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserDefRel;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTValueParamNd;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;

public class UFSTreeLabelHelper {

    /** Vrati label parametru */
    public static String getLabel(UFTParamNd paramNd, UFTEntityNd paramOrNull, OptionsHelper oHelp, Dictionary dict,
            boolean editable, boolean contextParam){
        // When an entity node is supplied, its resolved label is used, and editable is passed down
        // to it; otherwise the raw entity string of the parameter is used.
        String tStr = (paramOrNull == null) ? paramNd.getEntity() : getLabel(paramOrNull, oHelp, dict, editable);
	String type = (oHelp.showTypes())
		? contextParam
		    ? " ["+dict.getParameter().get()+" "+tStr+"]"
		    : " ["+tStr+"]"
		: contextParam
		    ? " ["+dict.getParameter().get()+"]"
		    : "";
	    // An editable parameter shows the entity label, not its own title, and the computed type
	    // is discarded.
	    if (editable) {
		return tStr;
	    }
	return paramNd.getTitle() + type;
    }

    public static String getLabel(UFTEntityNd entity, OptionsHelper oHelp, Dictionary dict, boolean editable) {
	// Passes the entity's UFN-only flag, so a not-found marker can be appended to entities that
	// exist only as UF names.
	return getLabel(entity.getEntity().getEntityName(), entity.tryGetUfnName(), entity.getIsUFNOnly(), oHelp, dict, editable);
    }
     /** Vrati label fieldu */
    public static String getLabel(String ident,  UFTEntityNd entity, OptionsHelper oHelp, Dictionary dict, boolean editable){
	// When editable, the referenced entity's label replaces the field identifier entirely.
	String tStr = getLabel(entity, oHelp, dict, editable);
        if (editable) {
            return tStr;
        }
	String type = (oHelp.showTypes())
		? " ["+tStr+"]"
		: "";
	return ident + type;
    }

    public static String getLabel(FunctionParam param, OptionsHelper oHelp, Dictionary dictionary) {
	// The parameter name is followed by its type suffix, which is empty when types are hidden.
	return param.getName()+getReturnLabel(param.getType(), oHelp, dictionary);
    }

    
    /** Vrati nazov fieldu */
    private static String getLabel(String name, String ufnNameOrNull, boolean isUFNOnly, OptionsHelper oHelp, 
	    Dictionary dict, boolean editable){
	// This marker is appended only on the non-editable path.
	String sufix = isUFNOnly ? " ("+dict.getNotFound().get()+")" : "";
	String ret = name;
	// In editable mode an existing UF name always wins. Otherwise it replaces the name only when
	// showUFNames() is on. For example, name "ORD_ID", a UF name, showUFNames off, not editable
	// and UFN-only give "ORD_ID (<not found text>)".
	if (ufnNameOrNull != null) {
            if (editable) {
                return ufnNameOrNull;
            }
	    if (oHelp.showUFNames()) {
		ret = ufnNameOrNull;
            }
	}
        if (editable){
            return ret;
        }
	return ret + sufix;
    }

     /** Vrati nazov polozky */
    private static String getLabel(String name, String ufnNameOrNull, OptionsHelper oHelp, 
	    Dictionary dictionary, boolean editable){
	// This is the same name resolution as the overload above, but it never adds the not-found
	// marker.
	if (ufnNameOrNull != null && (oHelp.showUFNames() || editable)) {
	    name = ufnNameOrNull;
        }
	return name;
    }

    public static String getLabel(UFTFunNd nd, OptionsHelper oHelp, Dictionary dictionary, boolean editable) {
	// Unlike the other nodes, being editable does not select the UF name here; only showUFNames()
	// does.
	String name = nd.getName().getFn();
	String nameOrNull = nd.tryGetUfnName();
	if (oHelp.showUFNames() && nameOrNull != null) {
	    name = nameOrNull;
        }
        if (editable){
            return name;
        }
	return name + getReturnLabel(nd.getFunction().getReturnType(), oHelp, dictionary);
    }

    /** Vrati nazov fieldu */
    public static String getLabel(String ident, UFTFunNd nd, OptionsHelper oHelp, Dictionary dictionary, 
	    boolean editable){
	String ufnNameOrNull = nd.tryGetUfnName();
	// This overload uses the UF name whenever one exists, whatever the options are.
	String label = (ufnNameOrNull == null)
	    ? nd.getName().getFn()
	    : ufnNameOrNull;
        if (editable){
            return label;
        }

	String tStr = (oHelp.showTypes())
		? " ["+label+"]"
		: "";
	// Identifier "f", UF name "Sum", types shown and a decimal return give "f [Sum] : <decimal
	// text>".
	return ident + tStr + getReturnLabel(nd.getFunction().getReturnType(), oHelp, dictionary);
    }


    /** Vrati label returnType */
    public static String getReturnLabel(ReturnType returnType,
	    OptionsHelper oHelp, Dictionary dictionary) {
	// Simple, table and unknown are the only kinds accepted, and any other kind raises Err.errM.
	// An unknown type shows " : ??" even when types are hidden.
	if (returnType.isSimple()) {
	    return getTypeSufix(returnType.asSimple(), oHelp, dictionary);
	}
	if (returnType.isTable()) {
	    return (oHelp.showTypes())
		    ? " : "+dictionary.getDataSet().get()
		    : "";
	}
	if (returnType.isUnknown()) {
	    return " : ??";
	}
	throw Err.errM(returnType);
    }

    /** vrati typ datovej polozky */
    private static String getTypeSufix(DataType type, OptionsHelper oHelp, Dictionary dictionary) {
	final String sufix;
	if (oHelp.showTypes()) {
	    // The suffix is " : " followed by the localized type name, and it is empty when types are
	    // hidden.
	    sufix = " : "+getTypeName(type, dictionary);
	} else {
	    sufix = "";
	}
	return sufix;
    }
  /** vrati typ datovej polozky */
    private static String getReturnLabel(DataType type, OptionsHelper oHelp, Dictionary dictionary) {
	return getTypeSufix(type, oHelp, dictionary);
    }

     /** vrati nazov typ datovej polozky */
    private static String getTypeName(DataType type, Dictionary dictionary) {
	// Integer and decimal both use the dictionary's decimal text. An error type shows "??", and
	// any other type raises Err.errM.
	if (type.isInteger()) {
	    return (String) dictionary.getDecimal().get();
	}
	if (type.isBoolean()) {
	    return (String) dictionary.getBoolean().get();
	}
	if (type.isDecimal()) {
	    return (String) dictionary.getDecimal().get();
	}
	if (type.isString()) {
	    return (String) dictionary.getString().get();
	}
	if (type.isDatetime()) {
	    return (String) dictionary.getDateTime().get();
	}
	if (type.isError()) {
	    return "??";
	}
	throw Err.errM(type);
    }


    /** Vrati label fieldu z pohladu listu */
    public static String getLabel(UFTFieldNd fieldNd, OptionsHelper oHelp, Dictionary dictionary,
	    boolean editable){
	// A leading "? " marks an optional field, but only when types are shown.
	String prefix = fieldNd.getType().getOptional() && oHelp.showTypes()
		? "? "
		: "";
	// The field's UFN-only flag is passed on, so the not-found marker can apply to fields.
	String label = getLabel(fieldNd.getAttr().getKey(), fieldNd.tryGetUfnName(),
	    fieldNd.getIsUFNOnly(), oHelp, dictionary, editable);
        if (editable) {
            return label;
        }
	return prefix + label + getTypeSufix(fieldNd.getType().getType(), oHelp, dictionary);
    }


    /** Vrati label  linku */
    public static String getLabel(UFTLinkNd link, UFTEntityNd toEnt, OptionsHelper oHelp, Dictionary dict, boolean editable){
        // The link name is followed by the direction, the target entity and the quantity pair;
        // that tail is empty when types are hidden or the label is editable.
        return getLinkName(link, oHelp, editable) + getLinkType(link.getForward(), link.getRel(), toEnt, oHelp, dict, editable);
    }

     /** typ linku */
    private static String getLinkType(boolean fwd, Relationship rel, UFTEntityNd toEnt, OptionsHelper oHelp,
             Dictionary dict, boolean editable){
        if (!oHelp.showTypes() || editable){
            return "";
        }
        // For a backward link the quantities are swapped so the pair reads from the current side.
        // A relation with from=many and to=one, read backward, gives " <-- Target (1:*)".
        RelQty qtyFrom = fwd ? rel.getQtyFrom() : rel.getQtyTo();
        RelQty qtyTo = fwd ? rel.getQtyTo() : rel.getQtyFrom();
        return  (fwd ? " --> " : " <-- ") + getLabel(toEnt, oHelp, dict, editable) + getQtyLabel(qtyFrom, qtyTo) ;
        
    }
     /** Priradi stiple linku */
        private static String getLinkQtyLabel(boolean fwd, Relationship rel, UFTEntityNd toEnt, boolean editable){
        // This uses the same swap as getLinkType but yields only the quantity pair, and it does
        // not check showTypes().
        if (editable){
            return "";
        }
        RelQty qtyFrom = fwd ? rel.getQtyFrom() : rel.getQtyTo();
        RelQty qtyTo = fwd ? rel.getQtyTo() : rel.getQtyFrom();
        return  getQtyLabel(qtyFrom, qtyTo);
        
    }

 /** stiple linku */
    private static String getQtyLabel(RelQty qty, RelQty qty2){
	// The result has the form " (from:to)", for example " (*:1?)".
	return " ("+getQtyLabel(qty)+":"+getQtyLabel(qty2)+")";
    }
    public static boolean isRelOneToOne(UFTUserDefRel userDefRel){
        // The Relationship is reached through three nested getRel() calls.
        Relationship rel = userDefRel.getRel().getRel().getRel();
	RelQty qtyFrom = rel.getQtyFrom();
	RelQty qtyTo = rel.getQtyTo();
	// Both "one" and "one or none" count as single, so the relation is one-to-one only when
	// neither side is many.
	if (isMany(qtyFrom) || isMany(qtyTo))
	    return false;
	else
	    return true;
    }
        public static boolean isRelOneToOne(UFTUserLinkNd userLink){
        // The same rule as above, applied to a user link node.
        Relationship rel = userLink.getRel().getRel().getRel();
	RelQty qtyFrom = rel.getQtyFrom();
	RelQty qtyTo = rel.getQtyTo();
	if (isMany(qtyFrom) || isMany(qtyTo))
	    return false;
	else
	    return true;
    }
    public static boolean isRelOneToOne(UFTLinkNd link){
        // The same rule, applied to a plain link, which holds its Relationship directly.
        Relationship rel = link.getRel();
	RelQty qtyFrom = rel.getQtyFrom();
	RelQty qtyTo = rel.getQtyTo();
	if (isMany(qtyFrom) || isMany(qtyTo))
	    return false;
	else
	    return true;
    }

    /** je qty viac ako jedna */
    private static boolean isMany(RelQty qty){
        // Quantity kinds other than one, one-or-none and many raise Err.errM.
        if (qty.isOne() || qty.isOneOrNone()) {
            return false;
        }
        if (qty.isMany()) {
            return true;
        }
        throw Err.errM(qty);
    }

        /** label kvantity */
    private static String getQtyLabel(RelQty qty){
	if (qty.isMany()) {
	    return "*";
	}
	if (qty.isOne()) {
	    return "1";
	}
	if (qty.isOneOrNone()) {
	    return "1?";
	}
	// Unlike isMany, this error does not carry the offending value.
	throw Err.err();
    }

    /** Vrati nazov linku */
    private static String getLinkName(UFTLinkNd link, OptionsHelper oHelp, boolean editable){
        // The UF name is consulted only when showUFNames() is on or the label is editable. If that
        // yields null, the relation name is used instead.
        String name = (oHelp.showUFNames() || editable)
		? link.tryGetUfnName()
		: null;
        if (name == null) {
            name = link.getRelRef().getRelName();
	}
        if (editable) {
            return name;
        }

	// A trailing "*" marks an iterating link.
	return  (link.getIterate())
		? name+"*"
		: name;
    }
public static String getUserLinkLabel(UFTUserLinkNd userLink, UFTEntityNd toEnt, OptionsHelper help,
        Dictionary dict, boolean editable) {
    UFUserDefRel rel = userLink.getRel();
    // A forward link shows the relationship name, and a backward link shows the backward name.
    String name = (userLink.getForward())
	    ? rel.getName()
	    : rel.getNameBkw();
            if (editable) {
                return name;

            }
    name = (userLink.getIterate())
	    ? name + "*"
	    : name;
    // The inner Relationship is passed on so the direction arrow and quantities follow the same
    // rules as plain links.
    return name + getLinkType(userLink.getForward(), rel.getRel().getRel(), toEnt, help, dict, editable);
}

/** Vrati label linku UFTUserDefRel*/
    public static String getLabel(UFTUserDefRel userDefRel, OptionsHelper oHelp, Dictionary dict, boolean editable){
	if (editable) {
	    return userDefRel.getRel().getName();
	}
	// The result has the form "name : From --- To (c1=c2, ...)".
	return userDefRel.getRel().getName() + getUserDefRelDescription(userDefRel, oHelp, dict, editable);
    }

    /** popis linkRel */
    private static String getUserDefRelDescription(UFTUserDefRel userDefRel, OptionsHelper oHelp, Dictionary dict,
	    boolean editable){
	UserDefRel userRel = userDefRel.getRel().getRel();
	Relationship rel = userRel.getRel();
	// The flag is false, so entity names here never get the not-found marker.
	String entityFrom = getLabel(rel.getEntFrom().getEntityName(), userDefRel.tryGetEntFromUFName(), false, oHelp, dict, editable);
	String entityTo = getLabel(rel.getEntTo().getEntityName(), userDefRel.tryGetEntToUFName(), false, oHelp, dict, editable);
	return " : " + entityFrom + " --- " + entityTo + getEqCondLabel(userRel.getEqConds(), userDefRel.getEqCondsUFNames(),
                oHelp, dict, editable);

    }

    /** popis rovnosti vo  linkDefRel */
    private static String getEqCondLabel(EqConds eqConds, EqCondsUFNames eqCondsUFNames, OptionsHelper oHelp, Dictionary dict, 
	    boolean editable){
	// Two conditions a=b and c=d give " (a=b, c=d)", and no conditions give " ()".
	StringBuffer buff = new StringBuffer(" (");
	for (int i = 0, s = eqConds.size(); i < s; i++){
	    EqCond eqCond = eqConds.get(i);
	    EqCondsUFName eqUFName = getEqUFName(eqCondsUFNames, i);
	    buff.append(getLabel(eqCond.getCol1(), eqUFName.tryGetCol1UFName(), false, oHelp, dict, editable));
	    buff.append('=');
	    buff.append(getLabel(eqCond.getCol2(), eqUFName.tryGetCol2UFName(), false, oHelp, dict, editable));
	    if (i<s-1) buff.append(", ");
	}
	buff.append(")");
	return buff.toString();
    }

    /** vrati EqCondUFNames alebo nah prazdny*/
    private static EqCondsUFName getEqUFName(EqCondsUFNames eqCondsUFNames, int i){
	// The UF-name list may be shorter than the condition list; a missing entry acts as having no
	// UF names, so the original column names are shown.
	return (i < eqCondsUFNames.size()) ? eqCondsUFNames.get(i) : EqCondsUFName.create(null, null);
    }

    public static String getLabel(UFExprNd expr, OptionsHelper oHelp, Dictionary dictionary, boolean editable) {
        // This uses the resolver without the not-found marker, then appends the expression's type
        // suffix.
        String label = getLabel(expr.getAttr().getKey(), expr.tryGetUfnName(), oHelp, dictionary, editable);
        if (editable) {
            return label;
        }
        return label + getTypeSufix(expr.getExpr().getType(), oHelp, dictionary);
    }

    public static String getLabel(UFTValueParamNd param, OptionsHelper help, Dictionary dictionary, boolean editable) {
        if (editable) {
            return param.getName();

        }
        // The value parameter's name is followed by the type of its selected value.
        return param.getName()+getTypeSufix(param.getSelValue().getType(), help, dictionary);
    }
    
    
}
