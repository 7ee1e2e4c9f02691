package lorvotec.ui.lang;

import ocean.models.Model;

/**
 * Struktura, która magazynuje tłumaczenia komunikatów do konkretnych języków.
 *
 */
public class Dictionary {


    /**
     * The same langModel goes into every DictionaryM built below, so all texts handed out by one
     * Dictionary follow one language setting rather than each choosing its own.
     */
    private Model langModel;

    /**
     * Every array in this class holds exactly three entries in one fixed order: Polish, German,
     * English. New keys must keep that order and length. Each getter hands the whole array over
     * with langModel, and no per-language index is kept here, so a missing or swapped entry would
     * shift every language after it.
     */
    private final String [] ODDL_CONNECTION_LOST =
    {																																								"Utracono połączenie z bazą danych.\n" +
        "Od tej chwili możesz pracować jedynie na schemacie danych.\n" +
        "Aby ponownie spróbować połączyć się z bazą, wyłącz tryb 'Praca bez połączenia z bazą danych'.",
        												    				"Die Datenbankverbindung ist unterbrochen.\n" +
        "Ab jetzt können Sie nur noch mit dem Datenschema arbeiten.\n" +
        "Um die Verbindung mit der Datenbank wiederherzustellen, deaktivieren sie den Modus 'Ohne Datenbankverbindung arbeiten'.",
        																					"The database connection has been lost.\n" +
        "From now on you can only work using the data schema.\n" +
        "To try to reconnect to the database, disable the 'Work without database connection' mode."
    };

    /**
     * A new DictionaryM is built on every call, and the same holds for every getter below. Results
     * are never cached, so two calls never return the same object and callers should not compare
     * them by identity.
     */
    public Model getOddlConnectionLost() {
    					return new DictionaryM(ODDL_CONNECTION_LOST, langModel);
    }

    /**
     * Only the Polish entry is fully translated. The German and English entries both begin with
     * the English word "Delete".
     */
    private final String [] DEL_COND_SEL =
    {																																								"Usuń selekcję",
    																										    				"Delete Auswahl",
    																																	"Delete Selection"
    };

    public Model getDelCondSel() {
    					return new DictionaryM(DEL_COND_SEL, langModel);
    }

    /**
     * All three entries read "&Polski", so the name of the Polish language stays in Polish
     * whatever language the rest of the interface uses.
     */
    private final String [] PL_APPMENU =
    {																																								"&Polski",
    																										    				"&Polski",
    																																"&Polski"
    };

    public Model getPlAppmenu() {
    					return new DictionaryM(PL_APPMENU, langModel);
    }


    private final String [] FILE_NAME_LABEL =
    {																																								"Nazwa pliku:",
    																										    				"Dateiname:",
    																																	"File Name:"
    };

    public Model getFileNameLabel() {
    					return new DictionaryM(FILE_NAME_LABEL, langModel);
    }

    private final String [] DATASOURCE_READ_ERROR =
    {																																								"Błąd podczas wczytywania źródła danych",
    																										    				"Lesefehler der Datenquelle",
    																																	"Data source read error"
    };

    public Model getDatasourceReadError() {
    					return new DictionaryM(DATASOURCE_READ_ERROR, langModel);
    }

    private final String [] FUNCTION_DATE_DIFF_MONTH_OPTION =
    {																																								"Zwraca różnicę w miesiącach",
    																										    				"Gibt die Anzahl der Monate zwischen zwei Daten zurück",
    																																	"Returns the number of months between two specified dates"
    };

    public Model getFunctionDateDiffMonthOption() {
    					return new DictionaryM(FUNCTION_DATE_DIFF_MONTH_OPTION, langModel);
    }

    private final String [] SPECIAL_INSERT_DATA_ACTION_NAME =
    {																																								"Wstaw jako...",
    																										    				"Einfügen als...",
    																																	"Insert As..."
    };

    public Model getSpecialInsertDataActionName() {
    					return new DictionaryM(SPECIAL_INSERT_DATA_ACTION_NAME, langModel);
    }

    /**
     * Pozycja/element menu.
     *
     */
    private final String [] DEL_CHART_BACKGROUD_APPMENU =
    {																																								"Tł&o",
    																										    				"&Hintergrund",
    																																	"&Background"
    };

    public Model getDelChartBackgroudAppmenu() {
    					return new DictionaryM(DEL_CHART_BACKGROUD_APPMENU, langModel);
    }

    private final String [] NONE_BORDER_ACTION =
    {																																								"Brak krawędzi",
    																										    				"Keine Umrandung",
    																																	"None Borders"
    };

    public Model getNoneBorderAction() {
    					return new DictionaryM(NONE_BORDER_ACTION, langModel);
    }

    private final String [] FILTER_NON_EMPTY =
    {																																								"Musi pozostać co najmniej jedno wyrażenie.",
    																										    				"Mindestens eine Formel muss verbleiben.",
    																																	"At least one expression must be left."
    };

    public Model getFilterNonEmpty() {
    					return new DictionaryM(FILTER_NON_EMPTY, langModel);
    }

    private final String [] EXPR_ERROR_SORT =
    {																																								"Błąd w sortowaniu",
    																										    				"Fehler in Sortierkriterium",
    																																	"Error for sort order"
    };

    public Model getExprErrorSort() {
    					return new DictionaryM(EXPR_ERROR_SORT, langModel);
    }

    private final String [] LEFT_TO_RIGHT_PAR =
    {																																								"Akapit od lewej do prawej",
    																										    				"Textfluss von Links nach Rechts",
    																																	"Left to Right Paragraph"
    };

    public Model getLeftToRightPar() {
    					return new DictionaryM(LEFT_TO_RIGHT_PAR, langModel);
    }

    private final String [] CHART_FILL_DIALOG_LINE_STYLE =
    {																																								"Styl linii obramowania:",
    																										    				"Stil der Umrandungslinien:",
    																																	"Border Line Style:"
    };

    public Model getChartFillDialogLineStyle() {
    					return new DictionaryM(CHART_FILL_DIALOG_LINE_STYLE, langModel);
    }

    private final String [] CHART_STYLE_FOR_PRINTING =
    {																																								"czytelne wydruki",
    																										    				"Lesbare Druckausgaben",
    																																	"readable printouts"
    };

    public Model getChartStyleForPrinting() {
    					return new DictionaryM(CHART_STYLE_FOR_PRINTING, langModel);
    }

    /**
     * Args:
     * <ol>
     * <li>nazwa pliku</li>
     * </ol>
     *
     */
    private final String [] CANNOT_READ_FILE =
    {																																								"Pliku: % nie można odczytać.",
    																										    				"Die Datei: % kann nicht gelesen werden.",
    																																	"File: % cannot be read."
    };

    /**
     * A single Model is passed because each language's text has exactly one %. A key whose texts
     * have several % marks takes a Model array instead, as getImageSizeWrongWidth does.
     */
    public Model getCannotReadFile(Model value) {
    					return new DictionaryM(CANNOT_READ_FILE, langModel, value);
    }

    /**
     * Args:
     * <ol>
     * <li>szerokość obrazu</li>
     * <li>minimalna szerokość</li>
     * <li>maksymalna szerokość</li>
     * </ol>
     *
     */
    private final String [] IMAGE_SIZE_WRONG_WIDTH =
    {																																								"Nieprawidłowa szerokość obrazu %.\n" +
        "Szerokość musi wynosić od % do %.",
        												    				"Ungültige Bildbreite %.\n" +
        "Die Breite muss zwischen % und % liegen.",
        																					"Invalid image width %.\n" +
        "Width should be between % and %."
    };

    /**
     * All three templates hold exactly three % marks, in the order width, minimum, maximum listed
     * above, so the same values array fits whichever language is used. When editing a translation,
     * keep the count and the order of the % marks the same in every entry.
     */
    public Model getImageSizeWrongWidth(Model[] values) {
    					return new DictionaryM(IMAGE_SIZE_WRONG_WIDTH, langModel, values);
    }

    /**
     * The & stands before a different letter in each language, so it has to be placed by hand in
     * every entry rather than copied from one translation to the others.
     */
    private final String [] PROPERTIES_MENU =
    {																																								"Właś&ciwości",
    																										    				"E&igenschaften",
    																																	"Propertie&s"
    };

    public Model getPropertiesMenu() {
    					return new DictionaryM(PROPERTIES_MENU, langModel);
    }

    /**
     * The German and English entries are identical, yet both must stay. The three-entry layout is
     * what places each language, so dropping a duplicate would shift the English text into the
     * German slot.
     */
    private final String [] REGISTERED_FOR =
    {																																								"Zarejestrowany dla: %",
    																										    				"Registered for: %",
    																																	"Registered for: %"
    };

    /**
     * One value serves the single % in each text.
     */
    public Model getRegisteredFor(Model value) {
    					return new DictionaryM(REGISTERED_FOR, langModel, value);
    }

    private final String [] UFNAME_AMBIGOUS_REL_NAMES =
    {																																								"Podane nazwy relacji nie są jednoznaczne.",
    																										    				"Der Name der Relation ist nicht eindeutig.",
    																																	"Given relation names are ambiguous."
    };

    public Model getUfnameAmbigousRelNames() {
    					return new DictionaryM(UFNAME_AMBIGOUS_REL_NAMES, langModel);
    }

    private final String [] INTERNAL_ERROR =
    {																																								"Błąd wewnętrzny",
    																										    				"Interner Fehler",
    																																	"Internal error"
    };

    public Model getInternalError() {
    					return new DictionaryM(INTERNAL_ERROR, langModel);
    }

    private final String [] TABLE_INSERT_COL =
    {																																								"Kolumna",
    																										    				"Spalte",
    																																	"Column"
    };

    public Model getTableInsertCol() {
    					return new DictionaryM(TABLE_INSERT_COL, langModel);
    }


    private final String [] CHART_GRADIENT_COLOR2 =
    {																																								"Kolor2:",
    																										    				"Farbe 2:",
    																																	"Color2:"
    };

    public Model getChartGradientColor2() {
    					return new DictionaryM(CHART_GRADIENT_COLOR2, langModel);
    }


    /**
     * Pozycja/element menu.
     *
     */
    private final String [] LISTING_APPMENU =
    {																																								"&Zestawienie",
    																										    				"&Datenliste",
    																																	"&Listing"
    };

    public Model getListingAppmenu() {
    					return new DictionaryM(LISTING_APPMENU, langModel);
    }


    /**
     * Nazwa relacji
     *
     */
    private final String [] USERDEFREL_DIALOG_AMBIGOUS_NAME =
    {																																								"Istnieje już dowiązanie o tej nazwie.",
    																										    				"Eine Relation mit diesem Name existiert bereits.",
    																																	"Relation of this name already exists."
    };

    public Model getUserdefrelDialogAmbigousName() {
    					return new DictionaryM(USERDEFREL_DIALOG_AMBIGOUS_NAME, langModel);
    }


    private final String [] REMAPPER_LINK_TO_PARAM =
    {																																								"Skojarz z parametrem:",
    																										    				"Link zum Parameter:",
    																																	"Link to parameter:"
    };

    public Model getRemapperLinkToParam() {
    					return new DictionaryM(REMAPPER_LINK_TO_PARAM, langModel);
    }


    private final String [] PARSE_ERR_EXPECT_AT_LEAST_2_PARS =
    {																																								"Spodziewane co najmniej dwa parametry",
    																										    				"Zwei oder mehrere Argumente erwarte",
    																																	"Expected two or more arguments"
    };

    public Model getParseErrExpectAtLeast2Pars() {
    					return new DictionaryM(PARSE_ERR_EXPECT_AT_LEAST_2_PARS, langModel);
    }


    /**
     * Menu
     *
     */
    private final String [] SHOW_GROUP_BY_DIALOG_MENU =
    {																																								"&Kryteria grupowania...",
    																										    				"Grupp&ierungsmerkmal...",
    																																	"Grouping &Criteria..."
    };

    public Model getShowGroupByDialogMenu() {
    					return new DictionaryM(SHOW_GROUP_BY_DIALOG_MENU, langModel);
    }


    /**
     * Błędy
     *
     */
    private final String [] TYPE_MISMATCH =
    {																																								"Nieprawidłowy typ wyrażenia",
    																										    				"Falscher Formeltyp.",
    																																	"Wrong type of expression."
    };

    public Model getTypeMismatch() {
    					return new DictionaryM(TYPE_MISMATCH, langModel);
    }


    private final String [] SQL_QUERY_ERROR =
    {																																								"Nieprawidłowa konstrukcja zapytania w funkcji sql",
    																										    				"Ungültiger Abfragekonstruktion für SQL-Funktion",
    																																	"Incorrect construction of query for sql function"
    };

    public Model getSqlQueryError() {
    					return new DictionaryM(SQL_QUERY_ERROR, langModel);
    }


    private final String [] PAGE_HEADER_SUBJECT =
    {																																								"Położenie nagłówka",
    																										    				"Position Kopfzeile",
    																																	"Header position"
    };

    public Model getPageHeaderSubject() {
    					return new DictionaryM(PAGE_HEADER_SUBJECT, langModel);
    }


    private final String [] FUNCTION_DATE_PART_DESC =
    {																																								"Zwraca wybraną przez opcje część daty",
    																										    				"Gibt eine Ganzzahl zurück, die den übergebenen Teil des angegebenen Datums repräsentiert",
    																																	"Returns an integer representing the specified part of the specified date"
    };

    public Model getFunctionDatePartDesc() {
    					return new DictionaryM(FUNCTION_DATE_PART_DESC, langModel);
    }


    private final String [] EMPTY_EXPR_FILTER_LABEL =
    {																																								"Brak wybranych filtrów.",
    																										    				"Die gewählten Filter sind nicht vorhanden.",
    																																	"Chosen filters missing."
    };

    public Model getEmptyExprFilterLabel() {
    					return new DictionaryM(EMPTY_EXPR_FILTER_LABEL, langModel);
    }


    private final String [] PREVIEW_LABEL =
    {																																								"Podgląd:",
    																										    				"Vorschau:",
    																																	"Preview:"
    };

    public Model getPreviewLabel() {
    					return new DictionaryM(PREVIEW_LABEL, langModel);
    }


    private final String [] PRINT_PREVIEW_ONE_PAGE =
    {																																								"Cała strona",
    																										    				"Alle Seiten",
    																																	"All page"
    };

    public Model getPrintPreviewOnePage() {
    					return new DictionaryM(PRINT_PREVIEW_ONE_PAGE, langModel);
    }


    /**
     * The same words as LISTING_APPMENU but without the &, kept as a separate key so this text
     * carries no marked letter.
     */
    private final String [] DATA_TOOLBAR =
    {																																								"Zestawienie",
    																										    				"Datenliste",
    																																	"Listing"
    };

    public Model getDataToolbar() {
    					return new DictionaryM(DATA_TOOLBAR, langModel);
    }

    private final String [] ENUM_KEY_AS_VALUE =
    {																																								"pokaż jako:",
    																										    				"einblenden als:",
    																																	"show as:"
    };

    public Model getEnumKeyAsValue() {
    					return new DictionaryM(ENUM_KEY_AS_VALUE, langModel);
    }

    private final String [] CLEAR_COND_SEL_SELECTION =
    {																																								"Czyść zaznaczenie",
    																										    				"Auswahl aufheben",
    																																	"Clear Selection"
    };

    public Model getClearCondSelSelection() {
    					return new DictionaryM(CLEAR_COND_SEL_SELECTION, langModel);
    }


    private final String [] RIGHT =
    {																																								"Po prawej",
    																										    				"Rechts",
    																																	"Right"
    };

    public Model getRight() {
    					return new DictionaryM(RIGHT, langModel);
    }


    private final String [] BAD_IDENTIFIER =
    {																																								"Niepoprawna nazwa atrybutu: %.",
    																										    				"Falscher Attributname: %.",
    																																	"Wrong attribute name: %."
    };

    /**
     * One value serves the single % in each text. The full stop after the % stays part of every
     * template.
     */
    public Model getBadIdentifier(Model value) {
    					return new DictionaryM(BAD_IDENTIFIER, langModel, value);
    }


    /**
     * The Polish entry is in the genitive case ("zapytania"), while the German and English entries
     * are plain nouns. Keep that case when editing the Polish text; the same holds for the other
     * *_OBJECT keys below.
     */
    private final String [] USER_QUERY_QUERY_OBJECT =
    {																																								"zapytania",
    																										    				"Abfrage",
    																																	"Query"
    };

    public Model getUserQueryQueryObject() {
    					return new DictionaryM(USER_QUERY_QUERY_OBJECT, langModel);
    }


    private final String [] COND_SEL_TITLE_OBJECT =
    {																																								"etykiety",
    																										    				"Beschriftung",
    																																	"Label"
    };

    public Model getCondSelTitleObject() {
    					return new DictionaryM(COND_SEL_TITLE_OBJECT, langModel);
    }


    /**
     * The Polish entry is again a genitive form ("hasła właściciela"), unlike the plain German and
     * English nouns.
     */
    private final String [] OWNER_PASSWD_OBJECT =
    {																																								"hasła właściciela",
    																										    				"Eigentümerpasswort",
    																																	"owner's password"
    };

    public Model getOwnerPasswdObject() {
    					return new DictionaryM(OWNER_PASSWD_OBJECT, langModel);
    }


    /**
     * Okno dialogowe wyboru pliku
     *
     */
    private final String [] PDF_FILE_FILTER_DESCR =
    {																																								"Dokumenty PDF",
    																										    				"PDF-Dokumente",
    																																	"PDF documents"
    };

    public Model getPdfFileFilterDescr() {
    					return new DictionaryM(PDF_FILE_FILTER_DESCR, langModel);
    }


    private final String [] FUNCTION_COMPARE_LT_DESC =
    {																																								"Mniejsze (wyrażenie może być liczbą, datą lub tekstem)",
    																										    				"Kleiner als (Formel ist Zahl, Datum oder Zeichenkette)",
    																																	"Less than (expression is number, date or text)"
    };

    public Model getFunctionCompareLtDesc() {
    					return new DictionaryM(FUNCTION_COMPARE_LT_DESC, langModel);
    }


    /**
     * COPY_APPMENU further down holds the same three texts under a separate key. Editing one
     * leaves the other unchanged, so a wording change must be made in both places.
     */
    private final String [] COPY_MENU =
    {																																								"&Kopiuj",
    																										    				"&Kopieren",
    																																	"&Copy"
    };

    public Model getCopyMenu() {
    					return new DictionaryM(COPY_MENU, langModel);
    }

    private final String [] ALLOWED_MODIFYING_CONTENT =
    {																																								"Zmiana zawartości",
    																										    				"Inhalte veränderen",
    																																	"Modifying content"
    };

    public Model getAllowedModifyingContent() {
    					return new DictionaryM(ALLOWED_MODIFYING_CONTENT, langModel);
    }


    private final String [] SAVE_FILE_MESSAGE_SIMPLE =
    {																																								"Zmodyfikowano raport. Czy zapisać zmiany?",
    																										    				"Der Report wurde verändert. Änderung speichern?",
    																																	"Report has been modified. Save changes?"
    };

    public Model getSaveFileMessageSimple() {
    					return new DictionaryM(SAVE_FILE_MESSAGE_SIMPLE, langModel);
    }


    /**
     * Dialog tytułu diagramu.
     *
     */
    private final String [] EDIT_CHART_TITLE =
    {																																								"Formatuj tytuł",
    																										    				"Diagrammtitel bearbeiten",
    																																	"Edit Chart Title"
    };

    public Model getEditChartTitle() {
    					return new DictionaryM(EDIT_CHART_TITLE, langModel);
    }


    private final String [] GROUP_ITEM_KIND_EXPR =
    {																																								"wyrażenie",
    																										    				"Formel",
    																																	"expression"
    };

    public Model getGroupItemKindExpr() {
    					return new DictionaryM(GROUP_ITEM_KIND_EXPR, langModel);
    }


    private final String [] FUNCTION_DATE_DIFF_QUARTER_OPTION =
    {																																								"Zwraca różnicę w kwartałach",
    																										    				"Gibt die Anzahl der Quartale zwischen zwei Daten zurück",
    																																	"Returns the number of quarters between two specified dates"
    };

    public Model getFunctionDateDiffQuarterOption() {
    					return new DictionaryM(FUNCTION_DATE_DIFF_QUARTER_OPTION, langModel);
    }

    /**
     * The % sits at a different place in each language: after the colon in Polish, mid-sentence in
     * German, and after the schema name in English. Only the count of % marks has to match across
     * entries, not their position in the sentence.
     */
    private final String [] SAVE_UFN_FILE_MESSAGE =
    {																																								"Zmodyfikowano przyjazny schemat: %. Czy zapisać zmiany?",
    																										    				"Das angepasste Nutzerschema % wurde verändert. Änderung speichern?",
    																																	"User-friendly Schema % has been modified. Save changes?"
    };

    /**
     * One value serves the single % in each of the three texts.
     */
    public Model getSaveUfnFileMessage(Model value) {
    					return new DictionaryM(SAVE_UFN_FILE_MESSAGE, langModel, value);
    }



    private final String [] COL_FORMAT_BREAK_SYMBOL_OBJECT =
    {																																								"symbolu przenoszenia",
    																										    				"Bruchsymbol",
    																																	"Break symbol"
    };

    public Model getColFormatBreakSymbolObject() {
    					return new DictionaryM(COL_FORMAT_BREAK_SYMBOL_OBJECT, langModel);
    }


    /**
     * Drukuj
     *
     */
    private final String [] PAPER_FORMAT =
    {																																								"Rozmiar:",
    																										    				"Größe:",
    																																	"Size:"
    };

    public Model getPaperFormat() {
    					return new DictionaryM(PAPER_FORMAT, langModel);
    }

    /**
     * Okno dialogowe wyboru pliku
     *
     */
    private final String [] HTML_FILE_FILTER_DESCR =
    {																																								"Strony sieci Web",
    																										    				"Webseiten",
    																																	"Web Pages"
    };

    public Model getHtmlFileFilterDescr() {
    					return new DictionaryM(HTML_FILE_FILTER_DESCR, langModel);
    }

    /**
     * Args:
     * <ol>
     * <li>typ licencji</li>
     * </ol>
     *
     */
    private final String [] REGISTERED_LICENCE_TYPE =
    {																																								"Typ licencji: %",
    																										    				"Lizenztyp: %",
    																																	"License type: %"
    };

    /**
     * One value serves the single % in each text.
     */
    public Model getRegisteredLicenceType(Model value) {
    					return new DictionaryM(REGISTERED_LICENCE_TYPE, langModel, value);
    }

    private final String [] IMPORT_WIZARD_DATA_LIMIT_RECORDS =
    {																																								"rekordów",
    																										    				"Einträge",
    																																	"records"
    };

    public Model getImportWizardDataLimitRecords() {
    					return new DictionaryM(IMPORT_WIZARD_DATA_LIMIT_RECORDS, langModel);
    }

    private final String [] PARAM_VALUE_OBJECT =
    {																																								"wartości parametru",
    																										    				"Parameterwert",
    																																	"Parameter value"
    };

    public Model getParamValueObject() {
    					return new DictionaryM(PARAM_VALUE_OBJECT, langModel);
    }

    private final String [] FOLIO_SUM_APPMENU =
    {																																								"Suma folio",
    																										    				"Seitensumme",
    																																	"Folio Sum"
    };

    public Model getFolioSumAppmenu() {
    					return new DictionaryM(FOLIO_SUM_APPMENU, langModel);
    }



    /**
     * The Polish and English entries are the same text. Both are still needed to keep the
     * three-entry layout.
     */
    private final String [] OLEDB_PROVIDER_NAME =
    {																																								"OleDb provider",
    																										    				"OleDb-Anbieter",
    																																	"OleDb provider"
    };

    public Model getOledbProviderName() {
    					return new DictionaryM(OLEDB_PROVIDER_NAME, langModel);
    }

    private final String [] FILTER_EXPR_NAME =
    {																																								"Dowolne wyrażenie filtrujące",
    																										    				"Benutzerspezifischer Formelfilter",
    																																	"Any filter expression"
    };

    public Model getFilterExprName() {
    					return new DictionaryM(FILTER_EXPR_NAME, langModel);
    }


    private final String [] CHART_ROTATION =
    {																																								"Automatyczne obracanie długich etykiet",
    																										    				"Lange Bezeichnungen automatisch drehen",
    																																	"Auto rotation of long labels"
    };

    public Model getChartRotation() {
    					return new DictionaryM(CHART_ROTATION, langModel);
    }


    private final String [] USE_USER_PASSWD =
    {																																								"Użytkownika",
    																										    				"Benutzer",
    																																	"User's"
    };

    public Model getUseUserPasswd() {
    					return new DictionaryM(USE_USER_PASSWD, langModel);
    }


    /**
     * Okno dialogowe wyboru pliku
     *
     */
    private final String [] IMAGE_FILE_FILTER_DESCR =
    {																																								"Pliki obrazków",
    																										    				"Bilddateien",
    																																	"Image files"
    };

    public Model getImageFileFilterDescr() {
    					return new DictionaryM(IMAGE_FILE_FILTER_DESCR, langModel);
    }


    /**
     * Błędy ogólne
     *
     */
    private final String [] XSD_BAD_REFERENCE_ERROR =
    {																																								"Nie można użyć referencji na najwyższym poziomie",
    																										    				"Referenz kann nicht im höchsten Level benutzt werden",
    																																	"Cannot use reference in the highest level"
    };

    public Model getXsdBadReferenceError() {
    					return new DictionaryM(XSD_BAD_REFERENCE_ERROR, langModel);
    }


    /**
     * Błędy ogólne
     *
     */
    private final String [] SNTX_ERR_INCORR_ESCAPE =
    {																																								"Nieprawidłowy znak specjalny",
    																										    				"Ungültige Escape-Character-Sequenz",
    																																	"Invalid escape character sequence"
    };

    public Model getSntxErrIncorrEscape() {
    					return new DictionaryM(SNTX_ERR_INCORR_ESCAPE, langModel);
    }


    private final String [] ERROR_RETRIEVING_ODDL =
    {																																								"Błąd podczas łączenia ze źródłem danych",
    																										    				"Fehler während der Verbindung zur Datenquelle...",
    																																	"Error while connecting to data source..."
    };

    public Model getErrorRetrievingOddl() {
    					return new DictionaryM(ERROR_RETRIEVING_ODDL, langModel);
    }


    private final String [] PARAMETER_TYPE =
    {																																								"typ parametru",
    																										    				"Parametertyp",
    																																	"parameter type"
    };

    public Model getParameterType() {
    					return new DictionaryM(PARAMETER_TYPE, langModel);
    }


    private final String [] OPENING_XLS_FIlE =
    {																																								"Otwieranie pliku XLS...",
    																										    				"XLS-Datei wird geöffnet...",
    																																	"Opening XLS file..."
    };

    public Model getOpeningXlsFile() {
    					return new DictionaryM(OPENING_XLS_FIlE, langModel);
    }


    /**
     * Funkcje
     *
     */
    private final String [] FUNCTION_LOCAL_FOLIO =
    {																																								"Suma folio z pól pole",
    																										    				"Seitensumme der Felder, welche durch ein Parameterfeld definiert sind",
    																																	"Folio sum of fields described by parameter field"
    };

    public Model getFunctionLocalFolio() {
    					return new DictionaryM(FUNCTION_LOCAL_FOLIO, langModel);
    }


    /**
     * Pozycja/element menu.
     *
     */
    private final String [] WWW_APPMENU =
    {																																								"Strona sieci &Web...",
    																										    				"&Web Seite...",
    																																	"&Web Page..."
    };

    public Model getWwwAppmenu() {
    					return new DictionaryM(WWW_APPMENU, langModel);
    }


    /**
     * The German and English entries are identical, and the text names the desktop in every
     * language.
     */
    private final String [] HOME_FOLDER_TOOL_TIP =
    {																																								"Pulpit",
    																										    				"Desktop",
    																																	"Desktop"
    };

    public Model getHomeFolderToolTip() {
    					return new DictionaryM(HOME_FOLDER_TOOL_TIP, langModel);
    }


    private final String [] COPY_APPMENU =
    {																																								"&Kopiuj",
    																										    				"&Kopieren",
    																																	"&Copy"
    };

    public Model getCopyAppmenu() {
    					return new DictionaryM(COPY_APPMENU, langModel);
    }


    private final String [] REMOVE_SUBMENU_NAME =
    {																																								"Usuń",
    																										    				"Entfernen",
    																																	"Remove"
    };
}
