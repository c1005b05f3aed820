package com.zaltanor.androidnative.mvp.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.enums.CashierType;
import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.user.messages.promo.PromoMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        entries.performItemClick(null, 0, 0);
        Activity screen = AppDriver.followStarted(menu);
        RecyclerView list = screen.findViewById(R.id.promotions_list);

        // A guest sees the stand-in's two promotions for everyone; the third is for players only.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getChildCount() > 0);
        // The first one doubles the first deposit: it opens the deposit cashier.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CashierType.DEPOSIT, next.getSerializableExtra("EXTRA_TYPE"));
    }

    @Test
    public void firstLoginShowsThePromoMessage() {
        LobbyActivity lobby = AppDriver.start(LobbyActivity.class, new Intent());
        // player1 logs in for the first time.
        ServiceLocator.getAuthService().logIn("player1", "secret1", null);
        Intent[] shown = new Intent[1];
        AppDriver.waitFor(() -> {
            for (Intent next; (next = shadowOf(lobby).getNextStartedActivity()) != null; ) {
                if (PromoMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
                    shown[0] = next;
                }
            }
            return shown[0] != null;
        });
        Activity message = AppDriver.start(PromoMessageActivity.class, shown[0]);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(message.findViewById(android.R.id.content)).toString()
                .contains("Your first deposit is doubled"));
    }
}
