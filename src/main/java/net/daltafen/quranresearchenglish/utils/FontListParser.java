package net.daltafen.quranresearchenglish.utils;

import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the fonts installed on the device for the font pickers. The list comes from the system
 * font configuration (etc/fonts.xml under the system root, /system on a device); when that file
 * is missing or names no font that exists, the font files in the root's fonts folder are listed
 * instead. Only files that exist are returned, so every path can be loaded with
 * Typeface.createFromFile.
 */
public class FontListParser {

    // Environment.getRootDirectory() is /system unless ANDROID_ROOT names another root.
    private static final String FONTS_XML = new File(Environment.getRootDirectory(), "etc/fonts.xml").getPath();
    private static final String FONTS_DIR = new File(Environment.getRootDirectory(), "fonts").getPath();

    /**
     * One font file: name is what the picker shows (the file name without extension, dashes as
     * spaces, e.g. "Roboto Regular"), path the absolute file path, e.g.
     * "/system/fonts/Roboto-Regular.ttf". Neither holds '#', because the choice is stored as
     * "path#name#key".
     */
    public static class SystemFont {
        public String name;
        public String path;

        public SystemFont(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    /**
     * Never throws; any failure gives the fonts found so far, or an empty list. The list is
     * sorted by name and holds each file once.
     */
    public static List<SystemFont> safelyGetSystemFonts() {
        Map<String, SystemFont> fonts = new LinkedHashMap<>();
        try {
            readFontsXml(fonts);
        } catch (Throwable ignored) {
            // A broken or unreadable configuration falls through to the directory listing.
        }
        if (fonts.isEmpty()) {
            try {
                listFontsDir(fonts);
            } catch (Throwable ignored) {
            }
        }

        List<SystemFont> list = new ArrayList<>(fonts.values());
        try {
            Collections.sort(list, new Comparator<SystemFont>() {
                @Override
                public int compare(SystemFont a, SystemFont b) {
                    return a.name.compareToIgnoreCase(b.name);
                }
            });
        } catch (Throwable ignored) {
        }
        return list;
    }

    /**
     * Every <font> element holds a file name as its text (for example
     * <font weight="400" style="normal">Roboto-Regular.ttf</font>); older configurations use
     * <file> elements instead.
     */
    private static void readFontsXml(Map<String, SystemFont> fonts) throws Exception {
        File xmlFile = new File(FONTS_XML);
        if (!xmlFile.isFile()) {
            return;
        }
        InputStream in = new FileInputStream(xmlFile);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG
                        && ("font".equals(parser.getName()) || "file".equals(parser.getName()))) {
                    // Only the element's own leading text is the file name; nested <axis> tags
                    // of variable fonts come after it.
                    StringBuilder text = new StringBuilder();
                    event = parser.next();
                    while (event == XmlPullParser.TEXT) {
                        text.append(parser.getText());
                        event = parser.next();
                    }
                    addFont(fonts, new File(FONTS_DIR, text.toString().trim()));
                    continue;
                }
                event = parser.next();
            }
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static void listFontsDir(Map<String, SystemFont> fonts) {
        File[] files = new File(FONTS_DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            addFont(fonts, file);
        }
    }

    private static void addFont(Map<String, SystemFont> fonts, File file) {
        String fileName = file.getName();
        String lower = fileName.toLowerCase();
        if (!(lower.endsWith(".ttf") || lower.endsWith(".otf") || lower.endsWith(".ttc"))) {
            return;
        }
        if (!file.isFile() || fileName.contains("#")) {
            return;
        }
        String path = file.getAbsolutePath();
        if (path.contains("#") || fonts.containsKey(path)) {
            return;
        }
        String name = fileName.substring(0, fileName.lastIndexOf('.')).replace('-', ' ').replace('_', ' ');
        fonts.put(path, new SystemFont(name, path));
    }
}
