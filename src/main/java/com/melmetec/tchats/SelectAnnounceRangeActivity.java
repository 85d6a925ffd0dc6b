/*
 * Shows the announcement ranges passed in by the caller as a list. onCreate builds the views,
 * attaches the back and item-click listeners, and then fills the adapter from the annrangeinfolist
 * string-array extra. Item taps are handled by AnnounceRangeItemClickListener, and the back icon
 * finishes the screen.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melmetec.tchat.adapter.SelectAnnRangeListAdapter;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class SelectAnnounceRangeActivity extends BaseActivity implements View.OnClickListener {
    private final static int REQUEST_SELECT_RANGE = 0x03e9;
    private ImageView backButton;
    private ListView rangeListView;
    private SelectAnnRangeListAdapter rangeAdapter;
    private String[] rangeInfos;
    ArrayList<String> selectedRanges = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.select_annrange_layout);
        initViews();
        setListeners();
        initData();
        super.onCreate(savedInstanceState);
    }
    
    private void initViews(){
        backButton = (ImageView) findViewById(R.id.annrangeBack);
        rangeListView = (ListView) findViewById(R.id.list_select_annrange);
    }
    
    private void setListeners(){
        backButton.setOnClickListener(this);
        rangeListView.setOnItemClickListener(new AnnounceRangeItemClickListener(this));
    }
    
    private void initData(){
        rangeAdapter = new SelectAnnRangeListAdapter(this);
        selectedRanges = new ArrayList<String>();
        rangeInfos = getIntent().getStringArrayExtra("annrangeinfolist");
        // The caller must supply the annrangeinfolist extra, because its length is read without a
        // null check; each string becomes one list entry, in the same order.
        for (int i = 0; i < rangeInfos.length; i++) {
            selectedRanges.add(rangeInfos[i]);
        }
        rangeListView.setAdapter(rangeAdapter);
        // The adapter is attached to the list view first, and then receives the copied list
        // through setItems.
        rangeAdapter.setItems(selectedRanges);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.annrangeBack:
            finish();
            break;

        default:
            break;
        }
    }
}
