/*
 * Shows matched contacts in a list sorted by ContectMatchModelComparator. Each row has a
 * first-letter header, an avatar, a name, an ID line and an add-friend button whose look depends
 * on the contact's relation code. replaceItems sorts the caller's list and copies it into the
 * adapter's own models list, and setItems then redraws through notifyDataSetChanged. getView
 * reuses rows by keeping a ContactItemHolder in the view tag. bind uses the SectionIndexer methods
 * so the letter header shows only on the first row with each first letter.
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
import android.widget.ListView;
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

public class SsAddFriensByContactListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private ListView listView;
    private List<ContectMatchModel> models = null;
    /**
     * Callback stored by setOnAddFriendClickListener; it is package-private, so other classes in
     * this package can read it from the adapter.
     */
    OnAddFriendClickListener listener;

    public SsAddFriensByContactListAdapter(Context context, List<ContectMatchModel> data) {
        this.context = context;
        // Fills models without notifying observers; this is enough because no ListView holds the
        // adapter yet.
        replaceItems(data);

    }

    public void setOnAddFriendClickListener(OnAddFriendClickListener listener) {
        this.listener = listener;
    }

    public void attachListView(ListView listView) {
        // The adapter is set before listView is stored, and getListView returns null until this
        // method has run.
        listView.setAdapter(this);
        this.listView = listView;
    }


    public ListView getListView() {
        return listView;
    }

    public List<ContectMatchModel> getModels() {
        return models;
    }

    /**
     * After the first call the same models list object is cleared and refilled, so a list returned
     * earlier by getModels shows the new contents. Null or empty data leaves models empty but
     * never null.
     */
    private void replaceItems(List<ContectMatchModel> data) {

        if (models == null)
            models = new ArrayList<ContectMatchModel>();
        else {
            models.clear();
        }

        if (data != null && data.size() > 0) {
            // Collections.sort reorders the caller's own list in place, so the list passed to the
            // constructor or setItems is changed as well.
            Collections.sort(data, new ContectMatchModelComparator());
            models.addAll(data);
        }
    }

    public void setItems(List<ContectMatchModel> data) {
        replaceItems(data);
        // Needed after construction so an attached ListView rereads getCount and rebinds its
        // visible rows.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("demo", "getView--START---" + position + "--> " + new Date().getTime());
        ContactItemHolder holder;
        // A row is inflated only when the ListView has no recycled view. The holder is stored
        // under the R.id.holer tag, so later calls reuse its looked-up child views instead of
        // calling findViewById again.
        if (convertView == null) {
            holder = new ContactItemHolder();
            convertView = holder.getRootView();
            convertView.setTag(R.id.holer, holder);
        } else {
            holder = (ContactItemHolder) convertView.getTag(R.id.holer);
        }
        // bind runs for both new and recycled rows, so every field set in bind is overwritten for
        // the current position.
        holder.bind(models.get(position), position);
        Log.v("demo", "getView--END---" + position + "--> " + new Date().getTime());
        return convertView;
    }

    /**
     * Inner (non-static) class, so it can use the adapter's context and its SectionIndexer methods
     * directly.
     */
    public class ContactItemHolder {
        /**
         * Gives code that receives the holder, such as the click listener built in bind, a direct
         * reference to the enclosing adapter.
         */
        final SsAddFriensByContactListAdapter adapter = SsAddFriensByContactListAdapter.this;
        private final View rootView;
        private final TextView indexText;
        private final TextView accountNameText;
        private final TextView userNameText;
        private final ImageView headerImage;
        private final TextView addFriendButton;
        private final View divider;

        public ContactItemHolder() {
            // Inflating with a null parent means the layout root's layout_ parameters are not
            // resolved against the ListView.
            rootView = LayoutInflater.from(SsAddFriensByContactListAdapter.this.context).inflate(getLayoutId(), null);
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
            // A new listener is built on every bind, so a recycled row's button refers to the
            // model shown now, not the one from when the row was created.
            this.addFriendButton.setOnClickListener(new ContactAddClickListener(this, model));
            updateButton(model);
            loadAvatar(model);
            this.userNameText.setText(model.getName());
            this.accountNameText.setText(context.getResources().getString(R.string.yk_ID) + model.getKxID());
        }

        /**
         * The relation codes "2", "0" and "1" each set the button's text, text color and
         * background. A null relation or any other code changes nothing.
         */
        private void updateButton(ContectMatchModel model) {
            String relation = model.getRelation();
            if (relation != null) {
                if ("2".equals(relation)) {//等待验证
                    addFriendButton.setText(R.string.verificating);
                    addFriendButton.setTextColor(Color.GRAY);
                    // Resource id 0 removes the background drawable, dropping the button look that
                    // the "0" branch applies.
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
         * Example with first letters A, A, B at positions 0, 1 and 2: position 1 maps to section
         * 'A' (65), and getPositionForSection(65) returns 0. Because 1 is not 0, row 1 hides the
         * header and shows the divider. Position 2 maps to 'B', whose first index is 2, so row 2
         * shows the header. Each call scans from the start of the list.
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


    /**
     * Receives a ContectMatchModel; an implementation is registered through
     * setOnAddFriendClickListener.
     */
    public interface OnAddFriendClickListener {
        public void onAddFriendClick(ContectMatchModel model);
    }
}
