/*
 * Holds the app's user settings as public static fields that start with built-in defaults, and
 * moves them to and from the default SharedPreferences. On first install, the save method writes
 * the current field values under keys spelled like the field names. The two read methods then copy
 * those keys back into the same fields. The restore method resets most fields in memory to
 * built-in literals but reloads a few from storage. Every method works on the shared static
 * fields, so the whole app sees one copy, and the initial values last only until the first read
 * replaces them. Many settings are packed strings whose parts are joined by '~', '&' and '#'.
 */
package net.daltafen.quranresearchenglish.settings.settings_params;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;

/**
 * Instances have no state of their own: the four methods touch only static fields, so any
 * instance, even a fresh one, reads and changes the same values. The fields are public and not
 * final, so other code can assign them directly. In this class only
 * firstInstallSaveDefaultParameters writes them to storage, so such assignments reach storage only
 * through that method or some other save.
 */
public class SettingsParameters {
    /**
     * Saved under the key "_app_Version_Name". A missing key reads back as an empty string.
     * allSettingsRestoreToDefault replaces it with the installed package's versionName, not with
     * this literal.
     */
    public static String _app_Version_Name = "6.2";
    /**
     * Read back with a fallback of 0, so after a load a 0 can mean the key was missing.
     * allSettingsRestoreToDefault takes the value from the package's versionCode instead of this
     * literal.
     */
    public static int _app_version_number = 8; //Yazılım içinde versiyon kontrolü yapmak için kullanıracağımız integer number.
    /**
     * Saved and loaded under the key "_yenilikKontrol" with a fallback of 0. The restore method
     * reloads the stored value instead of going back to the initial 11.
     */
    public static int _yenilikKontrol = 11; //Yeni özellikleri gösterirken tek tek göstermek için kullanılacak.
    /**
     * The restore method reloads this value from storage, so resetting the settings does not clear
     * it.
     */
    public static int _app_Degerlendirme = 0; //Kullanıcı uygulamayı değerlendimiş mi?
    /**
     * Of the integer fields, this is the only one that allSettingsRestoreToDefault sets to 0 in
     * memory; nothing in this class increments it.
     */
    public static int _app_acilis_sayisi = 0; //Uygulama kaç kere açılmış?
    /**
     * Kept across a restore: the restore method reloads it from storage with a fallback of 0,
     * which equals its initial value.
     */
    public static int _ilk_giris_tercih_referans = 0; //İlk kurulumda kullanıcıya gösterilecek referans için hangisinin göterileceği numerik olarak başlangıçta tutulacak.

    //Kullanıcı tercihlerinin default halde tutulacağı bölüm //SharedPreferenece için
    public static String _meallerTo_Display = "0&0#tr#arabic_latin#English Transliteration#English Transliteration#20#normal#meal_black#false#false~1&1#tr#sahih_international#Sahih International (Eng)#Sahih Int.#20#normal#meal_black#true#true~2&2#tr#sahih_international_descrp#Sahih International With Commentary (Eng)#Sahih Int.#20#normal#meal_black#false#false~3&3#tr#syed_vickar_ahamed#Syed Vickar Ahamed (Eng)#S. V. Ahamed#20#normal#meal_black#true#true~4&4#tr#amatul_rahman_omar#Amatul Rahman Omar (Eng)#A. R. Omar#20#normal#meal_black#true#true~5&5#tr#mohammad_asad#Mohammad Asad (Eng)#M. Asad#20#normal#meal_black#true#true~6&6#tr#hajj_abdalhaqq_and_aisha_bewley#Hajj Abdalhaqq and Aisha Bewley (Eng)#H. and A. Bewley#20#normal#meal_black#true#true~7&7#tr#abdul_majid_daryabadi#Abdul Majid Daryabadi (Eng)#Daryabadi#20#normal#meal_black#true#true~8&8#tr#m_j_ahmed_and_samira_ahmed#Mohammed Ahmed - Samira Ahmed (Eng)#M. Ahmed - S. Ahmed#20#normal#meal_black#true#true~9&9#tr#ali_unal#Ali Unal (Eng)#Ali Unal#20#normal#meal_black#true#true~10&10#tr#mohammad_marmaduke_pickthall#Mohammad Marmaduke Pickthall (Eng)#Pickthall#20#normal#meal_black#true#true~11&11#tr#faridul_haque#Faridul Haque (Eng)#F. Haque#20#normal#meal_black#true#true~12&12#az#thomas_b_ırving#Thomas Irving (Eng)#T. Irving#20#normal#meal_black#true#true~13&13#tr#m_hilali_and_muhsin_khan#M. Hilali and Muhsin Khan (Eng)#M. Hilali and M. Khan#20#normal#meal_black#true#true~14&14#tr#ali_quli_qara#Ali Quli Qarai (Eng)#Ali Quli Qarai#20#normal#meal_black#true#true~15&15#tr#hamid_s_aziz#Hamid S. Aziz (Eng)#H. S. Aziz#20#normal#meal_black#true#true~16&16#tr#mohammad_abdel_haleem#Mohammad Abdel Haleem (Eng)#M. A. Haleem#20#normal#meal_black#true#true~17&17#tr#mohammad_mahmud_ghali#Mohammad Mahmud Ghali (Eng)#M. M. Ghali#20#normal#meal_black#true#true~18&18#tr#ahmed_ali#Ahmad Ali (Eng)#Ahmad Ali#20#normal#meal_black#true#true~19&19#tr#sheikh_mohammad_sarwar#Sheikh Muhammad Sarwar (Eng)#M. Sarwar#20#normal#meal_black#true#true~20&20#tr#abdullah_yusuf_ali#Abdullah Yusuf Ali (Eng)#A. Y. Ali#20#normal#meal_black#true#true~21&21#az#wahiduddin_khan#Wahiduddin Khan (Eng)#W. Khan#20#normal#meal_black#true#true~22&22#urd#urdu_mevdudi#Maududi (Urdu)#Maududi#20#normal#meal_black#false#false~23&23#urd#urdu_raza_khan#Raza Khan (Urdu)#R. Khan#20#normal#meal_black#false#false~24&24#urd#urdu_ahmed_ali#Ahmed Ali (Urdu)#Ahmed Ali#20#normal#meal_black#false#false~25&25#urd#urdu_haider_jawadi#Haider Jawadi (Urdu)#H. Jawadi#20#normal#meal_black#false#false~26&26#urd#urdu_hussain_najafi#Hussain Najafi (Urdu)#H. Najafi#20#normal#meal_black#false#false~27&27#urd#urdu_jalandhry#Fateh Jalandhry (Urdu)#F. Jalandhry#20#normal#meal_black#false#false~28&28#urd#urdu_junagarhi#Muhammad Junagarhi (Urdu)#M. Junagarhi#20#normal#meal_black#false#false~29&29#ger#z_ger_al_azhar#Al Azhar (Deutsch)#Al Azhar#20#normal#meal_black#false#false~30&30#ger#z_ger_der_edle_quran#Der edle Quran (Deutsch)#Der edle Quran#20#normal#meal_black#false#false~31&31#ger#z_ger_muhammad_zaidan#M.A. Zaidan (Deutsch)#M.A. Zaidan#20#normal#meal_black#false#false~32&32#ger#z_ger_m_a_rassoul#M.A. Rassoul (Deutsch)#M.A. Rassoul#20#normal#meal_black#false#false~33&33#dutch#z_dutch_leemhuis#Fred Leemhuis (Dutch)#Leemhuis#20#normal#meal_black#false#false~34&34#dutch#z_dutch_siregar#Sofian S. Siregar (Dutch)#Siregar#20#normal#meal_black#false#false~35&35#dutch#z_dutch_solomo_keyzer#Salomon Keyzer (Dutch)#Keyzer#20#normal#meal_black#false#false~36&36#swe#z_swedish_bernstrom#Mohammed Knut Bernström (Svenska)#Bernström#20#normal#meal_black#false#false~37&37#fra#z_fra_m_hamidullah#Muhammed Hamidullah (Français)#M. Hamidullah#20#normal#meal_black#false#false~38&38#rus#z_rus_ebu_adel#Ebu Adel (русский)#Ebu Adel#20#normal#meal_black#false#false~39&39#rus#z_rus_osmanov#N. O. Osmanov (русский)#Osmanov#20#normal#meal_black#false#false"; //Kaydedileceği zaman checkeekbox check unchech durumları için
    /**
     * Same 40 records in the same layout as the display list; only the flags differ. Records 8 to
     * 21 end in "false#false" here where the display list has "true#true", so only records 1 and 3
     * to 7 carry "true#true" in this string.
     */
    public static String _meallerTo_Search = "0&0#tr#arabic_latin#English Transliteration#English Transliteration#20#normal#meal_black#false#false~1&1#tr#sahih_international#Sahih International (Eng)#Sahih Int.#20#normal#meal_black#true#true~2&2#tr#sahih_international_descrp#Sahih International With Commentary (Eng)#Sahih Int.#20#normal#meal_black#false#false~3&3#tr#syed_vickar_ahamed#Syed Vickar Ahamed (Eng)#S. V. Ahamed#20#normal#meal_black#true#true~4&4#tr#amatul_rahman_omar#Amatul Rahman Omar (Eng)#A. R. Omar#20#normal#meal_black#true#true~5&5#tr#mohammad_asad#Mohammad Asad (Eng)#M. Asad#20#normal#meal_black#true#true~6&6#tr#hajj_abdalhaqq_and_aisha_bewley#Hajj Abdalhaqq and Aisha Bewley (Eng)#H. and A. Bewley#20#normal#meal_black#true#true~7&7#tr#abdul_majid_daryabadi#Abdul Majid Daryabadi (Eng)#Daryabadi#20#normal#meal_black#true#true~8&8#tr#m_j_ahmed_and_samira_ahmed#Mohammed Ahmed - Samira Ahmed (Eng)#M. Ahmed - S. Ahmed#20#normal#meal_black#false#false~9&9#tr#ali_unal#Ali Unal (Eng)#Ali Unal#20#normal#meal_black#false#false~10&10#tr#mohammad_marmaduke_pickthall#Mohammad Marmaduke Pickthall (Eng)#Pickthall#20#normal#meal_black#false#false~11&11#tr#faridul_haque#Faridul Haque (Eng)#F. Haque#20#normal#meal_black#false#false~12&12#az#thomas_b_ırving#Thomas Irving (Eng)#T. Irving#20#normal#meal_black#false#false~13&13#tr#m_hilali_and_muhsin_khan#M. Hilali and Muhsin Khan (Eng)#M. Hilali and M. Khan#20#normal#meal_black#false#false~14&14#tr#ali_quli_qara#Ali Quli Qarai (Eng)#Ali Quli Qarai#20#normal#meal_black#false#false~15&15#tr#hamid_s_aziz#Hamid S. Aziz (Eng)#H. S. Aziz#20#normal#meal_black#false#false~16&16#tr#mohammad_abdel_haleem#Mohammad Abdel Haleem (Eng)#M. A. Haleem#20#normal#meal_black#false#false~17&17#tr#mohammad_mahmud_ghali#Mohammad Mahmud Ghali (Eng)#M. M. Ghali#20#normal#meal_black#false#false~18&18#tr#ahmed_ali#Ahmad Ali (Eng)#Ahmad Ali#20#normal#meal_black#false#false~19&19#tr#sheikh_mohammad_sarwar#Sheikh Muhammad Sarwar (Eng)#M. Sarwar#20#normal#meal_black#false#false~20&20#tr#abdullah_yusuf_ali#Abdullah Yusuf Ali (Eng)#A. Y. Ali#20#normal#meal_black#false#false~21&21#az#wahiduddin_khan#Wahiduddin Khan (Eng)#W. Khan#20#normal#meal_black#false#false~22&22#urd#urdu_mevdudi#Maududi (Urdu)#Maududi#20#normal#meal_black#false#false~23&23#urd#urdu_raza_khan#Raza Khan (Urdu)#R. Khan#20#normal#meal_black#false#false~24&24#urd#urdu_ahmed_ali#Ahmed Ali (Urdu)#Ahmed Ali#20#normal#meal_black#false#false~25&25#urd#urdu_haider_jawadi#Haider Jawadi (Urdu)#H. Jawadi#20#normal#meal_black#false#false~26&26#urd#urdu_hussain_najafi#Hussain Najafi (Urdu)#H. Najafi#20#normal#meal_black#false#false~27&27#urd#urdu_jalandhry#Fateh Jalandhry (Urdu)#F. Jalandhry#20#normal#meal_black#false#false~28&28#urd#urdu_junagarhi#Muhammad Junagarhi (Urdu)#M. Junagarhi#20#normal#meal_black#false#false~29&29#ger#z_ger_al_azhar#Al Azhar (Deutsch)#Al Azhar#20#normal#meal_black#false#false~30&30#ger#z_ger_der_edle_quran#Der edle Quran (Deutsch)#Der edle Quran#20#normal#meal_black#false#false~31&31#ger#z_ger_muhammad_zaidan#M.A. Zaidan (Deutsch)#M.A. Zaidan#20#normal#meal_black#false#false~32&32#ger#z_ger_m_a_rassoul#M.A. Rassoul (Deutsch)#M.A. Rassoul#20#normal#meal_black#false#false~33&33#dutch#z_dutch_leemhuis#Fred Leemhuis (Dutch)#Leemhuis#20#normal#meal_black#false#false~34&34#dutch#z_dutch_siregar#Sofian S. Siregar (Dutch)#Siregar#20#normal#meal_black#false#false~35&35#dutch#z_dutch_solomo_keyzer#Salomon Keyzer (Dutch)#Keyzer#20#normal#meal_black#false#false~36&36#swe#z_swedish_bernstrom#Mohammed Knut Bernström (Svenska)#Bernström#20#normal#meal_black#false#false~37&37#fra#z_fra_m_hamidullah#Muhammed Hamidullah (Français)#M. Hamidullah#20#normal#meal_black#false#false~38&38#rus#z_rus_ebu_adel#Ebu Adel (русский)#Ebu Adel#20#normal#meal_black#false#false~39&39#rus#z_rus_osmanov#N. O. Osmanov (русский)#Osmanov#20#normal#meal_black#false#false"; //Kaydedileceği zaman checkeekbox check unchech durumları için
    /**
     * Thirteen records, indexed 0 to 12, joined by '~', each with ten '#' parts like the
     * translation lists. Here the third part is "tefsir" in every record, the fifth part is a .db
     * file name instead of a number, and the sixth is a short title. Records 0 to 2 end in
     * "true#true"; records 3 to 12 end in "false#false".
     */
    public static String _tefsirlerTo_Display = "0&0#tr#tefsir#Muhammad Asad (ENGLISH)#muhammed_esed_eng.db#M.Asad#normal#tefsir_black#true#true~1&1#tr#tefsir#Abul A'la Maududi (ENGLISH)#tefhim_eng.db#Maududi#normal#tefsir_black#true#true~2&2#tr#tefsir#Ibn Kathir (ENGLISH)#ibni_kesir_eng.db#Ibn Kathir#normal#tefsir_black#true#true~3&3#tr#tefsir#Qurtubi (ARABIC)#kurtubi_db.db#Qurtubi Arb#normal#tefsir_black#false#false~4&4#tr#tefsir#Ibn Kathir (ARABIC)#ibni_kesir_db.db#Kathir Arb#normal#tefsir_black#false#false~5&5#tr#tefsir#Jalalayn (ARABIC)#celaleyn_db.db#Jalalayn Arb#normal#tefsir_black#false#false~6&6#tr#tefsir#Muyassar (ARABIC)#muyesser_db.db#Muyassar Arb#normal#tefsir_black#false#false~7&7#tr#tefsir#Irab Al-Qur'an (ARABIC)#irab_db.db#Irab Arb#normal#tefsir_black#false#false~8&8#tr#tefsir#Tanwir - Ibn Ashur (ARABIC)#tenvir_db.db#Tanwir Arb#normal#tefsir_black#false#false~9&9#tr#tefsir#Baghawi (ARABIC)#baghavi_db.db#Baghawi Arb#normal#tefsir_black#false#false~10&10#tr#tefsir#Sadi (ARABIC)#sadi_db.db#Sadi Arb#normal#tefsir_black#false#false~11&11#tr#tefsir#Al Waseet - Wahidi (ARABIC)#vasit_db.db#Waseet Arb#normal#tefsir_black#false#false~12&12#tr#tefsir#Tabari (ARABIC)#taberi_db.db#Tabari Arb#normal#tefsir_black#false#false";
    /**
     * Saved and read as a boolean. A missing key falls back to true, the same as this initial
     * value, and the restore method sets it to true again.
     */
    public static boolean _kelimeMealiOnOff = true;
    /**
     * Each single-value font and theme setting from here to the menu font color has three '#'
     * parts. The third part repeats the field's own name, which is also the key it is saved under.
     * The first part of this one is a path under the fonts asset folder.
     */
    public static String _arabicFontName = "fonts/Daltafen.ttf#Daltafen Font (Default)#_arabicFontName"; //turn a unique id for deleting record, its name of font title on screen and shared preferences name use underline to make splitting easy
    /**
     * Its first part, 34, differs from the number in its label, so the stored first part and the
     * screen label are separate values, not one derived from the other.
     */
    public static String _arabicFontSize = "34#20 Point#_arabicFontSize"; //id for deleting, its size of font, its shared preferences text
    public static String _arabicFontColor = "textDarkBlue#Dark Navyblue#_arabicFontColor"; //id for deleting, its color name, its shared preferences text
    /**
     * Unlike the color field above, whose first part is a named key, this one's first part is a
     * run of hex digits. The other search color further down uses the same first part.
     */
    public static String _arabicSearchColor = "ffff0000#Red#_arabicSearchColor";
    /**
     * Splitting "fonts/arial.ttf#Default#_turkishFontName" on '#' gives "fonts/arial.ttf",
     * "Default" and "_turkishFontName". The last part equals the preference key that
     * firstInstallSaveDefaultParameters uses for this field.
     */
    public static String _turkishFontName = "fonts/arial.ttf#Default#_turkishFontName";
    public static String _turkishFontSize = "16#16 Point#_turkishFontSize";
    public static String _turkishFontColor = "textBlack#Black#_turkishFontColor";
    public static String _turkishSearchColor = "ffff0000#Red#_turkishSearchColor";
    /**
     * This group has the same first parts as the group above: the same font file, 16 and
     * textBlack. Only the font label and the third parts differ, and this group has no search
     * color field.
     */
    public static String _tefsirlerFontName = "fonts/arial.ttf#Arial (Default)#_tefsirlerFontName";
    public static String _tefsirlerFontSize = "16#16 Point#_tefsirlerFontSize";
    public static String _tefsirlerFontColor = "textBlack#Black#_tefsirlerFontColor";

    /**
     * The theme settings use the same three-part layout. Their values are saved and read under
     * keys equal to their field names, like the font settings.
     */
    public static String _temalarTemaSelection = "temaKoyu#Dark Theme#_temalarTemaSelection";
    public static String _temalarZeminColor = "zeminGrey1#Grey 1#_temalarZeminColor";
    /**
     * The menu font points to a different asset file than the two text font groups above.
     */
    public static String _temalarMenuFontName = "fonts/arialbd.ttf#Arial (Default)#_temalarMenuFontName";
    /**
     * Here the first part and the label agree, 13 and "13 Point", unlike the Arabic size field.
     */
    public static String _temalarMenuFontSize = "13#13 Point#_temalarMenuFontSize";
    public static String _temalarMenuFontColor = "textBlack#Black#_temalarMenuFontColor";

    /**
     * Records here have two levels. '&' splits a record into a '#'-joined name part and a location
     * string that ends in '/'. The name part has an identifier, a label and a third part. The
     * restore method keeps whatever is stored for this field and the next two instead of resetting
     * them.
     */
    public static String _hatimlerSelectedOkuyucular = "Rasid_El_Afasy#Rasid El Afasy 710 MB#_hatimlerSelectedOkuyucular&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Rasid_El_Afasy/";
    /**
     * Its default is the same text as the field above, including the third part
     * "_hatimlerSelectedOkuyucular". So the third part does not match the key
     * "_hatimlerAktifOkuyucuName" under which this field is saved.
     */
    public static String _hatimlerAktifOkuyucuName = "Rasid_El_Afasy#Rasid El Afasy 710 MB#_hatimlerSelectedOkuyucular&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Rasid_El_Afasy/";
    /**
     * Eleven '~'-joined records in the two-level layout above. Each record's third part is
     * "_hatimlerOkuyucuList", and each location string ends with that record's identifier followed
     * by '/'. The default identifier of the two fields above does not occur among these eleven.
     */
    public static String _hatimlerOkuyucuList = "Davut_Kaya#Davut Kaya 320 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Davut_Kaya/~Husari#Husari 406 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Husari/~Abdussamed#Abdussamed 320 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Abdussamed/~Sad_El_Ghamdi#Sad El Ghamdi 424 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Sad_El_Ghamdi/~Abdullah_Basfar#Abdullah Basfar 800 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Abdullah_Basfar/~Ahmed_El_Ajmy#Ahmed El Ajmy 720 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Ahmed_El_Ajmy/~Ebubekir_Shatri#Ebubekir Shatri 710 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Ebubekir_Shatri/~Hani_Er_Refai#Hani Er Refai 690 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Hani_Er_Refai/~Mahir_El_Muaiqly#Mahir El Muaiqly 580 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Mahir_El_Muaiqly/~Muhammed_Jebril#Muhammed Jebril 720 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Muhammed_Jebril/~Muhammed_Mahmud_Tablawi#Muhammed Mahmud Tablawi 610 MB#_hatimlerOkuyucuList&www.recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Muhammed_Mahmud_Tablawi/";
    /**
     * A missing key reads back as true and the restore method sets it to true. So this flag is off
     * only when a stored false is loaded or code assigns false.
     */
    public static boolean _helpBilgilendirmeOnOff = true;

    /**
     * Same record layout and flags as the search list, with one extra record in front, so it holds
     * 41 records. The front record and the next one both carry the "0&0" index pair, so in this
     * string that pair does not pick out a single record.
     */
    public static String _meallerTo_Display_For_Meal_Read = "0&0#tr#arabic_harekeli#Arabic Text#Arabic Text#20#normal#meal_black#true#true~0&0#tr#arabic_latin#English Transliteration#English Transliteration#20#normal#meal_black#false#false~1&1#tr#sahih_international#Sahih International (Eng)#Sahih Int.#20#normal#meal_black#true#true~2&2#tr#sahih_international_descrp#Sahih International With Commentary (Eng)#Sahih Int.#20#normal#meal_black#false#false~3&3#tr#syed_vickar_ahamed#Syed Vickar Ahamed (Eng)#S. V. Ahamed#20#normal#meal_black#true#true~4&4#tr#amatul_rahman_omar#Amatul Rahman Omar (Eng)#A. R. Omar#20#normal#meal_black#true#true~5&5#tr#mohammad_asad#Mohammad Asad (Eng)#M. Asad#20#normal#meal_black#true#true~6&6#tr#hajj_abdalhaqq_and_aisha_bewley#Hajj Abdalhaqq and Aisha Bewley (Eng)#H. and A. Bewley#20#normal#meal_black#true#true~7&7#tr#abdul_majid_daryabadi#Abdul Majid Daryabadi (Eng)#Daryabadi#20#normal#meal_black#true#true~8&8#tr#m_j_ahmed_and_samira_ahmed#Mohammed Ahmed - Samira Ahmed (Eng)#M. Ahmed - S. Ahmed#20#normal#meal_black#false#false~9&9#tr#ali_unal#Ali Unal (Eng)#Ali Unal#20#normal#meal_black#false#false~10&10#tr#mohammad_marmaduke_pickthall#Mohammad Marmaduke Pickthall (Eng)#Pickthall#20#normal#meal_black#false#false~11&11#tr#faridul_haque#Faridul Haque (Eng)#F. Haque#20#normal#meal_black#false#false~12&12#az#thomas_b_ırving#Thomas Irving (Eng)#T. Irving#20#normal#meal_black#false#false~13&13#tr#m_hilali_and_muhsin_khan#M. Hilali and Muhsin Khan (Eng)#M. Hilali and M. Khan#20#normal#meal_black#false#false~14&14#tr#ali_quli_qara#Ali Quli Qarai (Eng)#Ali Quli Qarai#20#normal#meal_black#false#false~15&15#tr#hamid_s_aziz#Hamid S. Aziz (Eng)#H. S. Aziz#20#normal#meal_black#false#false~16&16#tr#mohammad_abdel_haleem#Mohammad Abdel Haleem (Eng)#M. A. Haleem#20#normal#meal_black#false#false~17&17#tr#mohammad_mahmud_ghali#Mohammad Mahmud Ghali (Eng)#M. M. Ghali#20#normal#meal_black#false#false~18&18#tr#ahmed_ali#Ahmad Ali (Eng)#Ahmad Ali#20#normal#meal_black#false#false~19&19#tr#sheikh_mohammad_sarwar#Sheikh Muhammad Sarwar (Eng)#M. Sarwar#20#normal#meal_black#false#false~20&20#tr#abdullah_yusuf_ali#Abdullah Yusuf Ali (Eng)#A. Y. Ali#20#normal#meal_black#false#false~21&21#az#wahiduddin_khan#Wahiduddin Khan (Eng)#W. Khan#20#normal#meal_black#false#false~22&22#urd#urdu_mevdudi#Maududi (Urdu)#Maududi#20#normal#meal_black#false#false~23&23#urd#urdu_raza_khan#Raza Khan (Urdu)#R. Khan#20#normal#meal_black#false#false~24&24#urd#urdu_ahmed_ali#Ahmed Ali (Urdu)#Ahmed Ali#20#normal#meal_black#false#false~25&25#urd#urdu_haider_jawadi#Haider Jawadi (Urdu)#H. Jawadi#20#normal#meal_black#false#false~26&26#urd#urdu_hussain_najafi#Hussain Najafi (Urdu)#H. Najafi#20#normal#meal_black#false#false~27&27#urd#urdu_jalandhry#Fateh Jalandhry (Urdu)#F. Jalandhry#20#normal#meal_black#false#false~28&28#urd#urdu_junagarhi#Muhammad Junagarhi (Urdu)#M. Junagarhi#20#normal#meal_black#false#false~29&29#ger#z_ger_al_azhar#Al Azhar (Deutsch)#Al Azhar#20#normal#meal_black#false#false~30&30#ger#z_ger_der_edle_quran#Der edle Quran (Deutsch)#Der edle Quran#20#normal#meal_black#false#false~31&31#ger#z_ger_muhammad_zaidan#M.A. Zaidan (Deutsch)#M.A. Zaidan#20#normal#meal_black#false#false~32&32#ger#z_ger_m_a_rassoul#M.A. Rassoul (Deutsch)#M.A. Rassoul#20#normal#meal_black#false#false~33&33#dutch#z_dutch_leemhuis#Fred Leemhuis (Dutch)#Leemhuis#20#normal#meal_black#false#false~34&34#dutch#z_dutch_siregar#Sofian S. Siregar (Dutch)#Siregar#20#normal#meal_black#false#false~35&35#dutch#z_dutch_solomo_keyzer#Salomon Keyzer (Dutch)#Keyzer#20#normal#meal_black#false#false~36&36#swe#z_swedish_bernstrom#Mohammed Knut Bernström (Svenska)#Bernström#20#normal#meal_black#false#false~37&37#fra#z_fra_m_hamidullah#Muhammed Hamidullah (Français)#M. Hamidullah#20#normal#meal_black#false#false~38&38#rus#z_rus_ebu_adel#Ebu Adel (русский)#Ebu Adel#20#normal#meal_black#false#false~39&39#rus#z_rus_osmanov#N. O. Osmanov (русский)#Osmanov#20#normal#meal_black#false#false"; //Kaydedileceği zaman checkeekbox check unchech durumları için
    /**
     * Boolean saved and read like the other flags: true when the key is missing, and set to true
     * by the restore method.
     */
    public static boolean _mealReadMealAdlariShow = true;

    //Ekran kilitlerinin default idle değerini tutmak için.
    public static int _idleTime = 3;

    // Where the download helpers check the connection before a download.
    public static String _connectivityCheckHost = "8.8.8.8";
    /**
     * The save method does not write this field or the host. Both read methods fall back to the
     * same values as these initializers, so the defaults hold until those keys are stored. The
     * restore method leaves both fields unchanged.
     */
    public static int _connectivityCheckPort = 53;

    /**
     * Writes the current value of every static field to storage, except the connectivity host and
     * port, each under a key spelled exactly like its field name. It saves whatever the fields
     * hold when it is called. So it stores the built-in defaults only if it runs before any load
     * or direct assignment has replaced them; called later, it would store the loaded or changed
     * values.
     */
    public void firstInstallSaveDefaultParameters(Context context)
    {
        // Integers, strings and booleans each go through their own helper call. A key must match
        // the key in the read methods letter for letter; a misspelt key would be read back as its
        // fallback, not as the saved value.
        PreferencesSaveRead.saveIntegersPref(context, "_app_version_number", _app_version_number);
        PreferencesSaveRead.saveStringsToPref(context, "_app_Version_Name", _app_Version_Name);
        PreferencesSaveRead.saveIntegersPref(context, "_yenilikKontrol", _yenilikKontrol);
        PreferencesSaveRead.saveIntegersPref(context, "_app_Degerlendirme", _app_Degerlendirme);
        PreferencesSaveRead.saveIntegersPref(context, "_app_acilis_sayisi", _app_acilis_sayisi);
        PreferencesSaveRead.saveIntegersPref(context, "_ilk_giris_tercih_referans", _ilk_giris_tercih_referans);

        // The packed lists are stored whole, as single strings. Nothing is parsed on save or load,
        // so their '~', '&' and '#' layout is kept exactly as written.
        PreferencesSaveRead.saveStringsToPref(context, "_meallerTo_Display", _meallerTo_Display);
        PreferencesSaveRead.saveStringsToPref(context, "_meallerTo_Search", _meallerTo_Search);
        PreferencesSaveRead.saveStringsToPref(context, "_tefsirlerTo_Display", _tefsirlerTo_Display);

        // Booleans are saved through their own helper so that the getBoolean calls in the read
        // methods find a boolean under this key.
        PreferencesSaveRead.saveBoolsToPref(context, "_kelimeMealiOnOff", _kelimeMealiOnOff);
        PreferencesSaveRead.saveStringsToPref(context, "_arabicFontName", _arabicFontName);
        PreferencesSaveRead.saveStringsToPref(context, "_arabicFontSize", _arabicFontSize);
        PreferencesSaveRead.saveStringsToPref(context, "_arabicFontColor", _arabicFontColor);
        PreferencesSaveRead.saveStringsToPref(context, "_arabicSearchColor", _arabicSearchColor);
        PreferencesSaveRead.saveStringsToPref(context, "_turkishFontName", _turkishFontName);
        PreferencesSaveRead.saveStringsToPref(context, "_turkishFontSize", _turkishFontSize);
        PreferencesSaveRead.saveStringsToPref(context, "_turkishFontColor", _turkishFontColor);
        PreferencesSaveRead.saveStringsToPref(context, "_turkishSearchColor", _turkishSearchColor);
        PreferencesSaveRead.saveStringsToPref(context, "_tefsirlerFontName", _tefsirlerFontName);
        PreferencesSaveRead.saveStringsToPref(context, "_tefsirlerFontSize", _tefsirlerFontSize);
        PreferencesSaveRead.saveStringsToPref(context, "_tefsirlerFontColor", _tefsirlerFontColor);

        PreferencesSaveRead.saveStringsToPref(context, "_temalarTemaSelection", _temalarTemaSelection);
        PreferencesSaveRead.saveStringsToPref(context, "_temalarZeminColor", _temalarZeminColor);
        PreferencesSaveRead.saveStringsToPref(context, "_temalarMenuFontName", _temalarMenuFontName);
        PreferencesSaveRead.saveStringsToPref(context, "_temalarMenuFontSize", _temalarMenuFontSize);
        PreferencesSaveRead.saveStringsToPref(context, "_temalarMenuFontColor", _temalarMenuFontColor);
        // The selected and active entries are saved under separate keys even though their defaults
        // are identical, so they can differ once either one is changed and saved.
        PreferencesSaveRead.saveStringsToPref(context, "_hatimlerSelectedOkuyucular", _hatimlerSelectedOkuyucular);
        PreferencesSaveRead.saveStringsToPref(context, "_hatimlerAktifOkuyucuName", _hatimlerAktifOkuyucuName);
        PreferencesSaveRead.saveStringsToPref(context, "_hatimlerOkuyucuList", _hatimlerOkuyucuList);
        PreferencesSaveRead.saveBoolsToPref(context, "_helpBilgilendirmeOnOff", _helpBilgilendirmeOnOff);
        PreferencesSaveRead.saveStringsToPref(context, "_meallerTo_Display_For_Meal_Read", _meallerTo_Display_For_Meal_Read);
        PreferencesSaveRead.saveBoolsToPref(context, "_mealReadMealAdlariShow", _mealReadMealAdlariShow);

        // Stored as an integer. The read methods fall back to 0 for this key, not to the initial
        // 3.
        PreferencesSaveRead.saveIntegersPref(context, "_idleTime", _idleTime);
    }

    /**
     * Copies every stored setting back into the static fields, including the connectivity host and
     * port. It uses the same keys and fallbacks as loadAllSettings, so the two methods give the
     * same result. When a key is missing, a string falls back to an empty string, an integer to 0
     * and a boolean to true. For the host and port, the fallbacks repeat the initializers.
     */
    public void firstInstallReadDefaultParametersFromSharedPreferences(Context context)
    {
        // Opens the app's default preferences file. The saves must write to this same file for
        // these reads to find the stored values.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Each getter's second argument is used only when the key is missing. The built-in
        // defaults survive for the booleans and the host and port; the other strings and integers
        // fall back to an empty string or 0.
        _app_version_number = prefs.getInt("_app_version_number", 0);
        _app_Version_Name = prefs.getString("_app_Version_Name", "");
        _yenilikKontrol = prefs.getInt("_yenilikKontrol", 0);
        _app_Degerlendirme = prefs.getInt("_app_Degerlendirme", 0);
        _app_acilis_sayisi = prefs.getInt("_app_acilis_sayisi", 0);
        _ilk_giris_tercih_referans = prefs.getInt("_ilk_giris_tercih_referans", 0);
        // A missing list key gives an empty string instead of the built-in list, so after such a
        // load this field holds no records.
        _meallerTo_Display = prefs.getString("_meallerTo_Display", "");
        _meallerTo_Search = prefs.getString("_meallerTo_Search", "");
        _tefsirlerTo_Display = prefs.getString("_tefsirlerTo_Display", "");
        // This fallback, true, matches the initializer. The string and integer fallbacks do not
        // keep their built-in defaults.
        _kelimeMealiOnOff = prefs.getBoolean("_kelimeMealiOnOff", true);
        _arabicFontName = prefs.getString("_arabicFontName", "");
        _arabicFontSize = prefs.getString("_arabicFontSize", "");
        _arabicFontColor = prefs.getString("_arabicFontColor", "");
        _arabicSearchColor = prefs.getString("_arabicSearchColor", "");
        _turkishFontName = prefs.getString("_turkishFontName", "");
        _turkishFontSize = prefs.getString("_turkishFontSize", "");
        _turkishFontColor = prefs.getString("_turkishFontColor", "");
        _turkishSearchColor = prefs.getString("_turkishSearchColor", "");
        _tefsirlerFontName = prefs.getString("_tefsirlerFontName", "");
        _tefsirlerFontSize = prefs.getString("_tefsirlerFontSize", "");
        _tefsirlerFontColor = prefs.getString("_tefsirlerFontColor", "");
        _temalarTemaSelection = prefs.getString("_temalarTemaSelection", "");
        _temalarZeminColor = prefs.getString("_temalarZeminColor", "");
        _temalarMenuFontName = prefs.getString("_temalarMenuFontName", "");
        _temalarMenuFontSize = prefs.getString("_temalarMenuFontSize", "");
        _temalarMenuFontColor = prefs.getString("_temalarMenuFontColor", "");
        _hatimlerSelectedOkuyucular = prefs.getString("_hatimlerSelectedOkuyucular", "");
        _hatimlerAktifOkuyucuName = prefs.getString("_hatimlerAktifOkuyucuName", "");
        _hatimlerOkuyucuList = prefs.getString("_hatimlerOkuyucuList", "");
        _helpBilgilendirmeOnOff = prefs.getBoolean("_helpBilgilendirmeOnOff", true);
        _meallerTo_Display_For_Meal_Read = prefs.getString("_meallerTo_Display_For_Meal_Read", "");
        _mealReadMealAdlariShow = prefs.getBoolean("_mealReadMealAdlariShow", true);
        // With no stored key, the idle time becomes 0 rather than 3.
        _idleTime = prefs.getInt("_idleTime", 0);
        // The save method above never writes this key or the port key. On a fresh install both
        // come from these fallbacks, which equal the initial values.
        _connectivityCheckHost = prefs.getString("_connectivityCheckHost", "8.8.8.8");
        _connectivityCheckPort = prefs.getInt("_connectivityCheckPort", 53);
    }

    /**
     * Reads the same keys with the same fallbacks as
     * firstInstallReadDefaultParametersFromSharedPreferences, so either method refreshes the
     * fields in the same way. A change to a key or fallback must be made in both methods to keep
     * them in step.
     */
    public void loadAllSettings(Context context)
    {
        // Same default preferences file as the save method and the other read method use.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        _app_version_number = prefs.getInt("_app_version_number", 0);
        _app_Version_Name = prefs.getString("_app_Version_Name", "");
        _yenilikKontrol = prefs.getInt("_yenilikKontrol", 0);
        _app_Degerlendirme = prefs.getInt("_app_Degerlendirme", 0);
        _app_acilis_sayisi = prefs.getInt("_app_acilis_sayisi", 0);
        _ilk_giris_tercih_referans = prefs.getInt("_ilk_giris_tercih_referans", 0);
        _meallerTo_Display = prefs.getString("_meallerTo_Display", "");
        _meallerTo_Search = prefs.getString("_meallerTo_Search", "");
        _tefsirlerTo_Display = prefs.getString("_tefsirlerTo_Display", "");
        _kelimeMealiOnOff = prefs.getBoolean("_kelimeMealiOnOff", true);
        _arabicFontName = prefs.getString("_arabicFontName", "");
        _arabicFontSize = prefs.getString("_arabicFontSize", "");
        _arabicFontColor = prefs.getString("_arabicFontColor", "");
        _arabicSearchColor = prefs.getString("_arabicSearchColor", "");
        _turkishFontName = prefs.getString("_turkishFontName", "");
        _turkishFontSize = prefs.getString("_turkishFontSize", "");
        _turkishFontColor = prefs.getString("_turkishFontColor", "");
        _turkishSearchColor = prefs.getString("_turkishSearchColor", "");
        _tefsirlerFontName = prefs.getString("_tefsirlerFontName", "");
        _tefsirlerFontSize = prefs.getString("_tefsirlerFontSize", "");
        _tefsirlerFontColor = prefs.getString("_tefsirlerFontColor", "");
        _temalarTemaSelection = prefs.getString("_temalarTemaSelection", "");
        _temalarZeminColor = prefs.getString("_temalarZeminColor", "");
        _temalarMenuFontName = prefs.getString("_temalarMenuFontName", "");
        _temalarMenuFontSize = prefs.getString("_temalarMenuFontSize", "");
        _temalarMenuFontColor = prefs.getString("_temalarMenuFontColor", "");
        _hatimlerSelectedOkuyucular = prefs.getString("_hatimlerSelectedOkuyucular", "");
        _hatimlerAktifOkuyucuName = prefs.getString("_hatimlerAktifOkuyucuName", "");
        _hatimlerOkuyucuList = prefs.getString("_hatimlerOkuyucuList", "");
        _helpBilgilendirmeOnOff = prefs.getBoolean("_helpBilgilendirmeOnOff", true);
        _meallerTo_Display_For_Meal_Read = prefs.getString("_meallerTo_Display_For_Meal_Read", "");
        _mealReadMealAdlariShow = prefs.getBoolean("_mealReadMealAdlariShow", true);
        _idleTime = prefs.getInt("_idleTime", 0);
        _connectivityCheckHost = prefs.getString("_connectivityCheckHost", "8.8.8.8");
        _connectivityCheckPort = prefs.getInt("_connectivityCheckPort", 53);
    }

    /**
     * Resets settings to built-in values in the static fields only and writes nothing to storage.
     * The reset therefore lasts until the next load, unless the fields are saved afterwards. The
     * default literals are repeated here because the first load overwrites the initializers, which
     * then no longer hold the defaults. Some fields are reloaded from storage instead of reset:
     * _yenilikKontrol, _app_Degerlendirme, _ilk_giris_tercih_referans and the three recitation
     * fields. The connectivity host and port are not touched.
     */
    public void allSettingsRestoreToDefault(Context context)
    {
        // The version name and number come from the installed package through MainActivity's
        // static accessor, not from the context argument. getMainActivity() must return a non-null
        // activity, because its result is used directly in the chained call.
        try {
            PackageInfo _pInfo = MainActivity.getMainActivity().getApplicationContext().getPackageManager().getPackageInfo(MainActivity.getMainActivity().getPackageName(), 0);
            // Both version assignments run only after getPackageInfo returns. If the lookup fails,
            // the previous version name and number stay as they were.
            _app_Version_Name = _pInfo.versionName;
            // versionCode is the platform's integer version of the installed package; it replaces
            // the number held in memory.
            _app_version_number = _pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed; the method goes on and resets the remaining settings.
            e.printStackTrace();
        }

        // The context is used only here, to open preferences so that a few stored values can be
        // kept through the reset.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reloaded with a fallback of 0, so a reset keeps whatever value was last stored.
        _yenilikKontrol = prefs.getInt("_yenilikKontrol", 0);
        _app_Degerlendirme = prefs.getInt("_app_Degerlendirme", 0);
        // The neighbouring integer fields are reloaded from storage, but this one is set to 0.
        _app_acilis_sayisi = 0;
        _ilk_giris_tercih_referans = prefs.getInt("_ilk_giris_tercih_referans", 0);
        // Same text as this field's initializer. A change to a default list must be made both
        // there and here, or a reset would bring back a different list than a fresh install.
        _meallerTo_Display = "0&0#tr#arabic_latin#English Transliteration#English Transliteration#20#normal#meal_black#false#false~1&1#tr#sahih_international#Sahih International (Eng)#Sahih Int.#20#normal#meal_black#true#true~2&2#tr#sahih_international_descrp#Sahih International With Commentary (Eng)#Sahih Int.#20#normal#meal_black#false#false~3&3#tr#syed_vickar_ahamed#Syed Vickar Ahamed (Eng)#S. V. Ahamed#20#normal#meal_black#true#true~4&4#tr#amatul_rahman_omar#Amatul Rahman Omar (Eng)#A. R. Omar#20#normal#meal_black#true#true~5&5#tr#mohammad_asad#Mohammad Asad (Eng)#M. Asad#20#normal#meal_black#true#true~6&6#tr#hajj_abdalhaqq_and_aisha_bewley#Hajj Abdalhaqq and Aisha Bewley (Eng)#H. and A. Bewley#20#normal#meal_black#true#true~7&7#tr#abdul_majid_daryabadi#Abdul Majid Daryabadi (Eng)#Daryabadi#20#normal#meal_black#true#true~8&8#tr#m_j_ahmed_and_samira_ahmed#Mohammed Ahmed - Samira Ahmed (Eng)#M. Ahmed - S. Ahmed#20#normal#meal_black#true#true~9&9#tr#ali_unal#Ali Unal (Eng)#Ali Unal#20#normal#meal_black#true#true~10&10#tr#mohammad_marmaduke_pickthall#Mohammad Marmaduke Pickthall (Eng)#Pickthall#20#normal#meal_black#true#true~11&11#tr#faridul_haque#Faridul Haque (Eng)#F. Haque#20#normal#meal_black#true#true~12&12#az#thomas_b_ırving#Thomas Irving (Eng)#T. Irving#20#normal#meal_black#true#true~13&13#tr#m_hilali_and_muhsin_khan#M. Hilali and Muhsin Khan (Eng)#M. Hilali and M. Khan#20#normal#meal_black#true#true~14&14#tr#ali_quli_qara#Ali Quli Qarai (Eng)#Ali Quli Qarai#20#normal#meal_black#true#true~15&15#tr#hamid_s_aziz#Hamid S. Aziz (Eng)#H. S. Aziz#20#normal#meal_black#true#true~16&16#tr#mohammad_abdel_haleem#Mohammad Abdel Haleem (Eng)#M. A. Haleem#20#normal#meal_black#true#true~17&17#tr#mohammad_mahmud_ghali#Mohammad Mahmud Ghali (Eng)#M. M. Ghali#20#normal#meal_black#true#true~18&18#tr#ahmed_ali#Ahmad Ali (Eng)#Ahmad Ali#20#normal#meal_black#true#true~19&19#tr#sheikh_mohammad_sarwar#Sheikh Muhammad Sarwar (Eng)#M. Sarwar#20#normal#meal_black#true#true~20&20#tr#abdullah_yusuf_ali#Abdullah Yusuf Ali (Eng)#A. Y. Ali#20#normal#meal_black#true#true~21&21#az#wahiduddin_khan#Wahiduddin Khan (Eng)#W. Khan#20#normal#meal_black#true#true~22&22#urd#urdu_mevdudi#Maududi (Urdu)#Maududi#20#normal#meal_black#false#false~23&23#urd#urdu_raza_khan#Raza Khan (Urdu)#R. Khan#20#normal#meal_black#false#false~24&24#urd#urdu_ahmed_ali#Ahmed Ali (Urdu)#Ahmed Ali#20#normal#meal_black#false#false~25&25#urd#urdu_haider_jawadi#Haider Jawadi (Urdu)#H. Jawadi#20#normal#meal_black#false#false~26&26#urd#urdu_hussain_najafi#Hussain Najafi (Urdu)#H. Najafi#20#normal#meal_black#false#false~27&27#urd#urdu_jalandhry#Fateh Jalandhry (Urdu)#F. Jalandhry#20#normal#meal_black#false#false~28&28#urd#urdu_junagarhi#Muhammad Junagarhi (Urdu)#M. Junagarhi#20#normal#meal_black#false#false~29&29#ger#z_ger_al_azhar#Al Azhar (Deutsch)#Al Azhar#20#normal#meal_black#false#false~30&30#ger#z_ger_der_edle_quran#Der edle Quran (Deutsch)#Der edle Quran#20#normal#meal_black#false#false~31&31#ger#z_ger_muhammad_zaidan#M.A. Zaidan (Deutsch)#M.A. Zaidan#20#normal#meal_black#false#false~32&32#ger#z_ger_m_a_rassoul#M.A. Rassoul (Deutsch)#M.A. Rassoul#20#normal#meal_black#false#false~33&33#dutch#z_dutch_leemhuis#Fred Leemhuis (Dutch)#Leemhuis#20#normal#meal_black#false#false~34&34#dutch#z_dutch_siregar#Sofian S. Siregar (Dutch)#Siregar#20#normal#meal_black#false#false~35&35#dutch#z_dutch_solomo_keyzer#Salomon Keyzer (Dutch)#Keyzer#20#normal#meal_black#false#false~36&36#swe#z_swedish_bernstrom#Mohammed Knut Bernström (Svenska)#Bernström#20#normal#meal_black#false#false~37&37#fra#z_fra_m_hamidullah#Muhammed Hamidullah (Français)#M. Hamidullah#20#normal#meal_black#false#false~38&38#rus#z_rus_ebu_adel#Ebu Adel (русский)#Ebu Adel#20#normal#meal_black#false#false~39&39#rus#z_rus_osmanov#N. O. Osmanov (русский)#Osmanov#20#normal#meal_black#false#false"; //Kaydedileceği zaman checkeekbox check unchech durumları için
        // Same text as the search-list initializer, with only records 1 and 3 to 7 ending in
        // "true#true".
        _meallerTo_Search = "0&0#tr#arabic_latin#English Transliteration#English Transliteration#20#normal#meal_black#false#false~1&1#tr#sahih_international#Sahih International (Eng)#Sahih Int.#20#normal#meal_black#true#true~2&2#tr#sahih_international_descrp#Sahih International With Commentary (Eng)#Sahih Int.#20#normal#meal_black#false#false~3&3#tr#syed_vickar_ahamed#Syed Vickar Ahamed (Eng)#S. V. Ahamed#20#normal#meal_black#true#true~4&4#tr#amatul_rahman_omar#Amatul Rahman Omar (Eng)#A. R. Omar#20#normal#meal_black#true#true~5&5#tr#mohammad_asad#Mohammad Asad (Eng)#M. Asad#20#normal#meal_black#true#true~6&6#tr#hajj_abdalhaqq_and_aisha_bewley#Hajj Abdalhaqq and Aisha Bewley (Eng)#H. and A. Bewley#20#normal#meal_black#true#true~7&7#tr#abdul_majid_daryabadi#Abdul Majid Daryabadi (Eng)#Daryabadi#20#normal#meal_black#true#true~8&8#tr#m_j_ahmed_and_samira_ahmed#Mohammed Ahmed - Samira Ahmed (Eng)#M. Ahmed - S. Ahmed#20#normal#meal_black#false#false~9&9#tr#ali_unal#Ali Unal (Eng)#Ali Unal#20#normal#meal_black#false#false~10&10#tr#mohammad_marmaduke_pickthall#Mohammad Marmaduke Pickthall (Eng)#Pickthall#20#normal#meal_black#false#false~11&11#tr#faridul_haque#Faridul Haque (Eng)#F. Haque#20#normal#meal_black#false#false~12&12#az#thomas_b_ırving#Thomas Irving (Eng)#T. Irving#20#normal#meal_black#false#false~13&13#tr#m_hilali_and_muhsin_khan#M. Hilali and Muhsin Khan (Eng)#M. Hilali and M. Khan#20#normal#meal_black#false#false~14&14#tr#ali_quli_qara#Ali Quli Qarai (Eng)#Ali Quli Qarai#20#normal#meal_black#false#false~15&15#tr#hamid_s_aziz#Hamid S. Aziz (Eng)#H. S. Aziz#20#normal#meal_black#false#false~16&16#tr#mohammad_abdel_haleem#Mohammad Abdel Haleem (Eng)#M. A. Haleem#20#normal#meal_black#false#false~17&17#tr#mohammad_mahmud_ghali#Mohammad Mahmud Ghali (Eng)#M. M. Ghali#20#normal#meal_black#false#false~18&18#tr#ahmed_ali#Ahmad Ali (Eng)#Ahmad Ali#20#normal#meal_black#false#false~19&19#tr#sheikh_mohammad_sarwar#Sheikh Muhammad Sarwar (Eng)#M. Sarwar#20#normal#meal_black#false#false~20&20#tr#abdullah_yusuf_ali#Abdullah Yusuf Ali (Eng)#A. Y. Ali#20#normal#meal_black#false#false~21&21#az#wahiduddin_khan#Wahiduddin Khan (Eng)#W. Khan#20#normal#meal_black#false#false~22&22#urd#urdu_mevdudi#Maududi (Urdu)#Maududi#20#normal#meal_black#false#false~23&23#urd#urdu_raza_khan#Raza Khan (Urdu)#R. Khan#20#normal#meal_black#false#false~24&24#urd#urdu_ahmed_ali#Ahmed Ali (Urdu)#Ahmed Ali#20#normal#meal_black#false#false~25&25#urd#urdu_haider_jawadi#Haider Jawadi (Urdu)#H. Jawadi#20#normal#meal_black#false#false~26&26#urd#urdu_hussain_najafi#Hussain Najafi (Urdu)#H. Najafi#20#normal#meal_black#false#false~27&27#urd#urdu_jalandhry#Fateh Jalandhry (Urdu)#F. Jalandhry#20#normal#meal_black#false#false~28&28#urd#urdu_junagarhi#Muhammad Junagarhi (Urdu)#M. Junagarhi#20#normal#meal_black#false#false~29&29#ger#z_ger_al_azhar#Al Azhar (Deutsch)#Al Azhar#20#normal#meal_black#false#false~30&30#ger#z_ger_der_edle_quran#Der edle Quran (Deutsch)#Der edle Quran#20#normal#meal_black#false#false~31&31#ger#z_ger_muhammad_zaidan#M.A. Zaidan (Deutsch)#M.A. Zaidan#20#normal#meal_black#false#false~32&32#ger#z_ger_m_a_rassoul#M.A. Rassoul (Deutsch)#M.A. Rassoul#20#normal#meal_black#false#false~33&33#dutch#z_dutch_leemhuis#Fred Leemhuis (Dutch)#Leemhuis#20#normal#meal_black#false#false~34&34#dutch#z_dutch_siregar#Sofian S. Siregar (Dutch)#Siregar#20#normal#meal_black#false#false~35&35#dutch#z_dutch_solomo_keyzer#Salomon Keyzer (Dutch)#Keyzer#20#normal#meal_black#false#false~36&36#swe#z_swedish_bernstrom#Mohammed Knut Bernström (Svenska)#Bernström#20#normal#meal_black#false#false~37&37#fra#z_fra_m_hamidullah#Muhammed Hamidullah (Français)#M. Hamidullah#20#normal#meal_black#false#false~38&38#rus#z_rus_ebu_adel#Ebu Adel (русский)#Ebu Adel#20#normal#meal_black#false#false~39&39#rus#z_rus_osmanov#N. O. Osmanov (русский)#Osmanov#20#normal#meal_black#false#false"; //Kaydedileceği zaman checkeekbox check unchech durumları için
        // Same thirteen records as the initializer, with records 0 to 2 ending in "true#true".
        _tefsirlerTo_Display = "0&0#tr#tefsir#Muhammad Asad (ENGLISH)#muhammed_esed_eng.db#M.Asad#normal#tefsir_black#true#true~1&1#tr#tefsir#Abul A'la Maududi (ENGLISH)#tefhim_eng.db#Maududi#normal#tefsir_black#true#true~2&2#tr#tefsir#Ibn Kathir (ENGLISH)#ibni_kesir_eng.db#Ibn Kathir#normal#tefsir_black#true#true~3&3#tr#tefsir#Qurtubi (ARABIC)#kurtubi_db.db#Qurtubi Arb#normal#tefsir_black#false#false~4&4#tr#tefsir#Ibn Kathir (ARABIC)#ibni_kesir_db.db#Kathir Arb#normal#tefsir_black#false#false~5&5#tr#tefsir#Jalalayn (ARABIC)#celaleyn_db.db#Jalalayn Arb#normal#tefsir_black#false#false~6&6#tr#tefsir#Muyassar (ARABIC)#muyesser_db.db#Muyassar Arb#normal#tefsir_black#false#false~7&7#tr#tefsir#Irab Al-Qur'an (ARABIC)#irab_db.db#Irab Arb#normal#tefsir_black#false#false~8&8#tr#tefsir#Tanwir - Ibn Ashur (ARABIC)#tenvir_db.db#Tanwir Arb#normal#tefsir_black#false#false~9&9#tr#tefsir#Baghawi (ARABIC)#baghavi_db.db#Baghawi Arb#normal#tefsir_black#false#false~10&10#tr#tefsir#Sadi (ARABIC)#sadi_db.db#Sadi Arb#normal#tefsir_black#false#false~11&11#tr#tefsir#Al Waseet - Wahidi (ARABIC)#vasit_db.db#Waseet Arb#normal#tefsir_black#false#false~12&12#tr#tefsir#Tabari (ARABIC)#taberi_db.db#Tabari Arb#normal#tefsir_black#false#false";
        // The flags and single-value strings from here down are the same as their initializers, so
        // a reset gives the same display settings as a fresh install.
        _kelimeMealiOnOff = true;
        _arabicFontName = "fonts/Daltafen.ttf#Daltafen Font (Default)#_arabicFontName"; //turn a unique id for deleting record, its name of font title on screen and shared preferences name use underline to make splitting easy
        _arabicFontSize = "34#20 Point#_arabicFontSize"; //id for deleting, its size of font, its shared preferences text
        _arabicFontColor = "textDarkBlue#Dark Navyblue#_arabicFontColor"; //id for deleting, its color name, its shared preferences text
        _arabicSearchColor = "ffff0000#Red#_arabicSearchColor";
        _turkishFontName = "fonts/arial.ttf#Default#_turkishFontName";
        _turkishFontSize = "16#16 Point#_turkishFontSize";
        _turkishFontColor = "textBlack#Black#_turkishFontColor";
        _turkishSearchColor = "ffff0000#Red#_turkishSearchColor";
        _tefsirlerFontName = "fonts/arial.ttf#Arial (Default)#_tefsirlerFontName";
        _tefsirlerFontSize = "16#16 Point#_tefsirlerFontSize";
        _tefsirlerFontColor = "textBlack#Black#_tefsirlerFontColor";
        // Theme values go back to the initial theme and background; the menu font group follows
        // with its initial values.
        _temalarTemaSelection = "temaKoyu#Dark Theme#_temalarTemaSelection";
        _temalarZeminColor = "zeminGrey1#Grey 1#_temalarZeminColor";
        _temalarMenuFontName = "fonts/arialbd.ttf#Arial (Default)#_temalarMenuFontName";
        _temalarMenuFontSize = "13#13 Point#_temalarMenuFontSize";
        _temalarMenuFontColor = "textBlack#Black#_temalarMenuFontColor";
        // The three recitation fields are reloaded from storage instead of reset, with
        // empty-string fallbacks, so stored selections survive the reset.
        _hatimlerSelectedOkuyucular = prefs.getString("_hatimlerSelectedOkuyucular", "");
        _hatimlerAktifOkuyucuName = prefs.getString("_hatimlerAktifOkuyucuName", "");
        _hatimlerOkuyucuList = prefs.getString("_hatimlerOkuyucuList", "");
        // Set to true, the same value its fallback and initializer give.
        _helpBilgilendirmeOnOff = true;
        // Same as this field's initializer, including the extra front record that shares the "0&0"
        // pair with the record after it.
        _meallerTo_Display_For_Meal_Read = "0&0#tr#arabic_harekeli#Arabic Text#Arabic Text#20#normal#meal_black#true#true~0&0#tr#arabic_latin#English Transliteration#English Transliteration#20#normal#meal_black#false#false~1&1#tr#sahih_international#Sahih International (Eng)#Sahih Int.#20#normal#meal_black#true#true~2&2#tr#sahih_international_descrp#Sahih International With Commentary (Eng)#Sahih Int.#20#normal#meal_black#false#false~3&3#tr#syed_vickar_ahamed#Syed Vickar Ahamed (Eng)#S. V. Ahamed#20#normal#meal_black#true#true~4&4#tr#amatul_rahman_omar#Amatul Rahman Omar (Eng)#A. R. Omar#20#normal#meal_black#true#true~5&5#tr#mohammad_asad#Mohammad Asad (Eng)#M. Asad#20#normal#meal_black#true#true~6&6#tr#hajj_abdalhaqq_and_aisha_bewley#Hajj Abdalhaqq and Aisha Bewley (Eng)#H. and A. Bewley#20#normal#meal_black#true#true~7&7#tr#abdul_majid_daryabadi#Abdul Majid Daryabadi (Eng)#Daryabadi#20#normal#meal_black#true#true~8&8#tr#m_j_ahmed_and_samira_ahmed#Mohammed Ahmed - Samira Ahmed (Eng)#M. Ahmed - S. Ahmed#20#normal#meal_black#false#false~9&9#tr#ali_unal#Ali Unal (Eng)#Ali Unal#20#normal#meal_black#false#false~10&10#tr#mohammad_marmaduke_pickthall#Mohammad Marmaduke Pickthall (Eng)#Pickthall#20#normal#meal_black#false#false~11&11#tr#faridul_haque#Faridul Haque (Eng)#F. Haque#20#normal#meal_black#false#false~12&12#az#thomas_b_ırving#Thomas Irving (Eng)#T. Irving#20#normal#meal_black#false#false~13&13#tr#m_hilali_and_muhsin_khan#M. Hilali and Muhsin Khan (Eng)#M. Hilali and M. Khan#20#normal#meal_black#false#false~14&14#tr#ali_quli_qara#Ali Quli Qarai (Eng)#Ali Quli Qarai#20#normal#meal_black#false#false~15&15#tr#hamid_s_aziz#Hamid S. Aziz (Eng)#H. S. Aziz#20#normal#meal_black#false#false~16&16#tr#mohammad_abdel_haleem#Mohammad Abdel Haleem (Eng)#M. A. Haleem#20#normal#meal_black#false#false~17&17#tr#mohammad_mahmud_ghali#Mohammad Mahmud Ghali (Eng)#M. M. Ghali#20#normal#meal_black#false#false~18&18#tr#ahmed_ali#Ahmad Ali (Eng)#Ahmad Ali#20#normal#meal_black#false#false~19&19#tr#sheikh_mohammad_sarwar#Sheikh Muhammad Sarwar (Eng)#M. Sarwar#20#normal#meal_black#false#false~20&20#tr#abdullah_yusuf_ali#Abdullah Yusuf Ali (Eng)#A. Y. Ali#20#normal#meal_black#false#false~21&21#az#wahiduddin_khan#Wahiduddin Khan (Eng)#W. Khan#20#normal#meal_black#false#false~22&22#urd#urdu_mevdudi#Maududi (Urdu)#Maududi#20#normal#meal_black#false#false~23&23#urd#urdu_raza_khan#Raza Khan (Urdu)#R. Khan#20#normal#meal_black#false#false~24&24#urd#urdu_ahmed_ali#Ahmed Ali (Urdu)#Ahmed Ali#20#normal#meal_black#false#false~25&25#urd#urdu_haider_jawadi#Haider Jawadi (Urdu)#H. Jawadi#20#normal#meal_black#false#false~26&26#urd#urdu_hussain_najafi#Hussain Najafi (Urdu)#H. Najafi#20#normal#meal_black#false#false~27&27#urd#urdu_jalandhry#Fateh Jalandhry (Urdu)#F. Jalandhry#20#normal#meal_black#false#false~28&28#urd#urdu_junagarhi#Muhammad Junagarhi (Urdu)#M. Junagarhi#20#normal#meal_black#false#false~29&29#ger#z_ger_al_azhar#Al Azhar (Deutsch)#Al Azhar#20#normal#meal_black#false#false~30&30#ger#z_ger_der_edle_quran#Der edle Quran (Deutsch)#Der edle Quran#20#normal#meal_black#false#false~31&31#ger#z_ger_muhammad_zaidan#M.A. Zaidan (Deutsch)#M.A. Zaidan#20#normal#meal_black#false#false~32&32#ger#z_ger_m_a_rassoul#M.A. Rassoul (Deutsch)#M.A. Rassoul#20#normal#meal_black#false#false~33&33#dutch#z_dutch_leemhuis#Fred Leemhuis (Dutch)#Leemhuis#20#normal#meal_black#false#false~34&34#dutch#z_dutch_siregar#Sofian S. Siregar (Dutch)#Siregar#20#normal#meal_black#false#false~35&35#dutch#z_dutch_solomo_keyzer#Salomon Keyzer (Dutch)#Keyzer#20#normal#meal_black#false#false~36&36#swe#z_swedish_bernstrom#Mohammed Knut Bernström (Svenska)#Bernström#20#normal#meal_black#false#false~37&37#fra#z_fra_m_hamidullah#Muhammed Hamidullah (Français)#M. Hamidullah#20#normal#meal_black#false#false~38&38#rus#z_rus_ebu_adel#Ebu Adel (русский)#Ebu Adel#20#normal#meal_black#false#false~39&39#rus#z_rus_osmanov#N. O. Osmanov (русский)#Osmanov#20#normal#meal_black#false#false"; //Kaydedileceği zaman checkeekbox check unchech durumları için
        _mealReadMealAdlariShow = true;

        // Sets the literal 3, which differs from the 0 the read methods use when the key is
        // missing.
        _idleTime = 3;
    }
}
