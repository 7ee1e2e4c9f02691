/*
 * Fetches binary content for a key; MultiThreadDownloading treats a null result as a failed
 * download and drops it.
 */
package lorvotec.htmlparser.resourcereader;

import schema.runtime.datatypes.SchemaBinary;

public interface Downloader
{
  SchemaBinary tryDownload(String key);
}
