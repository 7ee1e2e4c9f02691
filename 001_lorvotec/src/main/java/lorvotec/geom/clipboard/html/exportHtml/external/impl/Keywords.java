package lorvotec.geom.clipboard.html.exportHtml.external.impl;

/**
 * Signs and suffix shared by ImagesLinker and SimpleTokenizer; signs tested at the same decode
 * step have to differ from each other and from digits.
 */
class Keywords
{
    public static final String IMAGE_EXTENSION = ".png";
    public static final char INT_SEPARATOR = 'x';
    public static final char MAIN_CONTENT_SIGN = 'M';
    public static final char CONTENT_EDGE_SIGN = 'E';
    public static final char TABLE_EDGE = 'T';
    public static final char ITER_EDGE = 'I';
    public static final char GRID_EDGE = 'G';

    public static final char DETAIL_ITEREDGE_SIGN = 'D';
    public static final char HEADER_ITEREDGE_SIGN = 'H';
    public static final char FOOTER_ITEREDGE_SIGN = 'F';
}
