/*
 * Renders a planner environment (CEnv) as an indented debug string. It pairs each element of the
 * CEnv stack and params with the matching entry of the query environment held in env.getQenv().
 * print builds a fresh CEnvPP per call because the PPWriter accumulates all echoed text until
 * getString. doPrint writes the stack first and the params second, wrapped in "CEnv[" and a
 * closing "]" on its own line.
 */
package lorvotec.odl_sql.engine.planner.common;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.GroupEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl_sql.engine.planner.types.CEnv;
import lorvotec.odl_sql.engine.planner.types.CEnvGroupInfo;
import lorvotec.odl_sql.engine.planner.types.CEnvItem;
import lorvotec.odl_sql.engine.planner.types.CEnvItems;
import lorvotec.odl_sql.engine.planner.types.CEnvParams;
import lorvotec.odl_sql.engine.planner.types.CEnvStack;
import lorvotec.odl_sql.engine.planner.types.CEnvStackElem;
import lorvotec.odl_sql.engine.planner.types.CoreTblRef;

import ocean.common.Err;

public class CEnvPP {
    private final PPWriter out;

    public CEnvPP(){
        this.out = new PPWriter("   ",160);
    }
    
    public static String print(CEnv env){
        return new CEnvPP().doPrint(env);
    }

    private String doPrint(CEnv env){
        out.echo("CEnv[");
        out.incIndent();
            printStack(env.getStack(), env.getQenv().getStack());
            printParams(env.getParams(), env.getQenv().getParams());
        out.decIndent();
        out.echo("\n]");
        return out.getString();
    }

    private void printGroup(CEnvGroupInfo cgOrNull, GroupEnv qgOrNull){
        if(qgOrNull != null){
            out.br();
            out.echo("qenv group entity="+qgOrNull.getEntity());
        }
        if(cgOrNull != null){
            out.br();
            out.echo("cenv group={...}");
        }
    }
    
    private void printStack(CEnvStack cs, EnvStack qs){
        // The loop below walks cs and reads qs at the same index, so both stacks are expected to
        // line up; a mismatch is only logged and printing continues.
        if(cs.size() != qs.size()){
            // not an error here, just being extra safe
            Err.info("invalid cenv, qs="+qs);
        }
        for(int i=0; i<cs.size(); i++){
            CEnvStackElem elem = cs.get(i);
            CEnvItems items = elem.getItems();
            for(int j=0; j<items.size(); j++){
                CEnvItem ref = items.get(j);
                EnvItem type = getItem(qs.get(i),j);
                out.br();
                out.echo("stack[" + i + "] : type=" + type + ", ref=" + ref);
            }
            // Group info is printed after all items of the element, and either side may be null,
            // in which case its line is skipped.
            printGroup(elem.tryGetGroup(), qs.get(i).tryGetGroup());
        }
    }
    
    /**
     * Index 0 maps to the stack item's single getItem(), and any index j greater than 0 maps to
     * getItems().get(j-1); for example, index 2 reads getItems().get(1).
     */
    private static EnvItem getItem(EnvStackItem item, int itemIx){
        return itemIx == 0 ? item.getItem() : item.getItems().get(itemIx-1);
    }
    
    private void printParams(CEnvParams cp, RSQueryParams qp){
        CEnvParams.Entry[] entries = cp.getAll();
        for(int i=0; i<entries.length; i++){
            CEnvParams.Entry entry = entries[i];
            String key = entry.key;
            CoreTblRef ref = entry.value;
            // The planner's param key is looked up in the query params; a null from tryGet is
            // printed as "null" by string concatenation.
            EntityRef ent = qp.tryGet(key);
            out.br();
            out.echo("param " + key + " : entitiy=" + ent + ", ref=" + ref);
        }
    }
}
