package com.misaren.caraide.activity.order.multiple;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.car.CarDetailActivity;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.misaren.caraide.AppDriver.latestToast;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.texts;
import static com.misaren.caraide.activity.order.OrderTest.nextStarted;
import static com.misaren.caraide.activity.order.OrderTest.openCarDetail;
import static com.misaren.caraide.activity.order.OrderTest.payWithWeixin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The batch payment of a car's violations, from the detail's bottom bar (own plate 苏E90004). */
@RunWith(RobolectricTestRunner.class)
public class BatchOrderTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void detailBarLeadsThroughTheContactScreenToOneJointPayment() throws Exception {
        // two of the plate's three violations can be handled
        CarDetailActivity detail = openCarDetail("苏E90004", "100004", "100004");
        assertEquals("可代缴违章 2 条", ((TextView) detail.findViewById(R.id.tv_Illegal_size)).getText().toString());
        detail.findViewById(R.id.btn_deal_with).performClick();

        MultipleViolationListActivity list = next(MultipleViolationListActivity.class);
        list.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择要代缴的违章", latestToast());
        assertTrue(settleUntil(() -> list.findViewById(R.id.ck_to_pay_all) != null));
        list.findViewById(R.id.ck_to_pay_all).performClick();
        list.findViewById(R.id.btn_submit).performClick();

        MultipleContactActivity contact = next(MultipleContactActivity.class);
        assertEquals("2 条", ((TextView) contact.findViewById(R.id.tv_Illegal_size)).getText().toString());
        ((EditText) contact.findViewById(R.id.et_name)).setText("王五");
        ((EditText) contact.findViewById(R.id.et_phone_number)).setText("13900009004");
        contact.findViewById(R.id.btn_send_mail).performClick();
        assertTrue(settleUntil(() -> StubServer.lastSmsCode("13900009004") != null));
        ((EditText) contact.findViewById(R.id.ed_code_number)).setText(StubServer.lastSmsCode("13900009004"));
        contact.findViewById(R.id.btn_submit).performClick();

        // one Setdzinfo.ashx per violation, one payment for both: fines 250 + service fees 40
        MultiplePayActivity pay = nextStarted(MultiplePayActivity.class);
        assertTrue(texts(pay.findViewById(R.id.tv_money_all)).contains("290"));
        Button submit = pay.findViewById(R.id.btn_submit);

        payWithWeixin(submit, () -> { });
        assertTrue(settleUntil(() -> "已取消支付".equals(latestToast())));
        assertTrue(submit.isEnabled());

        PayTask.setResultForTest(Collections.singletonMap("resultStatus", "9000"));
        try {
            submit.performClick();
            Dialog payWay = ShadowDialog.getLatestDialog();
            payWay.findViewById(R.id.linearLayout_zfbpay).performClick();
            payWay.findViewById(R.id.btn_next).performClick();
            assertTrue(settleUntil(() -> "已付款".equals(submit.getText().toString())));
        } finally {
            PayTask.setResultForTest(null);
        }
        assertFalse(submit.isEnabled());
    }
}
