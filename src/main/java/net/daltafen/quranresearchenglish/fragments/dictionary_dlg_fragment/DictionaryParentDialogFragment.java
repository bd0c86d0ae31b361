/*
 * Shows the dictionary dialog as three tabs in a ViewPager: meaning text, related verses and the
 * where/how-many-times list. All three are fed from the dialog's arguments sozlukText,
 * gectigiAyetler and arbWord. Pages get these through public fields, either when the pager adapter
 * creates them or, for pages the child fragment manager restored, in onCreate. A progress overlay
 * is shown when the view is built and hidden on the second onComplete call from the pages.
 */
package net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.interfaces.FragmentStateInterface;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class DictionaryParentDialogFragment
		extends DialogFragment
		implements FragmentStateInterface {
	/**
	 * Set to the newest instance in onCreateView; nothing here clears it.
	 */
	public static DictionaryParentDialogFragment getDictionaryFragment;
	String sozlukText;
	String gectigiAyetler;
	String arbWord;
	TabLayout tabLayout;
	ViewPager viewPager;
	DictionaryPagerAdapter dictionaryPagerAdapter;
	ImageView closeBtn;
	RelativeLayout parentLayout;
	FrameLayout progressLayout;
	/**
	 * Number of onComplete calls so far.
	 */
	int sayProcess = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments must be set before the dialog is created; a null bundle throws here.
		sozlukText = bundle.getString("sozlukText");
		gectigiAyetler = bundle.getString("gectigiAyetler");
		arbWord = bundle.getString("arbWord");
		// Runs before the pager is attached, so this list holds only pages brought back from saved
		// state; on a fresh start it is empty.
		for (Fragment page : getChildFragmentManager().getFragments()) {
			setPageData(page);
		}
	}

	/**
	 * Matches the page by type. The third tab needs only gectigiAyetler, and any other type is
	 * left unchanged.
	 */
	private void setPageData(Fragment page) {
		if (page instanceof Dictionary1SozlukTextFragment) {
			((Dictionary1SozlukTextFragment) page).text = sozlukText;
			((Dictionary1SozlukTextFragment) page).arbWord = arbWord;
		} else if (page instanceof Dictionary2IliskiliAyetlerFragment) {
			((Dictionary2IliskiliAyetlerFragment) page).gectigiAyetler = gectigiAyetler;
			((Dictionary2IliskiliAyetlerFragment) page).arbWord = arbWord;
		} else if (page instanceof Dictionary3KackezFragment) {
			((Dictionary3KackezFragment) page).gectigiAyetler = gectigiAyetler;
		}
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.x_dictionary_parent_dialog, container, false);
		progressLayout = view.findViewById(R.id.dictionary_progress_overlay_frm_layout);
		getDictionaryFragment = this;
		return view;
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tabLayout = view.findViewById(R.id.dictionary_tablayout);
		closeBtn = view.findViewById(R.id.dictionary_page_close_btn);
		parentLayout = view.findViewById(R.id.dictionary_dialog_parent_layout);
		dictionaryPagerAdapter = new DictionaryPagerAdapter(getChildFragmentManager());
		viewPager = view.findViewById(R.id.dictionary_viewpager);
		viewPager.setAdapter(dictionaryPagerAdapter);
		// With three pages, a limit of 3 creates all of them up front and keeps every one alive
		// while swiping.
		viewPager.setOffscreenPageLimit(3);
		// Unselected and selected tabs both get white text.
		tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.colorWhite), getContext().getResources().getColor(R.color.colorWhite));
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setupWithViewPager(viewPager);

		// The background comes from the theme setting's value before '#', looked up as a color
		// resource by name.
		String temalarColor = SettingsParameters._temalarZeminColor.split("#")[0];
		int colorId = getResources().getIdentifier(temalarColor, "color",
				getContext().getPackageName());
		parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Plays a 100 ms shrink on the button and dismisses in the same click.
				ScaleAnimation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
						Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
				animation.setDuration(100);
				view.startAnimation(animation);
				dismiss();
			}
		});

		// Stays visible until onComplete hides it.
		if (progressLayout.getVisibility() == View.GONE) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onComplete() {
		++sayProcess;
		// Only the second call hides the overlay; a first call leaves it up, and a third or later
		// call changes nothing.
		if (sayProcess == 2) { // iki pager işlenmiş ise
			if (progressLayout.getVisibility() == View.VISIBLE) {
				progressLayout.setVisibility(View.GONE);
			}
		}
	}

	public class DictionaryPagerAdapter
			extends FragmentPagerAdapter {

		public DictionaryPagerAdapter(@NonNull FragmentManager fm) {
			super(fm);
		}

		/**
		 * New pages get their data through fields set here, not through arguments; restored pages
		 * get them in onCreate.
		 * FragmentPagerAdapter calls this only for positions whose fragment does not exist yet.
		 */
		@NonNull
		@Override
		public Fragment getItem(int position) {
			Dictionary1SozlukTextFragment dictionary1SozlukTextFragment = null;
			Dictionary2IliskiliAyetlerFragment dictionary2IliskiliAyetlerFragment = null;
			Dictionary3KackezFragment dictionary3KackezFragment = null;
			switch (position) {
				case 0:
					dictionary1SozlukTextFragment = new Dictionary1SozlukTextFragment();
					dictionary1SozlukTextFragment.text = sozlukText;
					dictionary1SozlukTextFragment.arbWord = arbWord;
					return dictionary1SozlukTextFragment;
				case 1:
					dictionary2IliskiliAyetlerFragment = new Dictionary2IliskiliAyetlerFragment();
					dictionary2IliskiliAyetlerFragment.gectigiAyetler = gectigiAyetler;
					dictionary2IliskiliAyetlerFragment.arbWord = arbWord;
					return dictionary2IliskiliAyetlerFragment;
				case 2:
					dictionary3KackezFragment = new Dictionary3KackezFragment();
					dictionary3KackezFragment.gectigiAyetler = gectigiAyetler;
					return dictionary3KackezFragment;
			}
			// Reached only for positions outside 0–2, which getCount never asks for.
			return null;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Nullable
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are read through MainActivity's resources, not this fragment's context.
			switch (position) {
				case 0:
					return MainActivity.getMainActivity().getResources().getString(R.string.dictionary_sozluk_anlami);

				case 1:
					return MainActivity.getMainActivity().getResources().getString(R.string.dictionary_iliskili_ayetler);

				case 2:
					return MainActivity.getMainActivity().getResources().getString(R.string.dictionary_nerede_kac_kez);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Keeps the default id, the position, which FragmentPagerAdapter uses in the tag it
			// looks up to reuse an existing page fragment.
			return super.getItemId(position);
		}
	}


}
