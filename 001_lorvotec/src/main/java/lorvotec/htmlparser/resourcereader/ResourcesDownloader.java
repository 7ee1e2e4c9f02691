/*
 * Downloads a set of resources and converts each downloaded binary into an image resource under
 * the same key. The loadResources method hands the request set and downloader to
 * MultiThreadDownloading, then extractImages builds the result collection. The createRSImage
 * method reads pixel dimensions where it can.
 */
package lorvotec.htmlparser.resourcereader;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSImage;

import m2.ocean.io.RandomPixelAccessor;

import ocean.common.Err;

import schema.runtime.datatypes.SchemaBinary;

public class ResourcesDownloader {
  
  public static lorvotec.convertschema.Resources loadResources(Resources in, Downloader d){    
    return extractImages(MultiThreadDownloading.download(d, in));
  }
  
  private static lorvotec.convertschema.Resources extractImages(DownloadedResources d){
    lorvotec.convertschema.Resources res = lorvotec.convertschema.Resources.EMPTY;
    DownloadedResource[] all = d.getAll();
    for(int i = 0; i < all.length; i++){  
      DownloadedResource elem = all[i];
      Err.errN(elem);
      res = res.put(lorvotec.convertschema.Resource.create(elem.getKey(),
      createRSImage(elem.getValue())));
    }
    return res;
  }
  
  /**
   * When RandomPixelAccessor cannot read the bytes, the image is still created with width and
   * height 0 and zero pixel sizes, so unreadable data does not fail the whole load.
   */
  private static RSImage createRSImage(SchemaBinary bytes){
    int width = 0, height = 0;
    RandomPixelAccessor rap = RandomPixelAccessor.tryCreate(bytes.get());
    if(rap != null){
      width = rap.getWidth();
      height = rap.getHeight();
    }
    Length hSize = LengthHelper.createPx(width);
    Length vSize = LengthHelper.createPx(height);
    return RSImage.create(width, height, hSize, vSize, bytes);
  }
  
}
