package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AboutDesc implements ImmObject {
	/**
	 * Seeds hashCode and also replaces a computed result of zero.
	 */
	private final static int TYPE_HASH = 663824286;
	/**
	 * Cache for hashCode. Zero means not yet computed, which is why hashCode never stores zero.
	 */
	private int hash = 0;
	private final String appname;
	private final String version;
	private final String build;
	private final int logoImg;
	private final String copyright;
	private final String visit;
	private final RegistrationData registrationData;
	/**
	 * Private so that every instance has passed the null checks in create or in a setter.
	 */
	private AboutDesc (String appname, String version, String build, int logoImg, String copyright, String visit, RegistrationData registrationData) {
		this.appname = appname;
		this.version = version;
		this.build = build;
		this.logoImg = logoImg;
		this.copyright = copyright;
		this.visit = visit;
		this.registrationData = registrationData;
	}
	/**
	 * Fails through SchemaException.ensure when any String or the RegistrationData argument is
	 * null. logoImg is a primitive and accepts any int.
	 */
	public static AboutDesc create (String appname, String version, String build, int logoImg, String copyright, String visit, RegistrationData registrationData) {
		SchemaException.ensure(appname!=null);
		SchemaException.ensure(version!=null);
		SchemaException.ensure(build!=null);
		SchemaException.ensure(true);
		SchemaException.ensure(copyright!=null);
		SchemaException.ensure(visit!=null);
		SchemaException.ensure(registrationData!=null);
		return new AboutDesc( appname,  version,  build,  logoImg,  copyright,  visit, registrationData);
	}
	public String getAppname () {
		return appname;
	}
	public String getVersion () {
		return version;
	}
	public String getBuild () {
		return build;
	}
	public int getLogoImg () {
		return logoImg;
	}
	public String getCopyright () {
		return copyright;
	}
	public String getVisit () {
		return visit;
	}
	public RegistrationData getRegistrationData () {
		return registrationData;
	}
	/**
	 * All setters follow one pattern: check the new value, then build a fresh instance that copies
	 * every other field. For example, calling setVersion on an object yields a second object with
	 * only version replaced, while the receiver keeps its old version.
	 */
	public AboutDesc setAppname (String appname) {
		SchemaException.ensure(appname!=null);
		return new AboutDesc( appname,  version,  build,  logoImg,  copyright,  visit, registrationData);
	}
	public AboutDesc setVersion (String version) {
		SchemaException.ensure(version!=null);
		return new AboutDesc( appname,  version,  build,  logoImg,  copyright,  visit, registrationData);
	}
	public AboutDesc setBuild (String build) {
		SchemaException.ensure(build!=null);
		return new AboutDesc( appname,  version,  build,  logoImg,  copyright,  visit, registrationData);
	}
	public AboutDesc setLogoImg (int logoImg) {
		SchemaException.ensure(true);
		return new AboutDesc( appname,  version,  build,  logoImg,  copyright,  visit, registrationData);
	}
	public AboutDesc setCopyright (String copyright) {
		SchemaException.ensure(copyright!=null);
		return new AboutDesc( appname,  version,  build,  logoImg,  copyright,  visit, registrationData);
	}
	public AboutDesc setVisit (String visit) {
		SchemaException.ensure(visit!=null);
		return new AboutDesc( appname,  version,  build,  logoImg,  copyright,  visit, registrationData);
	}
	public AboutDesc setRegistrationData (RegistrationData registrationData) {
		SchemaException.ensure(registrationData!=null);
		return new AboutDesc( appname,  version,  build,  logoImg,  copyright,  visit, registrationData);
	}
	public boolean equals (Object obj) {
		return obj instanceof AboutDesc && eq((AboutDesc) obj);
	}
	/**
	 * Returns early on null and on identity, then requires every field to match. The && chain
	 * stops at the first field that differs.
	 */
	public boolean eq (AboutDesc obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqAppname(this,obj) && eqVersion(this,obj) && eqBuild(this,obj) && eqLogoImg(this,obj) && eqCopyright(this,obj) && eqVisit(this,obj) && eqRegistrationData(this,obj);
	}
	private static boolean eqAppname(AboutDesc o1, AboutDesc o2) {
		String f1 = o1.getAppname();
		String f2 = o2.getAppname();
		// Two nulls count as a match and a single null does not, although create and the setters
		// keep both sides non-null.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}
	private static boolean eqVersion(AboutDesc o1, AboutDesc o2) {
		String f1 = o1.getVersion();
		String f2 = o2.getVersion();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}
	private static boolean eqBuild(AboutDesc o1, AboutDesc o2) {
		String f1 = o1.getBuild();
		String f2 = o2.getBuild();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}
	private static boolean eqLogoImg(AboutDesc o1, AboutDesc o2) {
		int f1 = o1.getLogoImg();
		int f2 = o2.getLogoImg();
		return  (f1 == f2);
	}
	private static boolean eqCopyright(AboutDesc o1, AboutDesc o2) {
		String f1 = o1.getCopyright();
		String f2 = o2.getCopyright();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}
	private static boolean eqVisit(AboutDesc o1, AboutDesc o2) {
		String f1 = o1.getVisit();
		String f2 = o2.getVisit();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}
	private static boolean eqRegistrationData(AboutDesc o1, AboutDesc o2) {
		RegistrationData f1 = o1.getRegistrationData();
		RegistrationData f2 = o2.getRegistrationData();
		// RegistrationData is compared with its own eq rather than equals.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	public String toString () {
		// Produces text of the form {appname=..., version=..., ..., registrationData=...}, with
		// registrationData rendered by its own toString.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("appname=");
		out.append(getAppname());
		out.append(", ");
		out.append("version=");
		out.append(getVersion());
		out.append(", ");
		out.append("build=");
		out.append(getBuild());
		out.append(", ");
		out.append("logoImg=");
		out.append(getLogoImg());
		out.append(", ");
		out.append("copyright=");
		out.append(getCopyright());
		out.append(", ");
		out.append("visit=");
		out.append(getVisit());
		out.append(", ");
		out.append("registrationData=");
		out.append(getRegistrationData());
		out.append("}");
		return out.toString();
	}
	public int hashCode () {
		// Computed once per instance. The field hashCode calls need no null guard because create
		// and the setters reject null.
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field is offset by its own constant before the XOR, so the same value held in
			// two different fields usually contributes differently.
			h ^= appname.hashCode() + 1098112220;
			h ^= version.hashCode() - 2052063864;
			h ^= build.hashCode() - 1611197666;
			h ^= logoImg - 2061183288;
			h ^= copyright.hashCode() - 2008356745;
			h ^= visit.hashCode() - 1593075205;
			h ^= registrationData.hashCode() - 73519789;
			// A computed zero is replaced by TYPE_HASH because zero in hash means not yet
			// computed. Without this, such an object would recompute its hash on every call.
			hash = ( h==0 ) ? TYPE_HASH : h;
		}
		return hash;
	}
}
