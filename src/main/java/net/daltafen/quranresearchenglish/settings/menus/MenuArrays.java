package net.daltafen.quranresearchenglish.settings.menus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fixed lists behind the menus, the surah pickers and the page readers. Callers create an
 * instance and split a field: records are joined by '~' and the parts of a record by '#', so no
 * value contains either character.
 * <p>
 * Surah records hold the surah number (1..114, no leading zeros) in part 0 and the verse count in
 * part 2. The surah lists are built once from the tables at the bottom of this class; the page
 * list holds all 6236 verses on the 604 pages of the Madani mushaf.
 * <p>
 * Settings lists use the same three parts as the values in SettingsParameters:
 * "value#label#key", where the key is the exact preference key. Colour values are colour
 * resource names, search colours are AARRGGBB hex, sizes are whole numbers and Arabic font values
 * are asset paths.
 */
public class MenuArrays {

    /**
     * Surahs in mushaf order, "number#name#verseCount#checked". The last part is the starting
     * state of the surah picker's check box.
     */
    public final String sureNamesMushaf = SURE_NAMES_MUSHAF;

    /**
     * The same four-part records in order of revelation. Part 0 stays the surah number.
     */
    public final String sureNamesNuzul = SURE_NAMES_NUZUL;

    /**
     * The same four-part records sorted by the surah name without its article.
     */
    public final String suraNamesAlfabetik = SURA_NAMES_ALFABETIK;

    /**
     * Surahs in mushaf order, "number#shortName#verseCount". The short name is one word of
     * letters only, because users type it in references such as "Baqara.255".
     */
    public final String suraNamesNumbersShort = SURA_NAMES_NUMBERS_SHORT;

    /**
     * The three-part short records in order of revelation.
     */
    public final String sureNamesShortNuzul = SURE_NAMES_SHORT_NUZUL;

    /**
     * Arabic surah names in mushaf order, "number" TAB "name". Here the two parts are split on a
     * tab, not on '#'.
     */
    public final String hatimArabicSurahName = HATIM_ARABIC_SURAH_NAME;

    /**
     * The 30 juz, "juz#firstPage#lastPage". The ranges do not overlap and cover pages 1..604.
     */
    public final String hatimCuzSayfalaraGore = HATIM_CUZ_SAYFALARA_GORE;

    /**
     * The 604 pages in ascending order, "page*surah.verse surah.verse ...": the page number, a
     * '*', then every verse on the page separated by single spaces, for example
     * "1*1.1 1.2 1.3 1.4 1.5 1.6 1.7".
     */
    public final String hatimSayfaListesi = HATIM_SAYFA_LISTESI;

    /**
     * Every verse in mushaf order as "surah.verse", in the order of the verse tables.
     */
    public final String ayetlerDatabaseNumbers = AYETLER_DATABASE_NUMBERS;

    /**
     * Letters of the topic index, one per record.
     */
    public final String alfabeStr = "A~B~C~D~E~F~G~H~I~J~K~L~M~N~O~P~Q~R~S~T~U~V~W~X~Y~Z";

    // ARABIC TEXT SETTINGS

    /** Asset font files with Arabic letters. */
    public final String arabicFontNameArray =
            "fonts/Daltafen.ttf#Daltafen Font (Default)#_arabicFontName" +
            "~fonts/kacst_one.ttf#Kacst One#_arabicFontName" +
            "~fonts/kacst_one_bold.ttf#Kacst One Bold#_arabicFontName";

    /** Arabic sizes; the label is the value less 14, as in the default "34#20 Point". */
    public final String arabicFontSizeArray =
            "26#12 Point#_arabicFontSize" +
            "~30#16 Point#_arabicFontSize" +
            "~34#20 Point#_arabicFontSize" +
            "~38#24 Point#_arabicFontSize" +
            "~42#28 Point#_arabicFontSize" +
            "~46#32 Point#_arabicFontSize";

    public final String arabicfontColorArray =
            "textDarkBlue#Dark Navyblue#_arabicFontColor" +
            "~textBlack#Black#_arabicFontColor" +
            "~textMidBlue#Blue#_arabicFontColor" +
            "~textDarkRed#Dark Red#_arabicFontColor" +
            "~textDarkGreen#Dark Green#_arabicFontColor" +
            "~textBrown#Brown#_arabicFontColor";

    public final String arabicfontSearchColorArray =
            "ffff0000#Red#_arabicSearchColor" +
            "~ff0000ff#Blue#_arabicSearchColor" +
            "~ff008000#Green#_arabicSearchColor" +
            "~ffff8c00#Orange#_arabicSearchColor" +
            "~ff800080#Purple#_arabicSearchColor";

    // TRANSLATION TEXT SETTINGS

    public final String turkishFontSizeArray =
            "12#12 Point#_turkishFontSize" +
            "~14#14 Point#_turkishFontSize" +
            "~16#16 Point#_turkishFontSize" +
            "~18#18 Point#_turkishFontSize" +
            "~20#20 Point#_turkishFontSize" +
            "~22#22 Point#_turkishFontSize";

    public final String turkishfontColorArray =
            "textBlack#Black#_turkishFontColor" +
            "~textDarkBlue#Dark Navyblue#_turkishFontColor" +
            "~textDarkGrey#Dark Grey#_turkishFontColor" +
            "~textDarkGreen#Dark Green#_turkishFontColor" +
            "~textBrown#Brown#_turkishFontColor";

    public final String turkishfontSearchColorArray =
            "ffff0000#Red#_turkishSearchColor" +
            "~ff0000ff#Blue#_turkishSearchColor" +
            "~ff008000#Green#_turkishSearchColor" +
            "~ffff8c00#Orange#_turkishSearchColor" +
            "~ff800080#Purple#_turkishSearchColor";

    // TAFSIR TEXT SETTINGS

    public final String tefsirlerFontSizeArray =
            "12#12 Point#_tefsirlerFontSize" +
            "~14#14 Point#_tefsirlerFontSize" +
            "~16#16 Point#_tefsirlerFontSize" +
            "~18#18 Point#_tefsirlerFontSize" +
            "~20#20 Point#_tefsirlerFontSize" +
            "~22#22 Point#_tefsirlerFontSize";

    public final String tefsirlerFontColorArray =
            "textBlack#Black#_tefsirlerFontColor" +
            "~textDarkBlue#Dark Navyblue#_tefsirlerFontColor" +
            "~textDarkGrey#Dark Grey#_tefsirlerFontColor" +
            "~textDarkGreen#Dark Green#_tefsirlerFontColor" +
            "~textBrown#Brown#_tefsirlerFontColor";

    // THEME SETTINGS

    /** Background colours; all light, since the text colours are dark. */
    public final String temalarZeminColorArray =
            "zeminGrey1#Grey 1#_temalarZeminColor" +
            "~zeminWhite#White#_temalarZeminColor" +
            "~zeminCream#Cream#_temalarZeminColor" +
            "~zeminMint#Mint#_temalarZeminColor" +
            "~zeminSky#Sky Blue#_temalarZeminColor" +
            "~zeminSand#Sand#_temalarZeminColor";

    public final String temalarFontSizeArray =
            "11#11 Point#_temalarMenuFontSize" +
            "~12#12 Point#_temalarMenuFontSize" +
            "~13#13 Point#_temalarMenuFontSize" +
            "~14#14 Point#_temalarMenuFontSize" +
            "~15#15 Point#_temalarMenuFontSize" +
            "~16#16 Point#_temalarMenuFontSize" +
            "~18#18 Point#_temalarMenuFontSize";

    public final String temalarFontColorArray =
            "textBlack#Black#_temalarMenuFontColor" +
            "~textDarkBlue#Dark Navyblue#_temalarMenuFontColor" +
            "~textDarkGrey#Dark Grey#_temalarMenuFontColor" +
            "~textDarkGreen#Dark Green#_temalarMenuFontColor" +
            "~textBrown#Brown#_temalarMenuFontColor";

    // SOURCE TABLES, index = surah number - 1 unless noted

    /** English transliterated names. */
    private static final String[] NAMES = {
            "Al-Fatiha", "Al-Baqara", "Al-Imran", "An-Nisa", "Al-Maida", "Al-Anam",
            "Al-Araf", "Al-Anfal", "At-Tawba", "Yunus", "Hud", "Yusuf",
            "Ar-Rad", "Ibrahim", "Al-Hijr", "An-Nahl", "Al-Isra", "Al-Kahf",
            "Maryam", "Ta-Ha", "Al-Anbiya", "Al-Hajj", "Al-Muminun", "An-Nur",
            "Al-Furqan", "Ash-Shuara", "An-Naml", "Al-Qasas", "Al-Ankabut", "Ar-Rum",
            "Luqman", "As-Sajda", "Al-Ahzab", "Saba", "Fatir", "Yasin",
            "As-Saffat", "Sad", "Az-Zumar", "Al-Ghafir", "Fussilat", "Ash-Shura",
            "Az-Zukhruf", "Ad-Dukhan", "Al-Jathiya", "Al-Ahqaf", "Muhammad", "Al-Fath",
            "Al-Hujurat", "Qaf", "Adh-Dhariyat", "At-Tur", "An-Najm", "Al-Qamar",
            "Ar-Rahman", "Al-Waqia", "Al-Hadid", "Al-Mujadila", "Al-Hashr", "Al-Mumtahana",
            "As-Saff", "Al-Jumua", "Al-Munafiqun", "At-Taghabun", "At-Talaq", "At-Tahrim",
            "Al-Mulk", "Al-Qalam", "Al-Haqqa", "Al-Maarij", "Nuh", "Al-Jinn",
            "Al-Muzzammil", "Al-Muddaththir", "Al-Qiyama", "Al-Insan", "Al-Mursalat", "An-Naba",
            "An-Naziat", "Abasa", "At-Takwir", "Al-Infitar", "Al-Mutaffifin", "Al-Inshiqaq",
            "Al-Buruj", "At-Tariq", "Al-Ala", "Al-Ghashiya", "Al-Fajr", "Al-Balad",
            "Ash-Shams", "Al-Lail", "Ad-Dhuha", "Ash-Sharh", "At-Tin", "Al-Alaq",
            "Al-Qadr", "Al-Bayyina", "Az-Zalzala", "Al-Adiyat", "Al-Qaria", "At-Takathur",
            "Al-Asr", "Al-Humaza", "Al-Fil", "Quraish", "Al-Maun", "Al-Kawthar",
            "Al-Kafirun", "An-Nasr", "Al-Masad", "Al-Ikhlas", "Al-Falaq", "An-Nas"
    };

    /** The names without article or hyphen, letters only. */
    private static final String[] SHORT_NAMES = {
            "Fatiha", "Baqara", "Imran", "Nisa", "Maida", "Anam", "Araf",
            "Anfal", "Tawba", "Yunus", "Hud", "Yusuf", "Rad", "Ibrahim",
            "Hijr", "Nahl", "Isra", "Kahf", "Maryam", "TaHa", "Anbiya",
            "Hajj", "Muminun", "Nur", "Furqan", "Shuara", "Naml", "Qasas",
            "Ankabut", "Rum", "Luqman", "Sajda", "Ahzab", "Saba", "Fatir",
            "Yasin", "Saffat", "Sad", "Zumar", "Ghafir", "Fussilat", "Shura",
            "Zukhruf", "Dukhan", "Jathiya", "Ahqaf", "Muhammad", "Fath", "Hujurat",
            "Qaf", "Dhariyat", "Tur", "Najm", "Qamar", "Rahman", "Waqia",
            "Hadid", "Mujadila", "Hashr", "Mumtahana", "Saff", "Jumua", "Munafiqun",
            "Taghabun", "Talaq", "Tahrim", "Mulk", "Qalam", "Haqqa", "Maarij",
            "Nuh", "Jinn", "Muzzammil", "Muddaththir", "Qiyama", "Insan", "Mursalat",
            "Naba", "Naziat", "Abasa", "Takwir", "Infitar", "Mutaffifin", "Inshiqaq",
            "Buruj", "Tariq", "Ala", "Ghashiya", "Fajr", "Balad", "Shams",
            "Lail", "Dhuha", "Sharh", "Tin", "Alaq", "Qadr", "Bayyina",
            "Zalzala", "Adiyat", "Qaria", "Takathur", "Asr", "Humaza", "Fil",
            "Quraish", "Maun", "Kawthar", "Kafirun", "Nasr", "Masad", "Ikhlas",
            "Falaq", "Nas"
    };

    /** Arabic names. */
    private static final String[] ARABIC_NAMES = {
            "الفَاتِحة", "البَقَرَة", "آل عِمران", "النِّسَاء", "المَائدة", "الأنعَام",
            "الأعرَاف", "الأنفَال", "التوبَة", "يُونس", "هُود", "يُوسُف",
            "الرَّعد", "إبراهِيم", "الحِجر", "النَّحل", "الإسرَاء", "الكَهف",
            "مَريَم", "طه", "الأنبيَاء", "الحج", "المؤمنُون", "النور",
            "الفُرقَان", "الشعراء", "النَّمل", "القَصَص", "العَنكبُوت", "الرُّوم",
            "لُقمَان", "السَّجدة", "الأحزَاب", "سَبإ", "فَاطِر", "يسٓ",
            "الصَّافَات", "صٓ", "الزُّمَر", "غَافِر", "فُصِّلَت", "الشُّوري",
            "الزُّخرُف", "الدُّخان", "الجاثِية", "الأحقَاف", "مُحمد", "الفَتح",
            "الحُجُرَات", "قٓ", "الذَّاريَات", "الطُّور", "النَّجم", "القَمَر",
            "الرَّحمٰن", "الوَاقِعة", "الحدِيد", "المُجَادلة", "الحَشر", "المُمتَحنَة",
            "الصَّف", "الجُمعَة", "المُنَافِقُونَ", "التغَابُن", "الطَّلَاق", "التَّحرِيم",
            "المُلك", "القَلَم", "الحَاقة", "المَعَارج", "نُوح", "الجِن",
            "المُزمل", "المُدثر", "القِيَامة", "الإنسَان", "المُرسَلات", "النَّبَإ",
            "النَّازعَات", "عَبَسَ", "التَّكوير", "الانفِطَار", "المُطَففين", "الانشِقَاق",
            "البُرُوج", "الطَّارق", "الأعلى", "الغَاشِية", "الفَجر", "البَلَد",
            "الشَّمس", "اللَّيل", "الضُّحى", "الشَّرح", "التِّين", "العَلَق",
            "القَدر", "البَينَة", "الزَّلزَلة", "العَاديَات", "القَارعَة", "التَّكاثُر",
            "العَصر", "الهُمَزة", "الفِيل", "قُرَيش", "المَاعُون", "الكَوثر",
            "الكافِرون", "النَّصر", "المَسَد", "الإخلَاص", "الفَلَق", "النَّاس"
    };

    /** Verse counts. */
    private static final int[] AYAH_COUNTS = {
            7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99,
            128, 111, 110, 98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60,
            34, 30, 73, 54, 45, 83, 182, 88, 75, 85, 54, 53, 89, 59, 37,
            35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13,
            14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40,
            31, 50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20,
            15, 21, 11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5,
            4, 7, 3, 6, 3, 5, 4, 5, 6
    };

    /** Surah numbers in order of revelation. */
    private static final int[] REVELATION_SEQUENCE = {
            96, 68, 73, 74, 1, 111, 81, 87, 92, 89, 93, 94, 103, 100, 108,
            102, 107, 109, 105, 113, 114, 112, 53, 80, 97, 91, 85, 95, 106, 101,
            75, 104, 77, 50, 90, 86, 54, 38, 7, 72, 36, 25, 35, 19, 20,
            56, 26, 27, 28, 17, 10, 11, 12, 15, 6, 37, 31, 34, 39, 40,
            41, 42, 43, 44, 45, 46, 51, 88, 18, 16, 71, 14, 21, 23, 32,
            52, 67, 69, 70, 78, 79, 82, 84, 30, 29, 83, 2, 8, 3, 33,
            60, 4, 99, 57, 47, 13, 55, 76, 65, 98, 59, 24, 22, 63, 58,
            49, 66, 64, 61, 62, 48, 5, 9, 110
    };

    /** The first verse of each of the 604 pages, "surah.verse" separated by spaces. */
    private static final String PAGE_STARTS =
            "1.1 2.1 2.6 2.17 2.25 2.30 2.38 2.49 2.58 2.62 2.70 2.77 " +
            "2.84 2.89 2.94 2.102 2.106 2.113 2.120 2.127 2.135 2.142 2.146 2.154 " +
            "2.164 2.170 2.177 2.182 2.187 2.191 2.197 2.203 2.211 2.216 2.220 2.225 " +
            "2.231 2.234 2.238 2.246 2.249 2.253 2.257 2.260 2.265 2.270 2.275 2.282 " +
            "2.283 3.1 3.10 3.16 3.23 3.30 3.38 3.46 3.53 3.62 3.71 3.78 " +
            "3.84 3.92 3.101 3.109 3.116 3.122 3.133 3.141 3.149 3.154 3.158 3.166 " +
            "3.174 3.181 3.187 3.195 4.1 4.7 4.12 4.15 4.20 4.24 4.27 4.34 " +
            "4.38 4.45 4.52 4.60 4.66 4.75 4.80 4.87 4.92 4.95 4.102 4.106 " +
            "4.114 4.122 4.128 4.135 4.141 4.148 4.155 4.163 4.171 4.176 5.3 5.6 " +
            "5.10 5.14 5.18 5.24 5.32 5.37 5.42 5.46 5.51 5.58 5.65 5.71 " +
            "5.77 5.83 5.90 5.96 5.104 5.109 5.114 6.1 6.9 6.19 6.28 6.36 " +
            "6.45 6.53 6.60 6.69 6.74 6.82 6.91 6.95 6.102 6.111 6.119 6.125 " +
            "6.132 6.138 6.143 6.147 6.152 6.158 7.1 7.12 7.23 7.31 7.38 7.44 " +
            "7.52 7.58 7.68 7.74 7.82 7.88 7.96 7.105 7.121 7.131 7.138 7.144 " +
            "7.150 7.156 7.160 7.164 7.171 7.179 7.188 7.196 8.1 8.9 8.17 8.26 " +
            "8.34 8.41 8.46 8.53 8.62 8.70 9.1 9.7 9.14 9.21 9.27 9.32 " +
            "9.37 9.41 9.48 9.55 9.62 9.69 9.73 9.80 9.87 9.94 9.100 9.107 " +
            "9.112 9.118 9.123 10.1 10.7 10.15 10.21 10.26 10.34 10.43 10.54 10.62 " +
            "10.71 10.79 10.89 10.98 10.107 11.6 11.13 11.20 11.29 11.38 11.46 11.54 " +
            "11.63 11.72 11.82 11.89 11.98 11.109 11.118 12.5 12.15 12.23 12.31 12.38 " +
            "12.44 12.53 12.64 12.70 12.79 12.87 12.96 12.104 13.1 13.6 13.14 13.19 " +
            "13.29 13.35 13.43 14.6 14.11 14.19 14.25 14.34 14.43 15.1 15.16 15.32 " +
            "15.52 15.71 15.91 16.7 16.15 16.27 16.35 16.43 16.55 16.65 16.73 16.80 " +
            "16.88 16.94 16.103 16.111 16.119 17.1 17.8 17.18 17.28 17.39 17.50 17.59 " +
            "17.67 17.76 17.87 17.97 17.105 18.5 18.16 18.21 18.28 18.35 18.46 18.54 " +
            "18.62 18.75 18.84 18.98 19.1 19.12 19.26 19.39 19.52 19.65 19.77 19.96 " +
            "20.13 20.38 20.52 20.65 20.77 20.88 20.99 20.114 20.126 21.1 21.11 21.25 " +
            "21.36 21.45 21.58 21.73 21.82 21.91 21.102 22.1 22.6 22.16 22.24 22.31 " +
            "22.39 22.47 22.56 22.65 22.73 23.1 23.18 23.28 23.43 23.60 23.75 23.90 " +
            "23.105 24.1 24.11 24.21 24.28 24.32 24.37 24.44 24.54 24.59 24.62 25.3 " +
            "25.12 25.21 25.33 25.44 25.56 25.68 26.1 26.20 26.40 26.61 26.84 26.112 " +
            "26.137 26.160 26.184 26.207 27.1 27.14 27.23 27.36 27.45 27.56 27.64 27.77 " +
            "27.89 28.6 28.14 28.22 28.29 28.36 28.44 28.51 28.60 28.71 28.78 28.85 " +
            "29.7 29.15 29.24 29.31 29.39 29.46 29.53 29.64 30.6 30.16 30.25 30.33 " +
            "30.42 30.51 31.1 31.12 31.20 31.29 32.1 32.12 32.21 33.1 33.7 33.16 " +
            "33.23 33.31 33.36 33.44 33.51 33.55 33.63 34.1 34.8 34.15 34.23 34.32 " +
            "34.40 34.49 35.4 35.12 35.19 35.31 35.39 35.45 36.13 36.28 36.41 36.55 " +
            "36.71 37.1 37.25 37.52 37.77 37.103 37.127 37.154 38.1 38.17 38.27 38.43 " +
            "38.62 38.84 39.6 39.11 39.22 39.32 39.41 39.48 39.57 39.68 39.75 40.8 " +
            "40.17 40.26 40.34 40.41 40.50 40.59 40.67 40.78 41.1 41.12 41.21 41.30 " +
            "41.39 41.47 42.1 42.11 42.16 42.23 42.32 42.45 42.52 43.11 43.23 43.34 " +
            "43.48 43.61 43.74 44.1 44.19 44.40 45.1 45.14 45.23 45.33 46.6 46.15 " +
            "46.21 46.29 47.1 47.12 47.20 47.30 48.1 48.10 48.16 48.24 48.29 49.5 " +
            "49.12 50.1 50.16 50.36 51.7 51.31 51.52 52.15 52.32 53.1 53.27 53.45 " +
            "54.7 54.28 54.50 55.17 55.41 55.68 56.17 56.51 56.77 57.4 57.12 57.19 " +
            "57.25 58.1 58.7 58.12 58.22 59.4 59.10 59.17 60.1 60.6 60.12 61.6 " +
            "62.1 62.9 63.5 64.1 64.10 65.1 65.6 66.1 66.8 67.1 67.13 67.27 " +
            "68.16 68.43 69.9 69.35 70.11 70.40 71.11 72.1 72.14 73.1 73.20 74.18 " +
            "74.48 75.20 76.6 76.26 77.20 78.1 78.31 79.16 80.1 81.1 82.1 83.7 " +
            "83.35 85.1 86.1 87.16 89.1 89.24 91.1 92.15 95.1 97.1 98.8 100.10 " +
            "103.1 106.1 109.1 112.1";

    /** The page on which each of the 30 juz starts. */
    private static final int[] JUZ_FIRST_PAGES = {
            1, 22, 42, 62, 82, 102, 121, 142, 162, 182, 201, 222, 242, 262, 282,
            302, 322, 342, 362, 382, 402, 422, 442, 462, 482, 502, 522, 542, 562, 582
    };

    // LISTS BUILT FROM THE TABLES (declared after the tables they read)

    private static final String SURE_NAMES_MUSHAF = surahRecords(mushafSequence(), NAMES, true);
    private static final String SURE_NAMES_NUZUL = surahRecords(REVELATION_SEQUENCE, NAMES, true);
    private static final String SURA_NAMES_ALFABETIK = surahRecords(alphabeticSequence(), NAMES, true);
    private static final String SURA_NAMES_NUMBERS_SHORT = surahRecords(mushafSequence(), SHORT_NAMES, false);
    private static final String SURE_NAMES_SHORT_NUZUL = surahRecords(REVELATION_SEQUENCE, SHORT_NAMES, false);
    private static final String HATIM_ARABIC_SURAH_NAME = arabicNames();
    private static final String HATIM_CUZ_SAYFALARA_GORE = juzPages();
    private static final String HATIM_SAYFA_LISTESI = pages();
    private static final String AYETLER_DATABASE_NUMBERS = ayahNumbers();

    private static int[] mushafSequence() {
        int[] sequence = new int[114];
        for (int i = 0; i < 114; i++) sequence[i] = i + 1;
        return sequence;
    }

    /** Surah numbers ordered by the short name, ignoring case. */
    private static int[] alphabeticSequence() {
        List<Integer> numbers = new ArrayList<>();
        for (int i = 1; i <= 114; i++) numbers.add(i);
        Collections.sort(numbers, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return SHORT_NAMES[a - 1].compareToIgnoreCase(SHORT_NAMES[b - 1]);
            }
        });
        int[] sequence = new int[114];
        for (int i = 0; i < 114; i++) sequence[i] = numbers.get(i);
        return sequence;
    }

    /** "number#name#verseCount", plus "#true" when withCheck is set, for each surah in sequence. */
    private static String surahRecords(int[] sequence, String[] names, boolean withCheck) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sequence.length; i++) {
            int surah = sequence[i];
            if (i > 0) sb.append('~');
            sb.append(surah).append('#').append(names[surah - 1]).append('#').append(AYAH_COUNTS[surah - 1]);
            if (withCheck) sb.append("#true");
        }
        return sb.toString();
    }

    private static String arabicNames() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 114; i++) {
            if (i > 0) sb.append('~');
            sb.append(i + 1).append('\t').append(ARABIC_NAMES[i]);
        }
        return sb.toString();
    }

    private static String juzPages() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            int last = i < 29 ? JUZ_FIRST_PAGES[i + 1] - 1 : 604;
            if (i > 0) sb.append('~');
            sb.append(i + 1).append('#').append(JUZ_FIRST_PAGES[i]).append('#').append(last);
        }
        return sb.toString();
    }

    /** Each page runs from its first verse up to the verse before the next page's first verse. */
    private static String pages() {
        String[] starts = PAGE_STARTS.split(" ");
        StringBuilder sb = new StringBuilder();
        int surah = 1;
        int verse = 1;
        for (int page = 1; page <= starts.length; page++) {
            if (page > 1) sb.append('~');
            sb.append(page).append('*');
            String next = page < starts.length ? starts[page] : "";
            boolean first = true;
            while (surah <= 114 && !(surah + "." + verse).equals(next)) {
                if (!first) sb.append(' ');
                sb.append(surah).append('.').append(verse);
                first = false;
                verse++;
                if (verse > AYAH_COUNTS[surah - 1]) {
                    surah++;
                    verse = 1;
                }
            }
        }
        return sb.toString();
    }

    private static String ayahNumbers() {
        StringBuilder sb = new StringBuilder();
        for (int surah = 1; surah <= 114; surah++) {
            for (int verse = 1; verse <= AYAH_COUNTS[surah - 1]; verse++) {
                if (sb.length() > 0) sb.append('~');
                sb.append(surah).append('.').append(verse);
            }
        }
        return sb.toString();
    }
}
