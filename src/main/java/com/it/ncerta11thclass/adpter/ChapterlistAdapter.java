/*
 * Binds ChapterDto rows to the chapter layout and sends taps to one callback with the row
 * position: "download" from the download control, "delete" from the delete control and "item" from
 * the row itself. Whether a row shows download or delete is decided at bind time, from the checked
 * flag or from a file on disk. The file's folder and extension come from the list type given to
 * the constructor. The list is held as passed in, so the caller changes it and notifies the
 * adapter to redraw rows.
 */
package com.it.ncerta11thclass.adpter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.pojo.ChapterDto;
import com.it.ncerta11thclass.utils.AppConstants;
import com.it.ncerta11thclass.view.OnClickListener;

import java.io.File;
import java.util.List;

/**
 * Chapter list: each row shows the chapter name and either a download or a delete control. A row
 * counts as downloaded when it is checked or its file stands where ChapterPage saves it.
 */
public class ChapterlistAdapter extends RecyclerView.Adapter<ChapterlistAdapter.ViewHolder> implements AppConstants {

    private Context context;
    private List<ChapterDto> chapterDtoList;
    private OnClickListener.OnClickCallback onClickCallback;
    /**
     * The list type is compared, ignoring case, with NOTES, SOLUTION, PAPERS and SOLVED_PAPER; any
     * other value, null included, means books.
     */
    private String strType;

    public ChapterlistAdapter(Context context, List<ChapterDto> chapterDtoList, OnClickListener.OnClickCallback onClickCallback, String strType) {
        this.context = context;
        this.chapterDtoList = chapterDtoList;
        this.onClickCallback = onClickCallback;
        this.strType = strType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_chapter, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChapterDto chapterDto = chapterDtoList.get(position);
        holder.tvChapterName.setText(chapterDto.getChapterName());
        // File.exists() runs on every bind, so a file saved or removed elsewhere shows up the next
        // time the row is bound.
        boolean downloaded = chapterDto.isChecked() || getFile(chapterDto).exists();
        // Exactly one of the two controls is visible: download when the chapter is not there,
        // delete when it is.
        holder.tvDownload.setVisibility(downloaded ? View.GONE : View.VISIBLE);
        holder.tvDelete.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        // Listeners are rebuilt on each bind so that a recycled view reports its new position.
        holder.tvDownload.setOnClickListener(new OnClickListener(position, onClickCallback, "download"));
        holder.tvDelete.setOnClickListener(new OnClickListener(position, onClickCallback, "delete"));
        holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "item"));
    }

    /**
     * The chapter's file in the type's folder, named as ChapterPage saves it.
     */
    private File getFile(ChapterDto chapterDto) {
        // Books is the fallback folder; the chain takes the first type that matches.
        String folder = DIRECTORY_BOOKS;
        if (NOTES.equalsIgnoreCase(strType)) {
            folder = DIRECTORY_NOTES;
        } else if (SOLUTION.equalsIgnoreCase(strType)) {
            folder = DIRECTORY_SOLUTION;
        } else if (PAPERS.equalsIgnoreCase(strType)) {
            folder = DIRECTORY_PAPERS;
        } else if (SOLVED_PAPER.equalsIgnoreCase(strType)) {
            folder = DIRECTORY_SOLVED_PAPERS;
        }
        // Books use EPUB_EXTENSION and every other folder uses PDF_EXTENSION. For example, type
        // "notes" with id "7" gives DIRECTORY_NOTES + "/7" + PDF_EXTENSION.
        String extension = folder.equals(DIRECTORY_BOOKS) ? EPUB_EXTENSION : PDF_EXTENSION;
        // The base is the app's external files directory for a subfolder named by the external
        // storage path string.
        return new File(context.getExternalFilesDir(Environment.getExternalStorageDirectory().toString()),
                folder + "/" + chapterDto.getId() + extension);
    }

    @Override
    public int getItemCount() {
        return chapterDtoList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvChapterName, tvDownload, tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvChapterName = itemView.findViewById(R.id.tv_chapter_name);
            tvDownload = itemView.findViewById(R.id.tv_download);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
