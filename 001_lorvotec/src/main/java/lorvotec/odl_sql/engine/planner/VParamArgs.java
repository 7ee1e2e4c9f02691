package lorvotec.odl_sql.engine.planner;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.datatypes.TypedValues;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl_sql.common.ODLSqlErr;

import ocean.common.Err;

/** Argument values, looked up by their param types. */
public class VParamArgs {
    private final RSQueryValueParams params;
    private final RSQueryArgs args;
    
    public VParamArgs(RSQueryValueParams params, RSQueryArgs args){
        this.params = params;
        this.args = args; 
    }
    
    /**
      Gets the value of an argument given the argument name.
      The 'items' parameter types are always converted to
      single string for this moment.
    */
    public TypedValue getArg(String argName){
        // The name must be declared in params; an undeclared name throws ODLSqlErr rather than
        // returning null.
        ParamDataType argType = params.tryGet(argName);
        if(argType != null){
            boolean isList = argType.getList();
            // A list parameter is joined into one comma-separated string, so its type is string,
            // not the element type.
            return TypedValue.create(
                tryGetArgValue(args,argName,argType),
                isList ? DataType.createString() : argType.getSimpleType()
            );
        }
        else{
            throw ODLSqlErr.err();
        }
    }
    
    /** 
      Gets the simple type of the parameter given its name.
    */
    public DataType getArgType(String argName){
        ParamDataType argType = params.tryGet(argName);
        if(argType != null){
            return argType.getSimpleType();
        }
        else{
            throw ODLSqlErr.err();
        }
    }
    
    /** 
      Gets the argument values given the argument name.
    */
    public TypedValues getArgs(String argName){
        ParamDataType argType = params.tryGet(argName);
        if(argType != null){
            DataType simpleType = argType.getSimpleType();
            // The first argument whose name matches is used; later arguments with the same name
            // are ignored.
            for(int argIx=0; argIx<args.size(); argIx++){
                RSQueryArg arg = args.get(argIx);
                String actualArgName = RSQueryArgHelper.getArgName(arg);
                if(actualArgName.equals(argName)){
                    TypedValues res = TypedValues.EMPTY;
                    // atm we can have empty values for params (if they are not required)
                    RSQueryArgValue params = RSQueryArgHelper.getValueArgValue(arg,argType);
                    // An argument given with no value yields an empty result, not an error.
                    if(params.isNone()){
                        return res;
                    }
                    else if(params.isValue()){
                        DataValueArray values = params.asValue();
                        for(int i=0; i<values.size(); i++){
                            String val = values.get(i);
                            TypedValue tv = TypedValue.create(val,simpleType);
                            res = res.add(tv);
                        }
                        return res;
                    }
                    else{
                        // Any value form other than none or a value array is rejected.
                        throw Err.errM(params);
                    }
                }
            }
            // A declared parameter with no supplied argument of that name throws.
            throw ODLSqlErr.err();
        }
        else{
            throw ODLSqlErr.err();
        }
    }
    
    /**
     * The first matching argument's values are joined with ", ", e.g. "1", "2", "3" gives "1, 2,
     * 3". A null type returns null without looking at args.
     */
    private static String tryGetArgValue(RSQueryArgs args, String argName, ParamDataType argTypeOrNull){
        if(argTypeOrNull == null){
            // maybe we should check that we do not have such argument
            return null;
        }
        for(int argIx=0; argIx<args.size(); argIx++){
            RSQueryArg arg = args.get(argIx);
            String actualArgName = RSQueryArgHelper.getArgName(arg);
            if(actualArgName.equals(argName)){
                // atm we can have empty values for params (if they are not required)
                RSQueryArgValue params = RSQueryArgHelper.getValueArgValue(arg,argTypeOrNull);
                if(params.isNone()){
                    return null;
                }
                else if(params.isValue()){
                    DataValueArray values = params.asValue();
                    // An empty value array returns null, the same as no value at all.
                    if(values.size() > 0){
                        String res = values.get(0);
                        for(int i=1; i<values.size(); i++){
                            res += (", " + values.get(i));
                        }
                        return res;
                    }
                    else{
                        // this is possible if list
                        return null;
                    }
                }
                else{
                    throw Err.errM(params);
                }
            }
        }
        // A declared parameter with no supplied argument throws here too.
        throw ODLSqlErr.err();
    }
}
