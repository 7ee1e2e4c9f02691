package lorvotec.odl_sql.engine.planner.common;

/**
  CoreObj + Env.
  Runtime wiring: tells which Env is
  associated with what CoreObj.
*/
public class CoreEnv {
    public final CoreObj core;
    public final Env env;
    
    /**
     * Both fields are final, so the pairing is fixed once constructed.
     */
    public CoreEnv(CoreObj core, Env env){
        this.core = core;
        this.env = env;
    }
}
