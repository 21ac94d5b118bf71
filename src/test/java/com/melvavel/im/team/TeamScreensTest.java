/*
 * Drives the team screens under Robolectric against a local HTTP team server that each test starts
 * from a data file and kills afterwards, so kicks and creates never carry over between tests.
 * Child screens are started by hand from the intents their parents record, and results are handed
 * back with receiveResult. The effects of server calls appear only as time passes and the main
 * looper runs, so checks on them go through await.
 */
package com.melvavel.im.team;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradario.network.proxy.ProxyManager;
import com.dradario.network.proxy.ProxyManagerTest;

import java.io.*;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.melvavel.im.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** The team screens as the app joins them, against the server stand-in started anew from its data. */
@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest {
    private Process server;

    @Before
    public void setUp() throws Exception {
        // Runs TeamServer.java through Java's single-file source launcher, with the data file and
        // the port as its arguments.
        server = new ProcessBuilder("java", "stubs/server/TeamServer.java", "stubs/server/teams.txt", "18080").start();
        // Blocks until the server prints its listening line, so no request goes out before the
        // port is bound; null means the process exited first.
        assertNotNull(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
        ProxyManagerTest.restart();
        AppHost.signIn("u1");
    }

    @After
    public void tearDown() throws Exception {
        // Waiting for exit frees the port before the next test's server binds it.
        server.destroy();
        server.waitFor();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper after each sleep so
     * posted callbacks run; a condition that is already true returns at once.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * viewId 0 gives the whole row; the position must be laid out, or
     * findViewHolderForAdapterPosition yields null.
     */
    private static View row(RecyclerView list, int position, int viewId) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return viewId == 0 ? row : row.findViewById(viewId);
    }

    /**
     * The 10 px step up lets the downward scroll move even when the list sits at the end, so
     * onScrolled reports the positive dy the refresh layout needs before it loads the next page.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, -10);
        list.scrollBy(0, 10000);
    }

    /**
     * Takes the latest dialog as the loading indicator; getLatestDialog is null until some dialog
     * has been shown.
     */
    private static boolean loading() {
        return ShadowDialog.getLatestDialog().isShowing();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static TeamHomeActivity home() throws InterruptedException {
        TeamHomeActivity home = start(TeamHomeActivity.class, null);
        await(() -> home.adapter.getItemCount() == 10 && !loading());
        return home;
    }

    @Test
    @Config(qualifiers = "night")
    public void homeShowsCountsPagesTheListAndCopiesInviteCodes() throws Exception {
        TeamHomeActivity home = home();
        assertEquals(R.mipmap.bg_team_dark, shadowOf(home.mBinding.getRoot().getBackground()).getCreatedFromResId());
        assertEquals("3", home.mBinding.teamTodayTv.getText().toString());
        assertEquals("2", home.mBinding.teamYestodayTv.getText().toString());
        row(home.mBinding.teamRv, 0, R.id.item_team_invite_copy_iv).performClick();
        ClipboardManager clipboard = home.getSystemService(ClipboardManager.class);
        assertEquals("ALPHA1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(home.getString(R.string.copy_success), toast());

        // The second page adds the two remaining rows: 10 + 2 = 12.
        scrollToEnd(home.mBinding.teamRv);
        await(() -> home.adapter.getItemCount() == 12);
        // Another scroll at the end must not fetch a third page.
        scrollToEnd(home.mBinding.teamRv);
        assertEquals(2, home.pageNum);
        // Clears earlier toasts so the check below sees only the direct handler call.
        ShadowToast.reset();
        home.onItemChildClick(home.adapter, home.findViewById(R.id.item_team_invite_copy_iv), 11);
        assertNull(toast());
        home.mBinding.refreshLayout.autoRefresh();
        await(() -> home.adapter.getItemCount() == 10);
        home.mBinding.ivLeftBack.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void createdTeamRefreshesTheList() throws Exception {
        TeamHomeActivity home = home();
        home.mBinding.fragmentTeamCreateTv.performClick();
        // Robolectric only records the launch, so the test starts the screen from that intent.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        CreateTeamActivity create = start(CreateTeamActivity.class, intent);
        create.mBinding.createTeamNameEt.setText("Zulu");
        create.mBinding.createTeamSubmitTv.performClick();
        await(create::isFinishing);
        // Emptying the list makes the later count of 10 prove that the result caused a reload.
        home.adapter.setList(new ArrayList<>());
        shadowOf(home).receiveResult(intent, shadowOf(create).getResultCode(), null);
        await(() -> home.adapter.getItemCount() == 10);
    }

    @Test
    public void kickOutFromDetailReachesTheTeamList() throws Exception {
        TeamHomeActivity home = home();
        row(home.mBinding.teamRv, 1, 0).performClick();
        Intent detailIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        TeamDetailActivity detail = start(TeamDetailActivity.class, detailIntent);
        detail.mBinding.teamDetailMembersTv.performClick();
        Intent membersIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        TeamMemberListActivity members = start(TeamMemberListActivity.class, membersIntent);
        await(() -> members.memberAdapter.getItemCount() == 2);

        row(members.mBinding.teamRv, 1, R.id.team_member_kickout_tv).performClick();
        members.findViewById(R.id.popup_confirm_tv).performClick();
        await(() -> members.memberAdapter.getItemCount() == 1 && !loading());
        assertEquals(members.getString(R.string.business_code_10000), toast());
        members.mBinding.ivLeftBack.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
        // Passes the member list's RESULT_OK to the detail screen by hand.
        shadowOf(detail).receiveResult(membersIntent, Activity.RESULT_OK, null);
        detail.mBinding.ivLeftBack.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void kickOutAnswersFalseOrNoData() throws Exception {
        // Team t1's list pages as 10 rows, then 12.
        TeamMemberListActivity members = start(TeamMemberListActivity.class, new Intent().putExtra("teamId", "t1"));
        await(() -> members.memberAdapter.getItemCount() == 10);
        scrollToEnd(members.mBinding.teamRv);
        await(() -> members.memberAdapter.getItemCount() == 12);
        scrollToEnd(members.mBinding.teamRv);
        row(members.mBinding.teamRv, 11, R.id.team_member_kickout_tv).performClick();
        members.findViewById(R.id.popup_cancel_tv).performClick();
        assertNull(members.findViewById(R.id.popup_confirm_tv));
        var member = members.memberAdapter.getItem(11);
        members.kickoutMember(member);
        await(() -> members.memberAdapter.getItemCount() == 11);
        // The member is already gone, so removeIf answers false and the screen shows business code
        // 99999.
        members.kickoutMember(member);
        await(() -> members.getString(R.string.business_code_99999).equals(toast()));
        // An unknown team gets a reply with null data, and nothing is removed.
        members.teamId = "t99";
        members.kickoutMember(members.memberAdapter.getItem(0));
        await(() -> "result.getData() == null".equals(toast()) && !loading());
        assertEquals(11, members.memberAdapter.getItemCount());
    }

    @Test
    public void badProxyFailsTheRequestAndHidesTheLoadingDialog() throws Exception {
        // 70000 is above the highest TCP port, 65535, so no request through this proxy succeeds.
        ProxyManager.getInstance().updateConfig(ProxyManager.ProxyType.HTTP, "127.0.0.1", 70000, null, null);
        ProxyManager.getInstance().switchTo(ProxyManager.ProxyType.HTTP);
        TeamHomeActivity home = start(TeamHomeActivity.class, null);
        await(() -> toast() != null && !loading());
        assertEquals("0", home.mBinding.teamTodayTv.getText().toString());
    }
}
