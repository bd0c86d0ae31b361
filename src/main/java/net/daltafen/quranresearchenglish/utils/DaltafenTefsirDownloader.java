/*
 * Fetches a single file from a URL into a local path on an AsyncTask worker thread, gated by a
 * 1500 ms socket connect to the configured check host and port. Arguments are the source URL, then
 * the destination path. internetExist is called on the worker thread, and downloadProgress on the
 * UI thread through publishProgress and onProgressUpdate. downloadCompleted comes from
 * onPostExecute once the saved file's size is checked against the server's reported length; a file
 * that fails the check is deleted.
 */
package net.daltafen.quranresearchenglish.utils;

import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;

public class DaltafenTefsirDownloader extends AsyncTask<String, String, String> {

    private DownloadListener downloadListener;
    /**
     * Server-reported size, shared between the worker and onPostExecute; it is 0 if no length was
     * ever read and -1 if the server sent none.
     */
    private int lenghtOfServerFile = 0;
    private String savePath = "";

    public DaltafenTefsirDownloader(DownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... aurl) {
        // The destination path is saved first so onPostExecute can find the file even when the
        // download never starts.
        savePath = aurl[1];
        boolean connected;
        try {
            int timeoutMs = 1500;
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(SettingsParameters._connectivityCheckHost, SettingsParameters._connectivityCheckPort);
            // Any IOException here, timeouts included, marks the device offline.
            sock.connect(sockaddr, timeoutMs);
            sock.close();
            connected = true;
            Log.w("ÇIKTI", "TefsirDownloaderAsync: CONNECTED ");
        } catch (IOException e) {
            connected = false;
            Log.e("ÇIKTI", "TefsirDownloaderAsync: NOT CONNECTED ");
        }

        if(connected) {
            downloadListener.internetExist(true);
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(aurl[0]);
                Log.e("ÇIKTI", "aurl[0] "+aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                lenghtOfServerFile = conexion.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream());
                // FileOutputStream creates the destination or truncates an existing file.
                output = new FileOutputStream(aurl[1]);

                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfServerFile > 0) {
                        // Progress is skipped when the length is unknown; with a known length,
                        // 300,000 of 1,200,000 bytes yields 30,000,000 / 1,200,000 = 25.
                        publishProgress(""+(int)((total*100)/lenghtOfServerFile));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception ignored) {
            } finally {
                // These closes run even after a swallowed exception; the caller learns of the
                // failure only through the size check.
                try { if (output != null) output.close(); } catch (IOException ignored) { }
                try { if (input != null) input.close(); } catch (IOException ignored) { }
            }
        }  //if internet connected
        else {
            downloadListener.internetExist(false);
        }

        return null;
    }

    protected void onProgressUpdate(String... progress) {
        downloadListener.downloadProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String unused) {

        File fileToDeleteFile = new File(savePath);
        // The cast to int matches the int length field; a missing file yields 0.
        int fileSize = (int) fileToDeleteFile.length();
        // For example, a reported 1,200,000 with a 1,200,000-byte file passes; a partial
        // 800,000-byte file, an offline run or a -1 length fails.
        if(lenghtOfServerFile!=0 && lenghtOfServerFile==fileSize) {
            downloadListener.downloadCompleted(true);
            Log.w("ÇIKTI", "Server File  "+lenghtOfServerFile+"  -  Downloaded File  "+fileSize);
            Log.w("ÇIKTI", "TefsirDownloaderAsync: mp3 SAVE EDİLDİ");
        } else {
            // incomplete or faulty download: remove the partial file
            File fileToDelete = new File(savePath);
            try {
                if (fileToDelete.exists()) {
                    fileToDelete.delete();
                }
            } catch (Exception ignored) {
            }

            downloadListener.downloadCompleted(false);
            Log.e("ÇIKTI", "fileToDelete: "+fileToDelete);
            Log.w("ÇIKTI", "Server File  "+lenghtOfServerFile+"  -  Downloaded File  "+fileSize);
            Log.w("ÇIKTI", "TefsirDownloaderAsync: DOSYA HATALI");

        }
    }

    /**
     * A normal run calls internetExist once, downloadProgress zero or more times, then
     * downloadCompleted once.
     */
    public interface DownloadListener{
        void internetExist(boolean exist);
        void downloadProgress(int percent);
        void downloadCompleted(boolean fileCorrect);
    }
}
