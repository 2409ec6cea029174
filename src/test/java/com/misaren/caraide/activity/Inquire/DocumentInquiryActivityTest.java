/*
 * Opens the licence-points inquiry from the main screen and checks both outcomes of its submit
 * button. With the fields empty it marks the licence field and shows no points. Once both fields
 * are filled, it shows the points the server returns for that licence.
 */
package com.misaren.caraide.activity.Inquire;

import android.widget.EditText;
import android.widget.TextView;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The licence-points inquiry as the home tab's "驾照查分" opens it. */
@RunWith(RobolectricTestRunner.class)
public class DocumentInquiryActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void emptyFieldIsRefusedThenTheInquiryIsAnswered() throws Exception {
        // The main activity serves only as the context that starts the inquiry; next picks up the
        // activity started from it.
        DocumentInquiryActivity.start(Robolectric.buildActivity(MainActivity.class).setup().get());
        DocumentInquiryActivity inquiry = next(DocumentInquiryActivity.class);
        EditText licence = inquiry.findViewById(R.id.et_license);
        TextView points = inquiry.findViewById(R.id.tv_number);

        inquiry.findViewById(R.id.btn_submit).performClick();
        // The empty licence field is refused with its label as the error, and the points view
        // stays hidden.
        assertEquals("驾驶证号", String.valueOf(licence.getError()));
        assertFalse(points.isShown());

        licence.setText("440301199001011234");
        ((EditText) inquiry.findViewById(R.id.et_fileNumber)).setText("440300123456");
        inquiry.findViewById(R.id.btn_submit).performClick();
        // the points in the stand-in's data for this licence
        assertTrue(settleUntil(() -> points.isShown() && points.getText().toString().equals("3分")));
    }
}
