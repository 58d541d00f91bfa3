/*
 * Shows the settings drawer as an expandable list. Its groups are the titles in mListDataHeader,
 * and each group's children are the list mapped to its title in mListDataChild. Position
 * SETTINGS_GROUP_HEADER_FIRST_POS uses its own header layout and never has children. The other
 * groups take their icon from ICON_ARRAY one place lower. In the language group, the child whose
 * position equals the application's selected language code shows a tick.
 */
package com.hp.primecalculator.manager.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter of the settings drawer. Group 0 is the drawer's header; every other group shows its
 * title with its icon, and the children of the groups that have a child list in the map.
 */
public class SettingExpandableListAdapter extends BaseExpandableListAdapter
{
	private static final int GROUP_TYPE_HEADER = 0;
	private static final int GROUP_TYPE_ITEM = 1;

	private ExpandableListView mExpListView;
	private final Context mContext;
	/**
	 * Both are the lists SettingItemListManager refills in place, so they are read afresh on every
	 * call and notifyDataSetChanged() shows the titles of the last prepareListData.
	 */
	private final List<String> mListDataHeader;
	/**
	 * Keyed by group title; a title with no entry in the map has no children.
	 */
	private final HashMap<String, List<String>> mListDataChild;

	public SettingExpandableListAdapter(ExpandableListView listView,
			Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData)
	{
		mExpListView = listView;
		mContext = context;
		mListDataHeader = listDataHeader;
		mListDataChild = listChildData;
	}

	// The header, Exit and FTP config have no children.
	private List<String> getChildList(int groupPosition)
	{
		if (groupPosition == Constant.SETTINGS_GROUP_HEADER_FIRST_POS)
		{
			return null;
		}
		// Children are looked up by title, so two groups with the same title share one child list.
		return mListDataChild.get(mListDataHeader.get(groupPosition));
	}

	@Override
	public int getGroupCount()
	{
		return mListDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		List<String> childList = getChildList(groupPosition);
		// A group missing from the map counts as empty instead of failing.
		return childList == null ? 0 : childList.size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return mListDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return getChildList(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Group and child positions serve as ids. hasStableIds reports false because these ids
		// change when the lists are refilled.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public int getGroupTypeCount()
	{
		// With two group types, the list recycles header views only into the header and item views
		// only into items. getGroupType must stay within 0 and 1.
		return 2;
	}

	@Override
	public int getGroupType(int groupPosition)
	{
		return groupPosition == Constant.SETTINGS_GROUP_HEADER_FIRST_POS ? GROUP_TYPE_HEADER : GROUP_TYPE_ITEM;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);

		if (getGroupType(groupPosition) == GROUP_TYPE_HEADER)
		{
			if (convertView == null)
			{
				// Nothing is bound into the header layout, so a recycled header is returned as it
				// is.
				convertView = inflater.inflate(R.layout.navigation_header, parent, false);
			}
			return convertView;
		}

		if (convertView == null)
		{
			// Item rows get their title and icon on every call, because a recycled view still
			// shows another group's. The icon index is one below the group position to skip the
			// header, so group 3 shows ICON_ARRAY[2].
			convertView = inflater.inflate(R.layout.list_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.listTitle)).setText((String) getGroup(groupPosition));
		((ImageView) convertView.findViewById(R.id.icon_indicator)).setImageResource(Constant.ICON_ARRAY[groupPosition - 1]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The tick is set visible or gone on every call, so a recycled row never keeps a tick
			// from another row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.expandedListItem)).setText((String) getChild(groupPosition, childPosition));

		// The chosen language carries the tick.
		boolean selectedLanguage = groupPosition == Constant.SETTINGS_GROUP_LANGUAGE_POS
				&& childPosition == ((CalcApplication) mContext.getApplicationContext()).getCurSelLangCode();
		// The child position is compared with the language code, so the language children must be
		// listed in the order of the codes.
		convertView.findViewById(R.id.checkbox).setVisibility(selectedLanguage ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
