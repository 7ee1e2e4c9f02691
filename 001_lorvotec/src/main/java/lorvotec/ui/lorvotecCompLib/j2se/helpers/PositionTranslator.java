/*
 * Maps document coordinates to output positions as GetPx(v) times zoom plus a fixed offset. The
 * Relative variants skip the GetPx step for values already in pixels. Instances are immutable:
 * translate and scale return new translators that share the same DpiTranslator.
 */
package lorvotec.ui.lorvotecCompLib.j2se.helpers;

import lorvotec.ui.lorvotecCompLib.types.Pnt;
import lorvotec.ui.lorvotecCompLib.types.Quadrangle;
import lorvotec.ui.lorvotecCompLib.types.Rect;

public class PositionTranslator {
	
	public final DpiTranslator dpt ;
	/**
	 * Offsets are added after scaling, so they are in output units and zoom does not change them.
	 */
	private final float rx, ry;
	public final float zoom;

	
	public PositionTranslator(DpiTranslator dpt, float rx, float ry, float zoom){
		this.dpt = dpt;
		this.rx = rx;
		this.ry = ry;
		this.zoom = zoom ;
	}

	/**
	 * Keeps the current zoom and shifts the translation
	 */
	public PositionTranslator translate(int rx_, int ry_){
		return new PositionTranslator(dpt, rx + rx_, ry + ry_, zoom);
	}
    public PositionTranslator scale(float rscale){
        // Zoom factors multiply, so scaling a translator at zoom 1.5 by 2 gives zoom 3.
        return new PositionTranslator(dpt, rx, ry, rscale*zoom);
    }

	public float translateX(long x){
		return dpt.GetPx(x) * zoom + rx;
	}

	public float translateY(long y){
		return dpt.GetPx(y) * zoom + ry;
	}


    public float translateY(float y){
		return dpt.GetPx(y) * zoom + ry;
	}

	public Pnt translatePoint(float x, float y){
		float nx = dpt.GetPx(x) * zoom + rx;
		float ny = dpt.GetPx(y) * zoom + ry;
		return Pnt.create(nx, ny);
	}
    public Pnt translateRelativePoint(float x, float y){
         // With zoom 2 and offsets 10 and 20, the point (5, 5) maps to (20, 30).
         float nx = x*zoom + rx;
		 float ny = y*zoom + ry;
		 return Pnt.create(nx, ny);
	}

	public Pnt translatePoint(int x, int y){
		return translatePoint((float)x, (float)y);
	}
    public Pnt translateRelativePoint(int x, int y){
        return translateRelativePoint((float)x, (float)y);
    }
	public Pnt translatePoint(long x, long y){
		return translatePoint((float)x, (float)y);
	}
    public Pnt translateRelativePoint(long x, long y){
        return translateRelativePoint((float)x, (float)y);
    }

	public Rect translateRectangle(int x, int y, int w, int h){
		Pnt pt = translatePoint((float)x, (float)y);
		// Only the origin gets the offset; width and height are converted and scaled but not
		// shifted.
		float nw = dpt.GetPx(w) * zoom;
		float nh = dpt.GetPx(h) * zoom;
		return Rect.create(pt.getX(), pt.getY(), nw, nh);
	}
    public Rect translateRelativeRectangle(int x, int y, int w, int h){
        Pnt pt = translateRelativePoint((float)x, (float)y);
        float nw = w * zoom;
        float nh = h * zoom;
        return Rect.create(pt.getX(), pt.getY(), nw, nh);
    }
	public Rect translateRectangle(long x, long y, long w, long h){
		// The long arguments are narrowed to int before conversion, whereas translatePoint(long,
		// long) goes through float.
		return translateRectangle((int)x, (int)y, (int)w, (int)h);
	}
	public Rect translateRelativeRectangle(long x, long y, long w, long h){
		return translateRelativeRectangle((int)x, (int)y, (int)w, (int)h);
	}



	public Quadrangle translateQuadrangle(
			long x_tr, long y_tr, long x_tl, long y_tl,
			long x_bl, long y_bl, long x_br, long y_br){
		return translateQuadrangle(
				(int)x_tr, (int)y_tr, (int)x_tl, (int)y_tl,
				(int)x_bl, (int)y_bl, (int)x_br, (int)y_br);
	}
	public Quadrangle translateQuadrangle(
			int x_tr, int y_tr, int x_tl, int y_tl, 
			int x_bl, int y_bl, int x_br, int y_br){
		
		// Each corner is mapped on its own with the full conversion, and the result keeps the tr,
		// tl, bl, br order of the parameters.
		Pnt pt_tr = translatePoint((float)x_tr, (float)y_tr);
		Pnt pt_tl = translatePoint((float)x_tl, (float)y_tl);
		Pnt pt_br = translatePoint((float)x_br, (float)y_br);
		Pnt pt_bl = translatePoint((float)x_bl, (float)y_bl);
		return Quadrangle.create(
				pt_tr.getX(), pt_tr.getY(),
				pt_tl.getX(), pt_tl.getY(),
				pt_bl.getX(), pt_bl.getY(),
				pt_br.getX(), pt_br.getY());
		
	}

}
