/*
 * Checks how ServerApi.sendReferrer splits a referrer string into the row that TestRig's backend
 * stores in its referrers table.
 */
package app.push.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import brinoria.tamil.veedu.house.construction.TestRig;
import example.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    /** ref, mm and cn are the text after the first "=" of the first three "&" parts; a part without "=" is kept whole. */
    @Test
    public void referrerReportCutsItsFieldsFromTheReferrerString() {
        BackendServer server = TestRig.backend();
        Context context = RuntimeEnvironment.getApplication();
        // This string has four parts. The first keeps "news=letter", the text after its first "=".
        // "direct" has no "=" and stays whole, "spring" fills cn, and the fourth part is not used.
        ServerApi.sendReferrer(context, "utm_source=news=letter&direct&utm_campaign=spring&utm_term=ignored");
        // This string has one part only, so mm and cn come out empty.
        ServerApi.sendReferrer(context, "utm_source=only");
        Map<String, String> first = server.table("referrers").get(0);
        assertEquals("Veedu_App", first.get("app"));
        assertEquals("news=letter", first.get("ref"));
        assertEquals("direct", first.get("mm"));
        assertEquals("spring", first.get("cn"));
        Map<String, String> second = server.table("referrers").get(1);
        assertEquals("only", second.get("ref"));
        assertEquals("", second.get("mm"));
        assertEquals("", second.get("cn"));
    }
}
