/*
 * Builds the models behind the horizontal and vertical rulers from the viewport state, turning
 * pixel geometry into Ruler values. The horizontal model combines the viewport with the logic
 * model so that tab stops of the current style appear on it, and it is wrapped in a CachedModel
 * with an equals comparator. The vertical model filters the viewport alone and carries no tab
 * stops. A hidden viewport yields the shared EMPTY ruler, and any state other than shown or hidden
 * throws.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.appliers.ViewportDoc;
import lorvotec.reportschema.RSHTabPosStyle;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSHPosType;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.ui.compLib.types.HPosType;
import lorvotec.ui.compLib.types.HTabPos;
import lorvotec.ui.compLib.types.HTabPosArray;
import lorvotec.ui.compLib.types.HTabPosArrayOption;
import lorvotec.ui.compLib.types.HTabPosStyle;
import lorvotec.ui.compLib.types.Ruler;

import ocean.common.Comparators;
import ocean.common.Err;
import ocean.models.CachedModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;

public class RulerHelper {
	
	/**
	 * All-zero ruler with no tab positions, returned by both models while the viewport is hidden.
	 */
	private static Ruler EMPTY=Ruler.create(0.0,0,0,0,0,HTabPosArrayOption.createNone());

	/**
	 * The filter casts o[0] to ViewportDoc and o[1] to ExtLogic, so it depends on the order of the
	 * model array passed to MultiFilterModel below.
	 */
	public static Model createHRulerModel(Model viewportM,Model logicM){
		MultiFilter filter=new MultiFilter(){
			public Object filter(Object[] o){
				ViewportDoc v=(ViewportDoc)o[0];
				LogicOption logicOpt=((ExtLogic)o[1]).getLogicOption();
				if (v.isShown()){
					return doFilterHRuler(v.asShown(),logicOpt);
				}
				else if (v.isHidden()){
					return EMPTY;
				}
				else{
					throw Err.err();
				}
			}
		};
		
		return new CachedModel(new MultiFilterModel(new Model[]{viewportM,logicM}, filter),Comparators.getEqualsComparator());
	}
	
	
 
	
	public static Model createVRulerModel(Model viewportM){
		Filter filter=new Filter(){
			public Object filter(Object o){
				ViewportDoc v=(ViewportDoc)o;
				if (v.isShown()){
					return doFilterVRuler(v.asShown());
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
	
	

	
	/**
	 * Tab stops come from the first paragraph of the current style only when the logic option is a
	 * logic state whose style has horizontal tab positions. Otherwise the ruler gets an empty
	 * array with allEqual true. The horizontal geometry comes from ViewportHelper's x gap, page
	 * width, x position, and left and right margins.
	 */
	private static Object doFilterHRuler(Viewport view, LogicOption logicOpt){
		HTabPosArray tabPos=HTabPosArray.EMPTY;
		boolean allEqual=true;
		if (logicOpt.isLogic()){
			RSHTabPosStyle curr=logicOpt.asLogic().getState().getStyle().tryGetHTabPos();
			if (curr!=null){
				tabPos=convert(curr.getFirstParTabPos());
				allEqual=curr.getEqualInAllPar();				
			}
		}
		return createRuler(view.getZoom(),
					ViewportHelper.getXGapPx(view),
					ViewportHelper.getPWPx(view),
					ViewportHelper.getXPx(view),
					ViewportHelper.getLeftMarginPx(view),
					ViewportHelper.getRightMarginPx(view),
					HTabPosArrayOption.createHTabPosStyle(HTabPosStyle.create(tabPos,allEqual))
		);
	}

	
	/**
	 * Each position goes through LengthHelper.calcPx and is truncated to int by the cast. The
	 * result of add is reassigned each time, so the array is built up one entry at a time in
	 * source order.
	 */
	private static HTabPosArray convert(RSHTabPosArray array){
		HTabPosArray res=HTabPosArray.EMPTY;
		for (int i=0;i<array.size();i++){
			int posPx=(int) LengthHelper.calcPx(array.get(i).getPos());
			res=res.add(HTabPos.create(convert(array.get(i).getKind()), posPx));
		}
		return res;
	}
	
	/**
	 * Maps center, left and right; any other kind throws.
	 */
	private static HPosType convert(RSHPosType type){
		if (type.isCenter())
			return HPosType.createCenter();
		if (type.isLeft())
			return HPosType.createLeft();
		if (type.isRight())
			return HPosType.createRight();
		throw Err.err("RSHPosType match not exhaustive");
	}


	/**
	 * Vertical counterpart built from the content offset, page height, y position, and top and
	 * bottom margins, with no tab positions.
	 */
	private static Object doFilterVRuler(Viewport view){
		return createRuler(view.getZoom(),
					ViewportHelper.getCPOffsetPx(view),
					ViewportHelper.getPHPx(view),
					ViewportHelper.getYPx(view),
					ViewportHelper.getTopMarginPx(view),
					ViewportHelper.getBottomMarginPx(view),
					HTabPosArrayOption.createNone());
	}
	
	/**
	 * The offset is the gap before the page minus the scroll position, so a 40 px gap scrolled to
	 * value 100 gives an offset of -60. The per-centimetre scale grows with zoom: zoom 1.5 gives
	 * about 56.69 px per cm.
	 */
	private static Ruler createRuler(double zoom,int marginTotal,int pageTotal,int value,int startMargin,int endMargin ,HTabPosArrayOption hTabPos){
		int offset=marginTotal-value;
		double cm=(37.79527559055118*zoom); // pixels per cm at 96dpi
		return Ruler.create(cm,pageTotal,offset,startMargin,endMargin,hTabPos);
	}

}
