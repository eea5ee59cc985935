/*
 * Static helper that writes a bitmap to a path as a PNG file.
 */
package obrotro.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
  /**
   * Returns false if the stream never opened or if flushing or closing failed. The bitmap is
   * recycled in every case, so callers must not use it afterwards.
   */
  public static boolean bitmapToFile(Bitmap bitmap, String path){
    boolean result=true;
    FileOutputStream out=null;
    try {
      File file=new File(path);
      if(!file.exists()){
        file.createNewFile();
      }

      out = new FileOutputStream(file);
      // PNG is lossless, so the quality value 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if(out!=null) {
        try {
          out.flush();
          out.close();
        } catch (Exception e) {
          e.printStackTrace();
          result=false;
        }
      } else {
        // the stream was never opened
        result=false;
      }
      bitmap.recycle();
    }
    return result;
  }
}
