package lorvotec.geom.clipboard.html.exportHtml.external.impl;

/**
 * Signals malformed input while decoding; being unchecked, it passes through the recursive
 * decoders.
 */
class URIDecodeException extends RuntimeException
{
    
}
