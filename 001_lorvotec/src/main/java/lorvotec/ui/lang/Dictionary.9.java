package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Holds one three-language text table per UI message, each paired with a getter that wraps it in a
 * new DictionaryM together with the shared language model. Every array lists the same three
 * languages in the same order: Polish first, German second, English last. A new entry must keep
 * that length and order so that its slots line up with every other entry.
 */
public class Dictionary {

    /**
     * The same model object is handed to every DictionaryM built by this class. No getter keeps or
     * copies its own reference.
     */
    private Model langModel;
    
    
    /**
     * Retrieve procedure info
     */
    public Model getRetrieveProcInfo() {
        // Each call builds a fresh DictionaryM, and nothing is cached between calls. The same
        // holds for every getter in this class.
        return new DictionaryM(RETRIEVE_PROC_INFO, langModel);
    }
    
    
    private final String[] LOCAL_ERROR_FOLIO_EXPECT_NUMBER =
        { "Funkcja folio sumuje liczby. Napotkano napis",
          "Seitenfunktion erwartet Nummern. Text \u00fcbergeben",
          "Folio function expects numbers. Found text" };
    
    
    /**
     * Folio function error - number expected
     */
    public Model getLocalErrorFolioExpectNumber() {
        return new DictionaryM(LOCAL_ERROR_FOLIO_EXPECT_NUMBER, langModel);
    }
    
    
    private final String[] FILTER_NOT_VALID_EXPR =
        { "Argument filtru nie jest poprawnym wyra\u017ceniem",
          "Das Filterargument ist keine g\u00fcltige Formel",
          "Filter's argument is not a valid expression" };
    
    
    /**
     * Filter exception
     */
    public Model getFilterNotValidExpr() {
        return new DictionaryM(FILTER_NOT_VALID_EXPR, langModel);
    }
    
    
    /**
     * The & marks the mnemonic letter of the menu item. It may fall on a different letter in each
     * language, since the words differ.
     */
    private final String[] LISTING_TOOLBAR_APPMENU =
        { "&Zestawienie",
          "&Datenliste",
          "&Listing" };
    
    
    /**
     * Application menu - listing toolbar
     */
    public Model getListingToolbarAppmenu() {
        return new DictionaryM(LISTING_TOOLBAR_APPMENU, langModel);
    }
    
    
    /**
     * The embedded \n splits the prompt into a statement line and a question line. Every
     * translation keeps the break in the same place.
     */
    private final String[] ASSOCIATED_UFN_FILE_MESSAGE =
        { "Ta akcja spowoduje usuni\u0119cie skojarzenia raportu z przyjaznym schematem.\nCzy jeste\u015b pewien?",
          "Diese Aktion wird die Verkn\u00fcpfung zwischen dem Report und dem angepassten Nutzerschema entfernen.\nSind Sie sicher?",
          "This action will cause deletion of the association of the report with a User-friendly Schema.\nAre you sure?" };
    
    
    /**
     * Are you sure prompt - removing association between report and UFS file
     */
    public Model getAssociatedUfnFileMessage() {
        return new DictionaryM(ASSOCIATED_UFN_FILE_MESSAGE, langModel);
    }
    
    
    /**
     * Mnemonic & sits on the first letter in every language here.
     */
    private final String[] LANG_APPMENU =
        { "&J\u0119zyk",
          "&Sprache",
          "&Language" };
    
    
    /**
     * Application menu - Language
     */
    public Model getLangAppmenu() {
        return new DictionaryM(LANG_APPMENU, langModel);
    }
    
    
    private final String[] PRIVILEGES_DIALOG_NAME =
        { "Uprawnienia",
          "Rechte",
          "Privileges" };
    
    
    /**
     * dialog title - privileges
     */
    public Model getPrivilegesDialogName() {
        return new DictionaryM(PRIVILEGES_DIALOG_NAME, langModel);
    }
    
    
    private final String[] USER_DEF_REL_MANY_TO_MANY =
        { "Wielu do wielu",
          "Viele zu Vielen",
          "Many to many" };
    
    
    /**
     * many-to-many relation
     */
    public Model getUserDefRelManyToMany() {
        return new DictionaryM(USER_DEF_REL_MANY_TO_MANY, langModel);
    }
    
    
    private final String[] INCOHERENT_HORIZONTAL_MARGINS =
        { "Lewy i prawy margines nie s\u0105 zgodne z szeroko\u015bci\u0105 strony.",
          "Die linke und rechte Begrenzung passen nicht zur Seitenbreite.",
          "Left and right margins are incoherent with page width." };
    
    
    /**
     * Invalid horizontal margins
     */
    public Model getIncoherentHorizontalMargins() {
        return new DictionaryM(INCOHERENT_HORIZONTAL_MARGINS, langModel);
    }
    
    
    private final String[] FUNCTION_CONVERSION_INT_DESC =
        { "Zmienia wyra\u017cenie na wyra\u017cenie typu ca\u0142kowitoliczbowego",
          "Transformiert eine Formel zu einem ganzzahligen Wert",
          "Casts an expression to an integer number" };
    
    
    /**
     * Int conversion function description
     */
    public Model getFunctionConversionIntDesc() {
        return new DictionaryM(FUNCTION_CONVERSION_INT_DESC, langModel);
    }
    
    
    private final String[] INSERT_PAGE_NUMBER_PLACE_FOOTER =
        { "Na dole (stopka)",
          "Fu\u00dfzeile",
          "Bottom (footer)" };
    
    
    /**
     * Place of page number - bottom
     */
    public Model getInsertPageNumberPlaceFooter() {
        return new DictionaryM(INSERT_PAGE_NUMBER_PLACE_FOOTER, langModel);
    }
    
    
    private final String[] COL_FORMAT_SEPARATOR_SUBJECT =
        { "Znak oddzielaj\u0105cy",
          "Trennzeichen",
          "Separator" };
    
    
    /**
     * Format separator - subject
     */
    public Model getColFormatSeparatorSubject() {
        return new DictionaryM(COL_FORMAT_SEPARATOR_SUBJECT, langModel);
    }
    
    
    /**
     * Each translation carries exactly one % placeholder, and it sits at a different position per
     * language: last in Polish, second word in German and English. Keep one % in every slot when
     * editing, because the matching getter supplies a single argument.
     */
    private final String[] XSD_MISSING_ATTRIBUTE_ERROR =
        { "Brakuje atrybutu %",
          "Attribut % fehlt",
          "Attribute % missing" };
    
    
    /**
     * XSD error - missing attribute
     */
    public Model getXsdMissingAttributeError(Model argument) {
        // One of only two getters here that takes an argument. It is passed to DictionaryM next to
        // the array whose strings hold the % placeholder, so changing the placeholder count in the
        // array breaks this pairing.
        return new DictionaryM(XSD_MISSING_ATTRIBUTE_ERROR, langModel, argument);
    }
    
    
    private final String[] INSERT_PROCEDURE =
        { "wstaw funkcje",
          "Funktion einf\u00fcgen",
          "insert function" };
    
    
    /**
     * insert function command
     */
    public Model getInsertProcedure() {
        return new DictionaryM(INSERT_PROCEDURE, langModel);
    }
    
    
    private final String[] EDIT_REPORT_PARAM =
        { "Edycja parametru raportu",
          "Reportparameter bearbeiten",
          "Edit report parameter" };
    
    
    /**
     * dialog caption
     */
    public Model getEditReportParam() {
        return new DictionaryM(EDIT_REPORT_PARAM, langModel);
    }
    
    
    /**
     * The % leads the sentence in all three languages. It pairs with the single argument taken by
     * the getter below.
     */
    private final String[] QUERY_FIXER_STACK_VR_POS_OUTSIDE_ITEMS =
        { "% odnosi si\u0119 do nie istniej\u0105cego elementu",
          "% referenziert ein nicht existierendes Elemente",
          "% reference to non-existent item" };
    
    
    /**
     * Query fixer exception
     */
    public Model getQueryFixerStackVrPosOutsideItems(Model argument) {
        // Passes the caller's argument along with the % template array, like the XSD
        // missing-attribute getter.
        return new DictionaryM(QUERY_FIXER_STACK_VR_POS_OUTSIDE_ITEMS, langModel, argument);
    }
    
    
    private final String[] QUERY_FIXER_PRIVI_NO_GROUP_DEFINITION =
        { "Brak definicji uprawnie\u0144 dost\u0119pu dla grupy",
          "Unbekannte Rechtegruppen",
          "Unknown privileges group" };
    
    
    /**
     * Query fixer exception
     */
    public Model getQueryFixerPriviNoGroupDefinition() {
        return new DictionaryM(QUERY_FIXER_PRIVI_NO_GROUP_DEFINITION, langModel);
    }
    
    
    private final String[] INSERT_CHART_TOOLTIP =
        { "Wstaw wykres...",
          "Diagramm einf\u00fcgen...",
          "Insert Chart..." };
    
    
    /**
     * Tooltip text. The ellipsis is kept in every language.
     */
    public Model getInsertChartTooltip() {
        return new DictionaryM(INSERT_CHART_TOOLTIP, langModel);
    }
    
    
    /**
     * Description text for one value of the date_part argument. The quarter unit here mirrors the
     * quarter option of date_add.
     */
    private final String[] FUNCTION_DATE_PART_QUARTER_OPTION =
        { "Zwraca kwarta\u0142",
          "Das Quartal aus dem angegebenen Datum ermitteln",
          "Retrieve quarter from the specified date" };
    
    
    /**
     * date_part argument option
     */
    public Model getFunctionDatePartQuarterOption() {
        return new DictionaryM(FUNCTION_DATE_PART_QUARTER_OPTION, langModel);
    }
    
    
    private final String[] SHOW_CONDITIONS_ACTION_NAME =
        { "Pokazuj warunek",
          "Bedingung einblenden",
          "Show Condition" };
    
    
    /**
     * show condition action name
     */
    public Model getShowConditionsActionName() {
        return new DictionaryM(SHOW_CONDITIONS_ACTION_NAME, langModel);
    }
    
    
    private final String[] SUCCESSFUL_REGISTRATION_MESG =
        { "Rejestracja przebieg\u0142a poprawnie. Aby zako\u0144czy\u0107 proces rejestracji uruchom ponownie program.",
          "Die Registrierung war erfolgreich. Starten Sie das Programm neu um den Registrationsprozess zu beenden.",
          "Registration was successful. Restart the program to finish the registration process." };
    
    
    /**
     * Two-sentence message in all three languages. The second sentence tells the user a restart is
     * needed.
     */
    public Model getSuccessfulRegistrationMesg() {
        return new DictionaryM(SUCCESSFUL_REGISTRATION_MESG, langModel);
    }
    
    
    private final String[] UFEXPR_DIALOG_EXPR_OBJECT =
        { "wyra\u017cenia",
          "Formel",
          "Expression" };
    
    
    /**
     * <html>UFEXPR dialog - expression</html>
     */
    public Model getUfexprDialogExprObject() {
        return new DictionaryM(UFEXPR_DIALOG_EXPR_OBJECT, langModel);
    }
    
    
    private final String[] SET_LABEL =
        { "Ustal...",
          "Setzen...",
          "Set..." };
    
    
    /**
     * Button caption. The ellipsis is part of the text in every language.
     */
    public Model getSetLabel() {
        return new DictionaryM(SET_LABEL, langModel);
    }
    
    
    private final String[] CHART_X_LABEL =
        { "Etykieta osi X:",
          "X-Achse:",
          "X Axis:" };
    
    
    /**
     * Short field label ending in a colon in every language.
     */
    public Model getChartXLabel() {
        return new DictionaryM(CHART_X_LABEL, langModel);
    }
    
    
    /**
     * German and English are identical. Each entry still needs all three slots so the language
     * order stays aligned.
     */
    private final String[] PARAM_NAME =
        { "Nazwa:",
          "Name:",
          "Name:" };
    
    
    /**
     * <html>param name</html>
     */
    public Model getParamName() {
        return new DictionaryM(PARAM_NAME, langModel);
    }
    
    
    private final String[] QUERY_FIXER_TYPES_INCORRECT =
        { "U\u017cyto niew\u0142a\u015bciwego typu",
          "Ung\u00fcltiger Typ verwendet",
          "Incorrect type use" };
    
    
    /**
     * Query fixer exception
     */
    public Model getQueryFixerTypesIncorrect() {
        return new DictionaryM(QUERY_FIXER_TYPES_INCORRECT, langModel);
    }
    
    
    private final String[] DECIMAL =
        { "liczba",
          "Dezimal",
          "decimal" };
    
    
    /**
     * <html>Decimal type</html>
     */
    public Model getDecimal() {
        return new DictionaryM(DECIMAL, langModel);
    }
    
    
    /**
     * The mnemonic letter differs per language. The German entry puts & on a different word from
     * the English one.
     */
    private final String[] AVOID_BREAKING_APPMENU =
        { "&Unikaj \u0142amania wierszy",
          "&Kein Zeilenumbruch",
          "&Avoid Breaking Rows" };
    
    
    /**
     * Main application menu\nview option
     */
    public Model getAvoidBreakingAppmenu() {
        return new DictionaryM(AVOID_BREAKING_APPMENU, langModel);
    }
    
    
    private final String[] UFN_FILE_CHECKBOX_TEXT =
        { "Przyjazny schemat",
          "Angepasstes Nutzerschema",
          "User-friendly Schema" };
    
    
    /**
     * Checkbox caption. It reuses the same schema wording as the association prompt above.
     */
    public Model getUfnFileCheckboxText() {
        return new DictionaryM(UFN_FILE_CHECKBOX_TEXT, langModel);
    }
    
    
    /**
     * The mnemonic falls mid-word in Polish and English (the & precedes "c" and "s"). This keeps
     * it clear of letters used by neighbouring context-menu items sharing the same menu.
     */
    private final String[] UFS_PROPERTIES_CONTEXT_MENU =
        { "W\u0142a\u015b&ciwo\u015bci",
          "E&igenschaften",
          "Propertie&s" };
    
    
    /**
     * Context-menu entry. See the note on the array for where each mnemonic sits.
     */
    public Model getUfsPropertiesContextMenu() {
        return new DictionaryM(UFS_PROPERTIES_CONTEXT_MENU, langModel);
    }
    
    
    private final String[] GRID_LAST_PAGE_FOOTER =
        { "Pokazuj tak\u017ce na ostatniej stronie",
          "Auch auf der letzten Seite anzeigen",
          "Show also on last page" };
    
    
    /**
     * <html>Grid last page footers</html>
     */
    public Model getGridLastPageFooter() {
        return new DictionaryM(GRID_LAST_PAGE_FOOTER, langModel);
    }
    
    
    private final String[] SHOW_TYPES =
        { "Wy\u015bwietlaj typy atrybut\u00f3w i relacji",
          "Die Typen der Attribute und Relationen einblenden",
          "Show attributes' and relations' types" };
    
    
    /**
     * <html>Show types caption</html>
     */
    public Model getShowTypes() {
        return new DictionaryM(SHOW_TYPES, langModel);
    }
    
    
    /**
     * The German and English labels end with a trailing space and the Polish one does not. String
     * comparisons against this text must account for that.
     */
    private final String[] UFEXPR_WIZARD_DIALOG_LABEL =
        { "Nazwa:",
          "Name: ",
          "Name: " };
    
    
    /**
     * wizard dialog name label
     */
    public Model getUfexprWizardDialogLabel() {
        return new DictionaryM(UFEXPR_WIZARD_DIALOG_LABEL, langModel);
    }
    
    
    private final String[] XSD_NODE_EXPECTED_ERROR =
        { "W tym miejscu powinien wyst\u0119powa\u0107 element",
          "Elementknoten muss hierher zeigen",
          "Element node should go here" };
    
    
    /**
     * Error text without a placeholder. The getter takes no argument.
     */
    public Model getXsdNodeExpectedError() {
        return new DictionaryM(XSD_NODE_EXPECTED_ERROR, langModel);
    }
    
    
    /**
     * The & is placed inside the word in each language, so the mnemonic letter is not the first
     * letter of the label.
     */
    private final String[] EXPAND_INNER_MENU =
        { "Ro&zwi\u0144 wyra\u017cenia dla kopiowania",
          "Formel zum Kopieren exp&andieren",
          "Exp&and Expressions for Copying" };
    
    
    /**
     * main application menu - inner menu
     */
    public Model getExpandInnerMenu() {
        return new DictionaryM(EXPAND_INNER_MENU, langModel);
    }
    
    
    private final String[] ODDL_NO_DATA_SOURCE =
        { "Praca bez \u017ar\u00f3d\u0142a danych",
          "Arbeite ohne Datenquelle.",
          "Work without data source." };
    
    
    /**
     * no data source option
     */
    public Model getOddlNoDataSource() {
        return new DictionaryM(ODDL_NO_DATA_SOURCE, langModel);
    }
    
    
    private final String[] ALWAYS_ASK =
        { "pytaj za ka\u017cdym razem",
          "immer nachfragen",
          "ask each time" };
    
    
    /**
     * always ask option
     */
    public Model getAlwaysAsk() {
        return new DictionaryM(ALWAYS_ASK, langModel);
    }
    
    
    private final String[] PARSE_ERR_UNKNOWN_FORMAT =
        { "Nieznany format wypisywania tekstu",
          "Unbekanntes Textformat",
          "Unknown text format" };
    
    
    /**
     * parser exception
     */
    public Model getParseErrUnknownFormat() {
        return new DictionaryM(PARSE_ERR_UNKNOWN_FORMAT, langModel);
    }
    
    
    private final String[] SUP_NAME =
        { "Indeks g\u00f3rny",
          "Hochgestellt",
          "Superscript" };
    
    
    /**
     * Name of the superscript text style.
     */
    public Model getSupName() {
        return new DictionaryM(SUP_NAME, langModel);
    }
    
    
    private final String[] NOT_LESS =
        { "nie mniejsze",
          "nicht kleiner",
          "not less" };
    
    
    /**
     * comparison option - not less
     */
    public Model getNotLess() {
        return new DictionaryM(NOT_LESS, langModel);
    }
    
    
    /**
     * German and English are identical. The slot is kept so the array stays three long.
     */
    private final String[] SERVER_NAME =
        { "Serwer",
          "Server",
          "Server" };
    
    
    /**
     * server name
     */
    public Model getServerName() {
        return new DictionaryM(SERVER_NAME, langModel);
    }
    
    
    /**
     * The mnemonic & appears in the Polish and English labels.
     */
    private final String[] DATA_SET_CREATOR_APPMENU =
        { "&Kreator zestaw\u00f3w danych...",
          "Daten-Assistent...",
          "Data Set &Creator..." };
    
    
    /**
     * main application menu
     */
    public Model getDataSetCreatorAppmenu() {
        return new DictionaryM(DATA_SET_CREATOR_APPMENU, langModel);
    }
    
    
    /**
     * German and English share the same text, but both slots must still be filled.
     */
    private final String[] TOOLBOX_APPMENU =
        { "&Zak\u0142adki",
          "&Toolbox",
          "&Toolbox" };
    
    
    /**
     * toolbox menu
     */
    public Model getToolboxAppmenu() {
        return new DictionaryM(TOOLBOX_APPMENU, langModel);
    }
    
    
    /**
     * The trailing ellipsis is part of the message text in all three languages.
     */
    private final String[] IMPORTING_HTML =
        { "Importowanie pliku HTML...",
          "HTML-Datei wird importiert...",
          "Importing HTML file..." };
    
    
    /**
     * HTML import message
     */
    public Model getImportingHtml() {
        return new DictionaryM(IMPORTING_HTML, langModel);
    }
    
    
    private final String[] INSERT_PAGE_NUMBER_PLACE_HEADER =
        { "Na g\u00f3rze (nag\u0142\u00f3wek)",
          "Kopfzeile",
          "Top (header)" };
    
    
    /**
     * <html>Insert page number - place</html>
     */
    public Model getInsertPageNumberPlaceHeader() {
        return new DictionaryM(INSERT_PAGE_NUMBER_PLACE_HEADER, langModel);
    }
    
    
    /**
     * Sibling of the month and quarter date_add options below. All three share the same sentence
     * shape and differ only in the time unit.
     */
    private final String[] FUNCTION_DATE_ADD_DAYOFYEAR_OPTION =
        { "Dodaje do daty podan\u0105 liczb\u0119 dni",
          "Eine Anzahl an Tagen zum angegebenen Datum hinzuf\u00fcgen",
          "Add a days number to the specified date" };
    
    
    /**
     * date_add argument option
     */
    public Model getFunctionDateAddDayofyearOption() {
        return new DictionaryM(FUNCTION_DATE_ADD_DAYOFYEAR_OPTION, langModel);
    }
    
    
    private final String[] PAGE_WIDTH_OBJECT =
        { "szeroko\u015bci strony",
          "Seitenbreite",
          "Page width" };
    
    
    /**
     * page width
     */
    public Model getPageWidthObject() {
        return new DictionaryM(PAGE_WIDTH_OBJECT, langModel);
    }
    
    
    private final String[] GOTO_GRID_ENABLE =
        { "Aby wykona\u0107 operacj\u0119, przejd\u017a kursorem do zestawienia danych",
          "Bewegen Sie den Cursor zur gew\u00e4hlten Datenliste um die Operation auszuf\u00fchren",
          "To make the operation move the cursor to the chosen listing" };
    
    
    /**
     * <html>Go to grid enabler</html>
     */
    public Model getGotoGridEnable() {
        return new DictionaryM(GOTO_GRID_ENABLE, langModel);
    }
    
    
    private final String[] USERDEFREL_DIALOG_QTY_MANY =
        { "wielu",
          "mehrere",
          "many" };
    
    
    /**
     * relation many cardinality
     */
    public Model getUserdefrelDialogQtyMany() {
        return new DictionaryM(USERDEFREL_DIALOG_QTY_MANY, langModel);
    }
    
    
    private final String[] CHART_X_LABEL_OBJECT =
        { "etykiety osi X",
          "X-Achsenbeschriftung",
          "X axis label" };
    
    
    /**
     * chart x axis label object
     */
    public Model getChartXLabelObject() {
        return new DictionaryM(CHART_X_LABEL_OBJECT, langModel);
    }
    
    
    private final String[] PARSE_ERR_EXPECT_STRING =
        { "Spodziewany napis",
          "Eine Zeichenkette wird erwartet.",
          "Expected a string" };
    
    
    /**
     * parser exception
     */
    public Model getParseErrExpectString() {
        return new DictionaryM(PARSE_ERR_EXPECT_STRING, langModel);
    }
    
    
    private final String[] AVAILABLE_FIELDS =
        { "Dost\u0119pne pola:",
          "Verf\u00fcgbare Felder:",
          "Available fields:" };
    
    
    /**
     * available fields label
     */
    public Model getAvailableFields() {
        return new DictionaryM(AVAILABLE_FIELDS, langModel);
    }
    
    
    private final String[] FUNCTION_DATE_ADD_MONTH_OPTION =
        { "Dodaje do daty podan\u0105 liczb\u0119 miesi\u0119cy",
          "Eine Anzahl an Monaten zum angegebenen Datum hinzuf\u00fcgen",
          "Add a months number to the specified date" };
    
    
    /**
     * date_add argument option
     */
    public Model getFunctionDateAddMonthOption() {
        return new DictionaryM(FUNCTION_DATE_ADD_MONTH_OPTION, langModel);
    }
    
    
    private final String[] COL_FORMAT_CURRENCY =
        { "Pieni\u0105dze",
          "W\u00e4hrung",
          "Currency" };
    
    
    /**
     * column format caption
     */
    public Model getColFormatCurrency() {
        return new DictionaryM(COL_FORMAT_CURRENCY, langModel);
    }
    
    
    private final String[] INSERT_PAGE_NUMBER_ALIGN_CENTER =
        { "Do \u015brodka",
          "Zentriert",
          "Center" };
    
    
    /**
     * insert page number dialog - alignment
     */
    public Model getInsertPageNumberAlignCenter() {
        return new DictionaryM(INSERT_PAGE_NUMBER_ALIGN_CENTER, langModel);
    }
    
    
    private final String[] PDF_ERROR_FILE_EXIST_IS_DIR =
        { "Podana \u015bcie\u017cka jest katalogiem",
          "Datei existiert, aber repr\u00e4sentiert ein Verzeichnis",
          "File exists but is a directory" };
    
    
    /**
     * <html>Generic error message - attempt to save pdf in directory</html>
     */
    public Model getPdfErrorFileExistIsDir() {
        return new DictionaryM(PDF_ERROR_FILE_EXIST_IS_DIR, langModel);
    }
    
    
    private final String[] FUNCTION_DATE_ADD_QUARTER_OPTION =
        { "Dodaje do daty podan\u0105 liczb\u0119 kwarta\u0142\u00f3w",
          "Eine Anzahl an Quartalen zum angegebenen Datum hinzuf\u00fcgen",
          "Add a quarters number to the specified date" };
    
    
    /**
     * date_add argument option
     */
    public Model getFunctionDateAddQuarterOption() {
        return new DictionaryM(FUNCTION_DATE_ADD_QUARTER_OPTION, langModel);
    }
    
    
    /**
     * The English mnemonic is on "g" rather than the first letter. Polish and German use the first
     * letter.
     */
    private final String[] PAGE_APPMENU =
        { "&Strona...",
          "&Seite...",
          "Pa&ge..." };
    
    
    /**
     * main application menu, page menu
     */
    public Model getPageAppmenu() {
        return new DictionaryM(PAGE_APPMENU, langModel);
    }
    
    
    /**
     * The German and English texts quote the expected characters literally inside the message.
     */
    private final String[] PARSE_ERR_EXPECT_LPAR_OR_COLON =
        { "Spodziewany nawias otwieraj\u0105cy lub dwukropek",
          "Linke Klammer '(' oder Doppelpunkt ':' erwartet",
          "Expected left parenthesis '(' or colon ':'" };
    
    
    /**
     * parser expected errors
     */
    public Model getParseErrExpectLparOrColon() {
        return new DictionaryM(PARSE_ERR_EXPECT_LPAR_OR_COLON, langModel);
    }
    
    
    private final String[] FUNCTION_LOCAL_ROW_NO =
        { "Numer aktualnego wiersza zestawienia",
          "Aktuelle Zeilennummer in der Datenliste",
          "Actual row number in listing" };
    
    
    /**
     * function description
     */
    public Model getFunctionLocalRowNo() {
        return new DictionaryM(FUNCTION_LOCAL_ROW_NO, langModel);
    }
    
    
    /**
     * Polish and German share the same word. All three slots are still required.
     */
    private final String[] PAPER_DIVIDER =
        { "Papier",
          "Papier",
          "Paper" };
    
    
    /**
     * paper section divider
     */
    public Model getPaperDivider() {
        return new DictionaryM(PAPER_DIVIDER, langModel);
    }
    
    
    private final String[] NOT_GREAT =
        { "nie wi\u0119ksze",
          "nicht gr\u00f6\u00dfer",
          "not greater" };
    
    
    /**
     * comparison option - not greater
     */
    public Model getNotGreat() {
        return new DictionaryM(NOT_GREAT, langModel);
    }
    
    
    private final String[] NEXT_PAGE =
        { "Nast\u0119pna strona",
          "N\u00e4chste Seite",
          "Next page" };
    
    
    /**
     * next page control
     */
    public Model getNextPage() {
        return new DictionaryM(NEXT_PAGE, langModel);
    }
    
    
    /**
     * Only the placeholder letters are translated, as year, month and day initials in each
     * language. The layout of four, two and two characters joined by dashes is identical in all
     * three. For example, "RRRR-MM-DD" and "YYYY-MM-DD" both read as a ten-character date pattern.
     */
    private final String[] DEFAULT_DATE_PARAM_VAL =
        { "RRRR-MM-DD",
          "JJJJ-MM-TT",
          "YYYY-MM-DD" };
    
    
    /**
     * <html>Default value for date parameters in parameter value dialog</html>
     */
    public Model getDefaultDateParamVal() {
        return new DictionaryM(DEFAULT_DATE_PARAM_VAL, langModel);
    }
    
    
    private final String[] RETRIEVE_ODDL_ERROR_CON =
        { "Zerwane po\u0142\u0105czenie ze \u017ar\u00f3d\u0142em danych.",
          "Die Verbindung zur Datenquelle ist inaktiv.",
          "Data source connection is inactive." };
    
    
    /**
     * Generic error message - data source connection inactive
     */
    public Model getRetrieveOddlErrorCon() {
        return new DictionaryM(RETRIEVE_ODDL_ERROR_CON, langModel);
    }
    
    
    private final String[] IMPORT_WIZARD_DATA_LIMIT_NOT_MORE_THAN =
        { "nie wi\u0119cej ni\u017c",
          "nicht mehr als",
          "not more than" };
    
    
    /**
     * Import Wizard dialog. Data lines limit option control.
     */
    public Model getImportWizardDataLimitNotMoreThan() {
        return new DictionaryM(IMPORT_WIZARD_DATA_LIMIT_NOT_MORE_THAN, langModel);
    }
    
    
    private final String[] LOCAL_ERROR_WORDY_VALUE_TOO_BIG =
        { "Funkcja wordy nie obs\u0142uguje tak du\u017cych liczb",
          "Textuell beschreibende Funktion unterst\u00fctzt nicht solche gro\u00dfen Zahlen",
          "Wordy function does not support such big numbers" };
    
    
    /**
     * wordy function error - number too big
     */
    public Model getLocalErrorWordyValueTooBig() {
        return new DictionaryM(LOCAL_ERROR_WORDY_VALUE_TOO_BIG, langModel);
    }
    
    
    /**
     * The parentheses are part of the displayed text in every language, not formatting added
     * elsewhere.
     */
    private final String[] CLIP_CONTEXT_NO_SELECTION =
        { "(brak zaznaczenia)",
          "(keine Auswahl)",
          "(no selection)" };
    
    
    /**
     * <span>Clipboard context menu. Message if no selection made</span>
     */
    public Model getClipContextNoSelection() {
        return new DictionaryM(CLIP_CONTEXT_NO_SELECTION, langModel);
    }
    
    
    private final String[] PDF_DIALOG_HEADER =
        { "Wybierz opcje zapisu pliku PDF",
          "PDF-Speichereinstellungen festlegen",
          "Set PDF saving options" };
    
    
    /**
     * PDF dialog header
     */
    public Model getPdfDialogHeader() {
        return new DictionaryM(PDF_DIALOG_HEADER, langModel);
    }
    
    
    private final String[] PARSE_ERR_EXPECT_TABLE_NAME =
        { "Spodziewana nazwa tabeli",
          "Spaltenname erwartet",
          "Expected table name" };
    
    
    /**
     * parse exception
     */
    public Model getParseErrExpectTableName() {
        return new DictionaryM(PARSE_ERR_EXPECT_TABLE_NAME, langModel);
    }
    
    
    private final String[] CONVERT_GRID_ENABLE =
        { "Aby dokona\u0107 konwersji, przejd\u017a kursorem do wybranego zestawienia danych",
          "Bewegen Sie den Cursor zur gew\u00e4hlten Datenliste, um die Umformung auszuf\u00fchren",
          "To make the conversion move the cursor to the chosen listing" };
    
    
    /**
     * converting grid action enabler
     */
    public Model getConvertGridEnable() {
        return new DictionaryM(CONVERT_GRID_ENABLE, langModel);
    }
    
}
