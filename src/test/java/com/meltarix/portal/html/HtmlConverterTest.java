/*
 * Checks that plain text and previews are turned into HTML with their markup escaped.
 */
package com.meltarix.portal.html;

import static org.junit.Assert.assertEquals;

import com.meltarix.portal.html.HtmlConverter;
import com.meltarix.portal.html.HtmlSanitizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Typed compose text and stored mail previews become HTML that shows the text, never runs it. */
@RunWith(RobolectricTestRunner.class)
public class HtmlConverterTest {

    @Test
    public void markupIsEscapedAndLineBreaksKept() {
        // Both "\r\n" and "\n" become a single <br>, and &, < and > become entities.
        assertEquals("a &lt;b&gt; &amp; c<br>d<br>e", HtmlConverter.textToHtmlFragment("a <b> & c\r\nd\ne"));
    }

    @Test
    public void previewBecomesAWholeDocument() {
        // htmlify escapes the text and wraps it in html and body tags.
        assertEquals("<html><body>&lt;script&gt;</body></html>", HtmlSanitizer.htmlify("<script>"));
    }
}
