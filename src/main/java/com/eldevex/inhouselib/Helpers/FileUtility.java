/*
 * Static helpers for local files and HTTP downloads, sharing no state beyond the log tag. The
 * public DownloadFile first writes the remote content to a timestamped temp file in the app cache
 * through the private overload. It then copies that file to the target with CopyFile and removes
 * it with DeleteFile. Errors are caught and logged, then returned as values: -1/0/1 codes, false,
 * or an empty string.
 */
package com.eldevex.inhouselib.Helpers;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class FileUtility
{
    private static final String TAG = "FileUtility";

    /**
     * Returns 1 when the folder and any missing parents are created, 0 when the path already
     * exists (a plain file counts too), and -1 when mkdirs fails or an exception is thrown.
     */
    public static int CreateFolder(String FolderName)
    {
        int Success = -1;
        try {
            File folder = new File(FolderName);
            if (!folder.exists()) {
                if (folder.mkdirs())
                    Success = 1;
            } else
                Success = 0;
        } catch (Exception ex) {
            Log.d(TAG,"Error Creating Folder !!!", ex);
        }
        return Success;
    }

    /**
     * Only builds the path of a DataFiles folder under the cache directory and creates nothing;
     * returns "" if any step throws.
     */
    public static String GetCachePath(Context _Context)
    {
        String CachePath = "";
        try {
            File DataFiles = new File(_Context.getCacheDir(), "DataFiles");
            CachePath = DataFiles.getAbsolutePath();
        } catch (Exception ex) {
            Log.d(TAG,"Error Getting Cache File Path !!!", ex);
        }
        return CachePath;
    }

    /**
     * Returns 1 on success, 0 without touching the destination when the source is missing, and -1
     * on any I/O error; an existing destination is overwritten.
     */
    public static int CopyFile(String LocalFileName, String DestFileName) {
        int Success = 0;
        try {
            if(IsFileExistsLocal(LocalFileName)) {
                try (InputStream in = new FileInputStream(LocalFileName);
                     OutputStream out = new FileOutputStream(DestFileName)) {

                    // We read the file as a buffer
                    byte[] buf = new byte[in.available()];
                    int len;
                    // The buffer is sized by available(); for an empty source it has length 0,
                    // read returns 0, the loop ends at once and an empty destination is still
                    // created.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                Success = 1;
            }
        }
        catch(Exception ex) {
            Log.d(TAG,"Error Copying File !!!", ex);
            Success = -1;
        }
        return Success;
    }

    private static Boolean DownloadFile(String RemoteFileName, String LocalFileName)
    {
        Boolean Success = false;
        try {
            URL url = new URL(RemoteFileName);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try (InputStream inputStream = (InputStream) urlConnection.getContent();
                 OutputStream output = new BufferedOutputStream(new FileOutputStream(new File(LocalFileName)))) {
                byte data[] = new byte[1024];
                int count;

                // Copies in 1024-byte chunks until read returns -1; the streams close before the
                // finally block disconnects.
                while ((count = inputStream.read(data)) != -1) {
                    output.write(data, 0, count);
                }
            } finally {
                urlConnection.disconnect();
            }
            Success = true;
        } catch (Exception e) {
            Log.d("", e.toString());
            Success = false;
        }
        return Success;
    }

    public static Boolean DownloadFile(String RemoteFileName, String LocalFileName, Context _Context)
    {
        Boolean Success = false;
        try
        {
            // The temp name is the cache directory plus temp_ and the current time in
            // milliseconds, so calls in different milliseconds never share a file.
            String _CacheFileName = _Context.getCacheDir() + "/" + "temp_" + Calendar.getInstance().getTimeInMillis();
            Success = DownloadFile(RemoteFileName, _CacheFileName);
            // The result is true only when both the download and the copy succeed.
            if (Success) {
                Success = CopyFile(_CacheFileName, LocalFileName) == 1;
                // Runs whether or not the copy succeeded.
                DeleteFile(_CacheFileName);
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.toString());
            Success = false;
        }
        return Success;
    }

    public static String ReadFile(InputStream is)
    {
        String FileContent = "";
        // try (is) closes the caller's stream. A single read fills at most available() bytes,
        // which are decoded as UTF-8; any exception yields "".
        try (is) {
            int Size = is.available();
            byte[] buffer = new byte[Size];

            is.read(buffer);

            FileContent = new String(buffer,"UTF-8");
        } catch (Exception m) { }

        return FileContent;
    }


    public static String ReadFileLocal(String LocalFileName)
    {
        String FileContent = "";
        try {
            // Returns "" when the file cannot be opened.
            InputStream is = new FileInputStream(LocalFileName);

            FileContent = ReadFile(is);
        } catch (Exception m) { }

        return FileContent;
    }

    public static void WriteToFileLocal(String LocalFolder, String LocalFileName, String FileContent) {
        try {
            // The folder is created first so FileWriter has a parent; FileWriter replaces existing
            // content and uses the platform default charset.
            CreateFolder(LocalFolder);
            File file = new File(LocalFolder,LocalFileName);
            try (Writer writer = new BufferedWriter(new FileWriter(file))) {
                // The content parameter is written into the file.
                writer.write(FileContent);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * True for any existing path, directories included.
     */
    public static Boolean IsFileExistsLocal(String LocalFileName) {
        Boolean Success = false;
        try {
            File f = new File(LocalFileName);
            if (!f.exists()) {
                Success = false;
            } else {
                Success = true;
            }
        } catch (Exception ex) {
            Log.d(TAG,"Error Checking File Exists or Not !!!", ex);
        }
        return Success;
    }

    public static Boolean DeleteFile(String LocalFileName) {
        Boolean Success = false;
        try {
            File file = new File(LocalFileName);
            // The result of delete() is ignored, so true is returned even when nothing was
            // deleted, such as for a missing file.
            file.delete();
            Success = true;
        } catch (Exception ex) {
            Log.d(TAG,"Error Deleting File!!!", ex);
            Success = false;
        }
        return Success;
    }
}
