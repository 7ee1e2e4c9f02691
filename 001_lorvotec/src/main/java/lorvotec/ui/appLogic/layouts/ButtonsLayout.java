/*
 * Lays out a row of buttons, all given the widest preferred width, with a 10-pixel gap between
 * neighbours. getSize and getButtonsSpace give the natural row size. layout compares the area
 * width against that size to choose a margin, a gap or a shrink, and layoutButtons then places the
 * rects from left to right. In wizard mode the first two buttons touch, so one gap fewer is
 * counted and the margin is not halved, which leaves the row left-aligned.
 */
package lorvotec.ui.appLogic.layouts;

import lorvotec.ui.framework.Layout;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.LayoutData;
import lorvotec.ui.framework.types.LayoutDataArray;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.framework.types.RectArray;

public class ButtonsLayout implements Layout {
	
	private final boolean center;
	private final boolean wizard;
	
	public ButtonsLayout(boolean center) {
		super();
		this.center = center;
		this.wizard = false;
	}
	
	public ButtonsLayout() {
		this(true);
	}
	
	//Dont make it public
	private ButtonsLayout(boolean center, boolean wizard) {
		super();
		this.center = center;
		this.wizard = wizard;
	}
	
	public static ButtonsLayout createWizardLayout() {
		return new ButtonsLayout(false, true);
	}
	
	@Override
	public Dim getPrefSize(LayoutDataArray ldata, Dim area) {
		Dim size = getSize(ldata);
		int w = size.getW() + getButtonsSpace(ldata.size());
		return Dim.create(w, size.getH());
	}

	@Override
	public RectArray layout(LayoutDataArray ldata, Dim area) {
		Dim size = getSize(ldata);
		int areaW = area.getW();
		int buttonsW = size.getW();
		
		// Buttons keep their preferred height, clipped to the area height, and are centred
		// vertically.
		int buttonY = Math.max(0, (area.getH() - size.getH()) / 2);
		int buttonH = Math.min(area.getH(), size.getH());
		
		int buttonsPrefW = buttonsW + getButtonsSpace(ldata.size());
		
		int margin = 0;
		int buttonSpace = 0;
		int buttonMinusW = 0;

		// Example: three buttons with a widest width of 80 give buttonsW 240 and a preferred width
		// of 260. An area of 300 leaves a margin of 40, halved to 20 when centred. An area of 250
		// falls to gaps of (250-240)/2 = 5. An area of 200 shrinks each button by (200-240)/3 =
		// -13.
		if(areaW >= buttonsPrefW) { //preferred
			margin = areaW - buttonsPrefW;
			
			if(center) {
				margin /= 2;
			}
			
			buttonSpace = 10;
		} else if (areaW >= buttonsW) { //only spaces
			buttonSpace = (areaW - buttonsW) / (ldata.size() - 1);
		} else { //spaces and NOWIDTH
			buttonMinusW = (areaW - buttonsW) / ldata.size();
		}
		
		return layoutButtons(ldata, buttonY, buttonH, margin, buttonSpace, buttonMinusW);
	}
	
	private int maxWidth(LayoutDataArray ldata) {
		int max = 0;
		for (int i = 0; i < ldata.size(); i++) {
			LayoutData data = ldata.get(i);
			
			Dim size = data.getPrefSize();
			if (size.getW() > max) {
				max = size.getW();
			}
		}
		return max;
	}
	
	private RectArray layoutButtons(LayoutDataArray ldata,
			int buttonY, int buttonH,
			int margin, int buttonSpace, int buttonMinusW) {
		
		int x = margin;
		RectArray rects = RectArray.EMPTY;
		int w = maxWidth(ldata) + buttonMinusW;
		
		for (int i = 0; i < ldata.size(); i++) {
			Rect rect = Rect.create(x, buttonY, w, buttonH);
			rects = rects.add(rect);
			
			if (i == 0 && wizard) {
				// In wizard mode the second button starts exactly where the first one ends.
				x += w; // no space
			} else {
				x += w + buttonSpace;
			}
				
		}
		
		return rects;
	}
	
	public int getButtonsSpace(int buttonsCount) {
		int minus = 1;
		
		if (wizard) {
			minus = 2;
		}
		
		// Returns the total gap width. Non-wizard rows have count - 1 gaps and wizard rows count -
		// 2, each 10 wide.
		return 10 * (buttonsCount - minus);
	}

	public Dim getSize(LayoutDataArray ldata) {
		int w = 0;
		int h = 0;
		int width = maxWidth(ldata);
		
		for (int i = 0; i < ldata.size(); i++) {
			LayoutData data = ldata.get(i);
			
			Dim size = data.getPrefSize();
			// Every button counts at the widest width, not its own width, to match the widths that
			// layoutButtons uses.
			w += width;
			h = Math.max(h, size.getH());
		}
	
		return Dim.create(w, h);
	}
	
	

}
