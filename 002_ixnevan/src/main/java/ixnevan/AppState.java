/*
 * Holds the application's whole UI state as one immutable value: four file-selection states
 * (report, XML, XSD, output), an output kind, a status and the message-dialog states. Instances
 * come only from create or a set method, and each of those rejects a null component through
 * SchemaException.ensure before calling the private constructor, so every field is non-null once
 * built. A set method leaves the receiver as it was and returns a new AppState that copies the six
 * other fields and swaps in the given one, so callers must keep the returned value. Equality
 * compares components with their own eq, and hashCode is computed once and cached.
 */
package ixnevan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AppState implements ImmObject
{
	@SuppressWarnings("unused")
	private static final int TYPE_HASH = 1221389072;
	/**
	 * Lazy cache for hashCode, where 0 means not yet computed; that is why a real result of 0 is
	 * never stored here.
	 */
	private int hash = 0;
	private final ixnevan.SelectFileState reportFile;
	private final ixnevan.SelectFileState xmlFile;
	private final ixnevan.SelectFileState xsdFile;
	private final ixnevan.SelectFileState outputFile;
	private final ixnevan.lorvotec.OutputKind outputKind;
	private final ixnevan.Status status;
	private final ixnevan.MsgDialogs messageDialogStates;
	
	/**
	 * Private so that every instance has passed the null checks in create or in a set method.
	 */
	private AppState(
		ixnevan.SelectFileState reportFile,
		ixnevan.SelectFileState xmlFile,
		ixnevan.SelectFileState xsdFile,
		ixnevan.SelectFileState outputFile,
		ixnevan.lorvotec.OutputKind outputKind,
		ixnevan.Status status,
		ixnevan.MsgDialogs messageDialogStates
	)
	{
		this.reportFile = reportFile;
		this.xmlFile = xmlFile;
		this.xsdFile = xsdFile;
		this.outputFile = outputFile;
		this.outputKind = outputKind;
		this.status = status;
		this.messageDialogStates = messageDialogStates;
	} // end of constructor
	
	/**
	 * The only public way to build a state; all seven arguments are required.
	 */
	public static AppState create(
		ixnevan.SelectFileState reportFile,
		ixnevan.SelectFileState xmlFile,
		ixnevan.SelectFileState xsdFile,
		ixnevan.SelectFileState outputFile,
		ixnevan.lorvotec.OutputKind outputKind,
		ixnevan.Status status,
		ixnevan.MsgDialogs messageDialogStates
	)
	{
		SchemaException.ensure(reportFile != null);
		SchemaException.ensure(xmlFile != null);
		SchemaException.ensure(xsdFile != null);
		SchemaException.ensure(outputFile != null);
		SchemaException.ensure(outputKind != null);
		SchemaException.ensure(status != null);
		SchemaException.ensure(messageDialogStates != null);
		return new AppState(
			reportFile,
			xmlFile,
			xsdFile,
			outputFile,
			outputKind,
			status,
			messageDialogStates
		);
	}
	
	public ixnevan.SelectFileState getReportFile()
	{
		return this.reportFile;
	}
	
	public ixnevan.SelectFileState getXmlFile()
	{
		return this.xmlFile;
	}
	
	public ixnevan.SelectFileState getXsdFile()
	{
		return this.xsdFile;
	}
	
	public ixnevan.SelectFileState getOutputFile()
	{
		return this.outputFile;
	}
	
	public ixnevan.lorvotec.OutputKind getOutputKind()
	{
		return this.outputKind;
	}
	
	public ixnevan.Status getStatus()
	{
		return this.status;
	}
	
	public ixnevan.MsgDialogs getMessageDialogStates()
	{
		return this.messageDialogStates;
	}
	
	/**
	 * Returns a copy with only reportFile replaced; the other set methods below follow the same
	 * pattern for their own field.
	 */
	public AppState setReportFile(ixnevan.SelectFileState reportFile)
	{
		SchemaException.ensure(reportFile != null);
		return new AppState(
			reportFile,
			this.xmlFile,
			this.xsdFile,
			this.outputFile,
			this.outputKind,
			this.status,
			this.messageDialogStates
		);
	}
	
	public AppState setXmlFile(ixnevan.SelectFileState xmlFile)
	{
		SchemaException.ensure(xmlFile != null);
		return new AppState(
			this.reportFile,
			xmlFile,
			this.xsdFile,
			this.outputFile,
			this.outputKind,
			this.status,
			this.messageDialogStates
		);
	}
	
	public AppState setXsdFile(ixnevan.SelectFileState xsdFile)
	{
		SchemaException.ensure(xsdFile != null);
		return new AppState(
			this.reportFile,
			this.xmlFile,
			xsdFile,
			this.outputFile,
			this.outputKind,
			this.status,
			this.messageDialogStates
		);
	}
	
	public AppState setOutputFile(ixnevan.SelectFileState outputFile)
	{
		SchemaException.ensure(outputFile != null);
		return new AppState(
			this.reportFile,
			this.xmlFile,
			this.xsdFile,
			outputFile,
			this.outputKind,
			this.status,
			this.messageDialogStates
		);
	}
	
	public AppState setOutputKind(ixnevan.lorvotec.OutputKind outputKind)
	{
		SchemaException.ensure(outputKind != null);
		return new AppState(
			this.reportFile,
			this.xmlFile,
			this.xsdFile,
			this.outputFile,
			outputKind,
			this.status,
			this.messageDialogStates
		);
	}
	
	public AppState setStatus(ixnevan.Status status)
	{
		SchemaException.ensure(status != null);
		return new AppState(
			this.reportFile,
			this.xmlFile,
			this.xsdFile,
			this.outputFile,
			this.outputKind,
			status,
			this.messageDialogStates
		);
	}
	
	public AppState setMessageDialogStates(ixnevan.MsgDialogs messageDialogStates)
	{
		SchemaException.ensure(messageDialogStates != null);
		return new AppState(
			this.reportFile,
			this.xmlFile,
			this.xsdFile,
			this.outputFile,
			this.outputKind,
			this.status,
			messageDialogStates
		);
	}
	
	/**
	 * Delegates to eq only for AppState arguments, so null or any other type gives false.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof AppState && this.eq((AppState) obj))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true at once on identity, then compares the components in declaration order and
	 * stops at the first mismatch; each component is compared with its own eq rather than equals.
	 */
	public boolean eq(AppState obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		if (
			this.eqReportFile(this, obj) && this.eqXmlFile(this, obj) &&
			this.eqXsdFile(this, obj) && this.eqOutputFile(this, obj) &&
			this.eqOutputKind(this, obj) && this.eqStatus(this, obj) &&
			this.eqMessageDialogStates(this, obj)
		)
		{
			return true;
		}
		return false;
	}
	
	// equality by reportFile
	private static boolean eqReportFile(AppState o1, AppState o2)
	{
		SelectFileState f1 = o1.getReportFile();
		SelectFileState f2 = o2.getReportFile();
		// A pair of nulls counts as equal and a single null as unequal; otherwise the component's
		// eq decides.
		return (
			f1 == null ? f2 == null : (
				f2 == null ? false : f1.eq(f2)
			)
		);
	}
	
	// equality by xmlFile
	private static boolean eqXmlFile(AppState o1, AppState o2)
	{
		SelectFileState f1 = o1.getXmlFile();
		SelectFileState f2 = o2.getXmlFile();
		return (
			f1 == null ? f2 == null : (
				f2 == null ? false : f1.eq(f2)
			)
		);
	}
	
	// equality by xsdFile
	private static boolean eqXsdFile(AppState o1, AppState o2)
	{
		SelectFileState f1 = o1.getXsdFile();
		SelectFileState f2 = o2.getXsdFile();
		return (
			f1 == null ? f2 == null : (
				f2 == null ? false : f1.eq(f2)
			)
		);
	}
	
	// equality by outputFile
	private static boolean eqOutputFile(AppState o1, AppState o2)
	{
		SelectFileState f1 = o1.getOutputFile();
		SelectFileState f2 = o2.getOutputFile();
		return (
			f1 == null ? f2 == null : (
				f2 == null ? false : f1.eq(f2)
			)
		);
	}
	
	// equality by outputKind
	private static boolean eqOutputKind(AppState o1, AppState o2)
	{
		ixnevan.lorvotec.OutputKind f1 = o1.getOutputKind();
		ixnevan.lorvotec.OutputKind f2 = o2.getOutputKind();
		return (
			f1 == null ? f2 == null : (
				f2 == null ? false : f1.eq(f2)
			)
		);
	}
	
	// equality by status
	private static boolean eqStatus(AppState o1, AppState o2)
	{
		ixnevan.Status f1 = o1.getStatus();
		ixnevan.Status f2 = o2.getStatus();
		return (
			f1 == null ? f2 == null : (
				f2 == null ? false : f1.eq(f2)
			)
		);
	}
	
	// equality by messageDialogStates
	private static boolean eqMessageDialogStates(AppState o1, AppState o2)
	{
		ixnevan.MsgDialogs f1 = o1.getMessageDialogStates();
		ixnevan.MsgDialogs f2 = o2.getMessageDialogStates();
		return (
			f1 == null ? f2 == null : (
				f2 == null ? false : f1.eq(f2)
			)
		);
	}
	
	/**
	 * Appends each component's text in declaration order, giving a result shaped like
	 * {reportFile=..., xmlFile=..., ..., messageDialogStates=...}.
	 */
	public String toString()
	{
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("reportFile=");
		out.append(this.getReportFile());
		out.append(", ");
		out.append("xmlFile=");
		out.append(this.getXmlFile());
		out.append(", ");
		out.append("xsdFile=");
		out.append(this.getXsdFile());
		out.append(", ");
		out.append("outputFile=");
		out.append(this.getOutputFile());
		out.append(", ");
		out.append("outputKind=");
		out.append(this.getOutputKind());
		out.append(", ");
		out.append("status=");
		out.append(this.getStatus());
		out.append(", ");
		out.append("messageDialogStates=");
		out.append(this.getMessageDialogStates());
		out.append("}");
		return out.toString();
	}
	
	@Override
	public int hashCode()
	{
		// Runs only on the first call; all seven fields are final, so the cached value stays valid
		// for the object's life.
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// xor with element hashcodes (position-dependent)
			h ^= reportFile.hashCode() - 163502560;
			h ^= xmlFile.hashCode() - 54905117;
			h ^= xsdFile.hashCode() + 109481621;
			h ^= outputFile.hashCode() + 926235501;
			h ^= outputKind.hashCode() + 926384517;
			h ^= status.hashCode() + 2078021954;
			h ^= messageDialogStates.hashCode() - 1599702079;
			// A result of 0 would look like an empty cache and be recomputed on every call, so it
			// is stored as TYPE_HASH instead.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
