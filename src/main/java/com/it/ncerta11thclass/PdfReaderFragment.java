/*
 * Shows a PDF. The title comes from the "title" argument, and the file comes from the static
 * field, which must be set before the view is created. onViewCreated loads the document with
 * PDFBox, renders every page to a bitmap and adds one ImageView per page to the pages layout, all
 * on the main thread.
 */
package com.it.ncerta11thclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.ncert11thclass.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Shows a downloaded PDF (notes, solution or paper): its title, then each page as an image.
 */
public class PdfReaderFragment extends BaseFragment {

    /**
     * The PDF to show, set by the caller before the fragment opens.
     */
    public static File file;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pdf_reader, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // The caller must pass an arguments bundle; the title is read from its "title" key.
        tvTitle.setText(getArguments().getString("title"));
        LinearLayout llPages = view.findViewById(R.id.ll_pages);
        // PDFBox on Android needs its resource loader set up before a document is loaded.
        PDFBoxResourceLoader.init(getActivity().getApplicationContext());
        // try-with-resources closes the document after rendering. A load or render failure is only
        // printed, and the pages already added stay on screen.
        try (PDDocument document = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                ImageView ivPage = new ImageView(getActivity());
                // Lets each image view size itself to keep the bitmap's aspect ratio.
                ivPage.setAdjustViewBounds(true);
                // Renders page i at the default scale; the bitmaps of all pages are held in the
                // layout at the same time.
                ivPage.setImageBitmap(renderer.renderImage(i));
                llPages.addView(ivPage);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
