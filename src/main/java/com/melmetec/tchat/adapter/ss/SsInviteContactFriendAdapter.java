/*
 * Shows contacts sorted by ContectMatchModelComparator, with letter headers, the phone number, an
 * avatar and a check mark. A tap on a row is handed to InviteCheckClickListener together with the
 * holder and the row position. The checked state lives on each model and is read through
 * hasChecked. getCheckedContacts collects the checked models, and updateCheckBox picks the check
 * image from the same state. updateItems sorts the caller's list and copies it into the reused
 * items list, and setItems then notifies observers.
 */
package com.melmetec.tchat.adapter.ss;

import android.content.Context;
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
import java.util.List;

public class SsInviteContactFriendAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private ListView listView;
    /**
     * Package-private, so other classes in this package can read the list directly.
     */
    List<ContectMatchModel> items = null;

    public SsInviteContactFriendAdapter(Context context, List<ContectMatchModel> data) {
        this.context = context;
        updateItems(data);


    }

    public void attachListView(ListView listView) {
        listView.setAdapter(this);
        this.listView = listView;
    }

    public ListView getListView() {
        return listView;
    }

    public List<ContectMatchModel> getItems() {
        return items;
    }

    /**
     * Scans in display order and returns a new list, which is empty when nothing is checked.
     */
    public List<ContectMatchModel> getCheckedContacts() {
        List<ContectMatchModel> checkeds = new ArrayList<ContectMatchModel>();
        for (ContectMatchModel model : getItems()) {
            if (model.hasChecked()) {
                checkeds.add(model);
            }
        }

        return checkeds;
    }

    /**
     * Null or empty data leaves items empty but never null. After the first call the same list
     * object is cleared and refilled.
     */
    private void updateItems(List<ContectMatchModel> data) {

        if (items == null) {
            items = new ArrayList<ContectMatchModel>();
        } else {
            items.clear();
        }

        if (data != null && data.size() > 0) {
            // Sorting changes the caller's own list in place before the copy is made.
            Collections.sort(data, new ContectMatchModelComparator());
            items.addAll(data);
        }
    }

    public void setItems(List<ContectMatchModel> data) {
        updateItems(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteItemHolder holder;
        // The holder is kept under the R.id.holer tag so recycled rows skip inflation and
        // findViewById.
        if (convertView == null) {
            holder = new InviteItemHolder();
            convertView = holder.getRootView();
            convertView.setTag(R.id.holer, holder);
        } else {
            holder = (InviteItemHolder) convertView.getTag(R.id.holer);
        }
        holder.bind(items.get(position), position);
        return convertView;
    }

    public class InviteItemHolder {
        final SsInviteContactFriendAdapter adapter = SsInviteContactFriendAdapter.this;
        private final View rootView;
        private final TextView indexText;
        private final TextView accountNameText;
        private final TextView userNameText;
        private final ImageView headerImage;
        /**
         * Package-private ImageView that shows one of two drawables for the checked state; it is
         * not a CheckBox widget.
         */
        final ImageView checkBox;
        private final View itemLayout;
        private final View divider;

        public InviteItemHolder() {
            rootView = LayoutInflater.from(SsInviteContactFriendAdapter.this.context).inflate(getLayoutId(), null);
            this.indexText = (TextView) rootView.findViewById(R.id.item_index);
            this.accountNameText = (TextView) rootView.findViewById(R.id.text_account_name);
            this.userNameText = (TextView) rootView.findViewById(R.id.text_user_name);
            this.headerImage = (ImageView) rootView.findViewById(R.id.image_header);
            this.itemLayout = rootView.findViewById(R.id.item_layout);
            this.divider = rootView.findViewById(R.id.item_index_divider);
            checkBox = (ImageView) rootView.findViewById(R.id.checkBox);
        }

        private int getLayoutId() {
            return R.layout.invite_to_friends_item;
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * The account line shows the phone number, not an ID as the other contact adapters do.
         */
        public void bind(ContectMatchModel model, int position) {
            this.indexText.setText(model.getFistLetter() + "");
            updateIndexVisibility(position);
            updateCheckBox(model, position);
            loadAvatar(model);
            this.userNameText.setText(model.getName());
            this.accountNameText.setText(model.getPhone());
        }

        /**
         * When the position is not inside items, neither the check image nor the row listener is
         * changed. The listener is rebuilt with the current position on each bind, so a recycled
         * row reports its new position.
         */
        private void updateCheckBox(ContectMatchModel model, int position) {
            if (items != null && items.size() > position) {
                checkBox.setImageResource(model.hasChecked() ? checkSelectedRes : checkNotSelectedRes);
                itemLayout.setOnClickListener(new InviteCheckClickListener(this, position));
            }
        }

        private void loadAvatar(ContectMatchModel model) {

            // Without a local photo URI the default avatar is shown.
            if (model.getLocalContactPhotoUrl() != null) {
                ImageLoaderUtil.displayImage(model.getLocalContactPhotoUrl(), headerImage, R.drawable.icon_c);
            } else {
                headerImage.setImageResource(R.drawable.icon_c);
            }


        }

        /**
         * The header shows only on the first index that has this first letter. Example: letters D,
         * D at positions 4 and 5 give a header at 4 and a divider at 5.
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

        /**
         * Drawables for the two check states; updateCheckBox picks between them using the model's
         * hasChecked.
         */
        private final static int checkNotSelectedRes = R.drawable.contact_edit_info_notselect;
        private final static int checkSelectedRes = R.drawable.contact_edit_info_select;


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
}
