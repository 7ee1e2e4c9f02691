/*
 * Converts centimetres, font points and logical pixels to device pixels (and back) using a fixed
 * dpi and a resolution that defaults to 96.
 */
package lorvotec.ui.lorvotecCompLib.j2se.helpers;

public class DpiTranslator {

	final private float dpi;

	private final float resolution;

	public DpiTranslator(float dpi) {
		this.dpi = dpi;
		this.resolution = 96;
	}

	public DpiTranslator(float dpi, float resolution) {
		this.dpi = dpi;
		this.resolution = resolution;
	}

	public float GetPxFromCm(float cm) {
		return cm * resolution / 2.54f;
	}

	/**
	 * With dpi 192 and resolution 96, 10 logical px gives 5 device px; GetLogPx is the exact
	 * inverse.
	 */
	public float GetPx(float logPx) {
		return logPx * resolution / dpi;
	}

	public float GetLogPx(float px) {
		return px * dpi / resolution;
	}

	public float GetFontPx(float fontPt) {
		return fontPt * resolution / 72f;
	}
	
	public float GetDPI(){
		return dpi;
	}

}
