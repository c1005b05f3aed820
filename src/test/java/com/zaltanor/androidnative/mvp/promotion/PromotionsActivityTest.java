/*
 * Checks the promotions screen and the promo message shown after a first log-in, against
 * CasinoStandIn. The first test opens the screen from the menu and taps the two promotions a guest
 * sees. It checks where each tap leads: log-in for the deposit offer, GameActivity with a game id
 * for the other. The second test logs player1 in while a LobbyActivity is running and drains its
 * started intents until PromoMessageActivity turns up. It then brings the lobby back and checks
 * that the message is not started a second time.
 */
package com.zaltanor.androidnative.mvp.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;
import com.zaltanor.androidnative.mvp.user.messages.promo.PromoMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.CasinoStandIn;
import unnamed.ServiceLocator;

/**
 * Promotions screen and the promo message on the first log-in (job 19), against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsActivityTest {

    @Before
    public void setUp() {
        CasinoStandIn.start();
    }

    @Test
    public void menuOpensThePromotionsAndATapFollowsThePromotionsAction() {
        MenuScreenActivity menu = AppDriver.start(MenuScreenActivity.class, new Intent());
        ListView entries = menu.findViewById(R.id.menu_list);
        AppDriver.waitFor(() -> entries.getAdapter() != null);
        // Position 0 is Promotions, the first entry of the guest menu.
        entries.performItemClick(null, 0, 0);
        Activity screen = AppDriver.followStarted(menu);
        RecyclerView list = screen.findViewById(R.id.promotions_list);

        // A guest sees the stand-in's two promotions for everyone; the third is for players only.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getChildCount() > 1);
        // The first one doubles the first deposit: a guest logs in first.
        list.getChildAt(0).performClick();
        // The deposit promotion sends a guest to LoginActivity instead of acting on the offer.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The second one launches its game, as the lobby's promotion row does.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // The game id travels in the EXTRA_GAME_ID extra, as the lobby's promotion row sends it.
        assertEquals("1005-3-0", next.getStringExtra("EXTRA_GAME_ID"));
    }

    @Test
    public void firstLoginShowsThePromoMessage() {
        // The lobby is built without an intent, and setup runs it through to resumed before the
        // log-in starts.
        ActivityController<LobbyActivity> controller = Robolectric.buildActivity(LobbyActivity.class).setup();
        LobbyActivity lobby = controller.get();
        // player1 logs in for the first time.
        ServiceLocator.getAuthService().logIn("player1", "secret1", null);
        Intent[] shown = new Intent[1];
        // Each poll drains every started intent and keeps only a PromoMessageActivity one; the
        // others are dropped along the way.
        AppDriver.waitFor(() -> {
            for (Intent next; (next = shadowOf(lobby).getNextStartedActivity()) != null; ) {
                if (PromoMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
                    shown[0] = next;
                }
            }
            return shown[0] != null;
        });
        // The message screen is started from the captured intent, and its text is read only once
        // it has loaded.
        Activity message = AppDriver.start(PromoMessageActivity.class, shown[0]);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(message.findViewById(android.R.id.content)).toString()
                .contains("Your first deposit is doubled"));

        // Back in the lobby later in the session (after a game, say), the message stays away.
        controller.pause().stop().restart().start().resume();
        AppDriver.waitFor(() -> true);
        // Every intent started since then is drained, and none may target PromoMessageActivity.
        for (Intent next; (next = shadowOf(lobby).getNextStartedActivity()) != null; ) {
            assertNotEquals(PromoMessageActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
