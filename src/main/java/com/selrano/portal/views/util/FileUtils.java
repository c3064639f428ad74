/*
 * Gives the app its working folders beneath BaseDroidApp.baseDir, creating each folder whenever it
 * is asked for, and keeps the two command text files of a saved config in the xmlconfigs folder.
 * It also pulls a signature and a password out of a zip archive, copies files and streams, and
 * hands a copy of a file to ShareTask for sharing. Paths can be translated between a symbolic-link
 * form and its canonical form through four parallel lists that initRoots fills once and
 * toAlternatePath reads.
 */
package com.selrano.portal.views.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.views.documentviewer.ZipFileHolder;
import com.selrano.portal.views.share.ShareTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import tr.melvono.db.dvo.SelranoConfigDVO;

public final class FileUtils {
    /**
     * canonicalPaths, rootPrefixes, absolutePaths and absolutePrefixes are appended together, so
     * index i in all four describes the same top-level directory; the prefix lists add a trailing
     * slash so that prefix matching stops at a path boundary.
     */
    private static ArrayList<String> canonicalPaths;
    private static ArrayList<String> rootPrefixes;
    private static ArrayList<String> absolutePaths;
    private static ArrayList<String> absolutePrefixes;
    /**
     * Set only after a full listing of the root succeeds; while it is false, initRoots tries again
     * on every call.
     */
    private static boolean rootsLoaded;

    /**
     * Receives the running count of bytes copied so far, not the size of each chunk.
     */
    public interface ProgressListener {
        void onProgress(long totalSize);
    }

    static {
        ArrayList<String> arrayList;
        ArrayList<String> arrayList2;
        ArrayList<String> arrayList3;
        ArrayList<String> arrayList4;
        arrayList = new ArrayList<>();
        canonicalPaths = arrayList;
        arrayList2 = new ArrayList<>();
        rootPrefixes = arrayList2;
        arrayList3 = new ArrayList<>();
        absolutePaths = arrayList3;
        arrayList4 = new ArrayList<>();
        absolutePrefixes = arrayList4;
        rootsLoaded = false;
    }

    /**
     * Uses binary units with strict thresholds, so exactly 1024 stays "1024 B" while 1536 becomes
     * "1.50 KB"; the decimal separator follows the default locale because String.format is called
     * without one.
     */
    public static final String formatSize(long length) {
        if (length > 1073741824L) {
            double size = length;
            return String.format("%.2f", size / 1.073741824E9d) + " GB";
        }
        if (length > 1048576L) {
            double size = length;
            return String.format("%.2f", size / 1048576.0d) + " MB";
        }
        if (length > 1024L) {
            double size = length;
            return String.format("%.2f", size / 1024.0d) + " KB";
        }
        return length + " B";
    }

    public static final String absolutePathOf(File file) {
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * Returns the text from the last dot on, dot included: "scan.tar.gz" gives ".gz", while a name
     * without a dot or a null file gives an empty string.
     */
    public static final String getExtension(File caretFile) {
        String extension;
        if (caretFile == null) {
            return "";
        }
        String name = caretFile.getName();
        int index = name.lastIndexOf(".");
        if (index == -1) {
            extension = "";
        } else {
            extension = name.substring(index);
        }
        return extension;
    }

    /**
     * Each folder getter calls mkdirs on every call and ignores its result, so callers get the
     * path even when it could not be created; getOperationsDir and getDocumentsDir are the two
     * roots the other folders hang from.
     */
    private static File xmlConfigsDir() {
        File dir = new File(getOperationsDir(), "xmlconfigs");
        dir.mkdirs();
        return dir;
    }

    public static File getTempSendDir() {
        File dir = new File(getDocumentsDir(), "evrakekgondermetemp");
        dir.mkdirs();
        return dir;
    }

    public static File getTranslationDir() {
        File dir = new File(getDocumentsDir(), "cevirim");
        dir.mkdirs();
        return dir;
    }

    public static File getSendTempDir() {
        File dir = new File(getDocumentsDir(), "evrakgondermetemp");
        dir.mkdirs();
        return dir;
    }

    public static File getDocumentsDir() {
        File dir = new File(BaseDroidApp.baseDir, "evraklar");
        dir.mkdirs();
        return dir;
    }

    public static File getFullCommandsFile() {
        return new File(xmlConfigsDir(), "fullcommands.txt");
    }

    public static File getGeneralTranslationDir() {
        File dir = new File(getDocumentsDir(), "genelcevirim");
        dir.mkdirs();
        return dir;
    }

    /**
     * Looks only at the direct children of external storage, not inside folders, and returns the
     * first regular file named exactly signature.zip, or null when there is none or the listing
     * fails.
     */
    public static File findSignatureZip() {
        File sdPath = Environment.getExternalStorageDirectory();
        File[] files = sdPath.listFiles();
        if (files != null) {
            File[] signatureZip = files;
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File file = signatureZip[i];
                if (!file.isDirectory() && file.getName().equals("signature.zip")) {
                    return file;
                }
            }
            return null;
        }
        return null;
    }

    public static File getLocalTranslationDir() {
        File dir = new File(getOperationsDir(), "cevirim");
        dir.mkdirs();
        return dir;
    }

    public static File getOperationsDir() {
        File dir = new File(BaseDroidApp.baseDir, "islemler");
        dir.mkdirs();
        return dir;
    }

    private static File getShareDir() {
        File shareDir = new File(getOperationsDir(), "share");
        shareDir.mkdirs();
        return shareDir;
    }

    // Records top-level directories whose absolute path differs from their canonical path (symbolic links).
    private static void initRoots() {
        if (rootsLoaded) {
            return;
        }
        // A permission result of 0 is PERMISSION_GRANTED; without it the roots stay unloaded and
        // the tables stay empty, so toAlternatePath returns null until a later call finds the
        // permission.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(BaseDroidApp.appContext, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && !rootsLoaded) {
            try {
                File dummy = new File("/");
                // A null listing throws here and lands in the outer catch, so rootsLoaded stays
                // false and the next call tries again.
                for (File file : dummy.listFiles()) {
                    if (file.isDirectory()) {
                        try {
                            String canonicalFile = file.getCanonicalPath();
                            String file2 = file.getAbsolutePath();
                            // Only directories that resolve to another place, such as symbolic
                            // links, are recorded; all four lists grow together to keep their
                            // indexes aligned.
                            if (!canonicalFile.equals(file2)) {
                                absolutePaths.add(file2);
                                absolutePrefixes.add(file2 + "/");
                                canonicalPaths.add(canonicalFile);
                                rootPrefixes.add(canonicalFile + "/");
                            }
                        } catch (IOException e) {
                            System.err.println(e.getMessage());
                        }
                    }
                }
                rootsLoaded = true;
            } catch (Exception handledE) {
            }
        }
    }

    /**
     * Removing either file makes hasCommandFiles return false.
     */
    public static void deleteCommandFiles() {
        new File(xmlConfigsDir(), "command_dvo.txt").delete();
        new File(xmlConfigsDir(), "fullcommands.txt").delete();
    }

    /**
     * Returns the bytes of the first non-directory entry whose name ends with imza.sgn, at any
     * folder depth in the archive, or null when no entry matches.
     */
    public static byte[] readSignatureFromZip(File file) throws IOException {
        ZipFile zipFile = new ZipFile(file);
        try {
            Enumeration<? extends ZipEntry> files = zipFile.entries();
            new ZipFileHolder(file);
            while (files.hasMoreElements()) {
                ZipEntry entry = files.nextElement();
                if (!entry.isDirectory() && entry.getName().endsWith("imza.sgn")) {
                    // The entry is read completely before the return completes, so the finally
                    // block closes the archive only after the bytes are in memory.
                    return readAllBytes(zipFile.getInputStream(entry));
                }
            }
            return null;
        } finally {
            zipFile.close();
        }
    }

    /**
     * Matches only an entry named exactly password.txt at the archive root and returns just its
     * first line, decoded with the platform default charset; an empty entry or a read error yields
     * an empty string, and a missing entry yields null.
     */
    public static String readPasswordFromZip(File file) throws IOException {
        ZipFile zipFile = new ZipFile(file);
        try {
            Enumeration<? extends ZipEntry> files = zipFile.entries();
            new ZipFileHolder(file);
            while (files.hasMoreElements()) {
                ZipEntry entry = files.nextElement();
                if (!entry.isDirectory() && entry.getName().equals("password.txt")) {
                    InputStream in = zipFile.getInputStream(entry);
                    StringBuilder sb = new StringBuilder();
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        String receiveString = reader.readLine();
                        if (receiveString != null) {
                            sb.append(receiveString);
                        }
                        reader.close();
                    } catch (IOException e) {
                    }
                    return sb.toString();
                }
            }
            return null;
        } finally {
            zipFile.close();
        }
    }

    public static File getCommandFile() {
        return new File(xmlConfigsDir(), "command_dvo.txt");
    }

    // Maps a path between its symbolic-link form and its canonical form, or returns null.
    public static final String toAlternatePath(String canonicalPath) {
        // Exact matches against whole anchors are tried before prefixes, and either form is
        // accepted whatever the parameter is called. With a link /a resolving to /b/c, "/a" gives
        // "/b/c", "/a/x" gives "/b/c/x" and "/b/c/x" gives "/a/x"; "/ab" matches nothing because
        // the prefixes end in a slash.
        initRoots();
        int anchorCount = Math.min(absolutePaths.size(), canonicalPaths.size());
        for (int i = 0; i < anchorCount; i++) {
            String absoluteAnchor = absolutePaths.get(i);
            String canonicalAnchor = canonicalPaths.get(i);
            if (canonicalPath.equals(absoluteAnchor)) {
                return canonicalAnchor;
            }
            if (canonicalPath.equals(canonicalAnchor)) {
                return absoluteAnchor;
            }
        }
        int anchorCount2 = Math.min(absolutePrefixes.size(), rootPrefixes.size());
        for (int i2 = 0; i2 < anchorCount2; i2++) {
            String absoluteAnchor2 = absolutePrefixes.get(i2);
            String canonicalAnchor2 = rootPrefixes.get(i2);
            if (canonicalPath.startsWith(absoluteAnchor2)) {
                return canonicalAnchor2 + canonicalPath.substring(absoluteAnchor2.length());
            }
            if (canonicalPath.startsWith(canonicalAnchor2)) {
                return absoluteAnchor2 + canonicalPath.substring(canonicalAnchor2.length());
            }
        }
        return null;
    }

    /**
     * A missing source returns quietly without creating the target; an existing target is
     * truncated and overwritten.
     */
    public static void copyFile(File aFileFrom, File aFileTo) throws IOException {
        if (!aFileFrom.exists()) {
            return;
        }
        // The buffer follows the file size within 1 KB to 512 KB, so a 300-byte file gets 1024
        // bytes and a 10 MB file gets 524288; a negative value from the int cast also clamps to
        // 1024.
        byte[] buffer = new byte[MathUtils.clamp((int) aFileFrom.length(), 1024, 524288)];
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(aFileFrom);
            outputStream = new FileOutputStream(aFileTo);
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead <= -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            // Close failures are ignored so that the input is still closed after the output fails
            // to close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Wrapping the streams in channels means that closing the channels in the finally block also
     * closes the caller's streams.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        ReadableByteChannel srcCh = null;
        WritableByteChannel destCh = null;
        try {
            srcCh = Channels.newChannel(is);
            destCh = Channels.newChannel(os);
            ByteBuffer buffer = ByteBuffer.allocateDirect(524288);
            // Copying ends as soon as a read returns 0 or -1; the flip before write turns the
            // bytes just read into the data to be written.
            while (srcCh.read(buffer) > 0) {
                buffer.flip();
                destCh.write(buffer);
                buffer.flip();
            }
        } finally {
            if (destCh != null) {
                try {
                    destCh.close();
                } catch (IOException e) {
                }
            }
            if (srcCh != null) {
                try {
                    srcCh.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     * Does the same channel copy as copyStream, but with a buffer sized by the caller and an
     * optional progress callback; the listener may be null.
     */
    public static void copyStreamWithProgress(InputStream is, OutputStream os, int bufsize, ProgressListener listener) throws IOException {
        ReadableByteChannel srcCh = null;
        WritableByteChannel destCh = null;
        try {
            srcCh = Channels.newChannel(is);
            destCh = Channels.newChannel(os);
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufsize);
            long total = 0;
            while (srcCh.read(buffer) > 0) {
                buffer.flip();
                // The total is reported before the chunk is written, so 2500 bytes read in full
                // 1024-byte chunks report 1024, 2048 and 2500.
                long total2 = total + buffer.remaining();
                if (listener != null) {
                    listener.onProgress(total2);
                }
                destCh.write(buffer);
                buffer.flip();
                total = total2;
            }
        } finally {
            if (destCh != null) {
                try {
                    destCh.close();
                } catch (IOException e) {
                }
            }
            if (srcCh != null) {
                try {
                    srcCh.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     * For a ByteArrayInputStream, available() is exactly the number of bytes left, so one read
     * fills the array; other streams are drained in 1 KB chunks until -1. The stream is left open
     * either way.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        if (is instanceof ByteArrayInputStream) {
            int size = is.available();
            byte[] buf = new byte[size];
            is.read(buf, 0, size);
            return buf;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf2 = new byte[1024];
        while (true) {
            int read = is.read(buf2, 0, 1024);
            if (read != -1) {
                bos.write(buf2, 0, read);
            } else {
                return bos.toByteArray();
            }
        }
    }

    /**
     * Both files must exist; saveConfig deletes them before writing, so a config that was only
     * partly written reads as absent.
     */
    public static boolean hasCommandFiles() {
        File commandFile = new File(xmlConfigsDir(), "command_dvo.txt");
        File fullCommandFile = new File(xmlConfigsDir(), "fullcommands.txt");
        return commandFile.exists() && fullCommandFile.exists();
    }

    /**
     * Writes command_dvo.txt and then fullcommands.txt, encoding each with the platform default
     * charset; if the second write fails, only the first file exists and hasCommandFiles stays
     * false.
     */
    public static void saveConfig(SelranoConfigDVO config) throws IOException {
        deleteCommandFiles();
        File commandFile = new File(xmlConfigsDir(), "command_dvo.txt");
        OutputStream outputStream = new FileOutputStream(commandFile);
        try {
            outputStream.write(config.getCommandvo().getBytes());
        } finally {
            outputStream.close();
        }
        File fullCommandFile = new File(xmlConfigsDir(), "fullcommands.txt");
        OutputStream outputStream2 = new FileOutputStream(fullCommandFile);
        try {
            outputStream2.write(config.getFullcommand().getBytes());
        } finally {
            outputStream2.close();
        }
    }

    /**
     * The buffers are sized the same way as in copyFile; no explicit close is needed because
     * copyStreamWithProgress closes its channels, which closes and flushes the
     * BufferedOutputStream.
     */
    public static void writeBytes(File targetFile, byte[] input) throws IOException {
        int length = input.length;
        int bufsize = MathUtils.clamp(length, 1024, 524288);
        InputStream is = new BufferedInputStream(new ByteArrayInputStream(input), bufsize);
        OutputStream os = new BufferedOutputStream(new FileOutputStream(targetFile), bufsize);
        copyStreamWithProgress(is, os, bufsize, null);
        formatSize(length);
    }

    /**
     * The copy is named fileFormat plus the source extension, so "report" and scan.pdf give
     * share/report.pdf, and any earlier copy with that name is deleted first; ocrLanguage is
     * passed as the ShareTask's execute argument.
     */
    public static void shareFile(File fileToShare, String ocrLanguage, Activity activity, String fileFormat) throws IOException {
        Uri shareUri;
        ArrayList<Uri> files = new ArrayList<>();
        File targetFile = new File(getShareDir(), fileFormat + getExtension(fileToShare));
        if (targetFile.exists()) {
            targetFile.delete();
        }
        copyFile(fileToShare, targetFile);
        if (Build.VERSION.SDK_INT >= 24) {
            shareUri = FileProvider.getUriForFile(activity, "com.selrano.portal.FILE_PROVIDER", targetFile);
        } else {
            shareUri = Uri.fromFile(targetFile);
        }
        files.add(shareUri);
        new ShareTask(activity, files).execute(new String[]{ocrLanguage});
    }

    /**
     * Deletes only the direct children; subfolders that still hold files remain because
     * File.delete fails on them, and a null listing ends in the catch without deleting anything.
     */
    public static void clearDirectory(File dir) {
        try {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        } catch (Exception handledE) {
        }
    }
}
