/*
 * Static factory methods that build the ODL implementation classes and return them typed by their
 * interfaces, so callers depend only on the intf package. Each call creates a new instance, and
 * nothing is cached here. The environment utilities that need the entity-relationship schema
 * receive it through their constructor. The query fixer receives its schema, its privileges, a
 * hierarchy flag and a log the same way.
 */
package lorvotec.odl;

import lorvotec.odl.impl.EnvHelpersImpl;
import lorvotec.odl.impl.EnvStackRefChangerImpl;
import lorvotec.odl.impl.EnvUtilsImpl;
import lorvotec.odl.impl.ODLImpl;
import lorvotec.odl.impl.ODLValidatorImpl;
import lorvotec.odl.impl.QueryFixer;
import lorvotec.odl.impl.TrustedEnvUtilsImpl;
import lorvotec.odl.impl.TypeEvalImpl;
import lorvotec.odl.intf.EnvHelpersIntf;
import lorvotec.odl.intf.EnvStackRefChangerIntf;
import lorvotec.odl.intf.EnvUtilsIntf;
import lorvotec.odl.intf.ODLIntf;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.QueryFixerIntf;
import lorvotec.odl.intf.QueryFixerLog;
import lorvotec.odl.intf.TrustedEnvUtilsIntf;
import lorvotec.odl.intf.TypeEvalIntf;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;

public class ODLFactory {

public static   ODLIntf create(){
        return new ODLImpl();
    }

public static EnvUtilsIntf createEnvUtils(ERSchema er) {
        return new EnvUtilsImpl(er);
    }

public static EnvHelpersIntf createEnvHelpers() {
        return new EnvHelpersImpl();
    }

public static TrustedEnvUtilsIntf createTrustedEnvUtils(ERSchema er) {
        return new TrustedEnvUtilsImpl(er);
    }

public static TypeEvalIntf createTypeEval() {
        return new TypeEvalImpl();
    }

public static EnvStackRefChangerIntf createEnvStackRefChanger() {
        return new EnvStackRefChangerImpl();
    }

public static ODLValidatorIntf createValidator() {
        return new ODLValidatorImpl();
    }

/**
 * All four arguments go to the QueryFixer constructor unchanged. The meaning of a null privileges
 * value and of the hierarchy flag is decided inside QueryFixer.
 */
public static   QueryFixerIntf createQueryFixer(ERSchemaWithPKInfo er,
            SchemaPrivileges privilegesOrNull,
            boolean hierarchySupport,
            QueryFixerLog log){
        return new QueryFixer(er, privilegesOrNull,
                hierarchySupport, log);
    }

} // class ODLFactory
