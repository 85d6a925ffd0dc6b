/*
 * Lays out a four-column grid of entries, followed by one "add" cell and blank padding cells.
 * updateItems appends the data, then one empty bean for the add cell. It records realCount at that
 * point and pads with empty beans so the total is at least four and a multiple of four. getView
 * compares each position with realCount to pick an add holder or an item holder. Each holder is
 * cached on its root view under a tag key for its type, so a view is only reused for a cell of the
 * same kind.
 */
package com.melmetec.tchat.adapter.ss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.http.bean.IndexGridViewItemBean;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class SsIndexGridViewAdapter extends BaseAdapter {
    private Context context;
    private GridView gridView;
    private List<IndexGridViewItemBean> items = null;
    /**
     * Number of real entries plus the add cell. Position realCount - 1 is the add cell, and
     * positions at or past realCount are blank padding.
     */
    private int realCount = 0;

    public SsIndexGridViewAdapter(Context context, List<IndexGridViewItemBean> data) {
        this.context = context;
        // data must be non-null, because updateItems calls addAll without a null check.
        updateItems(data);

    }

    public void attachGridView(GridView gridView) {
        gridView.setAdapter(this);
        this.gridView = gridView;
    }

    public GridView getGridView() {
        return gridView;
    }

    public List<IndexGridViewItemBean> getItems() {
        return items;
    }

    /**
     * Worked example: 2 entries become 3 with the add cell, so realCount is 3. One more blank
     * makes 4, and 4 % 4 needs no more. With 5 entries, the add cell gives 6, so realCount is 6,
     * and 6 % 4 = 2 adds two blanks for a total of 8.
     */
    private void updateItems(List<IndexGridViewItemBean> data) {

        if (items == null) {
            items = new ArrayList<IndexGridViewItemBean>();
        } else {
            items.clear();
        }

        items.addAll(data);
        addEmptyItems(1);
        realCount = items.size();
        // With fewer than four cells, padding fills the first row. The total is then exactly 4, so
        // the modulo step below adds nothing.
        if (realCount < 4) {
            addEmptyItems(4 - realCount);
        }
        int modCount = items.size() % 4;
        addEmptyItems(modCount == 0 ? 0 : 4 - modCount);


    }

    private void addEmptyItems(int count) {
        for (int i = 0; i < count; i++) {
            IndexGridViewItemBean bean = new IndexGridViewItemBean();
            items.add(bean);
        }
    }

    public void setItems(List<IndexGridViewItemBean> items) {
        updateItems(items);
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
        boolean isAddView = position == realCount - 1 ? true : false;
        GridItemHolder holder = null;
        // A recycled view of the other type has no holder under this key, so holder stays null. A
        // new holder with its own freshly inflated root is then made, and the passed convertView
        // is dropped.
        if (convertView != null) {
            holder = (GridItemHolder) convertView.getTag(isAddView ? R.id.tag_index_view_holder_add : R.id.tag_index_view_holder_item);
        }

        if (holder == null) {
            if (isAddView) {
                holder = new GridAddViewHolder();
            } else {
                holder = new GridItemViewHolder();
            }
        }
        holder.bindData(position);
        // When the holder came from the tag, this is the same view that was passed in.
        convertView = holder.getRootView();
        convertView.setTag(isAddView ? R.id.tag_index_view_holder_add : R.id.tag_index_view_holder_item, holder);
        return convertView;
    }


    /**
     * The base constructor inflates the root by calling the abstract getLayoutId. This runs a
     * subclass override before that subclass's own fields are assigned, so overrides must return a
     * constant and not read subclass fields.
     */
    public abstract class GridItemHolder {
        private final View rootView;

        public GridItemHolder() {
            rootView = LayoutInflater.from(SsIndexGridViewAdapter.this.context).inflate(getLayoutId(), null);
        }

        protected View getRootView() {
            return rootView;
        }

        protected abstract int getLayoutId();

        protected abstract void bindData(int position);

    }

    public class GridAddViewHolder extends GridItemHolder {
        public GridAddViewHolder() {
            super();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_ss_index_item_add;
        }

        /**
         * The add cell shows only its static layout, so there is nothing to bind per position.
         */
        @Override
        protected void bindData(int position) {

        }
    }

    public class GridItemViewHolder extends GridItemHolder {
        private final ImageView iconView;
        private final TextView titleView;

        public GridItemViewHolder() {
            super();
            iconView = (ImageView) getRootView().findViewById(R.id.imageView_head);
            titleView = (TextView) getRootView().findViewById(R.id.textView);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_ss_index_item;
        }

        /**
         * Positions past realCount - 1 are padding and get a white background with an invisible
         * icon and title. INVISIBLE keeps the views' space, so padding cells stay the same size as
         * real ones. Example: with realCount 6, positions 6 and 7 are blank.
         */
        @Override
        protected void bindData(int position) {
            if (getItems() == null || getItems().isEmpty())
                return;
            if ((realCount - 1) < position) {
                getRootView().setBackgroundResource(R.color.white);
                iconView.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
            } else {
                getRootView().setBackgroundResource(R.drawable.ss_background_gridview_item);
                iconView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                loadIcon(iconView, getItems().get(position).getIcon());
                titleView.setText(getItems().get(position).getTitle());
            }
        }

        private void loadIcon(ImageView view, String imageSrc) {

            ImageLoaderUtil.displayFileImage(imageSrc, view, R.drawable.icon_c);
        }
    }
}
