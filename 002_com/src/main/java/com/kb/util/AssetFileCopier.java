/*
 * Copies a packaged asset to a file path once, if that file does not exist yet. The bytes go into
 * a ".tmp" file, and only a complete copy is renamed to the final name. Errors are logged and
 * never thrown.
 */
package com.kb.util;

import android.content.Context;

import com.pridatro.portalmvp.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileCopier {

    public static void copyAssetToFile(Context context, String assetName, String dirName, String destFileName)
    {
        String filename = dirName + "/" + destFileName;

        File dir = new File(dirName);
        // 如果目录不存在，创建这个目录
        if (!dir.exists())
        {
            // mkdir creates only the last directory level, so the parent of dirName must already
            // exist.
            dir.mkdir();
        }
        try
        {
            // The file's existence is the only check; the copy is written to a temporary file and
            // only renamed into place once it is complete.
            if (!(new File(filename)).exists())
            {
                File tmp = new File(filename + ".tmp");
                InputStream is = context.getResources().getAssets().open(assetName);
                FileOutputStream fos = null;
                try
                {
                    fos = new FileOutputStream(tmp);
                    // The asset is copied in 7168-byte chunks until read returns 0 or -1.
                    byte[] buffer = new byte[7168];
                    int count;
                    while ((count = is.read(buffer)) > 0)
                    {
                        fos.write(buffer, 0, count);
                    }
                    // The stream is closed and set to null before the rename, so the finally block
                    // does not close it a second time.
                    fos.close();
                    fos = null;
                    if (!tmp.renameTo(new File(filename)))
                    {
                        throw new IOException("rename failed: " + filename);
                    }
                }
                finally
                {
                    if (fos != null)
                    {
                        try
                        {
                            fos.close();
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                    // After a successful rename the temporary file no longer exists and this does
                    // nothing; after a failure it removes the partial copy.
                    tmp.delete();
                    is.close();
                }
            }
        }
        catch (Exception e)
        {
            // Failures are logged, not thrown.
            Logger.error("CoyFileFromAssets", e.toString());
        }
    }
}
