package schema.schemaxml.common;

/**
 * Base64 for the XML reader and writer: ocean.common.Base64's Encoder and PushDecoder, under the
 * name the schemaxml packages use.
 */
public class Base64 extends ocean.common.Base64 {
}
