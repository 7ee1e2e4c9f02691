package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Language-string accessors. Each one wraps a fixed array of translations in a
 * DictionaryM model bound to the shared language model.
 */
public class Dictionary {

	/**
	 * Every DictionaryM built below gets this same language model, so all returned strings follow
	 * one shared language setting. Every array in this class keeps three entries in one fixed
	 * order: Polish, German, English. Adding, dropping or moving an entry in one array alone would
	 * put that array out of step with all the others.
	 */
	private Model langModel;
	// ----
	private final String REMOVE_SUBMENU_NAME[] = {
		"Usuń",
		"Entfernen",
		"Remove"
	};

	/**
	 * Each call builds a new DictionaryM, so two calls never return the same object. A caller that
	 * needs one instance must keep the first result.
	 */
	public Model getRemoveSubmenuName() {
		return new DictionaryM(REMOVE_SUBMENU_NAME, langModel);
	}
	// ----
	private final String XML_ERROR_INCORRECT_DECIMAL[] = {
		"Niewłaściwa wartość liczbowa",
		"Falscher Wert f\u00fcr Zahl",
		"Incorrect value as number"
	};

	public Model getXmlErrorIncorrectDecimal() {
		return new DictionaryM(XML_ERROR_INCORRECT_DECIMAL, langModel);
	}
	// ----
	private final String REP_READ_ERROR[] = {
		"Błąd podczas odczytu pliku rep",
		"Fehler beim Lesen der rep-Datei",
		"Error while reading rep file"
	};

	public Model getRepReadError() {
		return new DictionaryM(REP_READ_ERROR, langModel);
	}
	// ----
	private final String CHART_BACKGROUND_BUTTON[] = {
		"Ustaw...",
		"Festlegen...",
		"Set..."
	};

	public Model getChartBackgroundButton() {
		return new DictionaryM(CHART_BACKGROUND_BUTTON, langModel);
	}
	// ----
	private final String EDIT_CHART_ELEM_FONT_CONTEXT_MENU[] = {
		"Czcionka...",
		"Schrift...",
		"Font..."
	};

	public Model getEditChartElemFontContextMenu() {
		return new DictionaryM(EDIT_CHART_ELEM_FONT_CONTEXT_MENU, langModel);
	}
	// ----
	private final String SERVER_MSSQL_DESCR[] = {
		"(serwer\\usługa albo serwer:port)",
		"(Server\\Dienst oder  Server:Port)",
		"(server\\service or server:port)"
	};

	/**
	 * The doubled backslash is a Java escape, so the stored text has a single backslash, as in
	 * "(server\service or server:port)".
	 */
	public Model getServerMssqlDescr() {
		return new DictionaryM(SERVER_MSSQL_DESCR, langModel);
	}
	// ----
	private final String CHART_ADD_SERIE[] = {
		"Dodaj",
		"Hinzufügen",
		"Add"
	};

	public Model getChartAddSerie() {
		return new DictionaryM(CHART_ADD_SERIE, langModel);
	}
	// ----
	private final String PASTE_SPECIAL_MENU[] = {
		"Wklej jak&o...",
		"Einfügen al&s...",
		"Pa&ste As..."
	};

	/**
	 * Each translation puts '&' before its own letter, so the '&' positions differ by language and
	 * must be chosen per entry, not copied from another language.
	 */
	public Model getPasteSpecialMenu() {
		return new DictionaryM(PASTE_SPECIAL_MENU, langModel);
	}
	// ----
	private final String FUNCTION_PROPERTIES[] = {
		"Właściwości funkcji",
		"Funktions Eigenschaften",
		"Function Properties"
	};

	public Model getFunctionProperties() {
		return new DictionaryM(FUNCTION_PROPERTIES, langModel);
	}
	// ----
	private final String CURRENT_UFNAME_MY_NAME[] = {
		"Bieżąca nazwa - moja nazwa:",
		"Aktueller Name - Mein Name:",
		"Current name - my name:"
	};

	public Model getCurrentUfnameMyName() {
		return new DictionaryM(CURRENT_UFNAME_MY_NAME, langModel);
	}
	// ----
	private final String IMAGE_SCALE_APPMENU[] = {
		"W&ymiary obrazu...",
		"&Bildgröße...",
		"&Image Dimensions..."
	};

	public Model getImageScaleAppmenu() {
		return new DictionaryM(IMAGE_SCALE_APPMENU, langModel);
	}
	// ----
	private final String UFEXPR_WIZARD_DIALOG_PROMPT[] = {
		"Podaj nazwę kolumny.",
		"Spaltenname eingeben",
		"Input column name"
	};

	public Model getUfexprWizardDialogPrompt() {
		return new DictionaryM(UFEXPR_WIZARD_DIALOG_PROMPT, langModel);
	}
	// ----
	private final String USERDEFREL_DIALOG_COND[] = {
		"Warunek złączenia",
		"verknüpfende Bedingung",
		"Joining condition"
	};

	public Model getUserdefrelDialogCond() {
		return new DictionaryM(USERDEFREL_DIALOG_COND, langModel);
	}
	// ----
	private final String IMPORT_WIZARD_XML_MSG[] = {
		"Wybierz plik XML",
		"Choose XML-Datei",
		"Choose XML file"
	};

	public Model getImportWizardXmlMsg() {
		return new DictionaryM(IMPORT_WIZARD_XML_MSG, langModel);
	}
	// ----
	private final String EDIT_CHART_GRID_WALL_CONTEXT_MENU[] = {
		"Format&uj ścianę...",
		"Diagrammwand formatieren...",
		"Format Wall..."
	};

	public Model getEditChartGridWallContextMenu() {
		return new DictionaryM(EDIT_CHART_GRID_WALL_CONTEXT_MENU, langModel);
	}
	// ----
	private final String SAVE_REP_ACTION_NAME[] = {
		"Zapisz repozytorium",
		"Repository speichern",
		"Save Repository"
	};

	public Model getSaveRepActionName() {
		return new DictionaryM(SAVE_REP_ACTION_NAME, langModel);
	}
	// ----
	private final String CLIP_CONTEXT_LABEL[] = {
		"Kontekst fragmentu:",
		"Fragment Kontext:",
		"Fragment context:"
	};

	public Model getClipContextLabel() {
		return new DictionaryM(CLIP_CONTEXT_LABEL, langModel);
	}
	// ----
	private final String PARSE_ERR_EXPECT_EXACT_0_PARS[] = {
		"Nie powinno być parametrów",
		"Keine Argumente erwartet",
		"No arguments expected"
	};

	public Model getParseErrExpectExact0Pars() {
		return new DictionaryM(PARSE_ERR_EXPECT_EXACT_0_PARS, langModel);
	}
	// ----
	private final String CHART_NEW_SERIE_EXPR[] = {
		"#row",
		"#Zeile",
		"#row"
	};

	/**
	 * This entry is expression text, not a label, and it differs by language ("#row" against
	 * "#Zeile"). The default expression a new series gets therefore depends on which entry is
	 * picked.
	 */
	public Model getChartNewSerieExpr() {
		return new DictionaryM(CHART_NEW_SERIE_EXPR, langModel);
	}
	// ----
	private final String PAGE_SETUP_DIALOG_NAME[] = {
		"Ustawienia strony ",
		"Seite einrichten",
		"Page setup"
	};

	public Model getPageSetupDialogName() {
		return new DictionaryM(PAGE_SETUP_DIALOG_NAME, langModel);
	}
	// ----
	private final String FIND_TOOLBAR[] = {
		"Znajdź...",
		"Suchen...",
		"Find..."
	};

	public Model getFindToolbar() {
		return new DictionaryM(FIND_TOOLBAR, langModel);
	}
	// ----
	private final String QUERY_FIXER_STACK_CANNOT_PARAM_FOR_HIERARCHY[] = {
		"Użyto parametru % jako zestawienia w zapytaniu hierarchicznym",
		"Parameter % wird als Datenliste innerhalb der Hierarchieabfrage verwendet",
		"Parameter % used as listing inside hierarchy query"
	};

	/**
	 * Each translation holds exactly one '%', and paramName is passed on as the single extra
	 * argument. The getters that take a Model are the only ones whose arrays contain '%'. A '%'
	 * added to an array whose getter passes no argument has no argument to pair with.
	 */
	public Model getQueryFixerStackCannotParamForHierarchy(Model paramName) {
		return new DictionaryM(QUERY_FIXER_STACK_CANNOT_PARAM_FOR_HIERARCHY, langModel, paramName);
	}
	// ----
	private final String DEL_CHART_AXE_X_APPMENU[] = {
		"Oś &X",
		"&X-Achse",
		"&X Axis"
	};

	public Model getDelChartAxeXAppmenu() {
		return new DictionaryM(DEL_CHART_AXE_X_APPMENU, langModel);
	}
	// ----
	private final String SQL_FORBIDDEN[] = {
		"zapytania sql",
		"SQL-Abfrage",
		"SQL query"
	};

	public Model getSqlForbidden() {
		return new DictionaryM(SQL_FORBIDDEN, langModel);
	}
	// ----
	private final String UFNAME_AMBIGOUS_UF_NAMES[] = {
		"Podana nazwa nie jest jednoznaczna.",
		"Der angegebene Name ist nicht eindeutig.",
		"Given name is ambiguous."
	};

	public Model getUfnameAmbigousUfNames() {
		return new DictionaryM(UFNAME_AMBIGOUS_UF_NAMES, langModel);
	}
	// ----
	private final String INSERT_ENTITY[] = {
		"Wstaw pole",
		"Feld einfügen",
		"Insert field"
	};

	public Model getInsertEntity() {
		return new DictionaryM(INSERT_ENTITY, langModel);
	}
	// ----
	private final String LINK_TOOLBOX[] = {
		"Linki",
		"Links",
		"Links"
	};

	/**
	 * Two entries are identical, but all three are kept so the array still has one position per
	 * language.
	 */
	public Model getLinkToolbox() {
		return new DictionaryM(LINK_TOOLBOX, langModel);
	}
	// ----
	private final String MOVE_DOWN_COND_SEL_ACTION_NAME[] = {
		"Zmniejsz priorytet",
		"Priorität herabsetzen",
		"Decrease Priority"
	};

	public Model getMoveDownCondSelActionName() {
		return new DictionaryM(MOVE_DOWN_COND_SEL_ACTION_NAME, langModel);
	}
	// ----
	private final String NEW_FOLDER_TOOL_TIP[] = {
		"Utwórz nowy folder",
		"Neuen Ornder erstellen",
		"Create New Folder"
	};

	public Model getNewFolderToolTip() {
		return new DictionaryM(NEW_FOLDER_TOOL_TIP, langModel);
	}
	// ----
	private final String REFRESH_DATA_NAME[] = {
		"Odśwież dane",
		"Daten aktualisieren",
		"Refresh data"
	};

	public Model getRefreshDataName() {
		return new DictionaryM(REFRESH_DATA_NAME, langModel);
	}
	// ----
	private final String FUNCTION_COMPARE_GT_DESC[] = {
		"Większe (wyrażenie może być liczbą, datą lub tekstem)",
		"Größer als (Formel ist Zahl, Datum oder Zeichenkette)",
		"Greater than (expression is number, date or text)"
	};

	public Model getFunctionCompareGtDesc() {
		return new DictionaryM(FUNCTION_COMPARE_GT_DESC, langModel);
	}
	// ----
	private final String COUNT_APPMENU[] = {
		"Zlicz",
		"Anzahl",
		"Count"
	};

	public Model getCountAppmenu() {
		return new DictionaryM(COUNT_APPMENU, langModel);
	}
	// ----
	private final String PAGE_HEADER_OBJECT[] = {
		"położenia nagłówka",
		"Position Kopfzeile",
		"Header position"
	};

	public Model getPageHeaderObject() {
		return new DictionaryM(PAGE_HEADER_OBJECT, langModel);
	}
	// ----
	private final String IMPORT_WIZARD_SOURCE_XML[] = {
		"Plik &XML",
		"&XML-Datei",
		"&XML file"
	};

	public Model getImportWizardSourceXml() {
		return new DictionaryM(IMPORT_WIZARD_SOURCE_XML, langModel);
	}
	// ----
	private final String CHART_TYPE_APPMENU[] = {
		"&Typ wykresu...",
		"Diagrammt&yp...",
		"Chart &Type..."
	};

	public Model getChartTypeAppmenu() {
		return new DictionaryM(CHART_TYPE_APPMENU, langModel);
	}
	// ----
	private final String FILE_REP_ACTION_NAME[] = {
		"Repozytorium",
		"Repository",
		"Repository"
	};

	public Model getFileRepActionName() {
		return new DictionaryM(FILE_REP_ACTION_NAME, langModel);
	}
	// ----
	private final String EDIT_CHART_DATA_AREA_BG_CONTEXT_MENU[] = {
		"Format&uj tło obszaru danych...",
		"Hintergrund formatieren...",
		"Format Background..."
	};

	public Model getEditChartDataAreaBgContextMenu() {
		return new DictionaryM(EDIT_CHART_DATA_AREA_BG_CONTEXT_MENU, langModel);
	}
	// ----
	private final String EDIT_CHART_AXE_X[] = {
		"Formatuj oś X",
		"X-Achse formatieren",
		"Format X Axis"
	};

	public Model getEditChartAxeX() {
		return new DictionaryM(EDIT_CHART_AXE_X, langModel);
	}
	// ----
	private final String INVALID_XML_OR_XSD[] = {
		"Nieprawidłowy plik XML lub XSD.",
		"Ungültige XML- oder XSD-Datei",
		"Invalid XML or XSD file"
	};

	public Model getInvalidXmlOrXsd() {
		return new DictionaryM(INVALID_XML_OR_XSD, langModel);
	}
	// ----
	private final String NO_CHANGES_SPACING[] = {
		"Bez zmian",
		"Keine Änderungen",
		"No changes"
	};

	public Model getNoChangesSpacing() {
		return new DictionaryM(NO_CHANGES_SPACING, langModel);
	}
	// ----
	private final String CONFIG_SAVE_ON_EXIT_ACTION_NAME[] = {
		"Z&apisuj przy wychodzeniu",
		"Beim &Schließen speichern",
		"Save on &Exit"
	};

	public Model getConfigSaveOnExitActionName() {
		return new DictionaryM(CONFIG_SAVE_ON_EXIT_ACTION_NAME, langModel);
	}
	// ----
	private final String CHART_STYLE_DEFAULT[] = {
		"styl domyślny",
		"Standardstil",
		"default style"
	};

	public Model getChartStyleDefault() {
		return new DictionaryM(CHART_STYLE_DEFAULT, langModel);
	}
	// ----
	private final String USER_QUERY_ID_FIELD[] = {
		"Nazwa:",
		"Name:",
		"Name:"
	};

	/**
	 * The German and English entries are identical, but both stay so the array keeps its three
	 * positions.
	 */
	public Model getUserQueryIdField() {
		return new DictionaryM(USER_QUERY_ID_FIELD, langModel);
	}
	// ----
	private final String XML_FIELD[] = {
		"Plik XML:",
		"XML-Datei:",
		"XML file:"
	};

	public Model getXmlField() {
		return new DictionaryM(XML_FIELD, langModel);
	}
	// ----
	private final String DIGTS_LABEL[] = {
		"Liczba cyfr po przecinku:",
		"Stellen hinter dem Punkt:",
		"Number of digits after point:"
	};

	public Model getDigtsLabel() {
		return new DictionaryM(DIGTS_LABEL, langModel);
	}
	// ----
	private final String PARSE_ERR_EXPECT_LPAR[] = {
		"Spodziewany nawias otwierający",
		"Linke Klammer '(' erwartet",
		"Expected left parenthesis '('"
	};

	public Model getParseErrExpectLpar() {
		return new DictionaryM(PARSE_ERR_EXPECT_LPAR, langModel);
	}
	// ----
	private final String INDENTATION_BY_OBJECT[] = {
		"wcięcia specjalnego",
		"Spezieller Einzug",
		"Special indentation"
	};

	public Model getIndentationByObject() {
		return new DictionaryM(INDENTATION_BY_OBJECT, langModel);
	}
	// ----
	private final String GRID_AGGR_FIELDS_AVG[] = {
		"% (średnia)",
		"% (Durchschnitt)",
		"% (average)"
	};

	/**
	 * Same '%' rule as for the other parameterised getters: one '%' in each entry, paired with
	 * fieldName. In all three languages the field name comes first and the aggregate word follows
	 * in brackets.
	 */
	public Model getGridAggrFieldsAvg(Model fieldName) {
		return new DictionaryM(GRID_AGGR_FIELDS_AVG, langModel, fieldName);
	}
	// ----
	private final String REP_WRITE_ERROR[] = {
		"Błąd podczas zapisu pliku rep",
		"Fehler beim Schreiben der rep-Datei",
		"Error while writing rep file"
	};

	public Model getRepWriteError() {
		return new DictionaryM(REP_WRITE_ERROR, langModel);
	}
	// ----
	private final String GROUP_ITEM_KIND_EXPR_MENU[] = {
		"&wyrażenie",
		"&Formel",
		"&expression"
	};

	public Model getGroupItemKindExprMenu() {
		return new DictionaryM(GROUP_ITEM_KIND_EXPR_MENU, langModel);
	}
	// ----
	private final String SEPARATE_OTHER[] = {
		"Elementy nie posiadające przyjaznych nazw wyświetlaj w katalogu",
		"In Verzeichnissen ohne angepassten Namen einblenden",
		"Show in directory elements without user-friendly names"
	};

	public Model getSeparateOther() {
		return new DictionaryM(SEPARATE_OTHER, langModel);
	}
	// ----
	private final String PARSE_ERR_EMPTY_VAR_REF[] = {
		"Pusta ścieżka do zmiennej",
		"Leerer Referenzpfad der Variable",
		"Empty variable reference path"
	};

	public Model getParseErrEmptyVarRef() {
		return new DictionaryM(PARSE_ERR_EMPTY_VAR_REF, langModel);
	}
	// ----
	private final String PAGE_SETUP_ACTION_NAME[] = {
		"Ustawienia strony...",
		"Seite einrichten...",
		"Page Setup..."
	};

	public Model getPageSetupActionName() {
		return new DictionaryM(PAGE_SETUP_ACTION_NAME, langModel);
	}
	// ----
	private final String COL_FORMAT_CURRENCY_FIELD[] = {
		"Symbol waluty:",
		"Währungssymbol:",
		"Currency symbol:"
	};

	public Model getColFormatCurrencyField() {
		return new DictionaryM(COL_FORMAT_CURRENCY_FIELD, langModel);
	}
	// ----
	private final String SAVING_UFN_FILE[] = {
		"Zapisywanie przyjaznego schematu...",
		"Angepasstes Nutzerschema wird gespeichert...",
		"Saving User-friendly Schema..."
	};

	public Model getSavingUfnFile() {
		return new DictionaryM(SAVING_UFN_FILE, langModel);
	}
	// ----
	private final String SPACING_AFTER_SUBJECT[] = {
		"Odstęp po akapicie",
		"Abstand unter dem Absatz",
		"Spacing after paragraph"
	};

	public Model getSpacingAfterSubject() {
		return new DictionaryM(SPACING_AFTER_SUBJECT, langModel);
	}
	// ----
	private final String ENTITY_PARAMS[] = {
		"Wybrane obiekty",
		"Gewählte Objeke",
		"Chosen objects"
	};

	public Model getEntityParams() {
		return new DictionaryM(ENTITY_PARAMS, langModel);
	}
	// ----
	private final String DEL_CHART_DATA_AREA_APPMENU[] = {
		"Tło ob&szaru danych",
		"&Datensatz Hintergrund",
		"&Data Background"
	};

	public Model getDelChartDataAreaAppmenu() {
		return new DictionaryM(DEL_CHART_DATA_AREA_APPMENU, langModel);
	}
	// ----
	private final String UFSCOMP_USERDEF_RELS[] = {
		"Dowiązania dodane",
		"Hinzugefügter verknüpfter Datensatz",
		"Added Related Data Set"
	};

	public Model getUfscompUserdefRels() {
		return new DictionaryM(UFSCOMP_USERDEF_RELS, langModel);
	}
	// ----
	private final String VALUE_REFKIND_TEXT[] = {
		"Dowiązanie do wartości typu ",
		"Referenz zu einem Werttyp ",
		"Reference to a value type "
	};

	/**
	 * All three entries end with a space. Keep that trailing space alike across the languages when
	 * changing one of them.
	 */
	public Model getValueRefkindText() {
		return new DictionaryM(VALUE_REFKIND_TEXT, langModel);
	}
	// ----
	private final String FUNCTION_LOCAL_TYPE[] = {
		"Wyrażenia lokalne",
		"Lokale Formel",
		"Local expressions"
	};

	public Model getFunctionLocalType() {
		return new DictionaryM(FUNCTION_LOCAL_TYPE, langModel);
	}
	// ----
	private final String MARGINS_ERR_TITLE[] = {
		"Błąd ustawienia marginesów",
		"Fehler beim Setzen der Begrenzungen",
		"Margins setting error"
	};

	public Model getMarginsErrTitle() {
		return new DictionaryM(MARGINS_ERR_TITLE, langModel);
	}
	// ----
	private final String GRID_MAIN_HEADER[] = {
		"Główny",
		"Main header",
		"Main header"
	};

	public Model getGridMainHeader() {
		return new DictionaryM(GRID_MAIN_HEADER, langModel);
	}
	// ----
	private final String ACCURATE_SPACING[] = {
		"Dokładnie",
		"Fest",
		"Accurate"
	};

	public Model getAccurateSpacing() {
		return new DictionaryM(ACCURATE_SPACING, langModel);
	}
	// ----
	private final String TABULATION_APPMENU[] = {
		"&Tabulatory...",
		"&Tabulatoren...",
		"&Tabulators..."
	};

	public Model getTabulationAppmenu() {
		return new DictionaryM(TABULATION_APPMENU, langModel);
	}
	// ----
	private final String RETRIEVE_ODDL_SUCCESS[] = {
		"Połączenie ze źródłem danych aktywne",
		"Die Verbindung zur Datenquelle ist aktiv.",
		"Data source connection is active."
	};

	public Model getRetrieveOddlSuccess() {
		return new DictionaryM(RETRIEVE_ODDL_SUCCESS, langModel);
	}
	// ----
	private final String GROUP_BY_ENTITY_ACTION_NAME[] = {
		"Grupuj po dowiązaniu",
		"Gruppieren nach Relation",
		"Group by Relation"
	};

	public Model getGroupByEntityActionName() {
		return new DictionaryM(GROUP_BY_ENTITY_ACTION_NAME, langModel);
	}
	// ----
	private final String REGISTRATION_CODE[] = {
		"Kod rejestracyjny:",
		"Registrierungsschlüssel:",
		"Registration code:"
	};

	public Model getRegistrationCode() {
		return new DictionaryM(REGISTRATION_CODE, langModel);
	}
	// ----
	private final String FILE_TYPE_HEADER[] = {
		"Typ",
		"Typ",
		"Type"
	};

	/**
	 * The Polish and German entries are the same word, and both are kept to hold the fixed
	 * three-entry order.
	 */
	public Model getFileTypeHeader() {
		return new DictionaryM(FILE_TYPE_HEADER, langModel);
	}
	// ----
	private final String PDF_FIELD[] = {
		"Plik PDF:",
		"PDF-Datei:",
		"PDF file:"
	};

	public Model getPdfField() {
		return new DictionaryM(PDF_FIELD, langModel);
	}
	// ----
	private final String PASTE_APPMENU[] = {
		"Wkl&ej",
		"E&infügen",
		"&Paste"
	};

	public Model getPasteAppmenu() {
		return new DictionaryM(PASTE_APPMENU, langModel);
	}
	// ----
	private final String ASK_DELETE_UFN_ITEM[] = {
		"Czy na pewno chcesz usunąć %?",
		"Wollen Sie % löschen?",
		"Are you sure you want to remove %?"
	};

	/**
	 * itemName pairs with the one '%' in each entry. The '%' sits at a different place in the
	 * sentence in each language, so the name goes in through the argument rather than being joined
	 * onto a fixed prefix.
	 */
	public Model getAskDeleteUfnItem(Model itemName) {
		return new DictionaryM(ASK_DELETE_UFN_ITEM, langModel, itemName);
	}
	// ----
	private final String LINESPACING_AT_OBJECT[] = {
		"odstępu interlinii",
		"Zeilenabstand",
		"Line spacing"
	};

	public Model getLinespacingAtObject() {
		return new DictionaryM(LINESPACING_AT_OBJECT, langModel);
	}
	// ----
	private final String PD_VALUE_ARG_KIND[] = {
		"wartość",
		"Wert",
		"value"
	};

	public Model getPdValueArgKind() {
		return new DictionaryM(PD_VALUE_ARG_KIND, langModel);
	}
	// ----
	private final String FUNCTION_DATE_PART_MONTH_OPTION[] = {
		"Zwraca miesiąc",
		"Den Monat aus dem angegebenen Datum ermitteln",
		"Retrieve month from the specified date"
	};

	public Model getFunctionDatePartMonthOption() {
		return new DictionaryM(FUNCTION_DATE_PART_MONTH_OPTION, langModel);
	}
	// ----
	private final String EDIT_CHART_VGRID_CONTEXT_MENU[] = {
		"Format&uj pionowe linie siatki...",
		"Vertikale Gitterlinie formatieren...",
		"Format Vertical Grid Line..."
	};

	public Model getEditChartVgridContextMenu() {
		return new DictionaryM(EDIT_CHART_VGRID_CONTEXT_MENU, langModel);
	}
	// ----
	private final String FUNCTION_DATE_GET_CURRENT_DATE[] = {
		"Zawraca aktualną datę",
		"Gibt das aktuelle Datum zurück",
		"Returns current date"
	};

	public Model getFunctionDateGetCurrentDate() {
		return new DictionaryM(FUNCTION_DATE_GET_CURRENT_DATE, langModel);
	}
	// ----
}
