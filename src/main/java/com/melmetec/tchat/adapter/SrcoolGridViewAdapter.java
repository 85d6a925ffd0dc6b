/*
 * Binds a grid of photo paths to image cells, each with a checkbox overlay whose checked state
 * comes from the shared AppState selection and not from this adapter. Cells are recycled through a
 * ViewHolder kept as the view's tag. Every bind reloads the image through the BitmapLoader
 * singleton and attaches a new GridImageClickListener built with this adapter.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.management.cache.BitmapLoader;
import com.melmetec.tchats.PhotoGridViewActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class SrcoolGridViewAdapter extends BaseAdapter {
    Context context;
    PhotoGridViewActivity.OnFinishListener callback;
    ArrayList<String> photoPaths;

    public class ViewHolder {
        ImageView image;
        ImageView selectImage;
    }

    private LayoutInflater inflater;
    public ArrayList<String> selectedPaths = new ArrayList<String>();
    boolean selectMode;

    public SrcoolGridViewAdapter(Context context, ArrayList<String> listUrls,
            PhotoGridViewActivity.OnFinishListener callback, boolean selectMode) {
        this.context = context;
        this.photoPaths = listUrls;
        inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.selectMode = selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, which is kept by reference, so
        // changes to that list show up after notifyDataSetChanged.
        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.scrool_pic_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Child views are looked up again on every bind, so a recycled holder always points at
        // this convertView's own views.
        holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
        // The keyed tag holds the cell position and the plain tag set below holds the photo path;
        // the two are separate and do not overwrite each other.
        holder.image.setTag(R.id.tag_first, position);
        holder.selectImage = (ImageView) convertView.findViewById(R.id.selectImg);
        holder.image.setOnClickListener(new GridImageClickListener(this));
        // The checkbox drawable is set in both branches because a recycled cell keeps the drawable
        // it had for its previous photo.
        if (AppState.getInstance().isItemSelected(photoPaths.get(position))) {
            holder.selectImage.setImageResource(R.drawable.checkbox_checked);
        } else {
            holder.selectImage.setImageResource(R.drawable.checkbox_normal);
        }
        holder.image.setTag(photoPaths.get(position));
        BitmapLoader.getInstance().display(photoPaths.get(position), holder.image);
        return convertView;
    }
}
