/*
 * Shows news entries in a list. Each row has a title, body text, a reader count and a picture
 * given as a drawable resource id. updateItems copies the entries into one internal list that the
 * adapter keeps reusing. setItems adds notifyDataSetChanged so an attached ListView redraws.
 * getView recycles rows by storing a NewsItemHolder under the R.id.holer tag.
 */
package com.melmetec.tchat.adapter.ss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.http.bean.IndexNewBean;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class SsIndexNewsAdapter extends BaseAdapter {
    private Context context;
    private ListView listView;
    private List<IndexNewBean> items = null;

    public SsIndexNewsAdapter(Context context, List<IndexNewBean> data) {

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

    public List<IndexNewBean> getItems() {
        return items;
    }

    /**
     * data must be non-null, because addAll is called without a check. Entries keep the caller's
     * order, since nothing is sorted.
     */
    private void updateItems(List<IndexNewBean> data) {

        if (items == null) {
            items = new ArrayList<IndexNewBean>();
        } else {
            // The same list object is reused, so a list returned earlier by getItems shows the new
            // entries.
            items.clear();
        }

        items.addAll(data);


    }


    public void setItems(List<IndexNewBean> items) {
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
        NewsItemHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // the tag is reused.
        if (convertView == null) {
            holder = new NewsItemHolder();
            convertView = holder.getRootView();
            convertView.setTag(R.id.holer, holder);
        } else {
            holder = (NewsItemHolder) convertView.getTag(R.id.holer);
        }
        // bind runs on every call, so a recycled row gets all four fields replaced.
        holder.bind(items.get(position), position);
        return convertView;
    }

    public class NewsItemHolder {
        private final View rootView;
        private final TextView titleText;
        private final TextView contentText;
        private final TextView readerCountText;
        private final ImageView headImage;

        public NewsItemHolder() {
            // Inflated with a null parent, so the layout root's layout_ parameters are not
            // resolved against the ListView.
            rootView = LayoutInflater.from(SsIndexNewsAdapter.this.context).inflate(getLayoutId(), null);
            this.titleText = (TextView) rootView.findViewById(R.id.textView_title);
            this.contentText = (TextView) rootView.findViewById(R.id.textView_context);
            this.readerCountText = (TextView) rootView.findViewById(R.id.textView_reader_count);
            this.headImage = (ImageView) rootView.findViewById(R.id.imageView_head);
        }

        private int getLayoutId() {
            return R.layout.fragment_ss_index_news_item;
        }

        public View getRootView() {
            return rootView;
        }

        public void bind(IndexNewBean model, int position) {
            this.titleText.setText(model.getTitle());
            this.contentText.setText(model.getContext());
            this.readerCountText.setText(model.getReadCount());
            // getImgSrc is used as a drawable resource id, so pictures come from the app's
            // resources and are not loaded from a path or URL.
            this.headImage.setImageResource(model.getImgSrc());


        }
    }
}
