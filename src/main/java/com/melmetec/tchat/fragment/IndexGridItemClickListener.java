/*
 * Handles taps on the index grid. An item of type 0 has its HTML fetched with its url and target.
 * Any other type shows a toast meaning "stay tuned".
 */
package com.melmetec.tchat.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchat.http.bean.IndexGridViewItemBean;
import com.melmetec.tchat.util.ToastUtil;

class IndexGridItemClickListener implements AdapterView.OnItemClickListener {
    final SsIndexFragment fragment;

    IndexGridItemClickListener(SsIndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This test reduces to position < items.size(), so taps past the item list are ignored;
        // with 4 items, position 4 returns without action.
        if (position <= this.fragment.items.size() && position != this.fragment.items.size()) {
            switch (this.fragment.items.get(position).getType()) {
                case 0:
                    this.fragment.fetchHtml(this.fragment.items.get(position).getUrl(), this.fragment.items.get(position).getTarget());
                    return;
                default:
                    ToastUtil.show(this.fragment.getActivity(), "敬请期待", 0);
                    return;
            }
        }
    }
}
