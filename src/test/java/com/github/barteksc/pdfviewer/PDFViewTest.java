package com.github.barteksc.pdfviewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PDFViewTest {

    /** Opening a PDF reports its page count to onLoad, then the first page to onPageChange. */
    @Test
    public void loadCountsThePagesAndShowsTheDefaultPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = writePdf(new File(activity.getCacheDir(), "three.pdf"), 3);
        final List<String> calls = new ArrayList<String>();

        new PDFView(activity, null).fromUri(Uri.fromFile(file))
                .defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        calls.add("page " + page + "/" + pageCount);
                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        calls.add("loaded " + nbPages);
                    }
                })
                .load();
        for (int i = 0; i < 200 && calls.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[loaded 3, page 0/3]", calls.toString());
    }

    /** A PDF of the given number of pages, with its cross-reference table. */
    private static File writePdf(File file, int pages) throws Exception {
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<Integer>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(3 + i).append(" 0 R ");
        }
        offsets.add(out.length());
        out.append("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.add(out.length());
        out.append("2 0 obj\n<< /Type /Pages /Kids [").append(kids).append("] /Count ").append(pages).append(" >>\nendobj\n");
        for (int i = 0; i < pages; i++) {
            offsets.add(out.length());
            out.append(3 + i).append(" 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
        stream.close();
        return file;
    }
}
