package lorvotec.ui.lang;

import ocean.models.Model;

// Localized string tables (Polish, German, English) and the accessors that wrap each table
// in a DictionaryM model bound to langModel.
public class Dictionary {
    /**
     * Every accessor passes this same instance, so all models built here are bound to one shared
     * language model.
     */
    private Model langModel;

    /**
     * Every table lists Polish, German and English in that order, at indexes 0 to 2. The position,
     * not a key, identifies the language, so a new language must go at the same index in every
     * array.
     */
    private final String[] UNDO_ACTION_NAME = {"Cofnij", "Rückgängig", "Undo"};

    /**
     * A new DictionaryM is built on every call. Two calls give distinct objects over the same
     * table, so callers should not compare them by identity.
     */
    public Model getUndoActionName() {
        return new DictionaryM(UNDO_ACTION_NAME, langModel);
    }

    private final String[] OPEN_BUTTON = {"&Otwórz", "&Öffnen", "&Open"};

    public Model getOpenButton() {
        return new DictionaryM(OPEN_BUTTON, langModel);
    }

    private final String[] FILTER_FOR_EXPR_DIALOG_TITLE = {"Filtry dla wyrażenia", "Formelfilter", "Expression Filters"};

    public Model getFilterForExprDialogTitle() {
        return new DictionaryM(FILTER_FOR_EXPR_DIALOG_TITLE, langModel);
    }

    private final String[] COPY_COND_SEL_ACTION_NAME = {"Kopiuj", "Kopieren", "Copy"};

    public Model getCopyCondSelActionName() {
        return new DictionaryM(COPY_COND_SEL_ACTION_NAME, langModel);
    }

    private final String[] SAVE_AS_GRS_ACTION_NAME = {"Zapisz jako...", "Speichern unter...", "Save As..."};

    public Model getSaveAsGrsActionName() {
        return new DictionaryM(SAVE_AS_GRS_ACTION_NAME, langModel);
    }

    private final String[] UFSCOMP_WORKING_MODE_DIALOG_TITLE = {"Wybór trybu pracy", "Arbeitsmodus auswählen", "Choose Working Mode"};

    public Model getUfscompWorkingModeDialogTitle() {
        return new DictionaryM(UFSCOMP_WORKING_MODE_DIALOG_TITLE, langModel);
    }

    /**
     * The & precedes the mnemonic letter, which is chosen separately per language ("Wie&rsz",
     * "&Zeilen", "&Row"). Retranslating an entry means placing its & again.
     */
    private final String[] ROW_APPMENU = {"Wie&rsz", "&Zeilen", "&Row"};

    public Model getRowAppmenu() {
        return new DictionaryM(ROW_APPMENU, langModel);
    }

    private final String[] EMPTY_DOCUMENT_UFN_NAME = {"Moje dane", "angepasstes Nutzerschema", "User-friendly Schema"};

    public Model getEmptyDocumentUfnName() {
        return new DictionaryM(EMPTY_DOCUMENT_UFN_NAME, langModel);
    }

    private final String[] FUNCTION_AGGREGATION_AVG_DESC = {"Średnia wartość pola pole w danych opisanych przez ścieżkę", "Gibt den Mittelwert einer Formel in der Datenliste zurück", "Returns the average value of the expression in the listing"};

    public Model getFunctionAggregationAvgDesc() {
        return new DictionaryM(FUNCTION_AGGREGATION_AVG_DESC, langModel);
    }

    private final String[] PARSE_ERR_UNKNOWN_FOLIO_KIND = {"Nieznany rodzaj sumy folio", "Unbekannte Art der Seitensumme", "Unknown folio sum kind"};

    public Model getParseErrUnknownFolioKind() {
        return new DictionaryM(PARSE_ERR_UNKNOWN_FOLIO_KIND, langModel);
    }

    private final String[] SQL_SERVER_NAME = {"Źródło danych...", "Datenquelle...", "Data source..."};

    public Model getSqlServerName() {
        return new DictionaryM(SQL_SERVER_NAME, langModel);
    }

    private final String[] EXPRESSION_CREATOR = {"Kreator wyrażeń...", "Formel-Assistent...", "Expression Creator..."};

    public Model getExpressionCreator() {
        return new DictionaryM(EXPRESSION_CREATOR, langModel);
    }

    private final String[] PRINT_DRAWSTEP = {"Trwa renderowanie stron", "Drucke Seiten", "Printing pages"};

    public Model getPrintDrawstep() {
        return new DictionaryM(PRINT_DRAWSTEP, langModel);
    }

    private final String[] EMPTY_DOCUMENT_REP_NAME = {"Repozytorium", "Repository", "Repository"};

    public Model getEmptyDocumentRepName() {
        return new DictionaryM(EMPTY_DOCUMENT_REP_NAME, langModel);
    }

    private final String[] SAVE_DIALOG_TITLE = {"Zapisywanie pliku", "Datei speichern", "File Save"};

    public Model getSaveDialogTitle() {
        return new DictionaryM(SAVE_DIALOG_TITLE, langModel);
    }

    private final String[] UFEXPR_WIZARD_DIALOG_TITLE = {"Nowa kolumna", "Neue Spalte", "New Column"};

    public Model getUfexprWizardDialogTitle() {
        return new DictionaryM(UFEXPR_WIZARD_DIALOG_TITLE, langModel);
    }

    private final String[] PASSWORD_NAME = {"Hasło", "Passwort", "Password"};

    public Model getPasswordName() {
        return new DictionaryM(PASSWORD_NAME, langModel);
    }

    private final String[] CHOOSE_REPOSED_REPORT = {"Wybierz dokument, do którego chcesz stworzyć link", "Wählen Sie das Dokument, welches ein Link-Ziel sein wird", "Choose the document which will be the link destination"};

    public Model getChooseReposedReport() {
        return new DictionaryM(CHOOSE_REPOSED_REPORT, langModel);
    }

    private final String[] PRINT_PREVIEW_TWO_PAGES = {"Dwie strony", "Zwei Seiten", "Two pages"};

    public Model getPrintPreviewTwoPages() {
        return new DictionaryM(PRINT_PREVIEW_TWO_PAGES, langModel);
    }

    private final String[] PARSE_ERR_UNEXPECT_END = {"Niespodziewany koniec wyrażenia", "Unerwartetes Formelende", "Unexpected end of expression"};

    public Model getParseErrUnexpectEnd() {
        return new DictionaryM(PARSE_ERR_UNEXPECT_END, langModel);
    }

    private final String[] PERSIAN_LABEL = {"Perski", "Persisch", "Persian"};

    public Model getPersianLabel() {
        return new DictionaryM(PERSIAN_LABEL, langModel);
    }

    /**
     * The \n is part of the text. Each variant breaks at the same point, giving a statement line
     * followed by a question line.
     */
    private final String[] GRS_WITHOUT_DATA_SOURCE_QUESTION = {"Raport nie ma skojarzonego źródła danych.\nCzy chcesz pracować z aktualnym źródłem danych?", "Es ist keine Datenquelle mit diesem Report verbunden ist.\nWollen Sie mit der aktuellen Datenquelle arbeiten?", "There is no data source attached to this report.\nDo you want to work with current data source?"};

    public Model getGrsWithoutDataSourceQuestion() {
        return new DictionaryM(GRS_WITHOUT_DATA_SOURCE_QUESTION, langModel);
    }

    private final String[] FONT_FG_NAME = {"Kolor czcionki:", "Schriftfarbe:", "Font color:"};

    public Model getFontFgName() {
        return new DictionaryM(FONT_FG_NAME, langModel);
    }

    private final String[] VIEW_OPTIONS = {"Pokaż na raporcie", "Im Report zeigen", "Show in report"};

    public Model getViewOptions() {
        return new DictionaryM(VIEW_OPTIONS, langModel);
    }

    /**
     * _SUBJECT keeps the Polish nominative ("Lewy margines"), in contrast to the genitive used by
     * the _OBJECT entries.
     */
    private final String[] LEFT_PAGE_MARGIN_SUBJECT = {"Lewy margines", "Begrenzung links", "Left margin"};

    public Model getLeftPageMarginSubject() {
        return new DictionaryM(LEFT_PAGE_MARGIN_SUBJECT, langModel);
    }

    /**
     * The mnemonic sits on a different letter in each language; the & marks it, as in the other
     * menu labels.
     */
    private final String[] DEL_CHART_V_GRID_APPMENU = {"Pio&nowe linie siatki", "Ve&rtikalel Gitterlinie", "Ve&rtical Grid Line"};

    public Model getDelChartVGridAppmenu() {
        return new DictionaryM(DEL_CHART_V_GRID_APPMENU, langModel);
    }

    private final String[] DEL_COND_SEL_MENU = {"&Usuń", "&Löschen", "&Delete"};

    public Model getDelCondSelMenu() {
        return new DictionaryM(DEL_COND_SEL_MENU, langModel);
    }

    private final String[] CHART_STACKED_BAR = {"Słupkowy skumulowany", "Säulen gestapelt", "Stacked Bar"};

    public Model getChartStackedBar() {
        return new DictionaryM(CHART_STACKED_BAR, langModel);
    }

    private final String[] UFN_READ_ERROR = {"Błąd podczas odczytu pliku ufn", "Fehler beim Lesen der ufn-Datei", "Error while reading ufn file"};

    public Model getUfnReadError() {
        return new DictionaryM(UFN_READ_ERROR, langModel);
    }

    private final String[] CHART_AXE_LINE_STYLE = {"Styl linii", "Linienstil", "Line style"};

    public Model getChartAxeLineStyle() {
        return new DictionaryM(CHART_AXE_LINE_STYLE, langModel);
    }

    private final String[] CANNOT_PASTE = {"Nie można wstawić do raportu podanego elementu,", "Element kann nicht in den Report eingefügt werden.", "Cannot insert the element to the report."};

    public Model getCannotPaste() {
        return new DictionaryM(CANNOT_PASTE, langModel);
    }

    private final String[] CHART_VGRID_LINE_VISIBLE = {"Pionowe linie siatki", "Vertikale Gitterlinie", "Vertical grid line"};

    public Model getChartVgridLineVisible() {
        return new DictionaryM(CHART_VGRID_LINE_VISIBLE, langModel);
    }

    private final String[] CHART_DEF_TITLE = {"Wykres", "Mein Diagramm", "My Chart"};

    public Model getChartDefTitle() {
        return new DictionaryM(CHART_DEF_TITLE, langModel);
    }

    private final String[] INFORMATION = {"Informacja", "Information", "Information"};

    public Model getInformation() {
        return new DictionaryM(INFORMATION, langModel);
    }

    private final String[] EXPR_FIELD = {"Wyrażenie:", "Formel:", "Expression:"};

    public Model getExprField() {
        return new DictionaryM(EXPR_FIELD, langModel);
    }

    private final String[] UFSCOMP_WORKING_MODE_TOOLTIP = {"Wybór trybu pracy...", "Arbeitsmodus auswählen...", "Choose Working Mode..."};

    public Model getUfscompWorkingModeTooltip() {
        return new DictionaryM(UFSCOMP_WORKING_MODE_TOOLTIP, langModel);
    }

    private final String[] CHART_BAR = {"Słupkowy", "Säulen", "Bar"};

    public Model getChartBar() {
        return new DictionaryM(CHART_BAR, langModel);
    }

    private final String[] SHOW_ALL_VARIABLES = {"Podświetlaj formuły", "Formeln hervorheben", "Highlight formulas"};

    public Model getShowAllVariables() {
        return new DictionaryM(SHOW_ALL_VARIABLES, langModel);
    }

    private final String[] GROUP_BY_DIALOG_HEADER = {"Ustaw parametry grupowania", "Gruppierungseigenschaften festlegen", "Set Grouping Properties"};

    public Model getGroupByDialogHeader() {
        return new DictionaryM(GROUP_BY_DIALOG_HEADER, langModel);
    }

    /**
     * All three entries keep the ## delimiters; only the word between them is translated.
     */
    private final String[] DATA_ERROR = {"##BŁĄD##", "##FEHLER##", "##ERROR##"};

    public Model getDataError() {
        return new DictionaryM(DATA_ERROR, langModel);
    }

    private final String[] VIEW_TOOLBAR = {"Widok raportu", "Reportansicht", "Report view"};

    public Model getViewToolbar() {
        return new DictionaryM(VIEW_TOOLBAR, langModel);
    }

    private final String[] XSD_REREFENCE_NOT_FOUND = {"Nie odnaleziono referencji %", "Referenz % nicht gefunden", "Reference % not found"};

    /**
     * The single Model argument pairs with the one % in each entry. Adding or removing a marker in
     * one language only would leave the three variants out of step with the argument.
     */
    public Model getXsdRerefenceNotFound(Model referenceURILabel) {
        return new DictionaryM(XSD_REREFENCE_NOT_FOUND, langModel, referenceURILabel);
    }

    private final String[] GRID_HEADER_FOOTER_TITLE = {"Nagłówki i stopki zestawienia", "Kopf- und Fußzeile Datenliste", "Listing Headers and Footers"};

    public Model getGridHeaderFooterTitle() {
        return new DictionaryM(GRID_HEADER_FOOTER_TITLE, langModel);
    }

    private final String[] GENERATE_HTML_ACTION_NAME = {"Strona sieci Web...", "Webseite...", "WWW Page..."};

    public Model getGenerateHtmlActionName() {
        return new DictionaryM(GENERATE_HTML_ACTION_NAME, langModel);
    }

    private final String[] REPOSITORY_PARAMS_MAPPING_ERROR = {"Formuła parametru % jest niepoprawna", "Parameter % Formel ist ungültig", "Parameter % formula is incorrect"};

    /**
     * target pairs with the one % in each entry, so the marker count must stay at one in all three
     * variants.
     */
    public Model getRepositoryParamsMappingError(Model target) {
        return new DictionaryM(REPOSITORY_PARAMS_MAPPING_ERROR, langModel, target);
    }

    /**
     * Each variant holds three lines separated by \n: failure, advice, question. A translation
     * should keep the same breaks.
     */
    private final String[] CORRUPTED_STATE_MSG = {"Operacja nie powiodła się.\nZaleca się ponowne uruchomienie aplikacji.\nCzy chcesz kontynuować pracę?", "Die Operation ist fehlgeschlagen.\nEs wird empfohlen die Anwendung neu zu starten.\nWollen Sie fortsetzen?", "Operation failed.\nIt is recommended to restart the application.\nDo you want to continue?"};

    public Model getCorruptedStateMsg() {
        return new DictionaryM(CORRUPTED_STATE_MSG, langModel);
    }

    private final String[] XML_READ_ERROR = {"Błąd podczas odczytu pliku xml", "Fehler beim Lesen der XML-Datei", "Error while reading xml file"};

    public Model getXmlReadError() {
        return new DictionaryM(XML_READ_ERROR, langModel);
    }

    private final String[] COL_FORMAT_BREAK_SYMBOL_NONE = {"Brak", "Nichts", "None"};

    public Model getColFormatBreakSymbolNone() {
        return new DictionaryM(COL_FORMAT_BREAK_SYMBOL_NONE, langModel);
    }

    private final String[] PAR_DIALOG_LABEL = {"Ustaw właściwości akapitu", "Absatzeigenschaften festlegen", "Set paragraph properties"};

    public Model getParDialogLabel() {
        return new DictionaryM(PAR_DIALOG_LABEL, langModel);
    }

    private final String[] ORDER_EXPR_DIALOG_TITLE = {"Wyrażenie sortujące", "Sortierformel", "Sorting Expression"};

    public Model getOrderExprDialogTitle() {
        return new DictionaryM(ORDER_EXPR_DIALOG_TITLE, langModel);
    }

    private final String[] FUNCTION_AGGREGATION_EXISTS_DESC = {"Sprawdzenie, czy istnieją dane opisywane przez ścieżkę", "Testet ob die Datenliste leer ist", "Tests if the listing is non-empty"};

    public Model getFunctionAggregationExistsDesc() {
        return new DictionaryM(FUNCTION_AGGREGATION_EXISTS_DESC, langModel);
    }

    private final String[] PDF_DIALOG_TITLE = {"Zaawansowany export PDF", "PDF-Export", "Advanced Export to PDF"};

    public Model getPdfDialogTitle() {
        return new DictionaryM(PDF_DIALOG_TITLE, langModel);
    }

    private final String[] CHART_SERIE_FILL_COLOR = {"Kolor wypełnienia:", "Füllfarbe:", "Fill color:"};

    public Model getChartSerieFillColor() {
        return new DictionaryM(CHART_SERIE_FILL_COLOR, langModel);
    }

    /**
     * Polish genitive, lower case, for insertion into another message; see the other _OBJECT
     * entries.
     */
    private final String[] CHART_POS_HEIGHT_OBJECT = {"wysokości wykresu", "Diagrammhöhe", "Chart height"};

    public Model getChartPosHeightObject() {
        return new DictionaryM(CHART_POS_HEIGHT_OBJECT, langModel);
    }

    private final String[] PDF_ERROR_FILE_WRITING_ERROR = {"Błąd podczas zapisu pliku", "Fehler beim Speichern der Datei", "File saving error"};

    public Model getPdfErrorFileWritingError() {
        return new DictionaryM(PDF_ERROR_FILE_WRITING_ERROR, langModel);
    }

    private final String[] SORT_ORDER_DIALOG_TITLE = {"Sortowanie", "Sortierung", "Sorting"};

    public Model getSortOrderDialogTitle() {
        return new DictionaryM(SORT_ORDER_DIALOG_TITLE, langModel);
    }

    private final String[] CLOSE_CONNECTION_MENU_NAME = {"Zakończ prace zdalną", "Schließe entfernte Verbindung", "Close remote connection"};

    public Model getCloseConnectionMenuName() {
        return new DictionaryM(CLOSE_CONNECTION_MENU_NAME, langModel);
    }

    private final String[] UNREGISTERED_VERSION_TITLE = {"- wersja niezarejestrowana", "- unregistrierte Version", "- unregistered version"};

    public Model getUnregisteredVersionTitle() {
        return new DictionaryM(UNREGISTERED_VERSION_TITLE, langModel);
    }

    private final String[] FUNCTION_LOCAL_ROWS = {"Liczba wierszy zestawienia", "Zeilenanzahl in der Datenliste", "Number of rows in listing"};

    public Model getFunctionLocalRows() {
        return new DictionaryM(FUNCTION_LOCAL_ROWS, langModel);
    }

    private final String[] EDIT_UFEXPR = {"Edytuj dodaną kolumnę...", "Hinzugefügte Spalte bearbeiten...", "Edit added column..."};

    public Model getEditUfexpr() {
        return new DictionaryM(EDIT_UFEXPR, langModel);
    }

    private final String[] CONVERT_ITER_ENABLE = {"Aby dokonać konwersji, przejdź kursorem do wybranej iteracji", "Bewegen Sie den Cursor zur gewählten Iteration, um die Umformung auszuführen", "To make the conversion move the cursor to the chosen iteration"};

    public Model getConvertIterEnable() {
        return new DictionaryM(CONVERT_ITER_ENABLE, langModel);
    }

    private final String[] DEFAULT_TEXT = {"Przykładowy tekst", "Beispieltext", "Example text"};

    public Model getDefaultText() {
        return new DictionaryM(DEFAULT_TEXT, langModel);
    }

    private final String[] XSD_SCHEMA_FILE_FILTER_DESCR = {"Pliki z metadanymi", "Metadateien", "Metadata files"};

    public Model getXsdSchemaFileFilterDescr() {
        return new DictionaryM(XSD_SCHEMA_FILE_FILTER_DESCR, langModel);
    }

    /**
     * _OBJECT entries hold lower-case Polish genitive phrases meant to sit inside a larger
     * message, while the German and English entries stay standalone capitalised phrases. New
     * _OBJECT entries should keep that split.
     */
    private final String[] BOTTOM_PAGE_MARGIN_OBJECT = {"dolnego marginesu", "Begrenzung unten", "Bottom margin"};

    public Model getBottomPageMarginObject() {
        return new DictionaryM(BOTTOM_PAGE_MARGIN_OBJECT, langModel);
    }

    private final String[] GOTO_APPMENU = {"Przejdź &do", "&Gehe", "&Go To"};

    public Model getGotoAppmenu() {
        return new DictionaryM(GOTO_APPMENU, langModel);
    }

    private final String[] FUNCTION_TEXT_STRSUFIX_DESC = {"Zwraca koniec tekstu o podanej długości", "Gibt die letzten N Zeichen einer Zeichenkette zurück", "Returns the last N characters of a text"};

    public Model getFunctionTextStrsufixDesc() {
        return new DictionaryM(FUNCTION_TEXT_STRSUFIX_DESC, langModel);
    }

    private final String[] NO_COLS = {"Nie można stworzyć pustego typu wyniku.", "Die Erzeugung eines leeren Rückgabewertes ist nicht möglich.", "Cannot create empty result type."};

    public Model getNoCols() {
        return new DictionaryM(NO_COLS, langModel);
    }

    /**
     * This is a hex colour string rather than prose, and it is identical in all three entries. It
     * is read through the same per-language model as the texts, so changing one entry changes the
     * colour for that language only.
     */
    private final String[] CHART_NEW_SERIE_COLOR = {"#FF0000", "#FF0000", "#FF0000"};

    public Model getChartNewSerieColor() {
        return new DictionaryM(CHART_NEW_SERIE_COLOR, langModel);
    }

    private final String[] CLIP_CONTEXT_TOOLBAR = {"Kontekst fragmentu", "Fragment Kontext", "Fragment context"};

    public Model getClipContextToolbar() {
        return new DictionaryM(CLIP_CONTEXT_TOOLBAR, langModel);
    }

    private final String[] SPACING_BEFORE_FIELD = {"Przed:", "Über Absatz:", "Before:"};

    public Model getSpacingBeforeField() {
        return new DictionaryM(SPACING_BEFORE_FIELD, langModel);
    }

    /**
     * Each entry has two % markers in the same order of meaning: first the quantity named, then
     * its limit. The Polish "powinien" is the masculine form, so only a masculine Polish noun fits
     * the first slot. A feminine or neuter subject needs a separately inflected table.
     */
    private final String[] GREATER_INC_ERR_MASCULINUM = {"% powinien wynosić co najwyżej %.", "% darf höchstens %.", "% should be at most %."};

    /**
     * components is passed through whole. Its length should match the two % markers found in every
     * language variant.
     */
    public Model getGreaterIncErrMasculinum(Model[] components) {
        return new DictionaryM(GREATER_INC_ERR_MASCULINUM, langModel, components);
    }

    private final String[] ADD_LINK = {"Dodaj link", "Link hinzufügen", "Add a link"};

    public Model getAddLink() {
        return new DictionaryM(ADD_LINK, langModel);
    }

    /**
     * Polish genitive, lower case, as in the other _OBJECT entries; the German and English words
     * stand alone.
     */
    private final String[] COL_FORMAT_DIGITS_OBJECT = {"liczby miejsc dziesiętnych", "Genauigkeit", "Precision"};

    public Model getColFormatDigitsObject() {
        return new DictionaryM(COL_FORMAT_DIGITS_OBJECT, langModel);
    }

    private final String[] CONFIG_APPMENU_SAVE_FILE_ACTION_NAME = {"&Zapisz konfigurację jako...", "Konfiguration speichern &unter...", "&Save Configuration As..."};

    public Model getConfigAppmenuSaveFileActionName() {
        return new DictionaryM(CONFIG_APPMENU_SAVE_FILE_ACTION_NAME, langModel);
    }

    private final String[] RETRIEVE_PROC_RET_FAIL = {"Nie udało się ustalić typu zwracanego przez procedurę", "Kein Erfolg bei der Erzeugung eines Rückgabewertes für die Prozedur.", "Did not succeed in establishing procedure's return type"};

}
