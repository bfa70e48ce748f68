/*
 * Shows a list of SubjectDto entries as list_item_suggestion rows. Each row has a class logo
 * fetched by Picasso, the class name, and a button whose label and look depend on isAppInstall().
 * The logo URL joins the image base URL, read from an AppSession built once in the constructor,
 * with the entry's logo path. The button and the whole row both report clicks to the same callback
 * with the row position, told apart by the tags "item" and "item_view".
 */
package com.it.ncerta11thclass.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.pojo.SubjectDto;
import com.it.ncerta11thclass.utils.AppConstants;
import com.it.ncerta11thclass.utils.AppSession;
import com.it.ncerta11thclass.view.OnClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.ViewHolder> implements AppConstants {

    private Context context;
    private List<SubjectDto> subjectDtoList;
    private OnClickListener.OnClickCallback onClickCallback;
    /**
     * Created from the adapter's context and read on every bind for the image base URL.
     */
    private AppSession appSession;

    public SuggestionListAdapter(Context context, List<SubjectDto> subjectDtoList, OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;
        appSession = new AppSession(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_suggestion, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubjectDto subjectDto = subjectDtoList.get(position);
        if (holder instanceof ViewHolder) {
            // Logs the joined logo URL; when either part is null, Java string joining writes the
            // text "null" in its place.
            Log.d("logoUrl", appSession.getImageUrl() + subjectDto.getClassLogoString());
            // The image is loaded only when both the base URL and the logo path are present;
            // otherwise a recycled row drops its pending load and shows the placeholder.
            if (subjectDto.getClassLogoString() != null && appSession.getImageUrl() != null)
                Picasso.with(context).load(appSession.getImageUrl() + subjectDto.getClassLogoString()).into(holder.ivClass);
            else {
                Picasso.with(context).cancelRequest(holder.ivClass);
                holder.ivClass.setImageResource(R.drawable.placeholder);
            }
            // Installed entries show the open label with wider padding and no icon; the others
            // show install with a download icon on the left. Both branches set text, size, padding
            // and icon, so a recycled button never keeps the other state's look.
            if (subjectDto.isAppInstall()) {
                holder.tvButton.setText(context.getString(R.string.open));
                holder.tvButton.setTextSize(14);
                holder.tvButton.setPadding(20, 5, 20, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.tvButton.setText(context.getString(R.string.install));
                holder.tvButton.setTextSize(14);
                holder.tvButton.setPadding(10, 5, 10, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_white, 0, 0, 0);
            }
            holder.tvClassName.setText(subjectDto.getClassName());
        }
        // Listeners are replaced on every bind, so the position they report matches the row now
        // shown.
        holder.tvButton.setOnClickListener(new OnClickListener(position, onClickCallback, "item"));
        holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "item_view"));
    }


    @Override
    public int getItemCount() {
        return subjectDtoList.size();
    }

    /**
     * Only one row layout is used, so every position reports view type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlData, rlBottom;
        ImageView ivClass;
        TextView tvMedium, tvTitle, tvBottom, tvButton, tvClassName, tvMoreApps;
        View view;

        /**
         * Only the views used when binding are looked up; the id for view comes from the
         * folioreader library's resources, not from the app's own R class.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(com.folioreader.R.id.view);
            rlData = itemView.findViewById(R.id.rl_data);
            tvButton = itemView.findViewById(R.id.tv_button);
            tvClassName = itemView.findViewById(R.id.tv_class_name);
            ivClass = itemView.findViewById(R.id.iv_class);
        }
    }

}
