/*
 * Memoizes paragraph layouts keyed by every argument of tokens.tryLayout, so a paragraph laid out
 * again with equal inputs reuses the stored region. Each hit or new result marks its entry as
 * used, and clearDirty between passes drops entries left unmarked. Layouts that return null are
 * not stored and are recomputed on every request.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.layout.types.LParLinePtr;
import lorvotec.geom.layout.types.SingleParRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.layout.typeset.tokens;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.ParLinePtr;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class CachedParLayouter {
	
	private static class CacheKey {
		public final RDOM.ParNode node;
		public final LayDim dim;
		public final ParSelAccessor sel;
		public final ParLinePtr ptr;
		public final LParLinePtr nextOrNull;
		public final boolean showHidden;
		
		/**
		 * Computed once in the constructor; since every key field is final, the value cannot drift
		 * while the key sits in the map.
		 */
		private final int hashCode;
		
		public CacheKey( RDOM.ParNode node, LayDim dim, ParSelAccessor sel, ParLinePtr ptr, LParLinePtr nextBreakOrNull, boolean showHidden ) {
			this.node = node;
			this.dim = dim;
			this.sel = sel;
			this.ptr = ptr;
			this.nextOrNull = nextBreakOrNull;
			this.showHidden = showHidden;
			hashCode = countHashCode();
		}
		
		/**
		 * Folds the parts together with XOR using their own hashes. node, dim, sel and ptr must be
		 * non-null, while the next-break pointer is mixed in only when present. The two constants
		 * keep keys that differ only in showHidden apart.
		 */
		private int countHashCode() {
			LParLinePtr lParLinePtr = nextOrNull;
			int hash = node.getHash();
			hash ^= dim.getHash();
			hash ^= sel.getHash();
			hash ^= ptr.hashCode();
			hash ^= showHidden? 12345: 9852341;			
			if (lParLinePtr != null)
				hash ^= lParLinePtr.hashCode();
			return hash;
		}
		
		public boolean equals(Object oOrNull) {
			
			if (oOrNull == null)
				return false;
			if (!(oOrNull instanceof CacheKey))
				return false;
			
			CacheKey key = (CacheKey)oOrNull;
			
			// A null next-break pointer matches only another null one; two present pointers are
			// compared with eq.
			LParLinePtr localLParLinePtr = nextOrNull;
			if (localLParLinePtr == null) 
				if (key.nextOrNull != null)
					return false;
				else;
			else {
				LParLinePtr keyLParLinePtr = key.nextOrNull;
				if (keyLParLinePtr == null)
					return false;
				if ( ! localLParLinePtr.eq( keyLParLinePtr ) )
					return false;
			}
			
			return dim.eq( key.dim ) && ptr.eq( key.ptr ) && sel.eq( key.sel ) &&
				node.eq( key.node ) &&
				showHidden == key.showHidden;	
		}
		
		public int hashCode() {
			return hashCode;
		}
		
	}
	
	private static class Entry {
		public final SingleParRgn rgn;
		public boolean dirty;
		
		public Entry( SingleParRgn rgn ) {
			this.rgn = rgn;
			dirty = true;
		}
		
	}
	
	private HashMap cache = new HashMap();
	
	public SingleParRgn tryLayout( RDOM.ParNode node, LayDim dim, ParSelAccessor sel, ParLinePtr ptr, LParLinePtr nextBreakOrNull, boolean showHidden ) {
		CacheKey key = new CacheKey( node, dim, sel, ptr, nextBreakOrNull, showHidden);
		// Removing the entry and then putting it back keeps a single mapping and refreshes the
		// used mark along one path for both hits and misses.
		Entry entry = (Entry)cache.remove( key );
		if (entry == null) {
			SingleParRgn rgn = tokens.tryLayout( node, dim, sel, ptr, nextBreakOrNull, showHidden );
			if (rgn == null)
				return null;
			entry = new Entry( rgn );			
		}
		else
			entry.dirty = true;
		cache.put( key, entry);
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
