package lorvotec.ui.lang;

import ocean.models.Model;

// Accessors that wrap localized UI string triples (Polish, German, English) in language-aware models.
public class Dictionary {
	/**
	 * The one language model handed to every DictionaryM this class creates. This class never
	 * reads it, so choosing among the three strings of an entry is left to DictionaryM.
	 */
	private Model langModel;
		
	/**
	 * Every array holds exactly three strings in the fixed order Polish, German, English, as the
	 * class comment states. Adding a language means adding an element at the same position in
	 * every array, or the triples stop lining up. The final modifier fixes only the array
	 * reference; the elements themselves can still be written.
	 */
	private final String[] COND_SEL_GRID_CELLS =  {"Dla każdego wiersza z osobna", "Separate Auswirkung auf jede Zeile", "Affects each row separately"};
	/**
	 * Each getter builds a fresh DictionaryM on every call, so two calls never return the same
	 * object; keep the result if identity matters.
	 */
	public Model getCondSelGridCells() { return new DictionaryM(COND_SEL_GRID_CELLS, langModel); }
	
	private final String[] IMPORT_WIZARD_TITLE =  {"Import danych", "Datenimport", "Data import"};
	public Model getImportWizardTitle() { return new DictionaryM(IMPORT_WIZARD_TITLE, langModel); }
	
	private final String[] GENERATE_XLS_ACTION_NAME =  {"Arkusz MS Excel...", "MS Excel Dokument...", "MS Excel Sheet..."};
	public Model getGenerateXlsActionName() { return new DictionaryM(GENERATE_XLS_ACTION_NAME, langModel); }
	
	private final String[] CHART_CHART_LABELS_OBJECT =  {"danych dla etykiet", "Bezeichnerdaten", "Labels data"};
	public Model getChartChartLabelsObject() { return new DictionaryM(CHART_CHART_LABELS_OBJECT, langModel); }
	
	private final String[] FUNCTION_DATE_ADD_YEAR_OPTION =  {"Dodaje do daty podaną liczbę lat","Eine Anzahl an Jahren zum angegebenen Datum hinzufügen", "Add a years number to the specified date"};
	public Model getFunctionDateAddYearOption() { return new DictionaryM(FUNCTION_DATE_ADD_YEAR_OPTION, langModel); }
	
	private final String[] CHART_BACKGROUND_COLOR =  {"Kolor:", "Farbe:", "Color:"};
	public Model getChartBackgroundColor() { return new DictionaryM(CHART_BACKGROUND_COLOR, langModel); }
	
	private final String[] EXPR_ERROR_UNKNOWN =  {"Przyczyna błędu nieznana, spróbuj odświeżyć dane","Unbekannte Fehlerursache, versuche Daten zu aktualisiseren", "Unknown cause of error, try refreshing data"};
	public Model getExprErrorUnknown() { return new DictionaryM(EXPR_ERROR_UNKNOWN, langModel); }
	
	private final String[] FILTER_VALUE_LIST_ARG_KIND_MENU =  {"wartość z &listy","Wert aus einer List&e", "value from a &list"};
	public Model getFilterValueListArgKindMenu() { return new DictionaryM(FILTER_VALUE_LIST_ARG_KIND_MENU, langModel); }
	
	private final String[] MODIFIER_COND_SEL_ACTION_NAME =  {"Edytuj...","Bearbeiten...","Edit..."};
	public Model getModifierCondSelActionName() { return new DictionaryM(MODIFIER_COND_SEL_ACTION_NAME, langModel); }
	
	private final String[] NEW_COND_SEL_APPMENU =  {"&Nowa selekcja...","&Neue Auswahl...","&New Selection..."};
	public Model getNewCondSelAppmenu() { return new DictionaryM(NEW_COND_SEL_APPMENU, langModel); }

	private final String[] NEGATIVE =  {"ujemne","negativ","negative"};
	public Model getNegative() { return new DictionaryM(NEGATIVE, langModel); }
	
	private final String[] FUNCTION_DATE_DIFF_HOUR_OPTION =  {"Zwraca różnicę w godzinach","Gibt die Anzahl der Stunden zwischen zwei Daten zurück","Returns the number of hours between two specified dates"};
	public Model getFunctionDateDiffHourOption() { return new DictionaryM(FUNCTION_DATE_DIFF_HOUR_OPTION, langModel); }
	
	private final String[] ODDL_PARAM_BOOL_TYPE =  {"Prawda/Fałsz","Wahr/Falsch", "True/False"};
	public Model getOddlParamBoolType() { return new DictionaryM(ODDL_PARAM_BOOL_TYPE, langModel); }
	
	/**
	 * All three strings are the same word, yet the array keeps the three-entry shape shared by
	 * every entry in this class.
	 */
	private final String[] COND_SEL_FORMAT =  {"Format","Format", "Format"};
	public Model getCondSelFormat() { return new DictionaryM(COND_SEL_FORMAT, langModel); } 
	
	private final String[] REGISTRATION_DATA_SAVE_ERROR =  {"Wystąpił błąd przy zapisie informacji o licencji.","Fehler beim Speichern der Lizenzdaten.","An error has occurred while saving license data."};
	public Model getRegistrationDataSaveError() { return new DictionaryM(REGISTRATION_DATA_SAVE_ERROR, langModel); }
	
	/**
	 * The & precedes a different letter in each language ("b", "U", "B"), so each translation
	 * places it on its own and the three need not agree.
	 */
	private final String[] BORDER_MENU =  {"O&bramowanie...","&Umrandung...","&Border..."};
	public Model getBorderMenu() { return new DictionaryM(BORDER_MENU, langModel); }
		
	private final String[] CHART_Y_LABEL_OBJECT =  {"etykiety osi Y","Y-Achsenbeschriftung","Y axis label"};
	public Model getChartYLabelObject() { return new DictionaryM(CHART_Y_LABEL_OBJECT, langModel); }
		
	/**
	 * The parentheses are part of the text in every language and are shown as given.
	 */
	private final String[] NONE =  {"(brak)","(kein)","(none)"};
	public Model getNone() { return new DictionaryM(NONE, langModel); }
		
	private final String[] CONFIG_APPMENU_RESET_FILE_ACTION_NAME =  {"Prz&ywróć domyślną","&Standardeinstellungen wiederherstellen","&Restore Defaults"};
	public Model getConfigAppmenuResetFileActionName() { return new DictionaryM(CONFIG_APPMENU_RESET_FILE_ACTION_NAME, langModel); }
		
	private final String[] CHART_REMOVE_SERIE =  {"Usuń","Entfernen","Remove"};
	public Model getChartRemoveSerie() { return new DictionaryM(CHART_REMOVE_SERIE, langModel); }
		
	private final String[] EDIT_USER_DEF_REL_TITLE =  {"Właściwości","Eigenschaften","Properties"};
	public Model getEditUserDefRelTitle() { return new DictionaryM(EDIT_USER_DEF_REL_TITLE, langModel); }
		
	private final String[] RETRIEVING_DATA =  {"Trwa pobieranie danych","Daten werden erfasst", "Data is being retrieved"};
	public Model getRetrievingData() { return new DictionaryM(RETRIEVING_DATA, langModel); }
		
	private final String[] PARAM_PROPERTIES =  {"Właściwości parametru","Parameter Eigenschaften","Parameter Properties"};
	public Model getParamProperties() { return new DictionaryM(PARAM_PROPERTIES, langModel); }
		
	private final String[] DATA_SOURCE_LABEL =  {"Źródło danych:","Datenquelle:","Data source:"};
	public Model getDataSourceLabel() { return new DictionaryM(DATA_SOURCE_LABEL, langModel); }
		
	/**
	 * Every language holds two % marks, subject first and bound second, so a single args array
	 * serves all three strings. The array is passed to DictionaryM unchanged, with no length or
	 * null check here; a translation edited to drop or add a % mark no longer matches what callers
	 * pass.
	 */
	private final String[] LESSER_EXC_ERR_MASCULINUM =  {"% powinien wynosić więcej niż %.","% muss größer sein als %.","% should be more than %."};
	public Model getLesserExcErrMasculinum(Model[] args) { return new DictionaryM(LESSER_EXC_ERR_MASCULINUM, langModel,args); }
			
	private final String[] INSERT_IMAGE =  {"Obraz...","Bild...","Image..."};
	public Model getInsertImage() { return new DictionaryM(INSERT_IMAGE, langModel); }
		
	private final String[] MARGIN_ACTION_NAME =  {"Marginesy","Begrenzung","Margins"};
	public Model getMarginActionName() { return new DictionaryM(MARGIN_ACTION_NAME, langModel); }
		
	private final String[] PAR_ALIGN_JUSTIFY =  {"Wyjustuj","Blocksatz","Justify"};
	public Model getParAlignJustify() { return new DictionaryM(PAR_ALIGN_JUSTIFY, langModel); }
		
	private final String[] UFNAME_OBJECT =  {"nazwy","Name","Name"};
	public Model getUfnameObject() { return new DictionaryM(UFNAME_OBJECT, langModel); }
		
	private final String[] RIGHT_TO_LEFT_PAR =  {"Akapit od prawej do lewej","Textfluss von Rechts nach Links","Right to Left Paragraph"};
	public Model getRightToLeftPar() { return new DictionaryM(RIGHT_TO_LEFT_PAR, langModel); }
		
	private final String[] CONFIRM_REMOVE =  {"Potwierdzaj usunięcie elementu","Entfernung von Elementen bestätigen","Confirm removal of elements"};
	public Model getConfirmRemove() { return new DictionaryM(CONFIRM_REMOVE, langModel); }
		
	private final String[] ENUM_LABEL =  {"Lista wartości","Aufzählung","Enumeration"};
	public Model getEnumLabel() { return new DictionaryM(ENUM_LABEL, langModel); }
		
	/**
	 * Two % marks in each language, naming the two joined fields, kept in the same order in all
	 * three strings.
	 */
	private final String[] QUERY_FIXER_RELATIONSHIPS_INCORRECT_JOIN_COLUMNS_TYPE =  {"Nieprawidłowy warunek złączenia. Pole % oraz % mają różne typy","Ungültige Vereinigungsbedingung. Feld % und % haben unterschiedliche typen","Incorrect join condition. Field % and % have different types"};
	public Model getQueryFixerRelationshipsIncorrectJoinColumnsType(Model[] args) { return new DictionaryM(QUERY_FIXER_RELATIONSHIPS_INCORRECT_JOIN_COLUMNS_TYPE, langModel,args); }
		
	private final String[] CLOSING =  {"Kończenie pracy...","Anwendung wird geschlossen...","Application closing..."};
	public Model getClosing() { return new DictionaryM(CLOSING, langModel); }
		
	private final String[] PASTE_SPECIAL_ACTION_NAME =  {"Wklej jako...","Einfügen als...", "Paste As..."};
	public Model getPasteSpecialActionName() { return new DictionaryM(PASTE_SPECIAL_ACTION_NAME, langModel); }
		
	/**
	 * Same texts as MARGIN_ACTION_NAME but a separate array with its own getter; editing one
	 * leaves the other unchanged.
	 */
	private final String[] MARGINS_DIVIDER =  {"Marginesy","Begrenzung", "Margins"};
	public Model getMarginsDivider() { return new DictionaryM(MARGINS_DIVIDER, langModel); }
			
	private final String[] ODDL_PARAM_SPECIAL_OPTIONS =  {"Opcje specjalne:","Spezielle Optionen:","Special options:"};
	public Model getOddlParamSpecialOptions() { return new DictionaryM(ODDL_PARAM_SPECIAL_OPTIONS, langModel); }
					
	/**
	 * The backtick-quoted `expr` and `link` appear unchanged in all three strings; translations
	 * keep them exactly as written.
	 */
	private final String[] PARSE_ERR_EXPECT_GROUP_ITEM =  {"Spodziewane kryterium grupowania `expr` albo `link`","Gruppenelement erwartet (`expr` oder `link`)","Expected group item (`expr` or `link`)"};
	public Model getParseErrExpectGroupItem() { return new DictionaryM(PARSE_ERR_EXPECT_GROUP_ITEM, langModel); }
		
	private final String[] INSTALLED_LICENCES =  {"Zainstalowane licencje:","Installierte Lizenzen:","Installed licenses:"};
	public Model getInstalledLicences() { return new DictionaryM(INSTALLED_LICENCES, langModel); }
		
	private final String[] EMPTY_ENTITY_ARGS =  {"Obiekt nie posiada żadnych atrybutów.","Das Objekt besitzt keine Attribute.","Object does not have any attributes."};
	public Model getEmptyEntityArgs() { return new DictionaryM(EMPTY_ENTITY_ARGS, langModel); }
		
	private final String[] IMAGE_APPMENU =  {"&Obraz...","&Bild...","&Image..."};
	public Model getImageAppmenu() { return new DictionaryM(IMAGE_APPMENU, langModel); }
		
	private final String[] DETAILS_VIEW_BUTTON_TOOL_TIP =  {"Szczegóły","Details", "Details"};
	public Model getDetailsViewButtonToolTip() { return new DictionaryM(DETAILS_VIEW_BUTTON_TOOL_TIP, langModel); }
		
	private final String[] CHART_OTHER =  {"Inne","Andere","Other"};
	public Model getChartOther() { return new DictionaryM(CHART_OTHER, langModel); }
		
	private final String[] ENTITY_PARAMS_MAPPING =  {"Parametry złożone", "Komplexe Parameter","Complex parameters"};
	public Model getEntityParamsMapping() { return new DictionaryM(ENTITY_PARAMS_MAPPING, langModel); }
		
	private final String[] HTAB_ALIGN_LEFT =  {"Do lewej","Links","Left"};
	public Model getHtabAlignLeft() { return new DictionaryM(HTAB_ALIGN_LEFT, langModel); }
		
	private final String[] SPECIAL_INSERT_DATA =  {"Wstaw jako...","Einfügen als...","Insert As..."};
	public Model getSpecialInsertData() { return new DictionaryM(SPECIAL_INSERT_DATA, langModel); }
		
	private final String[] NO_LICENCE_LABEL =  {"Brak licencji. Zarejestruj program, aby używać go legalnie.","Es ist keine Lizenz installiert. Registrieren Sie das Programm zur legalen Benutzung." , "No licenses have been installed. Register the program to use it legally."};
	public Model getNoLicenceLabel() { return new DictionaryM(NO_LICENCE_LABEL, langModel); }
		
	private final String[] CHART_POS_WIDTH_SUBJECT =  {"Szerokość wykresu","Diagrammbreite","Chart width"};
	public Model getChartPosWidthSubject() { return new DictionaryM(CHART_POS_WIDTH_SUBJECT, langModel); }
	
	private final String[] FUNCTION_LOGIC_AND_DESC =  {"Koniunkcja (logiczne „i”)","Logische UND-Verknüpfung, gibt wahr zurück, wenn beide Bedingungen wahr sind","Logical conjunction, returns true when both conditions are true"};
	public Model getFunctionLogicAndDesc() { return new DictionaryM(FUNCTION_LOGIC_AND_DESC, langModel); }
		
	private final String[] ASSOCIATE_APPMENU =  {"&Skojarz z raportem","Verkn&üpfe mit Report","Associate with &Report"};
	public Model getAssociateAppmenu() { return new DictionaryM(ASSOCIATE_APPMENU, langModel); }
		
	private final String[] SINGLE_SPACING =  {"Pojedyncze","Einzeilig","Single"};
	public Model getSingleSpacing() { return new DictionaryM(SINGLE_SPACING, langModel); }
		
	private final String[] WIZARD_BUTTON_CANCEL =  {"Anuluj","Abbrechen","Cancel"};
	public Model getWizardButtonCancel() { return new DictionaryM(WIZARD_BUTTON_CANCEL, langModel); }
		
	private final String[] XSD_BAD_XPATH_ERROR =  {"Złe wyrażenie XPath","Ungültiger XPath-Ausdruck","Invalid XPath expression"};
	public Model getXsdBadXpathError() { return new DictionaryM(XSD_BAD_XPATH_ERROR, langModel); }
		
	private final String[] COL_FORMAT_PERCENT =  {"Procenty", "Prozent", "Percent"};
	public Model getColFormatPercent() { return new DictionaryM(COL_FORMAT_PERCENT, langModel); }
		
	private final String[] OPENING_UFN_FILE =  {"Otwieranie przyjaznego schematu...","Angepasstes Nutzerschema wird geöffnet...","Opening User-friendly Schema..."};
	public Model getOpeningUfnFile() { return new DictionaryM(OPENING_UFN_FILE, langModel); }
		
	private final String[] SORT_ENABLE =  {"Sortować można tylko elementy zestawienia danych lub iteracji", "Es können nur aufgelistete Elemente sortiert werden", "Only listing elements can be sorted"};
	public Model getSortEnable() { return new DictionaryM(SORT_ENABLE, langModel); }
	
	private final String[] FUNCTION_COMPARE_GE_DESC =  {"Większe lub równe (wyrażenie może być liczbą, datą lub tekstem)","Größer gleich (Formel ist Zahl, Datum oder Zeichenkette)","Greater than or equal to (expression is number, date or text)"};
	public Model getFunctionCompareGeDesc() { return new DictionaryM(FUNCTION_COMPARE_GE_DESC, langModel); }
		
	private final String[] EDIT_CHART_AXES_CONTEXT_MENU =  {"Osie...","Achsen...","Axes..."};
	public Model getEditChartAxesContextMenu() { return new DictionaryM(EDIT_CHART_AXES_CONTEXT_MENU, langModel); }
	
	private final String[] PAR_ALIGN_RIGHT =  {"Do prawej","Rechtsbündig","Right"};
	public Model getParAlignRight() { return new DictionaryM(PAR_ALIGN_RIGHT, langModel); }
		
	private final String[] INSERT_PAGE_NUMBER_MENU =  {"N&umer strony...","Seitenn&ummer...","Pa&ge Number..."};
	public Model getInsertPageNumberMenu() { return new DictionaryM(INSERT_PAGE_NUMBER_MENU, langModel); }
		
	/**
	 * This string has a single % mark, so the getter takes one Model rather than an array like the
	 * other parameterised entries.
	 */
	private final String[] XSD_ATTRIBUTE_NOT_DEFINED_ERROR =  {"Atrybut % nie został zdefiniowany w XMLSchema","Attribut % ist nicht im XML-Schema definiert", "Attribute % not defined in XMLSchema"};
	public Model getXsdAttributeNotDefinedError(Model args) { return new DictionaryM(XSD_ATTRIBUTE_NOT_DEFINED_ERROR, langModel,args); }
		
	/**
	 * Differs from LESSER_EXC_ERR_MASCULINUM only in the Polish verb form ("powinno" instead of
	 * "powinien"), which has to agree with the grammatical gender of what fills the first % mark.
	 * German and English read the same in both arrays, so pick by the Polish gender of the
	 * subject.
	 */
	private final String[] LESSER_EXC_ERR_NEUTRUM =  {"% powinno wynosić więcej niż %.","% muss größer sein als %.","% should be more than %."};
	public Model getLesserExcErrNeutrum(Model[] args) { return new DictionaryM(LESSER_EXC_ERR_NEUTRUM, langModel,args); }
		
	private final String[] EXPRESSION_ERROR_INTERNAL =  {"Błąd wewnętrzny","Interner Fehler","Internal error"};
	public Model getExpressionErrorInternal() { return new DictionaryM(EXPRESSION_ERROR_INTERNAL, langModel); }
		
	private final String[] SEARCH_IN_DATA =  {"Szukaj w danych","In Daten suchen","Search in data"};
	public Model getSearchInData() { return new DictionaryM(SEARCH_IN_DATA, langModel); }
		
	private final String[] FUNCTION_LOCAL_FOLIO_PAGE_OPTION =  {"Wybrano opcję sumowania na bieżącej stronie", "Die Summe der Felder auf der aktuellen Seite auswählen", "Selected sum of fields on current page"};
	public Model getFunctionLocalFolioPageOption() { return new DictionaryM(FUNCTION_LOCAL_FOLIO_PAGE_OPTION, langModel); }
		
	private final String[] CANNOT_EVALUATE_LINK_PARAMS =  {"Nie można wyliczyć parametrów linku. Sprawdź ich poprawność.","Verknüpfungsparameter können nicht ausgewertet werden. Überprüfen Sie die Korrektheit der Parameter.", "Link parameters cannot be evaluated. Check if they are correct."};
	public Model getCannotEvaluateLinkParams() { return new DictionaryM(CANNOT_EVALUATE_LINK_PARAMS, langModel); }
	
	private final String[] CHART_TYPE_DIALOG_TITLE =  {"Typ wykresu","Diagrammtyp","Chart Type"};
	public Model getChartTypeDialogTitle() { return new DictionaryM(CHART_TYPE_DIALOG_TITLE, langModel); }
	
	private final String[] ERROR_IN_EXPR_REF =  {"Dany identyfikator wyrażenia nie może występować w tym kontekście","Die Referenz der Formel ist in diesem Kontext ungültig.","The expression reference is invalid in this context"};
	public Model getErrorInExprRef() { return new DictionaryM(ERROR_IN_EXPR_REF, langModel); }
	
	private final String[] FIRST_RECORD =  {"Pierwsza pozycja", "Erste Position ", "First position"};
	public Model getFirstRecord() { return new DictionaryM(FIRST_RECORD, langModel); }
	
	private final String[] COL_FORMAT_NUMBER =  {"Liczby", "Nummern", "Numbers"};
	public Model getColFormatNumber() { return new DictionaryM(COL_FORMAT_NUMBER, langModel); }
	
	private final String[] XML_ERROR_USER_FUNCTION_NOT_ALLOWED =  {"Brak wsparcia dla funkcji użytkownika","Angepasste Nutzerfunktionen werden nicht unterstützt", "User functions are not supported"};
	public Model getXmlErrorUserFunctionNotAllowed() { return new DictionaryM(XML_ERROR_USER_FUNCTION_NOT_ALLOWED, langModel); }
	
	private final String[] WIZARD_INPUTS_VALID =  {"Wszystkie pola wypełnione poprawnie","Alle Eingabefelder sind gültig", "All input fields are valid"};
	public Model getWizardInputsValid() { return new DictionaryM(WIZARD_INPUTS_VALID, langModel); }
	
	private final String[] BORDER_TOOLBAR =  {"Obramowanie","Umrandung","Borders"};
	public Model getBorderToolbar() { return new DictionaryM(BORDER_TOOLBAR, langModel); }
	
	private final String[] INVALID_LEFT_MARGIN =  {"Lewy margines", "Linke Begrenzung", "Left margin"};
	public Model getInvalidLeftMargin() { return new DictionaryM(INVALID_LEFT_MARGIN, langModel); }
}
