/*
 * Immutable tagged union of the commands an application logic layer handles. It has six
 * payload-free variants (0 to 5) kept as shared constants, and six payload variants (6 to 11)
 * built fresh around a plugin event, a file-selection command or a dialog string. Each variant is
 * read through a pair of calls, isX() then asX(), and asX() rejects a wrong variant through
 * SchemaException.ensure. Two listener shapes carry these commands: MM takes the whole value and
 * MMIntf has one method per variant. MMConv adapts either shape to the other, so a handler written
 * in one style can be plugged in where the other is expected.
 */
package ixnevan;

public
class AppLogicCmd implements schema.runtime.datatypes.ImmObject {
	private static final int TYPE_HASH = 143215133;
	private int hash = 0;
	/**
	 * Because the constructors are private, these six instances are the only payload-free commands
	 * that can exist, and each factory returns the same object on every call.
	 */
	private static final AppLogicCmd CONST_RUN = new AppLogicCmd(0);
	private static final AppLogicCmd CONST_CLOSE = new AppLogicCmd(1);
	private static final AppLogicCmd CONST_SETPDFOUTPUT = new AppLogicCmd(2);
	private static final AppLogicCmd CONST_SETHTMLOUTPUT = new AppLogicCmd(3);
	private static final AppLogicCmd CONST_SETXLSOUTPUT = new AppLogicCmd(4);
	private static final AppLogicCmd CONST_GENERATEREQUEST = new AppLogicCmd(5);
	/**
	 * The variant index selects the case: 0 to 5 have no payload and 6 to 11 carry value. Every
	 * is/as/match/toString/hashCode branch depends on this numbering, so renumbering a case means
	 * changing all of them together.
	 */
	private final int variant;
	private final java.lang.Object value;
	private AppLogicCmd(int variant) {
		this.variant = variant;
		this.value = null;
	}
	/**
	 * Payload variants require a non-null value, which keeps the null-versus-non-null check in eq
	 * consistent with the variant.
	 */
	private AppLogicCmd(int variant, java.lang.Object value) {
		schema.runtime.err.SchemaException.ensure(value!=null);
		this.variant = variant;
		this.value = value;
	}
	public static ixnevan.AppLogicCmd createRun() {
		return CONST_RUN;
	}
	public static ixnevan.AppLogicCmd createClose() {
		return CONST_CLOSE;
	}
	public static ixnevan.AppLogicCmd createSetPdfOutput() {
		return CONST_SETPDFOUTPUT;
	}
	public static ixnevan.AppLogicCmd createSetHtmlOutput() {
		return CONST_SETHTMLOUTPUT;
	}
	public static ixnevan.AppLogicCmd createSetXlsOutput() {
		return CONST_SETXLSOUTPUT;
	}
	public static ixnevan.AppLogicCmd createGenerateRequest() {
		return CONST_GENERATEREQUEST;
	}
	/**
	 * Each payload factory allocates a new instance, so two equal payloads give equal but not
	 * identical commands; compare them with equals or eq, not ==.
	 */
	public static ixnevan.AppLogicCmd createReportGenerated(ixnevan.lorvotec.LorvotecPluginEvent value) {
		return new AppLogicCmd(6, value);
	}
	public static ixnevan.AppLogicCmd createReportFileCmd(ixnevan.SelectFileCmd value) {
		return new AppLogicCmd(7, value);
	}
	public static ixnevan.AppLogicCmd createXmlFileCmd(ixnevan.SelectFileCmd value) {
		return new AppLogicCmd(8, value);
	}
	public static ixnevan.AppLogicCmd createXsdFileCmd(ixnevan.SelectFileCmd value) {
		return new AppLogicCmd(9, value);
	}
	public static ixnevan.AppLogicCmd createOutputFileCmd(ixnevan.SelectFileCmd value) {
		return new AppLogicCmd(10, value);
	}
	public static ixnevan.AppLogicCmd createMessageDialogClosed(java.lang.String value) {
		return new AppLogicCmd(11, value);
	}
	public boolean isRun() { if (variant == 0) return true; else return false; }
	public boolean isClose() { if (variant == 1) return true; else return false; }
	public boolean isSetPdfOutput() { if (variant == 2) return true; else return false; }
	public boolean isSetHtmlOutput() { if (variant == 3) return true; else return false; }
	public boolean isSetXlsOutput() { if (variant == 4) return true; else return false; }
	public boolean isGenerateRequest() { if (variant == 5) return true; else return false; }
	public boolean isReportGenerated() { if (variant == 6) return true; else return false; }
	/**
	 * Checks the variant first so that a mismatched call fails with a SchemaException instead of a
	 * ClassCastException from the cast.
	 */
	public ixnevan.lorvotec.LorvotecPluginEvent asReportGenerated() {
		schema.runtime.err.SchemaException.ensure(isReportGenerated())
		;
		return (ixnevan.lorvotec.LorvotecPluginEvent)this.value;
	}
	public boolean isReportFileCmd() { if (variant == 7) return true; else return false; }
	public ixnevan.SelectFileCmd asReportFileCmd() {
		schema.runtime.err.SchemaException.ensure(isReportFileCmd())
		;
		return (ixnevan.SelectFileCmd)this.value;
	}
	public boolean isXmlFileCmd() { if (variant == 8) return true; else return false; }
	public ixnevan.SelectFileCmd asXmlFileCmd() {
		schema.runtime.err.SchemaException.ensure(isXmlFileCmd())
		;
		return (ixnevan.SelectFileCmd)this.value;
	}
	public boolean isXsdFileCmd() { if (variant == 9) return true; else return false; }
	public ixnevan.SelectFileCmd asXsdFileCmd() {
		schema.runtime.err.SchemaException.ensure(isXsdFileCmd())
		;
		return (ixnevan.SelectFileCmd)this.value;
	}
	public boolean isOutputFileCmd() { if (variant == 10) return true; else return false; }
	public ixnevan.SelectFileCmd asOutputFileCmd() {
		schema.runtime.err.SchemaException.ensure(isOutputFileCmd())
		;
		return (ixnevan.SelectFileCmd)this.value;
	}
	public boolean isMessageDialogClosed() { if (variant == 11) return true; else return false; }
	public java.lang.String asMessageDialogClosed() {
		schema.runtime.err.SchemaException.ensure(isMessageDialogClosed())
		;
		return (java.lang.String)this.value;
	}
	/**
	 * Exhaustiveness check that returns normally for any of the twelve known variants. The final
	 * throw can be reached only if a variant outside 0 to 11 were constructed.
	 */
	public void match() {
		if (isRun()) {
			return;
		}
		if (isClose()) {
			return;
		}
		if (isSetPdfOutput()) {
			return;
		}
		if (isSetHtmlOutput()) {
			return;
		}
		if (isSetXlsOutput()) {
			return;
		}
		if (isGenerateRequest()) {
			return;
		}
		if (isReportGenerated()) {
			return;
		}
		if (isReportFileCmd()) {
			return;
		}
		if (isXmlFileCmd()) {
			return;
		}
		if (isXsdFileCmd()) {
			return;
		}
		if (isOutputFileCmd()) {
			return;
		}
		if (isMessageDialogClosed()) {
			return;
		}
		throw ocean.common.Err.errM(this);
	}
	/**
	 * Like match, but it also calls the accessor for payload variants. The payload check on each
	 * variant therefore runs and its result is discarded.
	 */
	public void matchUnpack() {
		if (isRun()) {
			;
		} else
		if (isClose()) {
			;
		} else
		if (isSetPdfOutput()) {
			;
		} else
		if (isSetHtmlOutput()) {
			;
		} else
		if (isSetXlsOutput()) {
			;
		} else
		if (isGenerateRequest()) {
			;
		} else
		if (isReportGenerated()) {
			asReportGenerated();
		} else
		if (isReportFileCmd()) {
			asReportFileCmd();
		} else
		if (isXmlFileCmd()) {
			asXmlFileCmd();
		} else
		if (isXsdFileCmd()) {
			asXsdFileCmd();
		} else
		if (isOutputFileCmd()) {
			asOutputFileCmd();
		} else
		if (isMessageDialogClosed()) {
			asMessageDialogClosed();
		} else {
			throw ocean.common.Err.errM(this);
		}
	}
	/**
	 * Payload-free cases print their bare name, and payload cases print name(payload) using the
	 * payload's own toString, for example "messageDialogClosed(ok)" for a dialog string of "ok".
	 */
	public java.lang.String toString() {
		if (isRun()) {
			return "run";
		}
		if (isClose()) {
			return "close";
		}
		if (isSetPdfOutput()) {
			return "setPdfOutput";
		}
		if (isSetHtmlOutput()) {
			return "setHtmlOutput";
		}
		if (isSetXlsOutput()) {
			return "setXlsOutput";
		}
		if (isGenerateRequest()) {
			return "generateRequest";
		}
		if (isReportGenerated()) {
			return new StringBuffer("reportGenerated")
			.append("(")
			.append(asReportGenerated())
			.append(")")
			.toString();
		}
		if (isReportFileCmd()) {
			return new StringBuffer("reportFileCmd")
			.append("(")
			.append(asReportFileCmd())
			.append(")")
			.toString();
		}
		if (isXmlFileCmd()) {
			return new StringBuffer("xmlFileCmd")
			.append("(")
			.append(asXmlFileCmd())
			.append(")")
			.toString();
		}
		if (isXsdFileCmd()) {
			return new StringBuffer("xsdFileCmd")
			.append("(")
			.append(asXsdFileCmd())
			.append(")")
			.toString();
		}
		if (isOutputFileCmd()) {
			return new StringBuffer("outputFileCmd")
			.append("(")
			.append(asOutputFileCmd())
			.append(")")
			.toString();
		}
		if (isMessageDialogClosed()) {
			return new StringBuffer("messageDialogClosed")
			.append("(")
			.append(asMessageDialogClosed())
			.append(")")
			.toString();
		}
		throw schema.runtime.err.SchemaException.err();
	}
	/**
	 * The variant comparison keeps report, XML, XSD and output file commands apart even when they
	 * wrap the same SelectFileCmd.
	 */
	public boolean eq(ixnevan.AppLogicCmd obj) {
		if (obj==null) return false;
		if (this==obj) return true;
		if (variant != obj.variant) return false;
		if (this.value==null ? obj.value!=null : obj.value==null || !(this.value.equals(obj.value))) return false;
		return true;
	}
	public boolean equals(java.lang.Object obj) {
		if ((obj instanceof ixnevan.AppLogicCmd) && eq((ixnevan.AppLogicCmd)obj)) return true;
		return false;
	}
	/**
	 * Caches lazily in hash, with 0 meaning "not computed". The base 1601+variant*(variant-79) is
	 * 1601 for run, 1231 for generateRequest and 853 for messageDialogClosed. The base is XORed
	 * with the payload hash, or with TYPE_HASH when there is no payload, and a zero result is
	 * stored as TYPE_HASH so the cache holds.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = 1601+variant*(variant-79);
			if (value!=null) h ^= value.hashCode();
			else h ^= TYPE_HASH;
			hash = h==0 ? TYPE_HASH : h;
		}
		return hash;
	}
	/**
	 * Single-method listener that receives the whole command and must branch on the variant
	 * itself.
	 */
	public static interface MM {
		void invoke(ixnevan.AppLogicCmd val);
	}
	/**
	 * Visitor-style listener with one callback per variant, where payload variants receive their
	 * already unpacked value.
	 */
	public static interface MMIntf {
		void run();
		void close();
		void setPdfOutput();
		void setHtmlOutput();
		void setXlsOutput();
		void generateRequest();
		void reportGenerated(ixnevan.lorvotec.LorvotecPluginEvent v);
		void reportFileCmd(ixnevan.SelectFileCmd v);
		void xmlFileCmd(ixnevan.SelectFileCmd v);
		void xsdFileCmd(ixnevan.SelectFileCmd v);
		void outputFileCmd(ixnevan.SelectFileCmd v);
		void messageDialogClosed(java.lang.String v);
	}
	/**
	 * Converts between the two listener shapes. Converting a handler and converting it back
	 * dispatches the same commands, though through two wrapper layers.
	 */
	public static class MMConv {
		public static ixnevan.AppLogicCmd.MMIntf asIntf(ixnevan.AppLogicCmd.MM mm) {
			return new MyMMIntf(mm);
		}
		public static ixnevan.AppLogicCmd.MM asSimple(ixnevan.AppLogicCmd.MMIntf mm) {
			return new MyMM(mm);
		}
		private static class MyMM implements ixnevan.AppLogicCmd.MM {
			private final ixnevan.AppLogicCmd.MMIntf mm;
			public MyMM(ixnevan.AppLogicCmd.MMIntf mm) {
				this.mm = mm;
			}
			/**
			 * Checks variants in the same order as match and forwards the unpacked payload to the
			 * matching MMIntf callback.
			 */
			public void invoke(ixnevan.AppLogicCmd val) {
				if (val.isRun()) {
					mm.run();
				} else if (val.isClose()) {
					mm.close();
				} else if (val.isSetPdfOutput()) {
					mm.setPdfOutput();
				} else if (val.isSetHtmlOutput()) {
					mm.setHtmlOutput();
				} else if (val.isSetXlsOutput()) {
					mm.setXlsOutput();
				} else if (val.isGenerateRequest()) {
					mm.generateRequest();
				} else if (val.isReportGenerated()) {
					mm.reportGenerated(val.asReportGenerated());
				} else if (val.isReportFileCmd()) {
					mm.reportFileCmd(val.asReportFileCmd());
				} else if (val.isXmlFileCmd()) {
					mm.xmlFileCmd(val.asXmlFileCmd());
				} else if (val.isXsdFileCmd()) {
					mm.xsdFileCmd(val.asXsdFileCmd());
				} else if (val.isOutputFileCmd()) {
					mm.outputFileCmd(val.asOutputFileCmd());
				} else if (val.isMessageDialogClosed()) {
					mm.messageDialogClosed(val.asMessageDialogClosed());
				} else {
					// This branch can be reached only by a command outside the twelve known
					// variants.
					throw ocean.common.Err.err();
				}
			}
		}
		/**
		 * Rebuilds a command from each callback through the public factories and hands it to the
		 * wrapped MM. Payload-free callbacks therefore reuse the shared constants, and payload
		 * callbacks allocate a new command.
		 */
		private static class MyMMIntf implements ixnevan.AppLogicCmd.MMIntf {
			private final ixnevan.AppLogicCmd.MM mm;
			public MyMMIntf(ixnevan.AppLogicCmd.MM mm) {
				this.mm = mm;
			}
			public void run() {
				mm.invoke(ixnevan.AppLogicCmd.createRun());
			}
			public void close() {
				mm.invoke(ixnevan.AppLogicCmd.createClose());
			}
			public void setPdfOutput() {
				mm.invoke(ixnevan.AppLogicCmd.createSetPdfOutput());
			}
			public void setHtmlOutput() {
				mm.invoke(ixnevan.AppLogicCmd.createSetHtmlOutput());
			}
			public void setXlsOutput() {
				mm.invoke(ixnevan.AppLogicCmd.createSetXlsOutput());
			}
			public void generateRequest() {
				mm.invoke(ixnevan.AppLogicCmd.createGenerateRequest());
			}
			public void reportGenerated(ixnevan.lorvotec.LorvotecPluginEvent v) {
				mm.invoke(ixnevan.AppLogicCmd.createReportGenerated(v));
			}
			public void reportFileCmd(ixnevan.SelectFileCmd v) {
				mm.invoke(ixnevan.AppLogicCmd.createReportFileCmd(v));
			}
			public void xmlFileCmd(ixnevan.SelectFileCmd v) {
				mm.invoke(ixnevan.AppLogicCmd.createXmlFileCmd(v));
			}
			public void xsdFileCmd(ixnevan.SelectFileCmd v) {
				mm.invoke(ixnevan.AppLogicCmd.createXsdFileCmd(v));
			}
			public void outputFileCmd(ixnevan.SelectFileCmd v) {
				mm.invoke(ixnevan.AppLogicCmd.createOutputFileCmd(v));
			}
			public void messageDialogClosed(java.lang.String v) {
				mm.invoke(ixnevan.AppLogicCmd.createMessageDialogClosed(v));
			}
		}
	}
}
