/*
 * Builds ExpressionCreatorIntf instances that share one document model, logic model, checking and
 * text functions, dictionary and user-mode flag. Each call adds its own environment models and
 * optional entity parameters. One privilege-group model is derived from the logic model at
 * construction and handed to every creator, so all creators see the same current group. When the
 * caller supplies no environment models, the factory makes read-only models that pull the current
 * expression or folio environment from the text function on each get. If none is available, they
 * fall back to an empty environment.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.odl.intf.types.erschema.DangerousFuncs;
import lorvotec.odl.intf.types.erschema.Entities;
import lorvotec.odl.intf.types.erschema.FunctionRefs;
import lorvotec.odl.intf.types.erschema.GroupOption;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.PrivilegeKind;
import lorvotec.odl.intf.types.erschema.Privileges;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSEntityParamsOption;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Comparators;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class ExpressionCreatorFactory
{
    private final Model documentM;
    private final Model logicM;
    private final Model privilegeGroupM;
    private final ExpressionFunc checkExpr;
    private final ExprTextFunc textExpr;
    private final Dictionary dict;
    private final boolean userMode;
    
    public ExpressionCreatorFactory(Model documentM, Model logicM, ExpressionFunc checkExpr, ExprTextFunc textExpr, Dictionary dict, boolean userMode)
    {
        this.documentM = documentM;
        this.logicM = logicM;
        this.dict = dict;
        this.checkExpr = checkExpr;
        this.textExpr = textExpr;
        // Built once here and shared by every creator this factory returns; it depends only on
        // logicM, which is already assigned above.
        this.privilegeGroupM = createPrivilegeGroupM();
        this.userMode = userMode;
    }
    
    /**
     * Derives the current privilege group from the logic model: the filter ignores its input and
     * reads logicM directly, and the result is cached with an equality comparator on
     * PrivilegeGroup.
     */
    private Model createPrivilegeGroupM()
    {
        Filter pFilter = new Filter()
        {
            @Override
            public Object filter(Object o)
            {
                SchemaPrivileges privileges = ((ExtLogic)logicM.get()).getUfs().tryGetPrivileges();
                if (privileges != null)
                {
                    GroupOption go = privileges.getCurrGroup();
                    // A group option that is neither none nor a group makes the filter throw; a
                    // group name not found among the privilege groups falls through to the default
                    // below.
                    if (!go.isNone())
                    {
                        if (go.isGroup())
                        {
                            PrivilegeGroup group = privileges.getPrivilegeGroups().tryGet(go.asGroup().getGroupName());
                            if (group != null) return group;
                        }
                        else throw Err.err();
                    }
                }
                    
                // Default when there are no privileges, no current group or an unknown group name:
                // an unnamed group with a negative kind, empty entities and function refs, and
                // both DangerousFuncs flags false.
                return PrivilegeGroup.create("", PrivilegeKind.createNegative(), Privileges.create(Entities.EMPTY, FunctionRefs.EMPTY), DangerousFuncs.create(false, false));
            }
        };
        
        Model pModel = new FilterModel(logicM, pFilter);
        return new CachedModel(pModel, Comparators.<PrivilegeGroup>getEqualsComparator());
    }
    
    /**
     * Uses the same environment model for both the expression and the folio environment.
     */
    public ExpressionCreatorIntf create(Model envM)
    {
        return create(envM, envM);
    }
    
    private ExpressionCreatorIntf create(Model envM, Model folioEnvM)
    {
        return create(envM, folioEnvM, null, true);
    }
    
    /**
     * A null entityParamsOrNull becomes a none option; either way the option is wrapped in a
     * ConstModel, so it stays fixed for the life of the returned creator.
     */
    public ExpressionCreatorIntf create(Model envM, Model folioEnvM, RSEntityParams entityParamsOrNull, boolean showDataSet)
    {
        RSEntityParams entityParams = entityParamsOrNull;        
        RSEntityParamsOption epo = RSEntityParamsOption.createNone();
        if (entityParams != null) epo = RSEntityParamsOption.createValue(entityParams);
        
        return new ExpressionCreatorIntf(documentM, logicM, privilegeGroupM, envM, folioEnvM, checkExpr, textExpr, dict, userMode, new ConstModel(epo), showDataSet);
    }
    
    public ExpressionCreatorIntf create()
    {
        return create(false);
    }
    
    /**
     * With details true, one folio-environment model serves as both environments. With details
     * false, envM reads the current expression env and a separate model supplies the folio env;
     * for example, create() gives envM = expr env and folioEnvM = folio env.
     */
    public ExpressionCreatorIntf create(boolean details)
    {
        Model envM = mkEnvModel(details);
        Model folioEnvM = details ? envM : mkEnvModel(true);
        return create(envM, folioEnvM);
    }

    /**
     * A pull-only model: addListener registers nothing and returns a Disposable whose dispose does
     * nothing, so holders must call get() to see a changed environment rather than wait for a
     * notification.
     */
    private Model mkEnvModel(final boolean folio)
    {
        return new Model()
        {

            @Override
            public Disposable addListener(ProcDispatcher queue, Proc proc)
            {
                Err.info("Internal error");
                return new Disposable()
                {
                    @Override
                    public void dispose()
                    {
                    
                    }
                };
            }

            @Override
            public Object get()
            {
                ExtendedEnv env = tryGetEnv();
                // An empty ExtendedEnv (empty stack, query params, value params and expression
                // dict) replaces a missing one, so get never returns null.
                if (env == null) env = ExtendedEnv.create(QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY), ExprDict.EMPTY);
                
                return env;
            }
            
            private ExtendedEnv tryGetEnv()
            {
                return folio ? textExpr.tryGetCurrentFolioEnv() : textExpr.tryGetCurrentExprEnv();
            }

        };
    }
    
}
