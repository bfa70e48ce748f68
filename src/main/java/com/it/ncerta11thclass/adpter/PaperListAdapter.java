/*
 * Shows a list of strings, one cell each, and reports a tap as the cell's position plus the exam
 * string given to the constructor, which is passed as the type. The caller maps the position back
 * into its own list, so the list it passes and the list it indexes must be the same one, in the
 * same order.
 */
package com.it.ncerta11thclass.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.view.OnClickListener;

import java.util.List;

/**
 * Grid of exam names or of one exam's years; a tap reports the cell's position.
 */
public class PaperListAdapter extends RecyclerView.Adapter<PaperListAdapter.ViewHolder> {

    private Context context;
    private List<String> paperList;
    private OnClickListener.OnClickCallback onClickCallback;
    /**
     * Passed as the click type for every cell, so the callback can tell which exam's list was
     * tapped.
     */
    private String strExam;

    public PaperListAdapter(Context context, List<String> paperList, OnClickListener.OnClickCallback onClickCallback, String strExam) {
        this.context = context;
        this.paperList = paperList;
        this.onClickCallback = onClickCallback;
        this.strExam = strExam;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_paper, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvPaperName.setText(paperList.get(position));
        // A new listener on each bind keeps a recycled cell's position current.
        holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, strExam));
    }

    @Override
    public int getItemCount() {
        return paperList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPaperName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPaperName = itemView.findViewById(R.id.tv_paper_name);
        }
    }
}
