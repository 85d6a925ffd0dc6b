/*
 * Filters the contacts held in allContacts by search keys and shows the sorted matches. The rows
 * use the same item layout, button states and letter headers as the add-friends list.
 * setAllContacts must be called before filterContacts. filterContacts builds a fresh match list,
 * and replaceFiltered sorts it and copies it into filteredContacts. filterContacts does not call
 * notifyDataSetChanged, so the caller must do so before the list redraws. getView, getCount and
 * the SectionIndexer methods read only filteredContacts, so the list is empty until the first
 * filter.
 */
package com.melmetec.tchat.adapter.ss;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melmetec.tchat.http.ss.bean.ContectMatchModel;
import com.melmetec.tchat.http.ss.bean.ContectMatchModelComparator;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SsContactSearchAdapter extends BaseAdapter implements SectionIndexer {
    OnSearchItemClickListener listener;
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes later are seen by
     * the next filterContacts call.
     */
    private List<ContectMatchModel> allContacts = null;
    /**
     * Stays null until the first filterContacts call; getCount returns 0 in that state.
     */
    private List<ContectMatchModel> filteredContacts = null;

    public SsContactSearchAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    public void setAllContacts(List<ContectMatchModel> allContacts) {
        this.allContacts = allContacts;
    }

    /**
     * Each key is checked against the phone, then the name, then the pinyin name, then the kx ID,
     * using String.contains. The else-if chain stops at the first field that matches. Example: key
     * "13" against phone "13800000000" adds the contact without looking at the name. allContacts
     * must be set, and all four getters must return non-null for every contact that is checked.
     */
    public int filterContacts(CharSequence[] keys) {
        List<ContectMatchModel> data = new ArrayList<ContectMatchModel>();
        for (ContectMatchModel c : allContacts) {
            for (CharSequence key : keys) {
                if (c.getPhone().contains(key)) {
                    data.add(c);
                } else if (c.getName().contains(key)) {
                    data.add(c);
                } else if (c.getNamePinyin().contains(key)) {
                    data.add(c);
                } else if (c.getKxID().contains(key)) {
                    data.add(c);
                }
            }
        }
        // Sorts data in place and copies it. The count returned below equals the new size of
        // filteredContacts.
        replaceFiltered(data);
        return data.size();
    }

    /**
     * The same filteredContacts object is reused after the first call, so a list obtained earlier
     * from getFilteredContacts shows each new result.
     */
    private void replaceFiltered(List<ContectMatchModel> data) {
        if (filteredContacts == null)
            filteredContacts = new ArrayList<ContectMatchModel>();
        else {
            filteredContacts.clear();
        }

        if (data != null && data.size() > 0) {
            Collections.sort(data, new ContectMatchModelComparator());
            filteredContacts.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return filteredContacts != null ? filteredContacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for 0 to getCount() - 1. Before any filter it throws NullPointerException
        // because filteredContacts is null.
        return filteredContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position within the current filtered result, so the same contact can get a
        // different id after another filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("demo", "getView--START---" + position + "--> " + new Date().getTime());
        SearchItemHolder holder;
        // The holder is kept under the R.id.holer tag, so recycled rows skip inflation and
        // findViewById.
        if (convertView == null) {
            holder = new SearchItemHolder();
            convertView = holder.getRootView();
            convertView.setTag(R.id.holer, holder);
        } else {
            holder = (SearchItemHolder) convertView.getTag(R.id.holer);
        }
        // Binds from filteredContacts, so the positions match what getCount reports.
        holder.bind(filteredContacts.get(position), position);
        Log.v("demo", "getView--END---" + position + "--> " + new Date().getTime());
        return convertView;
    }

    /**
     * Inner class that reads the adapter's context and SectionIndexer methods; it inflates the
     * same add_friends_by_contact_item layout as the add-friends adapter.
     */
    public class SearchItemHolder {
        final SsContactSearchAdapter adapter = SsContactSearchAdapter.this;
        private final View rootView;
        private final TextView indexText;
        private final TextView accountNameText;
        private final TextView userNameText;
        private final ImageView headerImage;
        private final TextView addFriendButton;
        private final View divider;

        public SearchItemHolder() {
            rootView = LayoutInflater.from(SsContactSearchAdapter.this.context).inflate(getLayoutId(), null);
            this.indexText = (TextView) rootView.findViewById(R.id.item_index);
            this.accountNameText = (TextView) rootView.findViewById(R.id.text_account_name);
            this.userNameText = (TextView) rootView.findViewById(R.id.text_user_name);
            this.headerImage = (ImageView) rootView.findViewById(R.id.image_header);
            this.addFriendButton = (TextView) rootView.findViewById(R.id.button_add_friend);
            this.divider = rootView.findViewById(R.id.item_index_divider);
        }

        private int getLayoutId() {
            return R.layout.add_friends_by_contact_item;
        }

        public View getRootView() {
            return rootView;
        }

        public void bind(ContectMatchModel model, int position) {
            this.indexText.setText(model.getFistLetter() + "");
            updateIndexVisibility(position);
            // Rebuilt on each bind, so the click refers to the contact now shown in the recycled
            // row.
            this.addFriendButton.setOnClickListener(new ContactSearchClickListener(this, model));
            updateButton(model);
            loadAvatar(model);
            this.userNameText.setText(model.getName());
            this.accountNameText.setText(context.getResources().getString(R.string.yk_ID) + model.getKxID());
        }

        /**
         * Relation "2", "0" or "1" sets the text, color and background. A null relation or any
         * other value leaves the button as it is.
         */
        private void updateButton(ContectMatchModel model) {
            String relation = model.getRelation();
            if (relation != null) {
                if ("2".equals(relation)) {//等待验证
                    addFriendButton.setText(R.string.verificating);
                    addFriendButton.setTextColor(Color.GRAY);
                    addFriendButton.setBackgroundResource(0);
                } else if ("0".equals(relation)) {//未加为好友
                    addFriendButton.setText(R.string.add_friends);
                    addFriendButton.setBackgroundResource(R.drawable.bg_accept_apply_friend_button_selector);
                    addFriendButton.setTextColor(Color.WHITE);
                } else if ("1".equals(relation)) {//已是好友
                    addFriendButton.setText(R.string.yk_add_friends_has);
                    addFriendButton.setTextColor(Color.GRAY);
                    addFriendButton.setBackgroundResource(0);
                }
            }

        }

        private void loadAvatar(ContectMatchModel model) {
            ImageLoaderUtil.displayFileImage(model.getHeadImg(), headerImage, R.drawable.icon_c);
        }

        /**
         * The header shows only when this position is the first index for its letter within the
         * filtered list. Example: matches with letters C, C give a header at 0 and a divider at 1.
         */
        private void updateIndexVisibility(int position) {
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                this.indexText.setVisibility(View.VISIBLE);
                this.divider.setVisibility(View.GONE);
            } else {
                this.indexText.setVisibility(View.GONE);
                this.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        ContectMatchModel model = (ContectMatchModel) getItem(position);
        return model.getFistLetter().charAt(0);
    }


    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            ContectMatchModel model = (ContectMatchModel) getItem(i);
            if (model.getFistLetter().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public interface OnSearchItemClickListener {
        public void onSearchItemClick(ContectMatchModel model);
    }

    /**
     * Returns the live list, not a copy, or null before the first filterContacts call.
     */
    public List<ContectMatchModel> getFilteredContacts() {
        return filteredContacts;
    }
}
