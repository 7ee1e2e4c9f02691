/*
 * Immutable pair that holds a ReportWithData together with a PrintingState. create and both
 * setters reject null for either part. A change produces a new instance through setState or
 * setReportWithData, and the shared report object is carried over unchanged. eq compares the two
 * parts with their own eq. hashCode mixes their hashes and caches the result.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GeomProgressivePrintDoc implements ImmObject {
    private static final int TYPE_HASH=-383314182;
    /**
     * Cached hash; 0 until first computed.
     */
    private int hash=0;
    private final ReportWithData reportWithData;
    private final PrintingState state;
    /**
     * Private, so every instance passes the non-null checks in create or a setter.
     */
    private GeomProgressivePrintDoc(ReportWithData reportWithData,PrintingState state){
        this.reportWithData=reportWithData;
        this.state=state;
    }
    public static GeomProgressivePrintDoc create(ReportWithData reportWithData,PrintingState state){
        SchemaException.ensure(reportWithData!=null);
        SchemaException.ensure(state!=null);
        return new GeomProgressivePrintDoc(reportWithData,state);
    }
    public ReportWithData getReportWithData(){
        return reportWithData;
    }
    public PrintingState getState(){
        return state;
    }
    public GeomProgressivePrintDoc setReportWithData(ReportWithData reportWithData){
        SchemaException.ensure(reportWithData!=null);
        return new GeomProgressivePrintDoc(reportWithData,state);
    }
    /**
     * Returns a new document with the given state; the receiver keeps its previous state, so the
     * caller must use the result.
     */
    public GeomProgressivePrintDoc setState(PrintingState state){
        SchemaException.ensure(state!=null);
        return new GeomProgressivePrintDoc(reportWithData,state);
    }
    @Override
    public boolean equals(Object obj){
        return obj instanceof GeomProgressivePrintDoc && eq((GeomProgressivePrintDoc)obj);
    }
    public boolean eq(GeomProgressivePrintDoc obj){
        if(obj==null){
            return false;
        }
        if(this==obj){
            return true;
        }
        return eqReportWithData(this,obj) && eqState(this,obj);
    }
    private static boolean eqReportWithData(GeomProgressivePrintDoc o1,GeomProgressivePrintDoc o2){
        ReportWithData f1=o1.getReportWithData();
        ReportWithData f2=o2.getReportWithData();
        // Both fields are non-null by construction, so only the f1.eq(f2) branch takes effect.
        return f1==null ? f2==null : f2!=null && f1.eq(f2);
    }
    private static boolean eqState(GeomProgressivePrintDoc o1,GeomProgressivePrintDoc o2){
        PrintingState f1=o1.getState();
        PrintingState f2=o2.getState();
        return f1==null ? f2==null : f2!=null && f1.eq(f2);
    }
    @Override
    public String toString(){
        StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("reportWithData");
        out.append("=");
        out.append(getReportWithData());
        out.append(", ");
        out.append("state");
        out.append("=");
        out.append(getState());
        out.append("}");
        return out.toString();
    }
    @Override
    public int hashCode(){
        // computed lazily; 0 marks "not yet computed"
        if(hash==0){
            int h = TYPE_HASH;
            h ^= reportWithData.hashCode()-85557196;
            // A separate offset per field keeps equal part hashes from cancelling in the XOR.
            h ^= state.hashCode()-1595535039;
            // Zero is replaced by TYPE_HASH so the lazy check does not recompute a legitimately
            // zero hash on every call.
            hash=(h==0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
