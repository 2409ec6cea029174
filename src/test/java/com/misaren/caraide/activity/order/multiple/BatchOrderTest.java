/*
 * Tests the batch payment of plate 苏E90004's violations in one long scenario. It first places an
 * earlier unpaid guest order for violation 9004 straight through ServerRepository, then goes from
 * the car detail through the violation list and the contact screen to one joint payment.
 * Submission is checked against a wrong code, against the refusal while 9004's earlier order is
 * open, and again after the stub server sets that order's status to 8. Payment is tried with
 * WeChat, which cancels, and then with Alipay, whose PayTask result is fixed by a test hook.
 */
package com.misaren.caraide.activity.order.multiple;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.car.CarDetailActivity;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.misaren.caraide.AppDriver.await;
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

    /**
     * The stub server is started once for the class, and the earlier order below stays on it for
     * the whole test.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void detailBarLeadsThroughTheContactScreenToOneJointPayment() throws Exception {
        // the guest ordered violation 9004 alone before (left unpaid)
        await(ServerRepository.getPhoneCode("13900009004"));
        String earlier = String.valueOf(await(ServerRepository.submitOrder("苏E90004", "9004", "王五", "13900009004", 0,
                StubServer.lastSmsCode("13900009004"), "", "")).getOrderid());

        // two of the plate's three violations can be handled
        CarDetailActivity detail = openCarDetail("苏E90004", "100004", "100004");
        // Two of the plate's three violations are counted as payable, and the bar shows that
        // count.
        assertEquals("可代缴违章 2 条", ((TextView) detail.findViewById(R.id.tv_Illegal_size)).getText().toString());
        detail.findViewById(R.id.btn_deal_with).performClick();

        MultipleViolationListActivity list = next(MultipleViolationListActivity.class);
        // Submitting before anything is selected only shows the prompt toast.
        list.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择要代缴的违章", latestToast());
        // The select-all box exists only once the list has loaded.
        assertTrue(settleUntil(() -> list.findViewById(R.id.ck_to_pay_all) != null));
        list.findViewById(R.id.ck_to_pay_all).performClick();
        list.findViewById(R.id.btn_submit).performClick();

        MultipleContactActivity contact = next(MultipleContactActivity.class);
        assertEquals("2 条", ((TextView) contact.findViewById(R.id.tv_Illegal_size)).getText().toString());
        // The total is 290 for the two violations, with no coupon applied for a guest.
        assertTrue(texts(contact.findViewById(R.id.tv_money_all)).contains("290"));   // a guest's total, no coupon
        ((EditText) contact.findViewById(R.id.et_name)).setText("王五");
        ((EditText) contact.findViewById(R.id.et_phone_number)).setText("13900009004");
        // A code already exists from the earlier order, so the test waits for a different code,
        // not just a non-null one.
        String oldCode = StubServer.lastSmsCode("13900009004");
        contact.findViewById(R.id.btn_send_mail).performClick();
        assertTrue(settleUntil(() -> !oldCode.equals(StubServer.lastSmsCode("13900009004"))));
        EditText code = contact.findViewById(R.id.ed_code_number);
        code.setText("0");   // not the code sent
        contact.findViewById(R.id.btn_submit).performClick();
        // The loading dialog is captured at submit, so the test can check it is dismissed after
        // each refusal.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(settleUntil(() -> "验证码错误或已过期".equals(latestToast())));
        assertFalse(loading.isShowing());

        // 9005 is ordered, 9004 is refused while its earlier order is open
        code.setText(StubServer.lastSmsCode("13900009004"));
        contact.findViewById(R.id.btn_submit).performClick();
        // 9004 is refused while its earlier order is open, and the loading dialog must still
        // close.
        assertTrue(settleUntil(() -> "该违章已提交过订单".equals(latestToast())));
        assertFalse(loading.isShowing());
        // once that order is cancelled, submitting again orders 9004 (9005 is not sent again)
        assertTrue(StubServer.setOrderStatus(earlier, 8));
        contact.findViewById(R.id.btn_submit).performClick();

        // one Setdzinfo.ashx per violation, one payment for both: fines 250 + service fees 40
        MultiplePayActivity pay = nextStarted(MultiplePayActivity.class);
        assertTrue(texts(pay.findViewById(R.id.tv_money_all)).contains("290"));
        Button submit = pay.findViewById(R.id.btn_submit);

        // A cancelled WeChat payment shows a toast and leaves the submit button enabled for
        // another try.
        payWithWeixin(submit, () -> { });
        assertTrue(settleUntil(() -> "已取消支付".equals(latestToast())));
        assertTrue(submit.isEnabled());

        // PayTask returns the given result map for this attempt, and the hook is cleared in
        // finally so later tests are not affected.
        PayTask.setResultForTest(Collections.singletonMap("resultStatus", "9000"));
        try {
            submit.performClick();
            // The latest dialog is the pay-way choice. Picking Alipay and going on should turn the
            // button's text to "已付款".
            Dialog payWay = ShadowDialog.getLatestDialog();
            payWay.findViewById(R.id.linearLayout_zfbpay).performClick();
            payWay.findViewById(R.id.btn_next).performClick();
            assertTrue(settleUntil(() -> "已付款".equals(submit.getText().toString())));
        } finally {
            PayTask.setResultForTest(null);
        }
        // Once paid, the button is disabled.
        assertFalse(submit.isEnabled());
    }
}
