/*
 * Turns a screen type into a fragment and swaps it into a container of MainActivity. Main screens
 * go through loadMainFragmentToScreen: it looks in the fragment manager for a fragment tagged with
 * the type's name, builds one through buildMainFragment only when none exists, and commits a
 * replace. Result screens go through loadResultFragmentToScreen: it always builds a fresh fragment
 * from a ResultDataModel through createNewResultFragment and replaces whatever is in the
 * container. Before swapping, both loaders stop and release the static MainActivity.mp player
 * whenever MainActivity.playing is set. The enum constant names double as the fragment tags.
 */
package net.daltafen.quranresearchenglish.fragments;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.a_search_both_tr_arb_fragment.SearchBothTrAndArbFragment;
import net.daltafen.quranresearchenglish.fragments.arabic.ArabicSearchResultFragment;
import net.daltafen.quranresearchenglish.fragments.arabic.ArabicSearchResultPreviewFragment;
import net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment.DictionaryResultFragment;
import net.daltafen.quranresearchenglish.fragments.ezber_arabic.A_EzberSelectorFragment;
import net.daltafen.quranresearchenglish.fragments.ezber_arabic.B_EzberBolumMainFragment;
import net.daltafen.quranresearchenglish.fragments.ezber_arabic.B_EzberBolumResultFragment;
import net.daltafen.quranresearchenglish.fragments.ezber_arabic.C_EzberSayfaResultFragment;
import net.daltafen.quranresearchenglish.fragments.favorites.FavoritesMainFragment;
import net.daltafen.quranresearchenglish.fragments.favorites.FavoritesResultFragment;
import net.daltafen.quranresearchenglish.fragments.fihrist.FihristMainFragment;
import net.daltafen.quranresearchenglish.fragments.fihrist.FihristResultFragment;
import net.daltafen.quranresearchenglish.fragments.meal_dinle.MealDinleMainFragment;
import net.daltafen.quranresearchenglish.fragments.myworks.MyWorksMainFragment;
import net.daltafen.quranresearchenglish.fragments.notes.NotesMainFragment;
import net.daltafen.quranresearchenglish.fragments.notes.NotesResultFragment;
import net.daltafen.quranresearchenglish.fragments.read_hatim.ReadHatimMainFragment;
import net.daltafen.quranresearchenglish.fragments.read_hatim.ReadHatimResultFragment;
import net.daltafen.quranresearchenglish.fragments.read_meal.ReadMealAnaSelectionFragment;
import net.daltafen.quranresearchenglish.fragments.read_meal.ReadMealMainSayfaFragment;
import net.daltafen.quranresearchenglish.fragments.read_meal.ReadMealResultFragmentSayfa;
import net.daltafen.quranresearchenglish.fragments.read_meal.ReadMealResultFragmentSure;
import net.daltafen.quranresearchenglish.fragments.search_with_number.SearchWithNumberMainFragment;
import net.daltafen.quranresearchenglish.fragments.search_with_number.SearchWithNumberResultFragment;
import net.daltafen.quranresearchenglish.fragments.tafseer_dlg_fragment.TafseerMainFragment;
import net.daltafen.quranresearchenglish.fragments.turkish.TurkishSearchResultFragment;
import net.daltafen.quranresearchenglish.fragments.turkish.TurkishSearchResultPreviewFragment;
import net.daltafen.quranresearchenglish.fragments.yedekleme.YedeklemeMainFragment;
import net.daltafen.quranresearchenglish.settings.SettingsMainFragment;

/*
Bu sınıf, ana menudeki ya da resultscreen deki bir buton veya into tabı seçildiğinde yapılan işlemleri type turne gore dön şekilde sırasıyla yapcak.
Tabii ki direktly de kullanmak istersen bu sınfı kodları refere edebilirsin.

loadResultFragmentToScreen(), result fragmentı tipine gore oluşturup ekrana yükler.

loadMainFragmentToScreen(), bu da main genel screne yukleyecek.

buildMainFragment(), bütün main fragments instance leri ve datasını dönderir.

 */

public class FragmentFactory {

    /**
     * The kinds of main screen. Each constant's name() is the fragment tag used for both lookup
     * and replace, so renaming a constant changes its tag. Every constant has a branch in
     * loadMainFragmentToScreen and in buildMainFragment, and a new constant needs a branch in
     * both.
     */
    public enum MainFragmentType {
        MAIN_MY_WORKS,
        MAIN_FIHRIST,
        MAIN_ARABIC_SEARCH,
        MAIN_TURKISH_SEARCH,
        MAIN_SEARCH_WITH_NUMBER,
        MAIN_READ_MEAL,
        MAIN_READ_HATIM,
        MAIN_TAFSEER,
        MAIN_FAVORITES,
        MAIN_NOTLAR,
        SETTINGS_FRAGMENT,
        MAIN_YEDEKLEME,
        MAIN_MEAL_DINLE,
        MAIN_EZBER,
        MAIN_ARABIC_AND_TURKISH_SEARCH,
        MAIN_READ_MEAL_SELECTOR,
        MAIN_EZBER_SELECTOR

    }

    /**
     * The kinds of result screen, carried in ResultDataModel.resultTabType.
     * createNewResultFragment has a case for every constant, and loadResultFragmentToScreen uses
     * name() as the transaction tag.
     */
    public enum ResultFragmentType {
        RESULT_FIHRIST,
        RESULT_ARABIC_SEARCH,
        RESULT_TURKISH_SEARCH,
        RESULT_SEARCH_WITH_NUMBER,
        RESULT_READ_MEAL,
        RESULT_READ_HATIM,
        RESULT_NOTES,
        RESULT_FAVORITES,
        RESULT_DICTIONARY,
        RESULT_ARABIC_PREVIEW,
        RESULT_TURKISH_PREVIEW,
        RESULT_EZBER,
        RESULT_EZBER_SAYFA,
        RESULT_READ_MEAL_SURE
    }



    /**
     * A null mainTabType throws NullPointerException at the switch. passDataToFragment is
     * forwarded only by the tag-guarded branches, and buildMainFragment reads it only for the
     * Arabic and Turkish search types, where it becomes srcQuery. For example, MAIN_TURKISH_SEARCH
     * with query q, when no fragment is tagged MAIN_TURKISH_SEARCH, ends as a search fragment
     * whose srcQuery is q.
     */
    public static void loadMainFragmentToScreen (MainActivity activity, FrameLayout fragmentFrameLayout, MainFragmentType mainTabType, String passDataToFragment) {

        Fragment toLoadFragment = null ;

        switch (mainTabType) {

            // This type, the combined search, the read-meal selector, my works, yedekleme and the
            // ezber selector are built on every call with null data. If a fragment with the same
            // tag is already present, the check at the end skips the commit and the new instance
            // is dropped.
            case SETTINGS_FRAGMENT:
                toLoadFragment = buildMainFragment(activity, MainFragmentType.SETTINGS_FRAGMENT, null);
                break;

            case MAIN_ARABIC_AND_TURKISH_SEARCH:
                toLoadFragment = buildMainFragment(activity, MainFragmentType.MAIN_ARABIC_AND_TURKISH_SEARCH, null);
                break;

            case MAIN_TAFSEER:
                // findFragmentByTag returns non-null when a fragment tagged MAIN_TAFSEER is
                // already in the manager, and toLoadFragment then stays null. The same guard
                // repeats in the branches below, and the final check then commits nothing, so the
                // shown instance keeps its state.
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                    toLoadFragment =  buildMainFragment(activity, MainFragmentType.MAIN_TAFSEER, passDataToFragment);
                break;

            case MAIN_FIHRIST:
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                    toLoadFragment =  buildMainFragment(activity, MainFragmentType.MAIN_FIHRIST, passDataToFragment);
                break;

            case MAIN_EZBER:
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                 toLoadFragment =   buildMainFragment(activity, MainFragmentType.MAIN_EZBER, passDataToFragment);
                break;

            case MAIN_ARABIC_SEARCH:
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                    toLoadFragment =  buildMainFragment(activity, MainFragmentType.MAIN_ARABIC_SEARCH, passDataToFragment);
                break;

            case MAIN_TURKISH_SEARCH:
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                    toLoadFragment =  buildMainFragment(activity, MainFragmentType.MAIN_TURKISH_SEARCH, passDataToFragment);
                break;

            case MAIN_SEARCH_WITH_NUMBER:
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                    toLoadFragment =  buildMainFragment(activity, MainFragmentType.MAIN_SEARCH_WITH_NUMBER, passDataToFragment);
                break;

            case MAIN_READ_MEAL:
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                    toLoadFragment =  buildMainFragment(activity, MainFragmentType.MAIN_READ_MEAL, passDataToFragment);
                break;

            case MAIN_READ_MEAL_SELECTOR:
                toLoadFragment =   buildMainFragment(activity, MainFragmentType.MAIN_READ_MEAL_SELECTOR, null);
                break;

            case MAIN_READ_HATIM:
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                    toLoadFragment =  buildMainFragment(activity, MainFragmentType.MAIN_READ_HATIM, passDataToFragment);
                break;

            case MAIN_NOTLAR:
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                    toLoadFragment =  buildMainFragment(activity, MainFragmentType.MAIN_NOTLAR, passDataToFragment);
                break;

            case MAIN_FAVORITES:
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                    toLoadFragment = buildMainFragment(activity, MainFragmentType.MAIN_FAVORITES, passDataToFragment);
                break;

            case MAIN_MEAL_DINLE:
                if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name()) == null)
                    toLoadFragment = buildMainFragment(activity, MainFragmentType.MAIN_MEAL_DINLE, passDataToFragment);
                break;

            case MAIN_MY_WORKS:
                // Unguarded like Settings: a new instance is built even when one with this tag is
                // attached, and that instance is dropped again by the check at the end.
                toLoadFragment =  buildMainFragment(activity, MainFragmentType.MAIN_MY_WORKS, null);
                break;

            case MAIN_YEDEKLEME:
                toLoadFragment =  buildMainFragment(activity, MainFragmentType.MAIN_YEDEKLEME, null);
                break;

            case MAIN_EZBER_SELECTOR:
                toLoadFragment =   buildMainFragment(activity, MainFragmentType.MAIN_EZBER_SELECTOR, null);
                break;

        }

        /////////////////////////////////////////////////////////////////

        //Lemme kill any running media player when changing the tabs.

        if (MainActivity.playing == true) {

            // stop() comes before release(). Once released, the player can't be used again, so
            // whoever plays next must put a new MediaPlayer into MainActivity.mp first.
            MainActivity.mp.stop();
            MainActivity.mp.release();
            // Clearing the flag keeps the next tab change from calling stop and release on the
            // already released player. This teardown runs even when the tag check below commits no
            // new fragment.
            MainActivity.playing = false;
        }

        ////////////////////////////////////////////////////////////////

        if (activity.getSupportFragmentManager().findFragmentByTag(mainTabType.name())==null) {
            FragmentTransaction tf =  activity.getSupportFragmentManager().beginTransaction(); //işleyebilmek için -transaction- işlem başlat.
            // The tag mainTabType.name() is what the guard above finds on later calls. replace
            // removes every fragment currently added to this container before adding the new one.
            tf.replace(fragmentFrameLayout.getId(), toLoadFragment, mainTabType.name()); // replace class in our container with the new fragment.
            // commit() only schedules the transaction on the main thread, so findFragmentByTag can
            // still return null right after it. A second call made before the transaction runs
            // therefore passes the guard again, and its replace supersedes the first.
            tf.commit();
        }
    }


    /**
     * Maps a main type to a new fragment that is not yet attached, so a caller can get an instance
     * without committing it. Every current constant has a case, so a non-null type yields a
     * non-null fragment; a null type throws NullPointerException at the switch.
     */
    public static Fragment buildMainFragment (MainActivity activity, MainFragmentType mainTabType, String passDataToFragment) {

        Fragment toLoadFragment = null ;

        switch (mainTabType) {

            case SETTINGS_FRAGMENT:
                toLoadFragment = new SettingsMainFragment();
                break;

            case MAIN_ARABIC_AND_TURKISH_SEARCH:
                // The combined search is built without a query, so srcQuery keeps whatever default
                // the fragment gives it.
                toLoadFragment = new SearchBothTrAndArbFragment();
                break;

            case MAIN_TAFSEER:
                toLoadFragment = new TafseerMainFragment();
                break;

            case MAIN_FIHRIST:
                toLoadFragment = new FihristMainFragment();
                break;

            case MAIN_EZBER:
                toLoadFragment = new B_EzberBolumMainFragment();
                break;

            case MAIN_ARABIC_SEARCH:
                // The Arabic and Turkish search types both build the same combined search
                // fragment, and passDataToFragment becomes its srcQuery. That value is null
                // whenever the caller passes null.
                toLoadFragment = new SearchBothTrAndArbFragment();
                ((SearchBothTrAndArbFragment) toLoadFragment).srcQuery = passDataToFragment;
                break;

            case MAIN_TURKISH_SEARCH:
                toLoadFragment = new SearchBothTrAndArbFragment();
                ((SearchBothTrAndArbFragment) toLoadFragment).srcQuery = passDataToFragment;
                break;

            case MAIN_EZBER_SELECTOR:
                toLoadFragment = new A_EzberSelectorFragment();
                break;

            case MAIN_SEARCH_WITH_NUMBER:
                toLoadFragment = new SearchWithNumberMainFragment();
                break;

            case MAIN_READ_MEAL:
                toLoadFragment = new ReadMealMainSayfaFragment();
                break;

            case MAIN_READ_MEAL_SELECTOR:
                toLoadFragment = new ReadMealAnaSelectionFragment();
                break;

            case MAIN_READ_HATIM:
                toLoadFragment = new ReadHatimMainFragment();
                break;

            case MAIN_NOTLAR:
                toLoadFragment = new NotesMainFragment();
                break;

            case MAIN_FAVORITES:
                toLoadFragment = new FavoritesMainFragment();
                ((FavoritesMainFragment) toLoadFragment).sureAyetNo = "0.0";
                ((FavoritesMainFragment) toLoadFragment).dbNo = "0";
                break;

            case MAIN_MEAL_DINLE:
               toLoadFragment = new MealDinleMainFragment();
                break;

            case MAIN_MY_WORKS:
                toLoadFragment = new MyWorksMainFragment();
                break;

            case MAIN_YEDEKLEME:
                toLoadFragment = new YedeklemeMainFragment();
                break;

        }
        // This stays null only when no case matched the type.
        return toLoadFragment;
    }


    /**
     * Unlike the main loader there is no tag check, so opening a result type again always discards
     * the old instance and its state. resultDataModel and its resultTabType must both be non-null,
     * or the switch throws NullPointerException.
     */
    public static void loadResultFragmentToScreen (MainActivity activity, FrameLayout layoutToAddFragment, ResultDataModel resultDataModel) {

        Fragment toLoadFragment = null ;

        switch (resultDataModel.resultTabType) {

            case RESULT_DICTIONARY:
                createNewResultFragment(resultDataModel);

            case RESULT_ARABIC_PREVIEW:
                createNewResultFragment(resultDataModel);

            case RESULT_TURKISH_PREVIEW:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_FIHRIST:
                // From here on each case delegates to createNewResultFragment, which switches on
                // resultDataModel.resultTabType itself. The case label here therefore only decides
                // which call's fragment is kept.
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_ARABIC_SEARCH:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_TURKISH_SEARCH:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_EZBER:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_EZBER_SAYFA:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_SEARCH_WITH_NUMBER:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_READ_MEAL:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_READ_MEAL_SURE:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_READ_HATIM:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_NOTES:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;

            case RESULT_FAVORITES:
                toLoadFragment = createNewResultFragment(resultDataModel);
                break;
        }

        /////////////////////////////////////////////////////////////////

        //Lemme kill any running media player when changing the tabs.

        if (MainActivity.playing == true) {

            MainActivity.mp.stop();
            MainActivity.mp.release();
            // This is the same teardown as in loadMainFragmentToScreen, and it runs for every
            // result type before the transaction.
            MainActivity.playing = false;
        }

        ////////////////////////////////////////////////////////////////

        FragmentTransaction tf =  activity.getSupportFragmentManager().beginTransaction(); //işleyebilmek için -transaction- işlem başlat.
        // requireNonNull throws NullPointerException before replace if no fragment was built. The
        // tag is the result type's name, so later lookups by that name find this fragment.
        tf.replace(layoutToAddFragment.getId(), Objects.requireNonNull(toLoadFragment), resultDataModel.resultTabType.name()); // replace class in our container with the new fragment.
        // commit() schedules the replace rather than running it at once. It throws
        // IllegalStateException if called after the activity has saved its instance state.
        tf.commit();

    }


    /**
     * Builds the fragment for resultTabType and hands it the whole model through setDataModel
     * before it is attached, so the data is in place when its lifecycle starts. Every
     * ResultFragmentType constant has a case, so the result is non-null for any non-null type.
     */
    public static Fragment createNewResultFragment (ResultDataModel resultDataModel) {

        Fragment toLoadFragment = null ;

        switch (resultDataModel.resultTabType) {

            case RESULT_TURKISH_PREVIEW:
                toLoadFragment =  new TurkishSearchResultPreviewFragment();
                ((TurkishSearchResultPreviewFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_ARABIC_PREVIEW:
                toLoadFragment =  new ArabicSearchResultPreviewFragment();
                ((ArabicSearchResultPreviewFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_DICTIONARY:
                toLoadFragment = new DictionaryResultFragment();
                ((DictionaryResultFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_FIHRIST:
                toLoadFragment = new FihristResultFragment();
                ((FihristResultFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_ARABIC_SEARCH:
                toLoadFragment = new ArabicSearchResultFragment();
                ((ArabicSearchResultFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_TURKISH_SEARCH:
                toLoadFragment = new TurkishSearchResultFragment();
                ((TurkishSearchResultFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_EZBER:
                toLoadFragment = new B_EzberBolumResultFragment();
                ((B_EzberBolumResultFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_EZBER_SAYFA:
                toLoadFragment = new C_EzberSayfaResultFragment();
                ((C_EzberSayfaResultFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_SEARCH_WITH_NUMBER:
                toLoadFragment = new SearchWithNumberResultFragment();
                ((SearchWithNumberResultFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_READ_MEAL:
                toLoadFragment = new ReadMealResultFragmentSayfa();
                ((ReadMealResultFragmentSayfa) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_READ_MEAL_SURE:
                // RESULT_READ_MEAL_SURE is a separate type from RESULT_READ_MEAL, with its own
                // fragment class and its own tag.
                toLoadFragment = new ReadMealResultFragmentSure();
                ((ReadMealResultFragmentSure) toLoadFragment).setDataModel(resultDataModel);
                break;


            case RESULT_READ_HATIM:
                toLoadFragment = new ReadHatimResultFragment();
                ((ReadHatimResultFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_NOTES:
                toLoadFragment = new NotesResultFragment();
                ((NotesResultFragment) toLoadFragment).setDataModel(resultDataModel);
                break;

            case RESULT_FAVORITES:
                toLoadFragment = new FavoritesResultFragment();
                ((FavoritesResultFragment) toLoadFragment).setDataModel(resultDataModel);
                break;
        }

        // This is null only when the type matched no case, which loadResultFragmentToScreen turns
        // into a NullPointerException.
        return toLoadFragment;
    }
}
