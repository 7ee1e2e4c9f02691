/*
 * Immutable description of a panel: its PanelId, the Layout that arranges it and the Comps it
 * holds. Values come from create, which requires all three fields to be non-null, and each set
 * method returns a copy with one field swapped. eq checks the id, then the layout, then the comps,
 * each through the field type's eq, and returns false at the first mismatch. hashCode mixes the
 * three field hashes into a per-type seed and caches the result in the hash field.
 */
package ixnevan.complib;

import ixnevan.ids.PanelId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PanelState implements ImmObject
{
    private PanelState(
        PanelId  id,
        Layout  layout,
        Comps  comps
    ){
        this.id  = id;
        this.layout  = layout;
        this.comps  = comps;
    }
    
    /**
     * Any null argument fails SchemaException.ensure, so a PanelState always holds a layout and a
     * comps value.
     */
    public static PanelState create(
        PanelId  id,
        Layout  layout,
        Comps  comps
    ){
        SchemaException.ensure(id != null);
        SchemaException.ensure(layout != null);
        SchemaException.ensure(comps != null);
        
        return new PanelState(
            id,
            layout,
            comps
        );
    }
    
    public PanelId getId(){
        return id;
    }
    
    public Layout getLayout(){
        return layout;
    }
    
    public Comps getComps(){
        return comps;
    }
    
    public PanelState setId(PanelId id){
        SchemaException.ensure(id != null);
        return new PanelState(id, layout, comps);
    }
    
    /**
     * Returns a new PanelState that shares the same id and comps; the original remains usable and
     * unchanged.
     */
    public PanelState setLayout(Layout layout){
        SchemaException.ensure(layout != null);
        return new PanelState(id, layout, comps);
    }
    
    public PanelState setComps(Comps comps){
        SchemaException.ensure(comps != null);
        return new PanelState(id, layout, comps);
    }
    
    public boolean equals(Object obj){
        if(
            obj instanceof PanelState
            && eq((PanelState)obj)
        ){
            return true;
        }
        
        return false;
    }
    
    public boolean eq(PanelState obj){
        if(obj == null){
            return false;
        }
        if(this == obj){
            return true;
        }
        
        if(
            eqId(this, obj)
            && eqLayout(this, obj)
            && eqComps(this, obj)
        ){
            return true;
        }
        
        return false;
    }
    
    private static boolean eqId(PanelState o1, PanelState o2){
        PanelId f1 = o1.getId();
        PanelId f2 = o2.getId();
        return
        f1 == null
        ? f2 == null
        : (
            f2 != null
            && f1.eq(f2)
        );
    }
    
    /**
     * Layout.eq compares the variant first and then the payload with equals.
     */
    private static boolean eqLayout(PanelState o1, PanelState o2){
        Layout f1 = o1.getLayout();
        Layout f2 = o2.getLayout();
        return
        f1 == null
        ? f2 == null
        : (
            f2 != null
            && f1.eq(f2)
        );
    }
    
    private static boolean eqComps(PanelState o1, PanelState o2){
        Comps f1 = o1.getComps();
        Comps f2 = o2.getComps();
        return
        f1 == null
        ? f2 == null
        : (
            f2 != null
            && f1.eq(f2)
        );
    }
    
    /**
     * Example output: {id=<id>, layout=uniLayout({cols=2, rows=1, hGap=0, vGap=0}),
     * comps=<comps>}, where the layout part comes from Layout.toString.
     */
    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id");
        out.append("=");
        out.append(getId());
        out.append(", ");
        out.append("layout");
        out.append("=");
        out.append(getLayout());
        out.append(", ");
        out.append("comps");
        out.append("=");
        out.append(getComps());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode(){
        // The hash is computed only on the first call, while the cache is still 0; later calls
        // return the stored value.
        if(hash == 0){
            int h = TYPE_HASH;
            
            h ^= id.hashCode() - 1345880469;
            h ^= layout.hashCode() + 1860781178;
            h ^= comps.hashCode() - 1610448908;
            
            // A zero result becomes TYPE_HASH, so the cache never holds its own empty marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = -1014281971;
    private int hash = 0;
    
    private final PanelId id;
    private final Layout layout;
    private final Comps comps;
}

/*
************************************* @ *************************************
@ixnevan/complib/PanelState [
    id @ixnevan/ids/PanelId ::
    layout @ixnevan/complib/Layout ::
    comps @ixnevan/complib/Comps ::
]@
************************************* @ *************************************
*/
