/*
 * Hands out unique names from three independent counters that each start at 1: table aliases t1,
 * t2, …, value refs vr1, …, and table refs tr1, …. Each gen call returns the current number and
 * advances only its own counter.
 */
package lorvotec.odl_sql.engine.planner.common;

public class AliasGen {
    private int nextAlias;
    private int nextValRef;
    private int nextTableRef;
    
    private AliasGen(int nextAlias, int nextValRef, int nextTableRef){
        this.nextAlias = nextAlias;
        this.nextValRef = nextValRef;
        this.nextTableRef = nextTableRef;
    }
    
    public AliasGen(){
        this.nextAlias = 1;
        this.nextValRef = 1;
        this.nextTableRef = 1;
    }
    
    public String genAlias(){
        String alias = ("t" + nextAlias);
        nextAlias++;
        return alias;
    }
    
    public String genValRef(){
        String alias = ("vr" + nextValRef);
        nextValRef++;
        return alias;
    }
    
    public String genTblRef(){
        String alias = ("tr" + nextTableRef);
        nextTableRef++;
        return alias;
    }
    
    /**
     * The copy starts from the same three counters but then advances separately, so it and the
     * original can hand out the same names.
     */
    public AliasGen getCopy(){
        return new AliasGen(nextAlias, nextValRef, nextTableRef);
    }
}
