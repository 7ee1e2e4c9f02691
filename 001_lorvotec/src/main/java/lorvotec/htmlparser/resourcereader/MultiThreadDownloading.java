/*
 * Downloads a list of resources with ten pooled worker tasks that share one index into the input
 * array. Each worker claims the next index under the monitor, downloads outside it, and adds any
 * non-null result to a shared collector under the same monitor. When the index passes the end, a
 * worker releases its own semaphore, and download waits on all ten before returning the collected
 * map, so failed downloads are simply absent.
 */
package lorvotec.htmlparser.resourcereader;

import ocean.common.ClosableSem;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.ThreadPool;

import schema.runtime.datatypes.SchemaBinary;

public class MultiThreadDownloading
{
  private final int THREAD_COUNT = 10;
  
  private final OpackResources res = new OpackResources();
  /**
   * One semaphore per worker; slot i is released only by worker i.
   */
  private final ClosableSem[] sem = new ClosableSem[THREAD_COUNT];
  private final Monitor lock = new Monitor();
  
  private final Downloader downloader;

  // index of the next resource to download, guarded by lock
  private int free = 0;
  
  public static DownloadedResources download(Downloader downloader, Resources input)
  {
    return new MultiThreadDownloading(downloader).download(input);
  }

  private MultiThreadDownloading(Downloader downloader)
  {
    this.downloader = downloader;
    for (int i = 0; i<THREAD_COUNT; i++) this.sem[i] = new ClosableSem();
  }
  
  private DownloadedResources download(Resources input)
  {
    final Resource[] all = input.getAll();
    
    for (int thread = 0; thread<THREAD_COUNT; thread++)
    {
      final int threadNum = thread;
      final ClosableSem closableSem = this.sem[threadNum];
      Err.errN(closableSem);
      ThreadPool.start(new Runnable()
      {
        @Override public void run()
        {
          while (true)
          {
            Resource resource;
            // Reading and advancing free in one locked block keeps two workers from claiming the
            // same resource.
            synchronized(lock)
            {
              //all processed
              if (free >= all.length) break;
            
              resource = all[free];
              free++;
            }
            
            Err.errN(resource);
            SchemaBinary data = downloader.tryDownload(resource.getKey());
            if (data != null)
            {
              // OpackResources has no locking of its own, so puts share the same monitor.
              synchronized(lock)
              {
                res.put(DownloadedResource.create(resource.getKey(), data));
              }
            }
          }
          
          closableSem.release();
        }
      });
    }
    
    for (int i = 0; i<THREAD_COUNT; i++)
    {
      ClosableSem closableSem = this.sem[i];
      Err.errN(closableSem);
      // Returns only after the matching worker has left its loop.
      closableSem.waitSem(); 
    }
    
    return res.getAll();
  }
}
