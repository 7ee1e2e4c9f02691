/*
 * Keeps tab position arrays sorted by position and compares them. Search, removal and insertion
 * compare positions after converting them to logical pixels, while exact matching and equality use
 * LengthHelper.cmp.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.reportschema.LengthArray;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSHTabPos;
import lorvotec.reportschema.document.RSHTabPosArray;

public class HTabPosHelper {

	/**
	 * Linear scan over the array; returns -1 when every position is smaller than pos.
	 */
	private static int findFirstWithGrEqPos(RSHTabPosArray arrSorted, Length pos) {
		long wantedPos=LengthHelper.calcLogPx(pos);
		for (int i=0; i<arrSorted.size(); i++) {
			long p=LengthHelper.calcLogPx(arrSorted.get(i).getPos());
			if (p>=wantedPos) return i;
		}
		return -1;
	}

	/**
	 * A match is reported only if the first position not below pos also compares equal under
	 * LengthHelper.cmp.
	 */
	public static int findInSorted(RSHTabPosArray arrSorted, Length pos) {
		int ix=findFirstWithGrEqPos(arrSorted, pos);
		if (ix==-1) return -1;
		if (LengthHelper.cmp(pos, arrSorted.get(ix).getPos())==0) return ix;
		return -1;
	}

	/**
	 * Removes positions from arr (nearest within tolerance)
	 */
	public static RSHTabPosArray removeAtPos(RSHTabPosArray arr, LengthArray posToDelArr, Length tolerance) {
		long posNorm[]=new long[posToDelArr.size()];
		for (int i=0; i<posToDelArr.size(); i++) posNorm[i]=LengthHelper.calcLogPx(posToDelArr.get(i));
		long tol=LengthHelper.calcLogPx(tolerance);
		RSHTabPosArray newArr=arr;
		// Each position to delete removes at most one entry, the nearest one within tolerance.
		// Because <= is used, ties go to the later index. Example: with tolerance 2 and entries at
		// 10 and 13, deleting 12 removes 13, since distance 1 beats distance 2.
		for (int j=0; j<posNorm.length; j++) {
			int ix=-1;
			long min=tol;
			for (int i=0; i<newArr.size(); i++) {
				long pos=LengthHelper.calcLogPx(newArr.get(i).getPos());
				if (Math.abs(pos-posNorm[j])<=min) {
					min=Math.abs(pos-posNorm[j]);
					ix=i;
				}
			}
			if (ix!=-1) {
				newArr=newArr.remove(ix);
			}
		}
		return newArr;
	}

	public static RSHTabPosArray addToSorted(RSHTabPosArray arrSorted, RSHTabPosArray toAdd) {
		RSHTabPosArray result=arrSorted;
		for (int i=0; i<toAdd.size(); i++) {
			// Each entry is inserted before any equal positions, so the added entry comes first
			// among equals; it is appended when larger than every position.
			int ix=findFirstWithGrEqPos(result, toAdd.get(i).getPos());
			if (ix==-1) result=result.add(toAdd.get(i));
			else result=result.insert(ix, toAdd.get(i));
		}
		return result;
	}

	public static boolean equal(RSHTabPos pos1, RSHTabPos pos2) {
		return pos1.getKind().equals(pos2.getKind()) && LengthHelper.cmp(pos1.getPos(), pos2.getPos())==0;
	}
	
	public static boolean equal(RSHTabPosArray arr1, RSHTabPosArray arr2) {
		// A null array never counts as equal, not even to another null.
		if (arr1==null || arr2==null || arr1.size()!=arr2.size()) return false;
		for (int i=0; i<arr1.size(); i++) if (!equal(arr1.get(i), arr2.get(i))) return false;
		return true;
	}
	

}
