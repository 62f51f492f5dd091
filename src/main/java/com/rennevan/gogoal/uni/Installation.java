/*
 * Gives the app two identifiers that persist across launches, each stored in the app's private
 * files directory and cached in a static field after the first call. id() builds an install ID
 * from a random UUID split across four files and joins them back on every cold read. idfa() stores
 * a hash of device values in one file. Both methods are synchronized, so concurrent first calls
 * create the files only once. Any I/O failure surfaces as a RuntimeException.
 */
package com.rennevan.gogoal.uni;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    private static final String INSTALLATION2 = "INSTALLATION2";
    private static final String INSTALLATION3 = "INSTALLATION3";
    private static final String INSTALLATION4 = "INSTALLATION4";
    private static final String IDFA = "IDFA";

    private static String sID;

    private static String mIdfa;

    /**
     * Returns the cached value after the first success; the files are only consulted when sID is
     * still null.
     */
    public synchronized static String id(Context context) {
        if (sID == null) {
            File installationFile = new File(context.getFilesDir(), INSTALLATION);
            File installationFile2 = new File(context.getFilesDir(), INSTALLATION2);
            File installationFile3 = new File(context.getFilesDir(), INSTALLATION3);
            File installationFile4 = new File(context.getFilesDir(), INSTALLATION4);

            try {
                // If any one of the four files is missing, all four are rewritten from a new UUID,
                // so the ID changes rather than being partly recovered.
                if (!installationFile.exists() || !installationFile2.exists() || !installationFile3.exists() || !installationFile4.exists()) {
                    String uuidstr = UUID.randomUUID().toString();
                    byte[] uuidbuff = uuidstr.getBytes();
                    // A UUID string is 36 ASCII characters, so n_this is 36 / 4 = 9 and every
                    // chunk, including buff4 (36 - 27 = 9), holds 9 bytes.
                    int n_this = uuidbuff.length / 4;
                    byte[] buff1 = new byte[n_this];
                    byte[] buff2 = new byte[n_this];
                    byte[] buff3 = new byte[n_this];
                    byte[] buff4 = new byte[uuidbuff.length - 3 * n_this];

                    System.arraycopy(uuidbuff, 0, buff1, 0, n_this);
                    System.arraycopy(uuidbuff, n_this, buff2, 0, n_this);
                    System.arraycopy(uuidbuff, n_this * 2, buff3, 0, n_this);
                    System.arraycopy(uuidbuff, n_this * 3, buff4, 0, n_this);

                    writeInstallationFile(installationFile, buff1);
                    writeInstallationFile(installationFile2, buff2);
                    writeInstallationFile(installationFile3, buff3);
                    writeInstallationFile(installationFile4, buff4);
                }

                // Concatenating the files in the same order they were written restores the
                // original UUID string.
                sID = readInstallationFile(installationFile)
                        + readInstallationFile(installationFile2)
                        + readInstallationFile(installationFile3)
                        + readInstallationFile(installationFile4);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    public synchronized static String idfa(Context context) {
        if (mIdfa == null) {
            File installationFile = new File(context.getFilesDir(), IDFA);
            try {
                if (!installationFile.exists()) {
                    // The hash input is only computed when the IDFA file is absent; later calls
                    // return the stored value even if these device values change.
                    String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    String serial = Build.SERIAL;
                    String idfa = MD5Utils.md5(androidId + serial);
                    writeInstallationFile(installationFile, idfa.getBytes());
                    mIdfa = idfa;
                } else {
                    mIdfa = readInstallationFile(installationFile);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return mIdfa;
    }

    private static void writeInstallationFile(File installation, byte[]bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(bytes);
        out.close();
    }

    private static String readInstallationFile(File installation) throws IOException {
        // Reads the whole file into a buffer sized from its length and decodes it with the
        // platform default charset.
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * Writes a fresh random UUID string as the file's entire content, replacing anything already
     * there.
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }


}
