/*
 * Binds a list of SubjectDto rows into list_subject item views for a RecyclerView. Each row shows
 * the subject name, an icon picked from that name and, for the notes and solution types, a chapter
 * count. The type string given at construction decides whether the count shows, for every row.
 * onBindViewHolder stores the row's name in the strSubject field before calling setSubjectImage,
 * which reads that field, so those two steps must stay in that order. A click on a row goes to the
 * supplied callback through an OnClickListener built with the row position and the tag "Subject".
 */
package com.it.ncerta11thclass.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.pojo.SubjectDto;
import com.it.ncerta11thclass.roundview.RoundedImageView;
import com.it.ncerta11thclass.utils.AppConstants;
import com.it.ncerta11thclass.view.OnClickListener;
import com.it.ncerta11thclass.view.TextViewRegular;

import java.util.List;

public class SubjectlistAdapter extends RecyclerView.Adapter<SubjectlistAdapter.ViewHolder> implements AppConstants {
    /**
     * Name of the row bound last: onBindViewHolder writes it and setSubjectImage reads it, so it
     * only holds a meaningful value during a bind.
     */
    private String strSubject = "";
    private Context context;
    private List<SubjectDto> subjectDtoList;
    private OnClickListener.OnClickCallback onClickCallback;
    /**
     * Matched case-insensitively against "books", "video", "notes" and "solution"; any other value
     * hides the count, as books and video do.
     */
    private String strType = "";

    public SubjectlistAdapter(Context context, List<SubjectDto> subjectDtoList, OnClickListener.OnClickCallback onClickCallback, String strType) {
        this.context = context;
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;
        this.strType = strType;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_subject, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Position of the row bound last; each bind overwrites it and uses it both as the list index
     * and as the click position for that same bind.
     */
    private int boundPosition = 0;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        boundPosition = position;
        SubjectDto subjectDto = subjectDtoList.get(boundPosition);
        if (subjectDto != null && !subjectDto.equals("")) {
            // Count text for notes or solution: for "notes" with getCount() 4 the row shows "Notes
            // 4". The GONE branches stop a recycled row from showing a count left over from an
            // earlier bind.
            if (strType.equalsIgnoreCase("books")) {
                holder.tvCount.setVisibility(View.GONE);
            } else if (strType.equalsIgnoreCase("video")) {
                holder.tvCount.setVisibility(View.GONE);
            } else if (strType.equalsIgnoreCase("notes")) {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText("Notes " + subjectDto.getCount());
            } else if (strType.equalsIgnoreCase("solution")) {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText("Solution " + subjectDto.getCount());
            } else {
                holder.tvCount.setVisibility(View.GONE);
            }

            strSubject = subjectDto.getSubjectName();
            // A null or empty name clears the text that a recycled row held.
            if (strSubject != null && !strSubject.equals("")) {
                holder.tvSubject.setText(strSubject);
            } else {
                holder.tvSubject.setText("");
            }
            setSubjectImage(holder.ivSubjectImage);

            // A new listener is attached on each bind, so a recycled view reports the position it
            // now shows, not the one it was first bound to.
            holder.itemView.setOnClickListener(new OnClickListener(boundPosition, onClickCallback, "Subject"));
        }
    }

    /**
     * Every row uses the one list_subject layout, so the single view type 0 is reported.
     */
    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public int getItemCount() {
        return subjectDtoList.size();
    }

    /**
     * Looks up the name, icon and count views once per inflated row, so binding does not search
     * the layout again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSubject;
        RoundedImageView ivSubjectImage;
        TextViewRegular tvName, tvCount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSubject = itemView.findViewById(R.id.tv_subject_name);
            ivSubjectImage = itemView.findViewById(R.id.iv_subject);
            tvCount = itemView.findViewById(R.id.tv_count);

        }
    }


    /**
     * Picks the icon from the first branch that matches. contains() is case-sensitive, and
     * equalsIgnoreCase() only matches the whole name. For example "Economics" contains "Econo" and
     * gets the economics icon, and "econo" matches exactly. A lower-case "economics" matches
     * neither and falls through every branch. A lower-case "political_science" fails both
     * Political checks and reaches the last branch. When nothing matches, the image view is left
     * as it was.
     */
    private void setSubjectImage(RoundedImageView ivSubject) {

        if (strSubject.contains("Account") || strSubject.equalsIgnoreCase("account")) {
            ivSubject.setImageResource(R.drawable.account);
        } else if (strSubject.contains("Chemistry") || strSubject.equalsIgnoreCase("chemistry")) {
            ivSubject.setImageResource(R.drawable.chemistry);
        } else if (strSubject.contains("Econo") || strSubject.equalsIgnoreCase("econo")) {
            ivSubject.setImageResource(R.drawable.economics);
        } else if (strSubject.contains("English") || strSubject.equalsIgnoreCase("english")) {
            ivSubject.setImageResource(R.drawable.english);
        } else if (strSubject.contains("Geography") || strSubject.equalsIgnoreCase("geography")) {
            ivSubject.setImageResource(R.drawable.geography);
        } else if (strSubject.contains("History") || strSubject.equalsIgnoreCase("history")) {
            ivSubject.setImageResource(R.drawable.history);
        } else if (strSubject.contains("Mathematics") || strSubject.equalsIgnoreCase("mathematics")) {
            ivSubject.setImageResource(R.drawable.maths);
        } else if (strSubject.contains("Physics") || strSubject.equalsIgnoreCase("physics")) {
            ivSubject.setImageResource(R.drawable.physics);
        } else if (strSubject.contains("Biology") || strSubject.equalsIgnoreCase("biology")) {
            ivSubject.setImageResource(R.drawable.biology);
        } else if (strSubject.contains("Political") || strSubject.equalsIgnoreCase("political")) {
            ivSubject.setImageResource(R.drawable.political);
        } else if (strSubject.contains("Sociology") || strSubject.equalsIgnoreCase("sociology")) {
            ivSubject.setImageResource(R.drawable.sociology);
        } else if (strSubject.contains("Political-Science") || strSubject.equalsIgnoreCase("Political_science")) {
            ivSubject.setImageResource(R.drawable.political);
        }
    }
}
