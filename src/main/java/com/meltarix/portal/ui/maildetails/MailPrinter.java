/*
 * Prints a stored mail body through Android's print framework. startPrintJob asks
 * buildPrintableHtml to read the body HTML, prepend a jsoup-built header, and write the result to
 * a temp file. It then loads that HTML into an offscreen WebView. Once the page finishes loading,
 * the WebView's print adapter is handed to PrintManager. The printWebView field keeps the WebView
 * referenced from the start of loading until onPageFinished.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltarix.portal.android.lib.util.Io;

import dagger.Reusable;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;

import timber.log.Timber;

@Reusable
public class MailPrinter {

    /**
     * The MIME type and charset are given to loadDataWithBaseURL together with the printable HTML
     * string.
     */
    private static final String CONTENT_TYPE = "text/html";
    private static final String ENCODING = "utf-8";

    // Holds the offscreen WebView until its page is handed to the print service, so it is not
    // collected while it loads.
    private WebView printWebView;

    /**
     * Builds the header as detached elements: an h4 holding the branded app name, then a bordered
     * box with the subject as an h2 and a definition list of three label/value rows (from, to,
     * date). appendText adds the values as text nodes, so jsoup escapes any markup in a subject or
     * address when it writes the document. Styles are inline and sized in mm.
     */
    private Element createPrintHeaderNode(String subject, String from, String to, String date, Context context) {
        Element printHeaderDiv = new Element(Tag.valueOf("div"), "localhost", new Attributes().put("style", "line-height: 1;"));

        Element title = new Element("h4");
        title.appendText(context.getString(R.string.branded_app_name));
        printHeaderDiv.appendChild(title);

        Element headerBox = new Element("div");
        headerBox.attr("style", "line-height: 1; border-bottom: 1px solid #7F7F7F; border-top: 1px solid #7F7F7F; margin: 3mm; padding: 1mm");

        Element subjectElement = new Element("h2");
        subjectElement.appendText(subject);
        headerBox.appendChild(subjectElement);

        Element headerDataList = new Element("dl");

        Element headerDataTerm = new Element("dt");
        headerDataTerm.attr("style", "float: left; font-weight: bold; width: 20mm; margin-bottom: 2mm;");
        headerDataTerm.appendText(context.getString(R.string.message_view_from));
        Element headerDataDescription = new Element("dd");
        headerDataDescription.attr("style", "margin-bottom: 2mm;");
        headerDataDescription.appendText(from);
        headerDataList.appendChild(headerDataTerm);
        headerDataList.appendChild(headerDataDescription);

        // The dt/dd variables are reused, but each row gets newly created elements, so the rows
        // already appended stay in the list.
        headerDataTerm = new Element("dt");
        headerDataTerm.attr("style", "float: left; font-weight: bold; width: 20mm; margin-bottom: 2mm;");
        headerDataTerm.appendText(context.getString(R.string.message_view_to));
        headerDataDescription = new Element("dd");
        headerDataDescription.attr("style", "margin-bottom: 2mm;");
        headerDataDescription.appendText(to);
        headerDataList.appendChild(headerDataTerm);
        headerDataList.appendChild(headerDataDescription);

        headerDataTerm = new Element("dt");
        headerDataTerm.attr("style", "float: left; font-weight: bold; width: 20mm; margin-bottom: 2mm;");
        headerDataTerm.appendText(context.getString(R.string.message_view_date));
        headerDataDescription = new Element("dd");
        headerDataDescription.attr("style", "margin-bottom: 2mm;");
        headerDataDescription.appendText(date);
        headerDataList.appendChild(headerDataTerm);
        headerDataList.appendChild(headerDataDescription);

        headerBox.appendChild(headerDataList);
        printHeaderDiv.appendChild(headerBox);

        return printHeaderDiv;
    }

    /**
     * Throws IOException if the body cannot be read or the temp file cannot be written. The caller
     * owns the returned file and has to delete it.
     */
    protected File buildPrintableHtml(String path, String subject, String from, String to, String date, Context context) throws IOException {
        final String cleanupPath = path.replace("file://", "");

        File bodyFile = new File(cleanupPath);
        FileInputStream bis = new FileInputStream(bodyFile);
        Document document = Jsoup.parse(bis, "UTF-8", "localhost");

        Element printHeaderNode = createPrintHeaderNode(subject, from, to, date, context);
        // Index 0 places the header before all existing body content, so it appears at the top of
        // the printout.
        document.body().insertChildren(0, printHeaderNode);

        // A null suffix gives a .tmp name in the default temp directory.
        File printableFile = File.createTempFile("print", null);
        FileWriter fileWriter = new FileWriter(printableFile, false);
        document.html(fileWriter);
        fileWriter.close();

        return printableFile;
    }


    /**
     * Returns at once, and printing happens later in onPageFinished. An IOException is only
     * logged, so the caller gets no signal when nothing will print.
     */
    public void startPrintJob(String path, String subject, String from, String to, String date, Context context) {
        WebView webView = createHiddenWebview(context);

        FileInputStream fis = null;
        File printableFile = null;
        try {
            printableFile = buildPrintableHtml(path, subject, from, to, date, context);
            fis = new FileInputStream(printableFile);
            final PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

            // Job name shown by the print service, e.g. the app name, a space and the mail
            // subject.
            final String jobName = context.getString(R.string.branded_app_name) + " " + subject;
            // Printing is started once the page has finished loading.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The adapter comes from the view that has just finished loading, and
                    // PrintManager then opens the system print dialog for it.
                    PrintDocumentAdapter printDocumentAdapter = view.createPrintDocumentAdapter();
                    printManager.print(jobName, printDocumentAdapter, new PrintAttributes.Builder().build());
                    // Releases the reference taken before loading, now that the adapter has been
                    // handed to the print framework.
                    printWebView = null;
                }
            });
            // Stored before loading starts, so the WebView stays referenced until onPageFinished
            // runs.
            printWebView = webView;

            // The HTML is passed as a string, which is why the temp file can be deleted in finally
            // right after this call. Because the base URL is null, relative links in the body are
            // not resolved against the file's location.
            webView.loadDataWithBaseURL(null, IOUtils.toString(fis), CONTENT_TYPE, ENCODING, null);

        } catch (IOException e) {
            Timber.e(e, "Could not start print job for mail.");
        } finally {
            Io.closeQuietly(fis);
            // Deletion runs whether or not loading started, and a failed delete is only logged.
            if (printableFile != null) {
                final boolean deleted = printableFile.delete();
                Timber.d("Deleted printableFile: %s", deleted);
            }
        }
    }

    /**
     * JavaScript stays off, so scripts in a mail body do not run during rendering. The wide
     * viewport and overview mode lay the page out at its full width.
     */
    private WebView createHiddenWebview(Context context) {
        WebView webView = new WebView(context);
        // Placeholder client, which startPrintJob replaces with one that prints on onPageFinished.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        return webView;
    }
}
