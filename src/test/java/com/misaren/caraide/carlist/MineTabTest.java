package com.misaren.caraide.carlist;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;

import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.data.model.taskgold.TaskStatus;
import com.misaren.caraide.data.repository.ServerRepository;
import com.misaren.caraide.data.repository.TaskGoldRepository;
import com.misaren.caraide.stubserver.StubServer;
import com.misaren.caraide.wxapi.WXEntryActivity;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static com.misaren.caraide.AppDriver.await;
import static com.misaren.caraide.AppDriver.mineTab;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signIn;
import static com.misaren.caraide.AppDriver.signUp;
import static com.misaren.caraide.AppDriver.tap;
import static com.misaren.caraide.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mine tab's sharing with its reward and its customer service, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void shareToAWeChatFriendIsCountedByTheServersTask() throws Exception {
        signUp("13705200021", "abc123");
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.viewPager), "推荐好友");
        // The share targets come in the latest dialog, and each GridView item is a Map whose
        // "text" entry is the label shown.
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        for (int i = 0; i < targets.getCount(); i++) {
            if ("微信好友".equals(((Map<?, ?>) targets.getItemAtPosition(i)).get("text"))) {
                // Only the item labelled 微信好友 is clicked, with no view and its position used as
                // both position and id; if no label matched, nothing is clicked and no activity
                // follows for next below.
                targets.performItemClick(null, i, i);
            }
        }
        next(WXEntryActivity.class);
        // the app records the task once the server has taken the claim
        assertTrue(settleUntil(() -> !TaskGoldRepository.canClaimShareToPay()));

        // A one-element array lets the lambda store the reply, since a lambda can only capture
        // effectively final locals.
        final TaskStatus[] status = new TaskStatus[1];
        // The reply is written into status[0] whenever it arrives, and settleUntil polls for it.
        ServerRepository.getTaskStatus().subscribe(s -> status[0] = s);
        assertTrue(settleUntil(() -> status[0] != null));
        // T3 at 1 means the share task was counted once.
        assertEquals(1, status[0].getT3());
    }

    @Test
    public void customerServiceOpensItsChatScreenWithTheVisitor() throws Exception {
        signUp("13705200022", "abc123");
        String avatar = "http://py.carservice.example/static/avatar-0022.png";
        await(ServerRepository.updateUserInfo(null, avatar));
        // Signing in after the update means the session starts with the new avatar already on the
        // server.
        signIn("13705200022", "abc123");
        tap(mineTab().findViewById(R.id.viewPager), "联系客服");
        ServiceMessageActivity chat = next(ServiceMessageActivity.class);
        String shown = texts(chat.getWindow().getDecorView());
        // The visitor's name is 车主 plus the last four digits of the phone, so 13705200022 gives
        // 车主0022; the screen's text doubles as the failure message.
        assertTrue(shown, shown.contains("好车主客服\n来自：联系客服\n访客：车主0022\n"));
        // the profile the service keeps of the visitor carries the user's avatar
        JSONArray profile = new JSONArray(ReflectionHelpers.<YSFUserInfo>getStaticField(Unicorn.class, "visitor").data);
        String sent = null;
        for (int i = 0; i < profile.length(); i++) {
            // sent stays null if no avatar entry exists, and optString gives an empty string if
            // the entry has no value, so either case fails the check below.
            if ("avatar".equals(profile.getJSONObject(i).getString("key"))) {
                sent = profile.getJSONObject(i).optString("value");
            }
        }
        assertEquals(avatar, sent);
    }

    @Test
    public void waitingMessageShowsTheUnreadDotsUntilItIsRead() throws Exception {
        // No one is signed in here, and the unread count starts hidden.
        MainActivity main = mineTab();
        View count = main.findViewById(R.id.tv_unread_count);
        // The red hint sits in the custom view of the tab at index 3.
        View tabDot = ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).getCustomView().findViewById(R.id.iv_red_hint);
        assertEquals(View.GONE, count.getVisibility());
        Unicorn.receiveMessageForTest("您的违章代办订单已完成");
        // These are checked straight after the message with no settling, so the count and the dot
        // must change at once.
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", texts(count).trim());
        assertEquals(View.VISIBLE, tabDot.getVisibility());

        tap(main.findViewById(R.id.viewPager), "我的消息");
        ServiceMessageActivity chat = next(ServiceMessageActivity.class);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("客服：您的违章代办订单已完成"));
        // Opening the messages marks the message read, so both views are hidden again.
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, tabDot.getVisibility());
    }
}
