package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Holds the user-interface texts as one String array per message, each in the order polish,
 * german, english. Each getter hands out a Model that pairs that array with langModel.
 */
public class Dictionary
{
	/**
	 * Every getter passes this same reference to DictionaryM. The arrays hold no language choice
	 * of their own.
	 */
	private Model langModel;

	/**
	 * The slot order is polish, german, english here and in every array below. A new message needs
	 * all three texts in that order, and a new language needs a slot at the same position in every
	 * array.
	 */
	private final String EXPR_BODY_APPMENU[] =
	{
		"Posta\u0107 &wyra\u017ce\u0144",		// polish
		"F&ormelansicht",						// german
		"&Expression Bodies"					// english
	};
	public Model getExprBodyAppmenu()
	{
		// Every call builds a new DictionaryM and nothing is cached, so two calls never return the
		// same object.
		return new DictionaryM(EXPR_BODY_APPMENU, langModel);
	}

	private final String SERVER_FIELD[] =
	{
		"Serwer:",		// polish
		"Server:",		// german
		"Server:"		// english
	};
	public Model getServerField()
	{
		return new DictionaryM(SERVER_FIELD, langModel);
	}

	private final String FUNCTION_DATE_DIFF_DAY_OPTION[] =
	{
		"Zwraca r\u00f3\u017cnic\u0119 w dniach",				// polish
		"Gibt die Anzahl der Tage zwischen zwei Daten zur\u00fcck",
		"Returns the number of days between two specified dates"
	};
	public Model getFunctionDateDiffDayOption()
	{
		return new DictionaryM(FUNCTION_DATE_DIFF_DAY_OPTION, langModel);
	}

	private final String STARTS_WITH[] =
	{
		"zaczyna si\u0119 od",	// polish
		"beginnt mit",			// german
		"starts with"			// english
	};
	public Model getStartsWith()
	{
		return new DictionaryM(STARTS_WITH, langModel);
	}

	/**
	 * In menu texts a & stands before one letter, and the marked letter differs between languages.
	 * Each language's entry carries its own &.
	 */
	private final String INSERT_DATE_APPMENU[] =
	{
		"&Bie\u017c\u0105ca data",	// polish
		"A&ktuelles Datum",			// german
		"C&urrent Date"				// english
	};
	public Model getInsertDateAppmenu()
	{
		return new DictionaryM(INSERT_DATE_APPMENU, langModel);
	}

	private final String FUNCTION_DATE_ADD_MILIS_OPTION[] =
	{
		"Dodaje do daty podan\u0105 liczb\u0119 milisekund",						// polish
		"Eine Anzahl an Millisekunden zum angegebenen Datum hinzuf\u00fcgen",		// german
		"Add a milliseconds number to the specified date"							// english
	};
	public Model getFunctionDateAddMilisOption()
	{
		return new DictionaryM(FUNCTION_DATE_ADD_MILIS_OPTION, langModel);
	}

	private final String BETWEEN[] =
	{
		"pomi\u0119dzy",	// polish
		"zwischen",			// german
		"between"			// english
	};
	public Model getBetween()
	{
		return new DictionaryM(BETWEEN, langModel);
	}

	private final String CHART_APPMENU[] =
	{
		"Wy&kres",			// polish
		"&Diagramm",		// german
		"&Chart"			// english
	};
	public Model getChartAppmenu()
	{
		return new DictionaryM(CHART_APPMENU, langModel);
	}

	private final String IMPORT_WIZARD_DATA_LIMIT_GET[] =
	{
		"Pobierz",		// polish
		"Erfassen",		// german
		"Get"			// english
	};
	public Model getImportWizardDataLimitGet()
	{
		return new DictionaryM(IMPORT_WIZARD_DATA_LIMIT_GET, langModel);
	}

	private final String REMAPPER_ADD_PARAM[] =
	{
		"Dodaj nowy parametr typu:",				// polish
		"Hinzuf\u00fcgen eines neuen Parameter des Typs:",
		"Add new parameter of type:"				// english
	};
	public Model getRemapperAddParam()
	{
		return new DictionaryM(REMAPPER_ADD_PARAM, langModel);
	}

	private final String SHOW_TABLE_LINES_IN_REPORT[] =
	{
		"Pokazuj linie siatki",				// polish
		"Gitterlinien einblenden",			// german
		"Show grid lines"					// english
	};
	public Model getShowTableLinesInReport()
	{
		return new DictionaryM(SHOW_TABLE_LINES_IN_REPORT, langModel);
	}

	private final String CHART_SERIES_DIVIDER[] =
	{
		"Serie",	// polish
		"Serien",	// german
		"Series"	// english
	};
	public Model getChartSeriesDivider()
	{
		return new DictionaryM(CHART_SERIES_DIVIDER, langModel);
	}

	private final String ODDL_PROMPT_ALL_PARAMS[] =
	{
		"Warto\u015bci &parametr\u00f3w...",	// polish
		"&Abfrage f\u00fcr alle Parameter...",	// german
		"&Prompt for All Parameters..."			// english
	};
	public Model getOddlPromptAllParams()
	{
		return new DictionaryM(ODDL_PROMPT_ALL_PARAMS, langModel);
	}

	private final String OPEN_XLS_FAILURE[] =
	{
		"Nie uda\u0142o si\u0119 otworzy\u0107 arkusza MS Excel.",	// polish
		"Das MS Excel Dokument konnte nicht ge\u00f6ffnet werden.",
		"MS Excel sheet could not be opened."	// english
	};
	public Model getOpenXlsFailure()
	{
		return new DictionaryM(OPEN_XLS_FAILURE, langModel);
	}

	private final String UNKNOWN_IDENT[] =
	{
		"nieznany identyfikator",	// polish
		"unbekannte Bezeichnung",
		"unknown identifier"		// english
	};
	public Model getUnknownIdent()
	{
		return new DictionaryM(UNKNOWN_IDENT, langModel);
	}

	private final String COND_SEL_APPMENU[] =
	{
		"&Formatowanie warunkowe",	// polish
		"&Bedingte Formatierung",	// german
		"C&onditional Formatting"	// english
	};
	public Model getCondSelAppmenu()
	{
		return new DictionaryM(COND_SEL_APPMENU, langModel);
	}

	private final String CHART_STYLE_USER[] =
	{
		"ustawienia u\u017cytkownika",	// polish
		"angepasster Stil",
		"user's style"					// english
	};
	public Model getChartStyleUser()
	{
		return new DictionaryM(CHART_STYLE_USER, langModel);
	}

	private final String CHART_DATA_APPMENU[] =
	{
		"&Dane wykresu...",			// polish
		"Diagrammd&aten...",		// german
		"Chart &Data..."			// english
	};
	public Model getChartDataAppmenu()
	{
		return new DictionaryM(CHART_DATA_APPMENU, langModel);
	}

	private final String UFSCOMP_OTHER_OPTIONS[] =
	{
		"Pozosta\u0142e",	// polish
		"Andere",			// german
		"Other"				// english
	};
	public Model getUfscompOtherOptions()
	{
		return new DictionaryM(UFSCOMP_OTHER_OPTIONS, langModel);
	}

	private final String DEL_CHART_TITLE_APPMENU[] =
	{
		"&Tytu\u0142",		// polish
		"&Titel",			// german
		"&Title"			// english
	};
	public Model getDelChartTitleAppmenu()
	{
		return new DictionaryM(DEL_CHART_TITLE_APPMENU, langModel);
	}

	private final String EXPAND_OUTER_ACTION_NAME[] =
	{
		"Rozwi\u0144 wyra\u017cenia przed usuni\u0119ciem",		// polish
		"Formel vor dem Entfernen expandieren",					// german
		"Expand Expressions before Removing"					// english
	};
	public Model getExpandOuterActionName()
	{
		return new DictionaryM(EXPAND_OUTER_ACTION_NAME, langModel);
	}

	private final String CHART_SIZE[] =
	{
		"Wymiary",		//polish
		"Gr\u00f6\u00dfe",
		"Size"			// english
	};
	public Model getChartSize()
	{
		return new DictionaryM(CHART_SIZE, langModel);
	}

	/**
	 * All three slots hold the same text, but each one is still needed so this array has one entry
	 * per language like every other array.
	 */
	private final String GRID_AGGR_FIELDS_MIN[] =
	{
		"% (min)",		//polish
		"% (min)",
		"% (min)"		// english
	};
	/**
	 * Only this getter and getAboutVisit pass a third Model to DictionaryM, and their arrays are
	 * the only ones whose texts contain %. Each language keeps that single %.
	 */
	public Model getGridAggrFieldsMin(Model percentSign)
	{
		return new DictionaryM(GRID_AGGR_FIELDS_MIN, langModel, percentSign);
	}

	private final String INDENTATION_RIGHT_SUBJECT[] =
	{
		"Wci\u0119cie od prawej",	// polish
		"Rechter Einzug",
		"Right indentation"			// english
	};
	public Model getIndentationRightSubject()
	{
		return new DictionaryM(INDENTATION_RIGHT_SUBJECT, langModel);
	}

	private final String ODDL_PARAM_ENT_TYPE[] =
	{
		"Element zestawu danych:",		// polish
		"Datensatzelement:",
		"Data Set Element:"				// english
	};
	public Model getOddlParamEntType()
	{
		return new DictionaryM(ODDL_PARAM_ENT_TYPE, langModel);
	}

	private final String CANNOT_SAVE_FILE[] =
	{
		"Nie uda\u0142o si\u0119 zapisa\u0107 pliku.",		// polish
		"Die Datei kann nicht gespeichert werden.",
		"Cannot save the file."				// english
	};
	public Model getCannotSaveFile()
	{
		return new DictionaryM(CANNOT_SAVE_FILE, langModel);
	}

	private final String EDIT_FORMAT[] =
	{
		"Domy\u015blny format...",	// polish
		"Default Format...",		// german
		"Default Format..."			// english
	};
	public Model getEditFormat()
	{
		return new DictionaryM(EDIT_FORMAT, langModel);
	}

	private final String PASTE_AS_APPMENU[] =
	{
		"Wklej jak&o...",			// polish
		"Ein&f\u00fcgen als...",	// german
		"Pa&ste As..."				// english
	};
	public Model getPasteAsAppmenu()
	{
		return new DictionaryM(PASTE_AS_APPMENU, langModel);
	}

	private final String PRIMARY_KEY_NOT_SET_HEADER_MSG[] =
	{
		"Nie ustalono klucza g\u0142\u00f3wnego",		// polish
		"Hauptschl\u00fcssel ist nicht festgelegt",		// german
		"Main key is not set"							// english
	};
	public Model getPrimaryKeyNotSetHeaderMsg()
	{
		return new DictionaryM(PRIMARY_KEY_NOT_SET_HEADER_MSG, langModel);
	}

	private final String DATETIME_OTHER_LABEL[] =
	{
		"Inne:",		// polish
		"Andere:",		// german
		"Other:"		// english
	};
	public Model getDatetimeOtherLabel()
	{
		return new DictionaryM(DATETIME_OTHER_LABEL, langModel);
	}

	private final String CANCEL_BUTTON[] =
	{
		"Anuluj",		// polish
		"Abbrechen",	// german
		"Cancel"		// english
	};
	public Model getCancelButton()
	{
		return new DictionaryM(CANCEL_BUTTON, langModel);
	}

	private final String OPTIONS[] =
	{
		"Opcje:",			// polish
		"Einstellungen:",	// german
		"Options:"			// english
	};
	public Model getOptions()
	{
		return new DictionaryM(OPTIONS, langModel);
	}

	private final String ADD_USERDEF_REL_CONTEXT_MENU[] =
	{
		"Dodaj dowi\u0105&zanie...",					// polish
		"Ver&kn\u00fcpften Datensatz hinzuf\u00fcgen......",
		"Add &Related Data Set..."						// english
	};
	public Model getAddUserdefRelContextMenu()
	{
		return new DictionaryM(ADD_USERDEF_REL_CONTEXT_MENU, langModel);
	}

	private final String UFSCOMP_AUTO_ADD_UFNAMES_CONTEXT_MENU[] =
	{
		"Auto&matycznie nadaj przyjazne nazwy",			// polish
		"\u00dcbernehme den Na&me automatisch zum angepassten Nutzerschema",
		"Auto&matically Add User-friendly Names"		// english
	};
	public Model getUfscompAutoAddUfnamesContextMenu()
	{
		return new DictionaryM(UFSCOMP_AUTO_ADD_UFNAMES_CONTEXT_MENU, langModel);
	}

	private final String ALLOWED_COPYING[] =
	{
		"Kopiowanie",	// polish
		"Kopieren",		// german
		"Copying"		// english
	};
	public Model getAllowedCopying()
	{
		return new DictionaryM(ALLOWED_COPYING, langModel);
	}

	private final String INDENTATION_BY_FIELD[] =
	{
		"Co:",			// polish
		"Von:",			// german
		"By:"			// english
	};
	public Model getIndentationByField()
	{
		return new DictionaryM(INDENTATION_BY_FIELD, langModel);
	}

	private final String YES[] =
	{
		"&Tak",		// polish
		"&Ja",		// german
		"&Yes"		// english
	};
	public Model getYes()
	{
		return new DictionaryM(YES, langModel);
	}

	private final String FUNCTION_DATE_PART_SECOND_OPTION[] =
	{
		"Zwraca sekund\u0119",							// polish
		"Die Sekunde aus dem angegebenen Datum ermitteln",
		"Retrieve second from the specified date"		// english
	};
	public Model getFunctionDatePartSecondOption()
	{
		return new DictionaryM(FUNCTION_DATE_PART_SECOND_OPTION, langModel);
	}

	private final String SELECT_PAGE_NAME[] =
	{
		"Przejd\u017a do strony",	// polish
		"Gehe zu Seite",			// german
		"Go to Page"				// english
	};
	public Model getSelectPageName()
	{
		return new DictionaryM(SELECT_PAGE_NAME, langModel);
	}

	private final String XML_ERROR_NO_HIERARCHY_SUPPORTED[] =
	{
		"Bie\u017c\u0105ce \u017ar\u00f3d\u0142o danych nie obs\u0142uguje wyra\u017ce\u0144 hierarchicznych",	// polish
		"Die aktuelle Datenquelle unterst\u00fctzt keine hierarchischen Formeln",
		"Current data source does not support hierarchical expressions"		// english
	};
	public Model getXmlErrorNoHierarchySupported()
	{
		return new DictionaryM(XML_ERROR_NO_HIERARCHY_SUPPORTED, langModel);
	}

	private final String CHART_DATA_HEADER[] =
	{
		"Podaj dane do wykresu.",			// polish
		"Diagrammdaten festlegen",			// german
		"Specify chart data."				// english
	};
	public Model getChartDataHeader()
	{
		return new DictionaryM(CHART_DATA_HEADER, langModel);
	}

	private final String INNER_BORDERS_ACTION[] =
	{
		"Kraw\u0119dzie wewn\u0119trzne",	// polish
		"Innere Umrandung",					// german
		"Inner Borders"						// english
	};
	public Model getInnerBordersAction()
	{
		return new DictionaryM(INNER_BORDERS_ACTION, langModel);
	}

	private final String ERROR_REFRESHING_DATA[] =
	{
		"B\u0142\u0105d podczas od\u015bwie\u017cania danych",		// polish
		"Fehler Daten werden aktualisiert",							// german
		"Error refreshing data"										// english
	};
	public Model getErrorRefreshingData()
	{
		return new DictionaryM(ERROR_REFRESHING_DATA, langModel);
	}

	private final String EDIT_ANCHOR_TITLE[] =
	{
		"Edycja kotwicy",		// polish
		"Anker bearbeiten",		// german
		"Edit Anchor"			// english
	};
	public Model getEditAnchorTitle()
	{
		return new DictionaryM(EDIT_ANCHOR_TITLE, langModel);
	}

	private final String REFRESH_DATA[] =
	{
		"Od\u015bwie\u017c",	// polish
		"Aktualisieren",		// german
		"Refresh"				// english
	};
	public Model getRefreshData()
	{
		return new DictionaryM(REFRESH_DATA, langModel);
	}

	private final String SERVER_DOCUMENTS_DIALOG_TITLE[] =
	{
		"Wyb\u00f3r dokumentu na serwerze",		// polish
		"W\u00e4hlen Sie das Dokument auf dem Server",
		"Choose Document on Server"				// english
	};
	public Model getServerDocumentsDialogTitle()
	{
		return new DictionaryM(SERVER_DOCUMENTS_DIALOG_TITLE, langModel);
	}

	/**
	 * Each language is one string split over several lines and joined with +, so the array still
	 * has three entries. A comma in place of a + would add a fourth entry and move the german and
	 * english texts one slot later.
	 */
	private final String SNTX_ERR_INCORR_DATE[] =
	{
		"Nieprawid\u0142owa data. Poprawne formaty daty to \"rrrr-mm-dd GG:MM:SS[.sss]\", "	// polish
		+ "\"rrrr-mm-dd\" oraz \"GG:MM:SS[.sss]\". Cze\u015b\u0107 formatu uj\u0119ta w "
		+ "nawiasy jest opcjonalna",
		"Ung\u00fcltiges Datum. Zul\u00e4ssige Formate sind  "					// german
		+ "\"yyyy-mm-dd HH:MM:SS[.sss]\", \"yyyy-mm-dd\" and \"HH:MM:SS[.sss]\". Formatierungsteil "
		+ "innerhalb der Klammern ist optional",
		"Invalid date. Correct date formats are \"yyyy-mm-dd HH:MM:SS[.sss]\", "	// english
		+ "\"yyyy-mm-dd\" and \"HH:MM:SS[.sss]\". Format part inside brackets is optional"
	};
	public Model getSntxErrIncorrDate()
	{
		return new DictionaryM(SNTX_ERR_INCORR_DATE, langModel);
	}

	private final String EDIT_CHART_DATA_AREA_APPMENU[] =
	{
		"T\u0142o ob&szaru danych...",	// polish
		"Daten&satz Hintergrund...",	// german
		"&Data Background..."			// english
	};
	public Model getEditChartDataAreaAppmenu()
	{
		return new DictionaryM(EDIT_CHART_DATA_AREA_APPMENU, langModel);
	}

	private final String EDIT_REPORT_TREE_CONTEXT_MENU[] =
	{
		"&Edytuj",			// polish
		"&Bearbeiten",		// german
		"&Edit"				// english
	};
	public Model getEditReportTreeContextMenu()
	{
		return new DictionaryM(EDIT_REPORT_TREE_CONTEXT_MENU, langModel);
	}

	private final String WRONG_NUMBER_FORMAT[] =
	{
		"Podana warto\u015b\u0107 nie jest liczb\u0105.",				// polish
		"Der \u00fcbergebene Wert ist keine Zahl.",						// german
		"Given value is not a number."									// english
	};
	public Model getWrongNumberFormat()
	{
		return new DictionaryM(WRONG_NUMBER_FORMAT, langModel);
	}

	private final String FILTER_DIALOG_TITLE[] =
	{
		"Filtry",		// polish
		"Filter",		// german
		"Filters"		// english
	};
	public Model getFilterDialogTitle()
	{
		return new DictionaryM(FILTER_DIALOG_TITLE, langModel);
	}

	private final String COND_SEL_HEADER[] =
	{
		"Podaj etykiet\u0119, warunek i formatowanie",	// polish
		"Bestimme die Beschriftung, Bedingung und Formatierung.",
		"Specify label, condition and formatting"		// english
	};
	public Model getCondSelHeader()
	{
		return new DictionaryM(COND_SEL_HEADER, langModel);
	}

	/**
	 * The same text appears in all three slots. The slots stay so this array has the same length
	 * as the others.
	 */
	private final String SERVER_OFFLINE[] =
	{
		"Offline",		// polish
		"Offline",		// german
		"Offline"		// english
	};
	public Model getServerOffline()
	{
		return new DictionaryM(SERVER_OFFLINE, langModel);
	}

	private final String STYLE_NAME[] =
	{
		"Styl:",		// polish
		"Stil:",		// german
		"Style:"		// english
	};
	public Model getStyleName()
	{
		return new DictionaryM(STYLE_NAME, langModel);
	}

	private final String ADD_FOLIO_SUM_ACTION_NAME[] =
	{
		"Suma folio",			// polish
		"Seitensumme",			// german
		"Folio Sum"				// english
	};
	public Model getAddFolioSumActionName()
	{
		return new DictionaryM(ADD_FOLIO_SUM_ACTION_NAME, langModel);
	}

	/**
	 * Every language keeps exactly one %, matching the url Model that getAboutVisit hands to
	 * DictionaryM.
	 */
	private final String ABOUT_VISIT[] =
	{
		"Zobacz %",		// polish
		"Besuche %",	// german
		"Visit %"		// english
	};
	/**
	 * The url Model goes to DictionaryM together with langModel. The text is not combined with it
	 * here.
	 */
	public Model getAboutVisit(Model url)
	{
		return new DictionaryM(ABOUT_VISIT, langModel, url);
	}

	private final String EXPRESSION_CREATOR_ALL_ENTITIES[] =
	{
		"Zestawy danych",		// polish
		"Datens\u00e4tze",		// german
		"Data sets"				// english
	};
	public Model getExpressionCreatorAllEntities()
	{
		return new DictionaryM(EXPRESSION_CREATOR_ALL_ENTITIES, langModel);
	}

	private final String DENSITY_NAME[] =
	{
		"Odst\u0119py mi\u0119dzy znakami:",			// polish
		"Freiraum zwischen den Zeichen:",				// german
		"Spaces between characters:"					// english
	};
	public Model getDensityName()
	{
		return new DictionaryM(DENSITY_NAME, langModel);
	}

	private final String GRS_FILE_CHECKBOX_TEXT[] =
	{
		"Raport",			// polish
		"Report",			// german
		"Report"			// english
	};
	public Model getGrsFileCheckboxText()
	{
		return new DictionaryM(GRS_FILE_CHECKBOX_TEXT, langModel);
	}

	private final String IMAGE_SIZE_WIDTH_SUBJECT[] =
	{
		"Szeroko\u015b\u0107",			// polish
		"Breite",						// german
		"Width"							// english
	};
	public Model getImageSizeWidthSubject()
	{
		return new DictionaryM(IMAGE_SIZE_WIDTH_SUBJECT, langModel);
	}

	private final String ADD_REPORT_PARAM[] =
	{
		"Dodaj parametr raportu",			// polish
		"Reportparameter hinzuf\u00fcgen",
		"Add report parameter"				// english
	};
	public Model getAddReportParam()
	{
		return new DictionaryM(ADD_REPORT_PARAM, langModel);
	}

	private final String ADD_USER_DEF_REL_TITLE[] =
	{
		"Nowe dowi\u0105zanie",		// polish
		"Neue Relation",
		"New Relation"				// english
	};
	public Model getAddUserDefRelTitle()
	{
		return new DictionaryM(ADD_USER_DEF_REL_TITLE, langModel);
	}

	private final String DISPLAY_TYPE[] =
	{
		"Wy\u015bwietlaj typy kolumn",		// polish
		"Spaltentypen anzeigen",
		"Display column types"				// english
	};
	public Model getDisplayType()
	{
		return new DictionaryM(DISPLAY_TYPE, langModel);
	}

	private final String EXPR_CREATE_CYCLE[] =
	{
		"Wyra\u017cenie tworzy cykl",										// polish
		"Es wurde eine zyklische Abh\u00e4ngigkeit der Formel entdeckt",
		"Reference cycle detected for expression"		// english
	};
	public Model getExprCreateCycle()
	{
		return new DictionaryM(EXPR_CREATE_CYCLE, langModel);
	}

	private final String USER_OBJECT[] =
	{
		"u\u017cytkownika",		// polish
		"Benutzer",				// german
		"User"					// english
	};
	public Model getUserObject()
	{
		return new DictionaryM(USER_OBJECT, langModel);
	}

	private final String FILTER_VALUE_ARG_KIND_MENU[] =
	{
		"war&to\u015b\u0107",		// polish
		"&Wert",
		"&value"					// english
	};
	public Model getFilterValueArgKindMenu()
	{
		return new DictionaryM(FILTER_VALUE_ARG_KIND_MENU, langModel);
	}

	private final String CHART_IMAGE[] =
	{
		"Obrazek:",			// polish
		"Bild:",			// german
		"Image:"			// english
	};
	public Model getChartImage()
	{
		return new DictionaryM(CHART_IMAGE, langModel);
	}

	private final String FUNCTION_NODES[] =
	{
		"Funkcje",			// polish
		"Funktionen",		// german
		"Functions"			// english
	};
	public Model getFunctionNodes()
	{
		return new DictionaryM(FUNCTION_NODES, langModel);
	}

	private final String ODDL_TOOLBAR[] =
	{
		"Parametry raportu",			// polish
		"Report Parameter",				// german
		"Report parameters"				// english
	};
	public Model getOddlToolbar()
	{
		return new DictionaryM(ODDL_TOOLBAR, langModel);
	}

	private final String EXPRESSION_TOOLBAR[] =
	{
		"Formu\u0142y",		// polish
		"Formelleiste",		// german
		"Formulas"			// english
	};
	public Model getExpressionToolbar()
	{
		return new DictionaryM(EXPRESSION_TOOLBAR, langModel);
	}

	private final String FUNCTION_AGGREGATION_SUM_DESC[] =
	{
		"Suma warto\u015bci z p\u00f3l pole w danych opisanych przez \u015bcie\u017ck\u0119",	//polish
		"Gibt die Summe der Formeln in der Datenliste zur\u00fcck",
		"Returns the sum of values of the expression in the listing"	// english
	};
	public Model getFunctionAggregationSumDesc()
	{
		return new DictionaryM(FUNCTION_AGGREGATION_SUM_DESC, langModel);
	}

	private final String PRINT_LAYOUTSTEP1[] =
	{
		"Trwa \u0142amanie stron",		// polish
		"Druckvorgang 1 wird ausgef\u00fchrt",
		"Printing step1 in progress"	//english
	};
	public Model getPrintLayoutstep1()
	{
		return new DictionaryM(PRINT_LAYOUTSTEP1, langModel);
	}

	private final String EDIT_CHART_DATA_AREA[] =
	{
		"Formatuj obszar danych",			// polish
		"Datenbereich formatieren",
		"Format Chart Data Area"			// english
	};
	public Model getEditChartDataArea()
	{
		return new DictionaryM(EDIT_CHART_DATA_AREA, langModel);
	}

	private final String ROWS_FIELD[] =
	{
		"Wiersze:",		// polish
		"Reihen:",
		"Rows:"			// english
	};
	public Model getRowsField()
	{
		return new DictionaryM(ROWS_FIELD, langModel);
	}

	private final String PRINT_PREVIEW_ACTION_NAME[] =
	{
		"Podgl\u0105d wydruku",	// polish
		"Druckvorschau",		// german
		"Print Preview"			// english
	};
	public Model getPrintPreviewActionName()
	{
		return new DictionaryM(PRINT_PREVIEW_ACTION_NAME, langModel);
	}

	private final String EDIT_COND_SEL_APPMENU[] =
	{
		"&Edytuj selekcj\u0119...",		// polish
		"Auswahl &Bearbeiten...",
		"&Edit Selection..."			// english
	};
	public Model getEditCondSelAppmenu()
	{
		return new DictionaryM(EDIT_COND_SEL_APPMENU, langModel);
	}

	private final String PLAIN_LABEL[] =
	{
		"Og\u00f3lne",		// polish
		"Allgemein",
		"General"			// english
	};
	public Model getPlainLabel()
	{
		return new DictionaryM(PLAIN_LABEL, langModel);
	}

	private final String ENUM_DEFAULT_NONE[] =
	{
		"Brak",		// polish
		"Nichts",
		"None"		// english
	};
	public Model getEnumDefaultNone()
	{
		return new DictionaryM(ENUM_DEFAULT_NONE, langModel);
	}
}
