package com.talronor.lorvotec.api.v1tytan.j2se;

import lorvotec.ui.host.j2se.intf.HtmlData;
import lorvotec.ui.host.j2se.intf.ReportWithoutData;
import lorvotec.ui.host.j2se.intf.UIIntf;

import java.awt.Frame;
import java.io.File;

import javax.swing.JApplet;

import ocean.common.OceanError;
import ocean.common.UserError;

/**
 * LORVOTEC public API (implementation for J2SE/Swing UI).
 */
public class LorvotecAPI {

    /**
     * The method is used to run Lorvotec Designer in new JFrame window.
     * @param grsDataOrNull Binary file content with report definition (GrcRes Designer specific format), or null in case the report definition is specified by ufnDataOrNull. Note, that grs file is recommended in most cases
     * @param ufnDataOrNull Binary file content with report definition (Universe format), or null in case the report definition is specified by grsDataOrNull. Note, that grs file is recommended in most cases
     * @param handler Designer Handler (Canceled/Saved)
     * @param conn Data Source Parameters
     * @param params External parameters (filters, etc.)
     * @return Object of DesignerComp class wrapping runned Designer
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     */
    public static DesignerComp runDesignerInFrame(final byte[] grsDataOrNull, final byte[] ufnDataOrNull,
            final DesignerHandler handler, final DBConnection conn, final Parameters params)
    		throws ExternalDataException, LorvotecInternalError
	{
        // Every entry point has this shape: OceanError from the UI layer becomes
        // LorvotecInternalError and UserError becomes ExternalDataException, so callers see only the
        // two declared API exceptions. conn and params are dereferenced while the arguments are
        // built, so a null for either fails before UIIntf is reached and is not translated.
        try {
            // The two trailing nulls are the language slot and a last slot. The overload taking
            // langNameOrNull puts its value in the first of them, so null there means the default
            // language.
            return new DesignerComp(UIIntf.runDesignerInFrame(grsDataOrNull, ufnDataOrNull, handler,
                            					conn.toDataSource(), params.getRSQueryArgs(), null, null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    
    /**
     * The method is used to run Lorvotec Designer in new JFrame window.
     * @param grsFileOrNull Report definition file (GrcRes Designer specific format), or null in case the report definition is specified by ufnFileOrNull. Note, that grs file is recommended in most cases.
     * @param ufnFileOrNull Report definition file (Universe format), or null in case the report definition is specified by grsFileOrNull. Note, that grs file is recommended in most cases.
     * @param handler Designer Handler (Canceled/Saved)
     * @param conn Data Source Parameters
     * @param params External parameters (filters, etc.)
     * @return Object of DesignerComp class wrapping runned Designer
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     */
    public static DesignerComp runDesignerInFrame(final File grsFileOrNull, final File ufnFileOrNull,
            final DesignerHandler handler, final DBConnection conn, final Parameters params)
    		throws ExternalDataException, LorvotecInternalError
	{
        try {
            // The single trailing null is the language slot that the File overload taking
            // langNameOrNull fills.
            return new DesignerComp(UIIntf.runDesignerInFrame(grsFileOrNull, ufnFileOrNull, handler,
                            					conn.toDataSource(), params.getRSQueryArgs(), null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    
    /**
     * The method is used to run Lorvotec Designer in new JFrame window.
     * @param grsDataOrNull Binary file content with report definition (GrcRes Designer specific format), or null in case the report definition is specified by ufnDataOrNull. Note, that grs file is recommended in most cases.
     * @param ufnDataOrNull Binary file content with report definition (Universe format), or null in case the report definition is specified by grsDataOrNull. Note, that grs file is recommended in most cases.
     * @param handler Designer Handler (Canceled/Saved)
     * @param conn Data Source Parameters
     * @param params External parameters (filters, etc.)
     * @param langNameOrNull Name of changing language, or null in case of default
     * @return Object of DesignerComp class wrapping runned Designer
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     */
    public static DesignerComp runDesignerInFrame(final byte[] grsDataOrNull, final byte[] ufnDataOrNull,
            final DesignerHandler handler, final DBConnection conn, final Parameters params, final String langNameOrNull)
    		throws ExternalDataException, LorvotecInternalError
	{
        try {
            // Same call as the byte[] form without a language, except that langNameOrNull fills
            // the first trailing slot. The last slot stays null.
            return new DesignerComp(UIIntf.runDesignerInFrame(grsDataOrNull, ufnDataOrNull, handler,
                            					conn.toDataSource(), params.getRSQueryArgs(), langNameOrNull, null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    
    /**
     * The method is used to run Lorvotec Designer in new JFrame window for given xml data and schema.
     * @param xmlData Xml data to process
     * @param xsdData Xml Schema with processable Xml structure
     * @param grsDataOrNull Binary file content with report definition (GrcRes Designer specific format), or null in case the report definition is specified by ufnDataOrNull. Note, that grs file is recommended in most cases
     * @param ufnDataOrNull Binary file content with report definition (Universe format), or null in case the report definition is specified by grsDataOrNull. Note, that grs file is recommended in most cases.
     * @param handler Designer Handler (Canceled/Saved)
     * @return Object of DesignerComp class wrapping runned Designer
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     */
    public static DesignerComp runDesignerInFrame(  final byte[] xmlData, final byte[] xsdData,
                            final byte[] grsDataOrNull, final byte[] ufnDataOrNull,
                            final DesignerHandler handler
    ) 
            throws ExternalDataException, LorvotecInternalError
    {
        try {
            // Data comes from xmlData described by xsdData instead of a DBConnection, and no
            // Parameters are passed. The final null is the position where the next overload passes
            // ttfPaths.
            return new DesignerComp(UIIntf.runDesignerInFrame( xmlData, xsdData,
                                        grsDataOrNull, ufnDataOrNull, handler,
                                        null));
        } catch (final OceanError ex) {
            throw new LorvotecInternalError(ex);
        } catch (final UserError ex) {
            throw new ExternalDataException(ex);
        }

    }    

    
    /**
     * The method is used to run Lorvotec Designer in new JFrame window for given xml data and schema.
     * @param xmlData Xml data to process
     * @param xsdData Xml Schema with processable Xml structure
     * @param grsDataOrNull Binary file content with report definition (GrcRes Designer specific format), or null in case the report definition is specified by ufnDataOrNull. Note, that grs file is recommended in most cases
     * @param ufnDataOrNull Binary file content with report definition (Universe format), or null in case the report definition is specified by grsDataOrNull. Note, that grs file is recommended in most cases.
     * @param handler Designer Handler (Canceled/Saved)
     * @param ttfPaths Paths to directories with ttf files
     * @return Object of DesignerComp class wrapping runned Designer
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     */
    public static DesignerComp runDesignerInFrame(  final byte[] xmlData, final byte[] xsdData,
                            final byte[] grsDataOrNull, final byte[] ufnDataOrNull,
                            final DesignerHandler handler,
                            final String[] ttfPaths
    ) 
            throws ExternalDataException, LorvotecInternalError
    {
        try {
            // Identical to the overload above apart from forwarding ttfPaths, so a null ttfPaths
            // behaves like that overload.
            return new DesignerComp(UIIntf.runDesignerInFrame( xmlData, xsdData,
                                        grsDataOrNull, ufnDataOrNull, handler,
                                        ttfPaths));
        } catch (final OceanError ex) {
            throw new LorvotecInternalError(ex);
        } catch (final UserError ex) {
            throw new ExternalDataException(ex);
        }

    }    

    
    /**
     * The method is used to run Lorvotec Designer in new JFrame window.
     * @param grsFileOrNull Report definition file (GrcRes Designer specific format), or null in case the report definition is specified by ufnFileOrNull. Note, that grs file is recommended in most cases
     * @param ufnFileOrNull Report definition file (Universe format), or null in case the report definition is specified by grsFileOrNull. Note, that grs file is recommended in most cases.
     * @param handler Designer Handler (Canceled/Saved)
     * @param conn Data Source Parameters
     * @param params External parameters (filters, etc.)
     * @param langNameOrNull Name of changing language, or null in case of default
     * @return Object of DesignerComp class wrapping runned Designer
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     */
    public static DesignerComp runDesignerInFrame(final File grsFileOrNull, final File ufnFileOrNull,
            final DesignerHandler handler, final DBConnection conn, final Parameters params, final String langNameOrNull)
    		throws ExternalDataException, LorvotecInternalError
	{
        try {
            // langNameOrNull goes in the slot that the File overload without a language leaves
            // null.
            return new DesignerComp(UIIntf.runDesignerInFrame(grsFileOrNull, ufnFileOrNull, handler,
                            					conn.toDataSource(), params.getRSQueryArgs(), langNameOrNull));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    
    /**
     * The method is used to run Designer in a JApplet with given Report definition.
     * 
     * @param applet Applet in which Designer dlg is to be run.
     * @param grsDataOrNull Binary file content with report definition (GrcRes Designer specific format), or null in case the report definition is specified by ufnDataOrNull. Note, that grs file is recommended in most cases
     * @param ufnDataOrNull Binary file content with report definition (Universe format), or null in case the report definition is specified by grsDataOrNull. Note, that grs file is recommended in most cases
     * @param handler Designer Handler (Canceled/Saved)
     * @param conn Data Source Parameters
     * @param params External parameters (filters, etc.)
     * @return Object of DesignerComp class wrapping runned Designer
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     **/
    public static DesignerComp runDesignerInApplet(final JApplet applet, final byte[] grsDataOrNull,
            final byte[] ufnDataOrNull, final DesignerHandler handler,
            final DBConnection conn, final Parameters params)
    		throws ExternalDataException, LorvotecInternalError
	{
        try {
            // Of the two trailing slots, the first carries a privileges group and the second a
            // language. runDesignerInAppletWithPrivileges fills the first, the langOrNull overload
            // fills the second, and this form leaves both null.
            return new DesignerComp(UIIntf.runDesignerInApplet(applet, grsDataOrNull, ufnDataOrNull, handler,
                            				conn.toDataSource(), params.getRSQueryArgs(), null, null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}


	/**
	 * The method is used to run Designer in a JApplet with given Report definition.
	 * @param applet Applet in which Designer dlg is to be run.
	 * @param grsFileOrNull Report definition file (GrcRes Designer specific format), or null in case the report definition is specified by ufnFileOrNull. Note, that grs file is recommended in most cases.
	 * @param ufnFileOrNull Report definition file (Universe format), or null in case the report definition is specified by grsFileOrNull. Note, that grs file is recommended in most cases.
	 * @param handler Designer Handler (Canceled/Saved)
	 * @param conn Data Source Parameters
	 * @param params External parameters (filters, etc.)
	 * @return Object of DesignerComp class wrapping runned Designer
	 *
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 **/
	public static DesignerComp runDesignerInApplet(final JApplet applet, File grsFileOrNull,
			final File ufnFileOrNull, final DesignerHandler handler,
			final DBConnection conn, final Parameters params)
			throws ExternalDataException, LorvotecInternalError
	{
		try {
			// The File forms pass null straight after applet, in the position the entity forms
			// fill with getEntityWithAttrs(). The grs and ufn files follow it.
			return new DesignerComp(UIIntf.runDesignerInApplet(applet, null, grsFileOrNull, ufnFileOrNull, handler,
							conn.toDataSource(), params.getRSQueryArgs(), null, null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

	/**
	 * The method is used to run Designer in a JApplet with given Report definition.
 	 * @param applet Applet in which Designer dlg is to be run.
	 * @param grsDataOrNull Binary file content with report definition (GrcRes Designer specific format), or null in case the report definition is specified by ufnDataOrNull. Note, that grs file is recommended in most cases
	 * @param ufnDataOrNull Binary file content with report definition (Universe format), or null in case the report definition is specified by grsDataOrNull. Note, that grs file is recommended in most cases
	 * @param handler Designer Handler (Canceled/Saved)
	 * @param conn Data Source Parameters
	 * @param params External parameters (filters, etc.)
	 * @param privilegesGroup Name of Privileges Group
	 * @return Object of DesignerComp class wrapping runned Designer
	 *
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 **/
	public static DesignerComp runDesignerInAppletWithPrivileges(final JApplet applet, final byte[] grsDataOrNull,
			final byte[] ufnDataOrNull, final DesignerHandler handler,
			final DBConnection conn, final Parameters params, final String privilegesGroup)
			throws ExternalDataException, LorvotecInternalError {
		try {
			// privilegesGroup takes the first trailing slot and the language stays null, so the
			// default language is used.
			return new DesignerComp(UIIntf.runDesignerInApplet(applet, grsDataOrNull, ufnDataOrNull, handler,
							conn.toDataSource(), params.getRSQueryArgs(), privilegesGroup, null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

	/**
	 * The method is used to run Designer in a JApplet with given Report definition.
	 * @param applet Applet in which Designer dlg is to be run.
	 * @param grsFileOrNull Report definition file (GrcRes Designer specific format), or null in case the report definition is specified by ufnFileOrNull. Note, that grs file is recommended in most cases.
	 * @param ufnFileOrNull Report definition file (Universe format), or null in case the report definition is specified by grsFileOrNull. Note, that grs file is recommended in most cases.
	 * @param handler Designer Handler (Canceled/Saved)
	 * @param conn Data Source Parameters
	 * @param params External parameters (filters, etc.)
	 * @param privilegesGroup Name of Privileges Group
	 * @return Object of DesignerComp class wrapping runned Designer
	 *
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 **/
	public static DesignerComp runDesignerInAppletWithPrivileges(final JApplet applet, File grsFileOrNull,
			final File ufnFileOrNull, final DesignerHandler handler,
			final DBConnection conn, final Parameters params, final String privilegesGroup)
			throws ExternalDataException, LorvotecInternalError {
		try {
			// Same leading null as the other File forms, then privilegesGroup followed by a null
			// language.
			return new DesignerComp(UIIntf.runDesignerInApplet(applet, null, grsFileOrNull, ufnFileOrNull, handler,
					conn.toDataSource(), params.getRSQueryArgs(), privilegesGroup, null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    /**
     * The method is used to run Designer in a JApplet with given Report definition.
     * @param applet Applet in which Designer dlg is to be run.
     * @param grsDataOrNull Binary file content with report definition (GrcRes Designer specific format), or null in case the report definition is specified by ufnDataOrNull. Note, that grs file is recommended in most cases.
     * @param ufnDataOrNull Binary file content with report definition (Universe format), or null in case the report definition is specified by grsDataOrNull. Note, that grs file is recommended in most cases.
     * @param handler Designer Handler (Canceled/Saved)
     * @param conn Data Source Parameters
     * @param params External parameters (filters, etc.)
     * @param langOrNull Name of Language to change to, or null in case of default
     * @return Object of DesignerComp class wrapping runned Designer
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     **/
    public static DesignerComp runDesignerInApplet(final JApplet applet, final byte[] grsDataOrNull,
            final byte[] ufnDataOrNull, final DesignerHandler handler,
            final DBConnection conn, final Parameters params, final String langOrNull)
    		throws ExternalDataException, LorvotecInternalError
	{
        try {
            // The privileges slot stays null and langOrNull takes the last slot.
            return new DesignerComp(UIIntf.runDesignerInApplet(applet, grsDataOrNull, ufnDataOrNull, handler,
                            				conn.toDataSource(), params.getRSQueryArgs(), null, langOrNull));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

	/**
	 * The method is used to run Designer in a JApplet  with given Report definition.
	 * @param applet Applet in which Designer dlg is to be run.
	 * @param grsFileOrNull Report definition file (GrcRes Designer specific format), or null in case the report definition is specified by ufnFileOrNull. Note, that grs file is recommended in most cases.
	 * @param ufnFileOrNull Report definition file (Universe format), or null in case the report definition is specified by grsFileOrNull. Note, that grs file is recommended in most cases.
	 * @param handler Designer Handler (Canceled/Saved)
	 * @param conn Data Source Parameters
	 * @param params External parameters (filters, etc.)
	 * @param langOrNull Name of Language to change to, or null in case of default
	 * @return Object of DesignerComp class wrapping runned Designer
	 *
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 **/
	public static DesignerComp runDesignerInApplet(final JApplet applet, File grsFileOrNull,
			final File ufnFileOrNull, final DesignerHandler handler,
			final DBConnection conn, final Parameters params, final String langOrNull)
			throws ExternalDataException, LorvotecInternalError
	{
		try {
			// File form with the leading null; only the language is set.
			return new DesignerComp(UIIntf.runDesignerInApplet(applet, null, grsFileOrNull, ufnFileOrNull, handler,
							conn.toDataSource(), params.getRSQueryArgs(), null, langOrNull));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

	/**
     * The method is used to run Designer in a JApplet with given Report definition.
     * @param applet Applet in which Designer dlg is to be run.
     * @param entityWithAttrs Name of and list of arguments of Entity to open.
     * @param ufnDataOrNull Binary file content with report definition (Universe format), or null.
     * @param handler Designer Handler (Canceled/Saved).
     * @param conn Data Source Parameters.
     * @param params External parameters (filters, etc.)
     * @return Object of DesignerComp class wrapping runned Designer.
     *
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     **/
    public static DesignerComp runDesignerInApplet(final JApplet applet, final EntityWithAttrs entityWithAttrs,
                                               final byte[] ufnDataOrNull, final DesignerHandler handler,
                                               final DBConnection conn, final Parameters params)
            throws ExternalDataException, LorvotecInternalError
    {
        try {
            // entityWithAttrs is dereferenced here, so a null EntityWithAttrs fails before UIIntf
            // is called. The single trailing null is the language slot that the langNameOrNull
            // overload fills.
            return new DesignerComp(UIIntf.runDesignerInApplet(applet, entityWithAttrs.getEntityWithAttrs(),
                    ufnDataOrNull, handler,
                    conn.toDataSource(), params.getRSQueryArgs(), null));
        } catch (final OceanError ex) {
            throw new LorvotecInternalError(ex);
        } catch (final UserError ex) {
            throw new ExternalDataException(ex);
        }
    }

	/**
	 * The method is used to run Designer in a JApplet with given Report definition.
	 * @param applet Applet in which Designer dlg is to be run.
	 * @param entityWithAttrs Name of and list of arguments of Entity to open.
	 * @param ufnDataOrNull Report definition file (Universe format), or null.
	 * @param handler Designer Handler (Canceled/Saved).
	 * @param conn Data Source Parameters.
	 * @param params External parameters (filters, etc.)
	 * @return Object of DesignerComp class wrapping runned Designer.
	 *
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 **/
	public static DesignerComp runDesignerInApplet(final JApplet applet, final EntityWithAttrs entityWithAttrs,
												   final File ufnDataOrNull, final DesignerHandler handler,
												   final DBConnection conn, final Parameters params)
			throws ExternalDataException, LorvotecInternalError
	{
		try {
			// Same layout as the File forms above, except that the entity value takes the position
			// left null there and null takes the grs file position. Of the two trailing slots, the
			// last is the language.
			return new DesignerComp(UIIntf.runDesignerInApplet(applet, entityWithAttrs.getEntityWithAttrs(), null,
					ufnDataOrNull, handler,
					conn.toDataSource(), params.getRSQueryArgs(), null, null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

	/**
	 * The method is used to run Designer in a JApplet with given Report definition.
	 *
	 * @param applet          Applet in which Designer dlg is to be run.
	 * @param entityWithAttrs Name of and list of arguments of Entity to open.
	 * @param ufnDataOrNull   Binary file content with report definition (Universe format), or null.
	 * @param handler         Designer Handler (Canceled/Saved).
	 * @param conn            Data Source Parameters.
	 * @param params          External parameters (filters, etc.)
	 * @param langNameOrNull  Name of Language to change to, or null in case of default
	 * @return Object of DesignerComp class wrapping runned Designer.
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 */
    public static DesignerComp runDesignerInApplet(final JApplet applet, final EntityWithAttrs entityWithAttrs,
                                               final byte[] ufnDataOrNull, final DesignerHandler handler,
                                               final DBConnection conn, final Parameters params, final String langNameOrNull)
            throws ExternalDataException, LorvotecInternalError
    {
        try {
            // byte[] entity form with the language in its only trailing slot.
            return new DesignerComp(UIIntf.runDesignerInApplet(applet, entityWithAttrs.getEntityWithAttrs(), ufnDataOrNull, handler,
                    conn.toDataSource(), params.getRSQueryArgs(), langNameOrNull));
        } catch (final OceanError ex) {
            throw new LorvotecInternalError(ex);
        } catch (final UserError ex) {
            throw new ExternalDataException(ex);
        }
    }

	/**
	 * The method is used to run Designer in a JApplet with given Report definition.
	 *
	 * @param applet          Applet in which Designer dlg is to be run.
	 * @param entityWithAttrs Name of and list of arguments of Entity to open.
	 * @param ufnDataOrNull   Report definition file (Universe format), or null.
	 * @param handler         Designer Handler (Canceled/Saved).
	 * @param conn            Data Source Parameters.
	 * @param params          External parameters (filters, etc.)
	 * @param langNameOrNull  Name of Language to change to, or null in case of default
	 * @return Object of DesignerComp class wrapping runned Designer.
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 */
	public static DesignerComp runDesignerInApplet(final JApplet applet, final EntityWithAttrs entityWithAttrs,
												   final File ufnDataOrNull, final DesignerHandler handler,
												   final DBConnection conn, final Parameters params, final String langNameOrNull)
			throws ExternalDataException, LorvotecInternalError
	{
		try {
			// The privileges slot stays null and langNameOrNull takes the last slot.
			return new DesignerComp(UIIntf.runDesignerInApplet(applet, entityWithAttrs.getEntityWithAttrs(), null, ufnDataOrNull, handler,
					conn.toDataSource(), params.getRSQueryArgs(), null, langNameOrNull));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    /**
     * The method is used to run Designer in a JApplet with New Report.
     * @param applet Applet in which Designer dlg is to be run.
     * @param ufnFileOrNull Report definition file (Universe format), or null.
     * @param handler Designer Handler (Canceled/Saved)
     * @param conn Data Source Parameters
     * @param params External parameters (filters, etc.)
     * @param privilegeGroupOrNull Name of Privileges Group, or null
     * @param langNameOrNull Name of Language to change to, or null in case of default
     * @return Object of DesignerComp class wrapping runned Designer
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     **/
    public static DesignerComp runDesignerInAppletWithNewReport(final JApplet applet, final File ufnFileOrNull,
            final DesignerHandler handler, final DBConnection conn, final Parameters params,
            final String privilegeGroupOrNull, final String langNameOrNull)
    throws ExternalDataException, LorvotecInternalError
	{
        try {
            // This is the only applet entry point that forwards a privileges group and a language
            // together. Either may be null.
            return new DesignerComp(UIIntf.runDesignerInAppletWithNewReport(applet, ufnFileOrNull, handler,
                            				conn.toDataSource(), params.getRSQueryArgs(), privilegeGroupOrNull, langNameOrNull));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    public static ReportWithoutData prepareReportWithoutData(final File grsFile, final DBConnection conn)
    throws ExternalDataException, LorvotecInternalError {
        try {
            // No parameters are taken here. They are supplied later through
            // preparePrintout(ReportWithoutData, Parameters, ...).
            return UIIntf.prepareReportWithoutData(grsFile, conn.toDataSource(), null);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }

    
    public static ReportWithoutData prepareReportWithoutData(final byte[] grsData, final DBConnection conn)
    throws ExternalDataException, LorvotecInternalError {
        try {
            // The first trailing null is the position where the ttfPaths overload passes its
            // paths.
            return UIIntf.prepareReportWithoutData(grsData, conn.toDataSource(), null, null);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }

    
    public static ReportWithoutData prepareReportWithoutData(final byte[] grsData, final DBConnection conn,final String[] ttfPaths)
    throws ExternalDataException, LorvotecInternalError {
        try {
            // ttfPaths takes the first trailing slot, and the last one stays null in both byte[]
            // forms.
            return UIIntf.prepareReportWithoutData(grsData, conn.toDataSource(), ttfPaths, null);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }    
    
    
    public static Printout preparePrintout(final ReportWithoutData report, final Parameters pars)
    throws ExternalDataException, LorvotecInternalError {
		try {
			// Only the parameters are new here. The report comes ready from
			// prepareReportWithoutData, and the AdditionalData overload fills the first of the two
			// nulls.
			return new Printout(UIIntf.preparePrintout(report, pars.getRSQueryArgs(), null, null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }

    public static Printout preparePrintout(final byte[] grsData, final DBConnection conn, final Parameters pars)
    throws ExternalDataException, LorvotecInternalError {
		try {
			// The true flag is fixed here and not exposed to callers.
			return new Printout(UIIntf.preparePrintout(grsData, conn.toDataSource(), pars.getRSQueryArgs(),true,null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }
    

    public static Printout preparePrintout(final ReportWithoutData report, final Parameters pars, final AdditionalData additionalData)
    throws ExternalDataException, LorvotecInternalError {
		try {
			// additionalData is dereferenced, so it must not be null. The result of
			// tryGetAdditionalData goes in the slot left null by the two-argument form.
			return new Printout(UIIntf.preparePrintout(report, pars.getRSQueryArgs(), additionalData.tryGetAdditionalData(), null));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }


    /** Prepare printout document for given grs file and connection parameters.
     * @param grsFile File with prepared report
     * @param conn DB connection parameters to use
     * @param pars Parameters passed to Report
     * @return Object of Printout class containing PrintDoc structure
	 *
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 */
	public static Printout preparePrintout(final File grsFile, final DBConnection conn, final Parameters pars)
			throws ExternalDataException, LorvotecInternalError
	{
		try {
			// The final true is the only difference from preparePrintoutUsingTTF, which passes
			// false. The two nulls are the ufn data and privileges group slots that
			// preparePrintoutWithPrivileges fills.
			return new Printout(UIIntf.preparePrintout(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), null, null, true));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

	/** Prepare printout document for given grs file and connection parameters, using TTF fonts.
	 * @param grsFile File with prepared report
	 * @param conn DB connection parameters to use
	 * @param pars Parameters passed to Report
	 * @return Object of Printout class containing PrintDoc structure
	 *
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 */
	public static Printout preparePrintoutUsingTTF(final File grsFile, final DBConnection conn, final Parameters pars)
			throws ExternalDataException, LorvotecInternalError
	{
		try {
			// Only the final false differs from preparePrintout(File, DBConnection, Parameters).
			return new Printout(UIIntf.preparePrintout(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), null, null, false));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    
    /** Prepare printout document for given grs file and connection parameters with given Privileges Group.
     * @param grsFile File with prepared report
     * @param conn DB connection parameters to use
     * @param pars Parameters passed to Report
     * @param ufnDataOrNull Binary file content with report definition (Universe format), or null
     * @param privilegeGroup Name of the Privileges Group
     * @return Object of Printout class containing PrintDoc structure
	 *
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 */
	public static Printout preparePrintoutWithPrivileges(final File grsFile, final DBConnection conn, final Parameters pars, final byte[] ufnDataOrNull, final String privilegeGroup) 
			throws ExternalDataException, LorvotecInternalError
	{
		try {
			// Uses the same final true as preparePrintout(File, ...). ufnDataOrNull may be null,
			// and privilegeGroup is forwarded as given.
			return new Printout(UIIntf.preparePrintout(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), ufnDataOrNull, privilegeGroup, true));
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

	
	/** Generate html file to output file for given grs file and connection parameters.
	 * @param grsFile File with prepared report
	 * @param conn DB connection parameters to use
	 * @param pars Parameters passed to Report
	 * @param outFile Output file which is to be generated
	 *
	 * @throws ExternalDataException
	 * @throws LorvotecInternalError
	 */
	public static void generateHTML(final File grsFile, final DBConnection conn,
									final Parameters pars, final File outFile)
			throws ExternalDataException, LorvotecInternalError
	{
		try {
			// Output is written from the grs file straight to outFile without a Printout.
			UIIntf.generateHTML(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), outFile, null);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    /** Generate xls file to output file for given grs file and connection parameters.
     * @param grsFile File with prepared report
     * @param conn DB connection parameters to use
     * @param pars Parameters passed to Report
     * @param outFile Output file which is to be generated
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     */
    public static void generateXLS(final File grsFile, final DBConnection conn, 
                                    final Parameters pars, final File outFile)
    throws ExternalDataException, LorvotecInternalError {
        try {
            // Same argument layout as generateHTML.
            UIIntf.generateXLS(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), outFile, null);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }

      
    
    /** Generate PDF file to output file for given Printout instance.
     * @param pdoc Given instance of prepared printout
     * @param outFile Output file which is to be generated
     * 
     * @throws ExternalDataException
     * @throws LorvotecInternalError
     */
    public static void generatePDF(final Printout pdoc, final File outFile)
    throws ExternalDataException, LorvotecInternalError {
        try {
            // ttfPaths is null here, while the three-argument overload forwards real paths.
            UIIntf.generatePDF(pdoc.getPrintDoc(), outFile, null);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }

    public static void generatePDF(final Printout pdoc, final File outFile, final String[] ttfPaths)
    throws ExternalDataException, LorvotecInternalError {
        try {
            UIIntf.generatePDF(pdoc.getPrintDoc(), outFile, ttfPaths);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }

    
	public static byte[] getPDF(final Printout pdoc)
	throws ExternalDataException, LorvotecInternalError {
		try {
			// Returns the PDF in memory instead of writing a file. pdoc must not be null, since
			// getPrintDoc is called on it.
			return UIIntf.getPDF(pdoc.getPrintDoc());
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}
	public static byte[] getPDF(final Printout pdoc,final String[] ttfPaths)
			throws ExternalDataException, LorvotecInternalError {
			try {
				// Same as getPDF(Printout) with ttfPaths forwarded.
				return UIIntf.getPDF(pdoc.getPrintDoc(), ttfPaths);
			} catch (final OceanError ex) {
				throw new LorvotecInternalError(ex);
			} catch (final UserError ex) {
				throw new ExternalDataException(ex);
			}
	}

    
    public static void preview(final Printout pdoc, final String title, final Frame parent)
    throws ExternalDataException, LorvotecInternalError
	{
        try {
            // The null last argument is the language slot that previewWithLang fills.
            UIIntf.preview(pdoc.getPrintDoc(), title, parent, null);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }


	public static void previewWithLang(final Printout pdoc, final String title, final Frame parent, final String langName)
			throws ExternalDataException, LorvotecInternalError
	{
		try {
			// Same call as preview with langName in place of null.
			UIIntf.preview(pdoc.getPrintDoc(), title, parent, langName);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    
    public static void print(final Printout pdoc, final String title, final Frame parent)
    throws ExternalDataException, LorvotecInternalError
	{
        try {
            // The null last argument is the language slot that printWithLang fills.
            UIIntf.print(pdoc.getPrintDoc(), title, parent, null);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
    }


	public static void printWithLang(final Printout pdoc, final String title, final Frame parent, final String langName)
			throws ExternalDataException, LorvotecInternalError
	{
		try {
			// Same call as print with langName in place of null.
			UIIntf.print(pdoc.getPrintDoc(), title, parent, langName);
		} catch (final OceanError ex) {
			throw new LorvotecInternalError(ex);
		} catch (final UserError ex) {
			throw new ExternalDataException(ex);
		}
	}

    
    /**
     * @return String with Lorvotec version
     */
    public static String getVersion() {
        // All three number getters parse this string. A value without '.' or '-' makes them throw
        // LorvotecInternalError.
        return UIIntf.getVersion();
    }
      
    /**
     * @return Minor version number (between '.' and '-')
     * @throws LorvotecInternalError
     */
    public static int getMinorNum() throws LorvotecInternalError {
        // For a version such as "5.12-AB0000004711" this takes the text between the first '.' and
        // the next '-', "12", and returns 12.
        String v = getVersion();

        // Only the first '.' counts, so "5.12.3-..." yields "12.3" here and parsing fails.
        int ix = v.indexOf('.');
        if (ix == -1)
            throw new LorvotecInternalError("Invalid version String");

        v = v.substring(ix+1);
        // The '-' is searched in what follows the '.', so a '-' placed before the '.' is not seen
        // here.
        ix = v.indexOf('-');
        if (ix == -1)
            throw new LorvotecInternalError("Invalid version String");
        
        v = v.substring(0, ix);
        
        try {
            // parseInt accepts an optional leading sign, so "+12" gives 12. Any other non-digit,
            // or an empty slice from "5.-...", ends in LorvotecInternalError below.
            return Integer.parseInt(v);
        } catch (final NumberFormatException e) {
            throw new LorvotecInternalError(e);
        }
    }
    
    /**
     * @return Major version number (before '.')
     * @throws LorvotecInternalError
     */
    public static int getMajorNum() throws LorvotecInternalError {
        // For "5.12-AB0000004711" the part before the first '.' is "5". A version that starts with
        // '.' leaves an empty string, which fails to parse.
        String v = getVersion();

        int ix = v.indexOf('.');
        if (ix == -1)
            throw new LorvotecInternalError("Invalid version String");

        v = v.substring(0, ix);

        try {
            return Integer.parseInt(v);
        } catch (final NumberFormatException e) {
            throw new LorvotecInternalError(e);
        }
    }
    
    /**
     * @return Build number (12-character part after '-', without its first two characters)
     * @throws LorvotecInternalError
     */
    public static int getBuildNum() throws LorvotecInternalError {
        // For a version such as "5.12-AB0000004711" the text after the first '-' is
        // "AB0000004711". It must be exactly 12 characters long, the first two are dropped, and
        // "0000004711" parses to 4711.
        String v = getVersion();

        // This takes the first '-' anywhere in the string, while getMinorNum only looks for a '-'
        // after the first '.'.
        int ix = v.indexOf('-');
        if (ix == -1)
            throw new LorvotecInternalError("Invalid version String");

        v = v.substring(ix+1);
        if (v.length() != 12)
            throw new LorvotecInternalError("Invalid version String");

        try {
            // The 10 digits left can reach 9999999999, above Integer.MAX_VALUE (2147483647). Such
            // a value fails with NumberFormatException and comes back as LorvotecInternalError.
            return Integer.parseInt(v.substring(2));
        } catch (final NumberFormatException e) {
            throw new LorvotecInternalError(e);
        }
    }

    
    /**
     * Nothing is caught here, unlike every other call in this class, so whatever
     * UIIntf.tryGenerateHtml throws reaches the caller unchanged. A null reposedReport fails on
     * getRepositoryFile before UIIntf is called.
     */
    public static HtmlData tryGenerateHtml(ReposedReportPtr reposedReport){
    	return UIIntf.tryGenerateHtml(reposedReport.getRepositoryFile(), reposedReport.getLinkParams(), reposedReport.getGeneratorAddress(), null);
    }    
    
    
    public static void setLookAndFeel(){
    	// Passes straight through with no exception translation.
    	UIIntf.setLookAndFeel();
    }

}
