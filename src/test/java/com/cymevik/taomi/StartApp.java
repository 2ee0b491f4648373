/*
 * Runs the whole app once against two local servers and prints the screen it ends on.
 */
package com.cymevik.taomi;

import com.valbedor.mobilepayment.global.AsyGlobalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayServer;
import standin.ShopServer;

/**
 * The start command (see README): starts the shop and payment server stand-ins on this machine,
 * starts the app under Robolectric as a launcher would, and prints the screen it ends on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer shop = new ShopServer();
        PayServer pay = new PayServer();
        // The shop address goes through a system property and the payment address through
        // AsyGlobalInfo's static field; both must be set before launch, or the app starts without
        // them.
        System.setProperty("taomi.server", shop.getUrl());
        AsyGlobalInfo.httpURL = pay.getUrl();
        System.out.println(AppHost.screen(AppHost.launch()));
        shop.stop();
        pay.stop();
    }
}
