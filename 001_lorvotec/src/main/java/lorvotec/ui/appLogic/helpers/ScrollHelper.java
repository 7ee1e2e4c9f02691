/*
 * Derives horizontal and vertical scrollbar state from the viewport and exposes each as a
 * FilterModel over the viewport model. Logical lengths from the viewport and the render document's
 * page dimensions are converted to pixels through logpx2px, and getScrollChange does the reverse
 * conversion for scroll steps. A hidden viewport maps to the all-zero EMPTY scroll, and states
 * other than shown or hidden throw.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.appliers.ViewportDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.ui.compLib.types.Scroll;

import ocean.common.Err;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class ScrollHelper {
	
	private static Scroll EMPTY=Scroll.create(0,0,0,0);	
	
	
	public static Model createHScrollModel(Model viewportM){
		Filter filter=new Filter(){
			public Object filter(Object o){
				ViewportDoc v=(ViewportDoc)o;
				if (v.isShown()){
					return doFilterHScroll(v.asShown());
				}
				else if (v.isHidden()){
					return EMPTY;
				}
				else{
					throw Err.err();
				}
			}
		};
		

		return new FilterModel(viewportM, filter);
	}
	
	public static Model createVScrollModel(Model viewportM){
		Filter filter=new Filter(){
			public Object filter(Object o){
				ViewportDoc v=(ViewportDoc)o;
				if (v.isShown()){
					return doFilterVScroll(v.asShown());
				}
				else if (v.isHidden()){
					return EMPTY;
				}
				else{
					throw Err.err();
				}
			}
		};
		
		
		return new FilterModel(viewportM, filter);
	}
	

	
	private static Object doFilterHScroll(Viewport view){
		RenderDocDim dim=view.getRenderView().getDim();		
		return createHScroll(view.getLogXGap(),dim.getPageWidth(),ViewportHelper.getPagesCount(view),view.getLogW(),view.getLogX());
	}

	
	private static Object doFilterVScroll(Viewport view){
		RenderDocDim dim=view.getRenderView().getDim();		
		return createVScroll(view.getLogYGap(),dim.getPageHeight(),ViewportHelper.getPagesCount(view),view.getLogH(),view.getLogY());
	}
	
	/**
	 * The total height is every page stacked plus the gap above and below, with each part
	 * converted to pixels before multiplying. With 800 px pages, 3 pages and a 20 px gap, the
	 * total is 800*3+20*2 = 2440. The scroll step is fixed at 4.
	 */
	private static Scroll createVScroll(long margin,long pageTotal,int pagesCount,long viewTotal,long y){
		int total=logpx2px(pageTotal)*pagesCount+logpx2px(margin)*2;
		int amount=logpx2px(viewTotal);
		int value=logpx2px(y);
		int change=4;
		return Scroll.create(total,value,amount,change);
	}

	private static int logpx2px(long v){
		return LengthHelper.logpx2px(v, 65536.0);
	}

	
	/**
	 * Unlike the vertical case, the total here is pageTotal plus two margins converted in one
	 * step, so it spans a single page width. The parameter y carries the horizontal scroll
	 * position.
	 */
	private static Scroll createHScroll(long margin,long pageTotal,int pagesCount,long viewTotal,long y){
		int total=logpx2px(pageTotal+margin*2);
		int amount=logpx2px(viewTotal);
		int value=logpx2px(y);
		int change=4;
		return Scroll.create(total,value,amount,change);
	}
	
	/**
	 * Converts a pixel step to logical units with the same scale that logpx2px uses, so scrollbar
	 * deltas map back to viewport coordinates.
	 */
	public static long getScrollChange(int px){
		return LengthHelper.px2logpx(px, 65536.0);
	}
}
