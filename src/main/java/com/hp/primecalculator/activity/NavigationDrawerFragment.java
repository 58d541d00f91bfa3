/*
 * Inflates the navigation drawer's expandable settings list and registers it with the application.
 * It then builds the group and child data for the selected language and binds them through an
 * adapter. One listener handles both group and child clicks.
 */
package com.hp.primecalculator.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.manager.setting.SettingExpandableListAdapter;
import com.hp.primecalculator.manager.setting.SettingItemListManager;
import com.hp.primecalculator.manager.setting.SettingsItemClickListener;

public class NavigationDrawerFragment extends Fragment {

	/**
	 * Expandable list view.
	 */
	private ExpandableListView mExpListView;

	/**
	 * Application preference.
	 */
	CalcApplication appPref;
    private SettingExpandableListAdapter mExpListAdapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mExpListView = (ExpandableListView) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);

		/**
		 * Initialize application preference.
		 */
		appPref = ((CalcApplication) getActivity().getApplication());
		// Stored on the application object so that other code can reach the list.
		appPref.setmExpandableList(mExpListView);


		// This must run before the adapter is built, because the adapter takes the header list and
		// child map that this call fills.
		SettingItemListManager.prepareListData(appPref.getCurSelLangCode());

		mExpListAdapter = new SettingExpandableListAdapter(mExpListView,
				getActivity().getApplicationContext(),
				SettingItemListManager.getListDataHeader(),
				SettingItemListManager.getListViewGroupChildMap());


		// Setting adapter over expandablelistview
		mExpListView.setAdapter(mExpListAdapter);

        // The same listener instance is registered for child clicks and, below, for group clicks.
        SettingsItemClickListener settingsChildClickListener = new SettingsItemClickListener(
                getActivity(), mExpListView);
        mExpListView.setOnChildClickListener(settingsChildClickListener);

		mExpListView.setOnGroupClickListener(settingsChildClickListener);
		return mExpListView;

	}

}
