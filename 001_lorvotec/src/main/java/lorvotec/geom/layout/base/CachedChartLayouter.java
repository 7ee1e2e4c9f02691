/*
 * Memoizes chart layouts across repeated passes. For a chart equal to one already stored, layout
 * returns the stored region; otherwise it runs VChartLayouter and stores the result. clearDirty is
 * called between passes and evicts charts that were not requested since its previous call.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.chart.intf.types.desc.ChartWithData;
import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.chart.layout.VChartLayouter;
import lorvotec.geom.fontms.FontMS;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class CachedChartLayouter {
	
	private static class Entry {
		public final VChartRgn rgn;
		/**
		 * Set whenever the entry is created or served, so it means used since the last clearDirty;
		 * a brand-new entry therefore survives one sweep.
		 */
		public boolean dirty;
		
		public Entry( VChartRgn rgn ) {
			this.rgn = rgn;
			dirty = true;
		}
		
	}

	private HashMap cache = new HashMap();
	
	public VChartRgn layout(ChartWithData chart, FontMS fms) {
		Entry entry = (Entry)cache.remove( chart );
		if (entry == null)
			entry = new Entry( VChartLayouter.layout( chart, fms) );			
		else
			entry.dirty = true;
		cache.put( chart, entry);
		return entry.rgn;		
	}
	
	// Drops entries not used since the previous call and resets the marks of the rest.
	public void clearDirty() {
		Collection col = cache.values();
		if (col != null) {
			Iterator it = col.iterator();
			if (it != null) {
				while ( it.hasNext() ) {
					Entry e = (Entry)it.next();
					if (e == null)
						continue;
					if ( e.dirty )
						e.dirty = false;
					else
						it.remove();
				}
				
			}
		}	
	}
}
