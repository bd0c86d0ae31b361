/*
 * Brings every app setting that SettingsParameters holds as static fields into memory for an
 * upgrade step, then writes them all back to storage. The load method reads the default
 * SharedPreferences and keeps a user's stored value where one exists. Where nothing is stored it
 * uses a built-in default, and a few fields are always overwritten with constants. The save method
 * sends each of those same fields, under the same key, to PreferencesSaveRead. The two methods
 * share only the statically imported fields, so load has to run before save, or save persists
 * whatever the fields held before. Both need MainActivity.getMainActivity() to return a live
 * activity.
 */
package net.daltafen.quranresearchenglish.settings.settings_params;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;

import static net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters.*;

/**
 * Holds no state of its own; both methods are static and read and write the fields statically
 * imported from SettingsParameters.
 */
public class SettingsParameters_Vers_Update {

    /**
     * Fills the shared static fields and writes nothing to storage; call
     * saveSettingsParamsFor_UpdateToV_7 afterwards to persist the result. Most fields use
     * sharedPrefs.getX(key, default), so a stored value wins and the literal applies only when the
     * key is absent. Each key must have been stored with the same type it is read with here,
     * because SharedPreferences throws ClassCastException on a type mismatch. The version fields
     * and _tefsirlerTo_Display are assigned directly, so any stored value for them is replaced.
     */
    public static void loadSettingsParamsFor_UpdateToV_7() {

        // Uses the application context rather than the activity itself, so the preferences file is
        // the app-wide default one. It still dereferences MainActivity.getMainActivity(), which
        // therefore must not be null when this runs.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.getMainActivity().getApplicationContext());


        /* App Settings */

        _app_version_number = 8;
        // Like the version number above, this is a plain assignment and not a preference read, so
        // whatever version name was stored before is ignored and replaced on the next save.
        _app_Version_Name = "6.2";
        // Also a constant rather than a read, so a stored _yenilikKontrol value never survives
        // this method.
        _yenilikKontrol = 11;
        // Reset to 0 unconditionally, so any earlier stored _app_Degerlendirme value is discarded
        // once the save method runs.
        _app_Degerlendirme = 0;
        // Reset to 0 unconditionally; any count stored under _app_acilis_sayisi before the upgrade
        // is dropped once saved.
        _app_acilis_sayisi = 0;

        // Unlike the fields above, this one keeps the user's stored integer and falls back to 0
        // only when the key has never been written.
        _ilk_giris_tercih_referans = sharedPrefs.getInt("_ilk_giris_tercih_referans", 0);

        //!-------------!!!  MEALS

        _meallerTo_Display = sharedPrefs.getString("_meallerTo_Display", "0&0#tr#arabic_latin#Kuranı Kerim Türkçe Okunuş#Türkçe Okunuş#20#normal#meal_black#true#true" +
                "~1&1#tr#diyanet#Diyanet Meali#Diy. Meali#20#normal#meal_black#true#true" +
                "~2&2#tr#hasan_basri_cantay#Hasan Basri Çantay#H. B. Çantay#20#normal#meal_black#true#true" +
                "~3&3#tr#celal_yildirim#Celal Yıldırım#C. Yıldırım#20#normal#meal_black#true#true" +
                "~4&4#tr#suleymanates#Süleyman Ateş#S. Ateş#20#normal#meal_black#true#true" +
                "~5&5#tr#hasib_asutay#Hasib Asutay#H. Asutay#20#normal#meal_black#true#true" +
                "~6&6#tr#hamdi_donduren#Hamdi Döndüren#H. Döndüren#20#normal#meal_black#true#true" +
                "~7&7#tr#ali_bulac#Ali Bulaç#A. Bulaç#20#normal#meal_black#true#true" +
                "~8&8#tr#elmali_orjinal#Elmalılı Orjinal#Elm. Orj.#20#normal#meal_black#true#true" +
                "~9&9#tr#muhammed_esed#Muhammed Esed#M. Esed#20#normal#meal_black#true#true" +
                "~10&10#tr#a_fikri_yavuz#Ali Fikri Yavuz#A. F. Yavuz#20#normal#meal_black#false#false" +
                "~11&11#tr#omernasuhibilmen#Ömer Nasuhi Bilmen#Ö. N. Bilmen#20#normal#meal_black#false#false" +
                "~12&12#tr#y_nuri_ozturk#Yaşar Nuri Öztürk#Y. N. Özt.#20#normal#meal_black#false#false" +
                "~13&13#tr#fizilalil_kuran#Fizilalil Kuran#Fizilal#20#normal#meal_black#false#false" +
                "~14&14#tr#saban_piris#Şaban Piriş#Ş. Piriş#20#normal#meal_black#false#false" +
                "~15&15#tr#abdulkadir_golpinarli#Abdulkadir Gölpınarlı#Abd. Gölp.#20#normal#meal_black#false#false" +
                "~16&16#tr#elmali_sade_1#Elmalılı Sadeleştirme 1#Elm. Sade 1#20#normal#meal_black#false#false" +
                "~17&17#tr#elmali_sade_2#Elmalılı Sadeleştirme 2#Elm. Sade 2#20#normal#meal_black#false#false" +
                "~18&18#tr#diyanetvakfi#Diyanet Vakfı#Diy. Vakfı#20#normal#meal_black#false#false" +
                "" +
                "~19&19#az#azer_alihanmusayev#Azeri Türkçesi - Alikhan Musayev#A. Musayev#20#normal#meal_black#false#false" +
                "~20&20#az#azer_vmmadandziya#Azeri Türkçesi - V. Mammadaliyev and Ziya Bunyadov#V. Mam. and Ziya Bun.#20#normal#meal_black#false#false" +
                "" +
                "~21&21#ger#z_ger_al_azhar#Deutsch - Al Azhar#Al Azhar#20#normal#meal_black#false#false" +
                "~22&22#ger#z_ger_der_edle_quran#Deutsch - Der edle Qur'an#Der edle Qur'an#20#normal#meal_black#false#false" +
                "~23&23#ger#z_ger_muhammad_zaidan#Deutsch - M.A. Zaidan#M.A. Zaidan#20#normal#meal_black#false#false" +
                "~24&24#ger#z_ger_m_a_rassoul#Deutsch - M.A. Rassoul#M.A. Rassoul#20#normal#meal_black#false#false" +
                "~25&25#eng#z_eng_a_yusuf_ali#English - Abdullah Yusuf Ali#A. Yusuf Ali#20#normal#meal_black#false#false" +
                "~26&26#eng#z_eng_hajj_aisah#English - AbdalHaqq and Aisha Bewley#Bewley#20#normal#meal_black#false#false" +
                "~27&27#eng#z_eng_m_esed#English - Muhammed Esed#M. Esed#20#normal#meal_black#false#false" +
                "" +
                "~28&28#dutch#z_dutch_leemhuis#Dutch - Fred Leemhuis#Leemhuis#20#normal#meal_black#false#false" +
                "~29&29#dutch#z_dutch_siregar#Dutch - Sofian S. Siregar#Siregar#20#normal#meal_black#false#false" +
                "~30&30#dutch#z_dutch_solomo_keyzer#Dutch - Salomon Keyzer#Keyzer#20#normal#meal_black#false#false" +
                "~31&31#swe#z_swedish_bernstrom#Svenska - Mohammed Knut Bernström#Bernström#20#normal#meal_black#false#false" +
                "" +
                "~32&32#fra#z_fra_m_hamidullah#Français - Muhammed Hamidullah#M. Hamidullah#20#normal#meal_black#false#false" +
                "~33&33#rus#z_rus_ebu_adel#русский - Ebu Adel#Ebu Adel#20#normal#meal_black#false#false" +
                "~34&34#rus#z_rus_osmanov#русский - N. O. Osmanov#Osmanov#20#normal#meal_black#false#false");

        // Each default list is records joined by "~". Inside a record, "#" separates ten fields:
        // "n&n", a language code, a source key, a long title, a short title, then "20", "normal",
        // "meal_black" and two boolean flags. The index appears twice around "&", for example
        // "7&7". The empty "" pieces only split the literal into groups and add no characters.
        // This search default holds the same 35 records, 0 to 34, as the display default above,
        // but with different flags. Here record 0 and records 5, 6 and 9 are false where the
        // display list has them true. A stored string wins over this default in full; the two are
        // never merged.
        _meallerTo_Search = sharedPrefs.getString("_meallerTo_Search", "0&0#tr#arabic_latin#Kuranı Kerim Türkçe Okunuş#Türkçe Okunuş#20#normal#meal_black#false#false" +
                "~1&1#tr#diyanet#Diyanet Meali#Diy. Meali#20#normal#meal_black#true#true" +
                "~2&2#tr#hasan_basri_cantay#Hasan Basri Çantay#H. B. Çantay#20#normal#meal_black#true#true" +
                "~3&3#tr#celal_yildirim#Celal Yıldırım#C. Yıldırım#20#normal#meal_black#true#true" +
                "~4&4#tr#suleymanates#Süleyman Ateş#S. Ateş#20#normal#meal_black#true#true" +
                "~5&5#tr#hasib_asutay#Hasib Asutay#H. Asutay#20#normal#meal_black#false#false" +
                "~6&6#tr#hamdi_donduren#Hamdi Döndüren#H. Döndüren#20#normal#meal_black#false#false" +
                "~7&7#tr#ali_bulac#Ali Bulaç#A. Bulaç#20#normal#meal_black#true#true" +
                "~8&8#tr#elmali_orjinal#Elmalılı Orjinal#Elm. Orj.#20#normal#meal_black#true#true" +
                "~9&9#tr#muhammed_esed#Muhammed Esed#M. Esed#20#normal#meal_black#false#false" +
                "~10&10#tr#a_fikri_yavuz#Ali Fikri Yavuz#A. F. Yavuz#20#normal#meal_black#false#false" +
                "~11&11#tr#omernasuhibilmen#Ömer Nasuhi Bilmen#Ö. N. Bilmen#20#normal#meal_black#false#false" +
                "~12&12#tr#y_nuri_ozturk#Yaşar Nuri Öztürk#Y. N. Özt.#20#normal#meal_black#false#false" +
                "~13&13#tr#fizilalil_kuran#Fizilalil Kuran#Fizilal#20#normal#meal_black#false#false" +
                "~14&14#tr#saban_piris#Şaban Piriş#Ş. Piriş#20#normal#meal_black#false#false" +
                "~15&15#tr#abdulkadir_golpinarli#Abdulkadir Gölpınarlı#Abd. Gölp.#20#normal#meal_black#false#false" +
                "~16&16#tr#elmali_sade_1#Elmalılı Sadeleştirme 1#Elm. Sade 1#20#normal#meal_black#false#false" +
                "~17&17#tr#elmali_sade_2#Elmalılı Sadeleştirme 2#Elm. Sade 2#20#normal#meal_black#false#false" +
                "~18&18#tr#diyanetvakfi#Diyanet Vakfı#Diy. Vakfı#20#normal#meal_black#false#false" +
                "" +
                "~19&19#az#azer_alihanmusayev#Azeri Türkçesi - Alikhan Musayev#A. Musayev#20#normal#meal_black#false#false" +
                "~20&20#az#azer_vmmadandziya#Azeri Türkçesi - V. Mammadaliyev and Ziya Bunyadov#V. Mam. and Ziya Bun.#20#normal#meal_black#false#false" +
                "" +
                "~21&21#ger#z_ger_al_azhar#Deutsch - Al Azhar#Al Azhar#20#normal#meal_black#false#false" +
                "~22&22#ger#z_ger_der_edle_quran#Deutsch - Der edle Qur'an#Der edle Qur'an#20#normal#meal_black#false#false" +
                "~23&23#ger#z_ger_muhammad_zaidan#Deutsch - M.A. Zaidan#M.A. Zaidan#20#normal#meal_black#false#false" +
                "~24&24#ger#z_ger_m_a_rassoul#Deutsch - M.A. Rassoul#M.A. Rassoul#20#normal#meal_black#false#false" +
                "~25&25#eng#z_eng_a_yusuf_ali#English - Abdullah Yusuf Ali#A. Yusuf Ali#20#normal#meal_black#false#false" +
                "~26&26#eng#z_eng_hajj_aisah#English - AbdalHaqq and Aisha Bewley#Bewley#20#normal#meal_black#false#false" +
                "~27&27#eng#z_eng_m_esed#English - Muhammed Esed#M. Esed#20#normal#meal_black#false#false" +
                "" +
                "~28&28#dutch#z_dutch_leemhuis#Dutch - Fred Leemhuis#Leemhuis#20#normal#meal_black#false#false" +
                "~29&29#dutch#z_dutch_siregar#Dutch - Sofian S. Siregar#Siregar#20#normal#meal_black#false#false" +
                "~30&30#dutch#z_dutch_solomo_keyzer#Dutch - Salomon Keyzer#Keyzer#20#normal#meal_black#false#false" +
                "~31&31#swe#z_swedish_bernstrom#Svenska - Mohammed Knut Bernström#Bernström#20#normal#meal_black#false#false" +
                "" +
                "~32&32#fra#z_fra_m_hamidullah#Français - Muhammed Hamidullah#M. Hamidullah#20#normal#meal_black#false#false" +
                "~33&33#rus#z_rus_ebu_adel#русский - Ebu Adel#Ebu Adel#20#normal#meal_black#false#false" +
                "~34&34#rus#z_rus_osmanov#русский - N. O. Osmanov#Osmanov#20#normal#meal_black#false#false");

        //!-------------!!!  Tefsirler

        _tefsirlerTo_Display = "0&0#tr#tefsir#Diyanet Kuran Yolu (TÜRKÇE)#diyanet_tefsir_db.db#Diyanet#normal#tefsir_black#true#true" +
                "~1&1#tr#tefsir#Fahreddin Razi Tefsiri (TÜRKÇE)#razi_tefsir_db.db#F.Razi#normal#tefsir_black#true#true" +
                "~2&2#tr#tefsir#Celal Yıldırım Tefsiri (TÜRKÇE)#celal_yildirim.db#C. Yıldırım#normal#tefsir_black#true#true" +
                "~3&3#tr#tefsir#Elmalılı Tefsiri (TÜRKÇE)#elmali_tefsir_db.db#Elmalılı#normal#tefsir_black#true#true" +
                "~4&4#tr#tefsir#Kurtubi Tefsiri (ARAPÇA)#kurtubi_db.db#Kurtubi Arb#normal#tefsir_black#false#false" +
                "~5&5#tr#tefsir#İbni Kesir (ARAPÇA)#ibni_kesir_db.db#İ.Kesir Arb#normal#tefsir_black#false#false" +
                "~6&6#tr#tefsir#Celaleyn (ARAPÇA)#celaleyn_db.db#Celaleyn Arb#normal#tefsir_black#false#false" +
                "~7&7#tr#tefsir#Müyesser (ARAPÇA)#muyesser_db.db#Müyesser Arb#normal#tefsir_black#false#false" +
                "~8&8#tr#tefsir#İrabul Kuran (ARAPÇA)#irab_db.db#İrab Arb#normal#tefsir_black#false#false" +
                "~9&9#tr#tefsir#Tenvir - İbn Aşur (ARAPÇA)#tenvir_db.db#Tenvir Arb#normal#tefsir_black#false#false" +
                "~10&10#tr#tefsir#Beğavi (ARAPÇA)#baghavi_db.db#Beğavi Arb#normal#tefsir_black#false#false" +
                "~11&11#tr#tefsir#Sadi (ARAPÇA)#sadi_db.db#Sadi Arb#normal#tefsir_black#false#false" +
                "~12&12#tr#tefsir#El Vasit - Vahidi (ARAPÇA)#vasit_db.db#Vasit Arb#normal#tefsir_black#false#false" +
                "~13&13#tr#tefsir#Taberi (ARAPÇA)#taberi_db.db#Taberi Arb#normal#tefsir_black#false#false";

        //!-------------!!!  KELIME MEALI

        _kelimeMealiOnOff = sharedPrefs.getBoolean("_kelimeMealiOnOff", true);

        //!-------------!!!  DISPLAY EKRANLARI

        _arabicFontName = sharedPrefs.getString("_arabicFontName", "fonts/Daltafen.ttf#Daltafen Fontu (Varsayılan)#_arabicFontName");
        // Each display default here has three "#" parts: a value, a human-readable label, and a
        // trailing part that repeats the preference key itself. For example, "34#20
        // Punto#_arabicFontSize" splits into "34", "20 Punto" and "_arabicFontSize". A reader
        // splitting on "#" needs exactly these three parts.
        _arabicFontSize = sharedPrefs.getString("_arabicFontSize", "34#20 Punto#_arabicFontSize");
        // Same three-part form; the first part here is a color name token instead of a number.
        _arabicFontColor = sharedPrefs.getString("_arabicFontColor", "textDarkBlue#Koyu Lacivert#_arabicFontColor");
        // The first part of this default is an eight-hex-digit color value, a different form from
        // the named token used for _arabicFontColor.
        _arabicSearchColor = sharedPrefs.getString("_arabicSearchColor", "ffff0000#Kırmızı#_arabicSearchColor");

        // Same value#label#key layout; the value is a font path under "fonts/".
        _turkishFontName = sharedPrefs.getString("_turkishFontName", "fonts/arial.ttf#Varsayılan#_turkishFontName");
        // The size default keeps the shared three-part layout, with a numeric first part.
        _turkishFontSize = sharedPrefs.getString("_turkishFontSize", "16#16 Punto#_turkishFontSize");
        // Same named-token color form as _arabicFontColor, with its own key in the third part.
        _turkishFontColor = sharedPrefs.getString("_turkishFontColor", "textBlack#Siyah#_turkishFontColor");
        // Hex color value, in the same form as _arabicSearchColor.
        _turkishSearchColor = sharedPrefs.getString("_turkishSearchColor", "ffff0000#Kırmızı#_turkishSearchColor");

        // The tefsir font settings repeat the three-part value#label#key form with their own keys.
        _tefsirlerFontName = sharedPrefs.getString("_tefsirlerFontName", "fonts/arial.ttf#Arial (Varsayılan)#_tefsirlerFontName");
        // Numeric first part, as with the other size settings.
        _tefsirlerFontSize = sharedPrefs.getString("_tefsirlerFontSize", "16#16 Punto#_tefsirlerFontSize");
        // Named color token first, key last.
        _tefsirlerFontColor = sharedPrefs.getString("_tefsirlerFontColor", "textBlack#Siyah#_tefsirlerFontColor");

        //!-------------!!!  Temalar

        _temalarTemaSelection = sharedPrefs.getString("_temalarTemaSelection", "temaKoyu#Koyu Renkli Tema#_temalarTemaSelection");
        // The theme settings also use value#label#key; only the first part differs between themes.
        _temalarZeminColor = sharedPrefs.getString("_temalarZeminColor", "zeminGrey1#Grey 1#_temalarZeminColor");
        // This default points at a different font file from the Turkish and tefsir font defaults,
        // though it uses the same path layout.
        _temalarMenuFontName = sharedPrefs.getString("_temalarMenuFontName", "fonts/arialbd.ttf#Arial (Varsayılan)#_temalarMenuFontName");
        // Numeric size value, same layout as the other size keys.
        _temalarMenuFontSize = sharedPrefs.getString("_temalarMenuFontSize", "13#13 Punto#_temalarMenuFontSize");
        // Named color token, same layout as the other color keys.
        _temalarMenuFontColor = sharedPrefs.getString("_temalarMenuFontColor", "textBlack#Siyah#_temalarMenuFontColor");

        //!-------------!!!  Hatimler

        _hatimlerSelectedOkuyucular = sharedPrefs.getString("_hatimlerSelectedOkuyucular", "Rasid_El_Afasy#Rasid El Afasy 710 MB#_hatimlerSelectedOkuyucular&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Rasid_El_Afasy/");
        // Reciter defaults extend the three-part form. After the key comes "&" and then a base
        // address that ends with "/". This one has the same default string as
        // _hatimlerSelectedOkuyucular, including that key as its third part, so a fresh install
        // starts with the selected and active reciter the same.
        _hatimlerAktifOkuyucuName = sharedPrefs.getString("_hatimlerAktifOkuyucuName", "Rasid_El_Afasy#Rasid El Afasy 710 MB#_hatimlerSelectedOkuyucular&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Rasid_El_Afasy/");
        // The list default is several reciter records, each of the form
        // "id#label#_hatimlerOkuyucuList&baseAddress", joined by "~". The reciter used as the
        // default for the two fields above does not appear in this list. As with the other string
        // reads, a stored list replaces the whole default.
        _hatimlerOkuyucuList = sharedPrefs.getString("_hatimlerOkuyucuList", "Davut_Kaya#Davut Kaya 320 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Davut_Kaya/" +
                "~Husari#Husari 406 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Husari/" +
                "~Abdussamed#Abdussamed 320 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Abdussamed/" +
                "~Sad_El_Ghamdi#Sad El Ghamdi 424 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Sad_El_Ghamdi/" +
                "~Abdullah_Basfar#Abdullah Basfar 800 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Abdullah_Basfar/" +
                "~Ahmed_El_Ajmy#Ahmed El Ajmy 720 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Ahmed_El_Ajmy/" +
                "~Ebubekir_Shatri#Ebubekir Shatri 710 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Ebubekir_Shatri/" +
                "~Hani_Er_Refai#Hani Er Refai 690 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Hani_Er_Refai/" +
                "~Mahir_El_Muaiqly#Mahir El Muaiqly 580 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Mahir_El_Muaiqly/" +
                "~Muhammed_Jebril#Muhammed Jebril 720 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Muhammed_Jebril/" +
                "~Muhammed_Mahmud_Tablawi#Muhammed Mahmud Tablawi 610 MB#_hatimlerOkuyucuList&www.quran-recitations.example/programlar2015/systemsCommon/arastirmaHatimler/okuyucular/Muhammed_Mahmud_Tablawi/");

        //!-------------!!!  Help

        _helpBilgilendirmeOnOff = sharedPrefs.getBoolean("_helpBilgilendirmeOnOff", true);


        //!-------------!!!  MEAL -> MEAL READ

        _meallerTo_Display_For_Meal_Read = sharedPrefs.getString("_meallerTo_Display_For_Meal_Read", "0&0#tr#arabic_harekeli#Arapça Metin#Arapça Metin#20#normal#meal_black#true#true" +
                "~1&1#tr#arabic_latin#Kuranı Kerim Türkçe Okunuş#Türkçe Okunuş#20#normal#meal_black#false#false" +
                "~2&2#tr#diyanet#Diyanet Meali#Diy. Meali#20#normal#meal_black#true#true" +
                "~3&3#tr#hasan_basri_cantay#Hasan Basri Çantay#H. B. Çantay#20#normal#meal_black#true#true" +
                "~4&4#tr#celal_yildirim#Celal Yıldırım#C. Yıldırım#20#normal#meal_black#true#true" +
                "~5&5#tr#suleymanates#Süleyman Ateş#S. Ateş#20#normal#meal_black#true#true" +
                "~6&6#tr#hasib_asutay#Hasib Asutay#H. Asutay#20#normal#meal_black#false#false" +
                "~7&7#tr#hamdi_donduren#Hamdi Döndüren#H. Döndüren#20#normal#meal_black#false#false" +
                "~8&8#tr#ali_bulac#Ali Bulaç#A. Bulaç#20#normal#meal_black#false#false" +
                "~9&9#tr#muhammed_esed#Muhammed Esed#M. Esed#20#normal#meal_black#false#false" +
                "~10&10#tr#a_fikri_yavuz#Ali Fikri Yavuz#A. F. Yavuz#20#normal#meal_black#false#false" +
                "~11&11#tr#omernasuhibilmen#Ömer Nasuhi Bilmen#Ö. N. Bilmen#20#normal#meal_black#false#false" +
                "~12&12#tr#y_nuri_ozturk#Yaşar Nuri Öztürk#Y. N. Özt.#20#normal#meal_black#false#false" +
                "~13&13#tr#fizilalil_kuran#Fizilalil Kuran#Fizilal#20#normal#meal_black#false#false" +
                "~14&14#tr#saban_piris#Şaban Piriş#Ş. Piriş#20#normal#meal_black#false#false" +
                "~15&15#tr#abdulkadir_golpinarli#Abdulkadir Gölpınarlı#Abd. Gölp.#20#normal#meal_black#false#false" +
                "~16&16#tr#elmali_orjinal#Elmalılı Orjinal#Elm. Orj.#20#normal#meal_black#false#false" +
                "~17&17#tr#elmali_sade_1#Elmalılı Sadeleştirme 1#Elm. Sade 1#20#normal#meal_black#false#false" +
                "~18&18#tr#elmali_sade_2#Elmalılı Sadeleştirme 2#Elm. Sade 2#20#normal#meal_black#false#false" +
                "~19&19#tr#diyanetvakfi#Diyanet Vakfı#Diy. Vakfı#20#normal#meal_black#false#false" +
                "" +
                "~20&20#az#azer_alihanmusayev#Azeri Türkçesi - Alikhan Musayev#A. Musayev#20#normal#meal_black#false#false" +
                "~21&21#az#azer_vmmadandziya#Azeri Türkçesi - V. Mammadaliyev and Ziya Bunyadov#V. Mam. and Ziya Bun.#20#normal#meal_black#false#false" +
                "" +
                "~22&22#ger#z_ger_al_azhar#Deutsch - Al Azhar#Al Azhar#20#normal#meal_black#false#false" +
                "~23&23#ger#z_ger_der_edle_quran#Deutsch - Der edle Qur'an#Der edle Qur'an#20#normal#meal_black#false#false" +
                "~24&24#ger#z_ger_muhammad_zaidan#Deutsch - M.A. Zaidan#M.A. Zaidan#20#normal#meal_black#false#false" +
                "~25&25#ger#z_ger_m_a_rassoul#Deutsch - M.A. Rassoul#M.A. Rassoul#20#normal#meal_black#false#false" +
                "~26&26#eng#z_eng_a_yusuf_ali#English - Abdullah Yusuf Ali#A. Yusuf Ali#20#normal#meal_black#false#false" +
                "~27&27#eng#z_eng_hajj_aisah#English - AbdalHaqq and Aisha Bewley#Bewley#20#normal#meal_black#false#false" +
                "~28&28#eng#z_eng_m_esed#English - Muhammed Esed#M. Esed#20#normal#meal_black#false#false" +
                "" +
                "~29&29#dutch#z_dutch_leemhuis#Dutch - Fred Leemhuis#Leemhuis#20#normal#meal_black#false#false" +
                "~30&30#dutch#z_dutch_siregar#Dutch - Sofian S. Siregar#Siregar#20#normal#meal_black#false#false" +
                "~31&31#dutch#z_dutch_solomo_keyzer#Dutch - Salomon Keyzer#Keyzer#20#normal#meal_black#false#false" +
                "" +
                "~32&32#swe#z_swedish_bernstrom#Svenska - Mohammed Knut Bernström#Bernström#20#normal#meal_black#false#false" +
                "" +
                "~33&33#fra#z_fra_m_hamidullah#Français - Muhammed Hamidullah#M. Hamidullah#20#normal#meal_black#false#false" +
                "" +
                "~34&34#rus#z_rus_ebu_adel#русский - Ebu Adel#Ebu Adel#20#normal#meal_black#false#false" +
                "~35&35#rus#z_rus_osmanov#русский - N. O. Osmanov#Osmanov#20#normal#meal_black#false#false");

        // Kept from storage when present; otherwise defaults to true.
        _mealReadMealAdlariShow = sharedPrefs.getBoolean("_mealReadMealAdlariShow", true);

        // Keeps a stored integer; with no stored value it is 0.
        _idleTime = sharedPrefs.getInt("_idleTime", 0);

    }

    /**
     * Persists exactly the fields that load fills, under keys that match the ones load reads. That
     * lets the next load find every value, including the constants assigned in load. Each call
     * fetches the application context again, so MainActivity.getMainActivity() must still be
     * non-null for every call. Run it after load, otherwise the fields sent here may not be the
     * values load just chose.
     */
    public static void saveSettingsParamsFor_UpdateToV_7() {

        // Saved with the integer helper so that a later getInt on this key matches the stored
        // type.
        PreferencesSaveRead.saveIntegersPref(MainActivity.getMainActivity().getApplicationContext(), "_app_version_number", _app_version_number);
        // The version name is a string, so it goes through the string helper, unlike its integer
        // neighbours.
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_app_Version_Name", _app_Version_Name);
        PreferencesSaveRead.saveIntegersPref(MainActivity.getMainActivity().getApplicationContext(), "_yenilikKontrol", _yenilikKontrol);
        PreferencesSaveRead.saveIntegersPref(MainActivity.getMainActivity().getApplicationContext(), "_app_Degerlendirme", _app_Degerlendirme);
        PreferencesSaveRead.saveIntegersPref(MainActivity.getMainActivity().getApplicationContext(), "_app_acilis_sayisi", _app_acilis_sayisi);
        // Writes back either the value load found in storage or its fallback of 0.
        PreferencesSaveRead.saveIntegersPref(MainActivity.getMainActivity().getApplicationContext(), "_ilk_giris_tercih_referans", _ilk_giris_tercih_referans);

        // The display and search lists are written as whole strings; a change to one record means
        // rebuilding and resaving the entire "~"-joined string.
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_meallerTo_Display", _meallerTo_Display);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_meallerTo_Search", _meallerTo_Search);

        // Load assigns _tefsirlerTo_Display a literal without consulting storage, so this call
        // replaces any previously stored tefsir list with that built-in one.
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_tefsirlerTo_Display", _tefsirlerTo_Display);

        // Boolean helper, which matches the getBoolean read in load.
        PreferencesSaveRead.saveBoolsToPref(MainActivity.getMainActivity().getApplicationContext(), "_kelimeMealiOnOff", _kelimeMealiOnOff);

        // Each display setting is stored as its full value#label#key string, not just the first
        // part.
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_arabicFontName", _arabicFontName);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_arabicFontSize", _arabicFontSize);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_arabicFontColor", _arabicFontColor);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_arabicSearchColor", _arabicSearchColor);

        // Same full three-part strings for the Turkish text settings.
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_turkishFontName", _turkishFontName);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_turkishFontSize", _turkishFontSize);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_turkishFontColor", _turkishFontColor);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_turkishSearchColor", _turkishSearchColor);

        // Tefsir font settings, stored under the same keys load reads.
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_tefsirlerFontName", _tefsirlerFontName);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_tefsirlerFontSize", _tefsirlerFontSize);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_tefsirlerFontColor", _tefsirlerFontColor);

        // Theme settings keep the three-part string form when stored.
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_temalarTemaSelection", _temalarTemaSelection);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_temalarZeminColor", _temalarZeminColor);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_temalarMenuFontName", _temalarMenuFontName);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_temalarMenuFontSize", _temalarMenuFontSize);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_temalarMenuFontColor", _temalarMenuFontColor);

        // The reciter strings are stored with their "&" address suffix and "~" separators intact,
        // so a reader must parse them again after loading.
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_hatimlerSelectedOkuyucular", _hatimlerSelectedOkuyucular);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_hatimlerAktifOkuyucuName", _hatimlerAktifOkuyucuName);
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_hatimlerOkuyucuList", _hatimlerOkuyucuList);

        // Boolean helper again, so the stored type matches the getBoolean read in load.
        PreferencesSaveRead.saveBoolsToPref(MainActivity.getMainActivity().getApplicationContext(), "_helpBilgilendirmeOnOff", _helpBilgilendirmeOnOff);

        // This list carries one more record than the display list, an extra record at index 0, so
        // its indices run 0 to 35.
        PreferencesSaveRead.saveStringsToPref(MainActivity.getMainActivity().getApplicationContext(), "_meallerTo_Display_For_Meal_Read", _meallerTo_Display_For_Meal_Read);
        // Stored as a boolean to match its getBoolean read.
        PreferencesSaveRead.saveBoolsToPref(MainActivity.getMainActivity().getApplicationContext(), "_mealReadMealAdlariShow", _mealReadMealAdlariShow);

        // Integer helper; the stored type must stay int, or the getInt read in load throws
        // ClassCastException.
        PreferencesSaveRead.saveIntegersPref(MainActivity.getMainActivity().getApplicationContext(), "_idleTime", _idleTime);

    }

}
